// Stand-in for the WeChat OpenSDK's BaseReq (sign-in and payment service).
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
    public String transaction;
}
