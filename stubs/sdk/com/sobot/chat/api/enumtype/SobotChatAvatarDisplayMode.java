// Stand-in for the Sobot customer-service chat SDK (chat service).
package com.sobot.chat.api.enumtype;

public enum SobotChatAvatarDisplayMode { Default, ShowFixedAvatar, ShowCompanyAvatar }
