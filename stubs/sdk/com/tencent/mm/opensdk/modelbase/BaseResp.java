// Stand-in for the WeChat OpenSDK's BaseResp (sign-in and payment service): the answer WeChat hands back.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseResp {
    public int errCode;
    public String errStr;

    public abstract int getType();
}
