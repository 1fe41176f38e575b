// Stand-in for the old WeChat SDK's WXMediaMessage (sharing service).
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {
    public String title, description, mediaTagName;
    public byte[] thumbData;
    public Object mediaObject;
}
