// Stand-in for the old WeChat SDK's WXTextObject (sharing service).
package com.tencent.mm.sdk.modelmsg;

public class WXTextObject {
    public String text;
}
