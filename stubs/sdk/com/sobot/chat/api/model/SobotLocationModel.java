// Stand-in for the Sobot customer-service chat SDK (chat service): a location sent into the chat.
package com.sobot.chat.api.model;

public class SobotLocationModel {
    public String lat, lng, localName, localLabel;
}
