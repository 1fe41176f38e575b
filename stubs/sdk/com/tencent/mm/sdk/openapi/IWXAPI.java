// Stand-in for the old WeChat SDK's IWXAPI (payment and sharing service).
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    boolean isWXAppSupportAPI();

    boolean sendReq(Object req);
}
