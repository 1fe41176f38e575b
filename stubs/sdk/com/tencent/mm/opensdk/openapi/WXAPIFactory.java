// Stand-in for the WeChat OpenSDK's WXAPIFactory (sign-in and payment service): WeChat is never
// installed, so no sign-in or payment request is sent. Only a test may set testInstalled, and then
// requests are kept in sentRequests and count as sent.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;

import com.tencent.mm.opensdk.modelbase.BaseReq;

import java.util.ArrayList;
import java.util.List;

public class WXAPIFactory {
    /** For tests only. */
    public static boolean testInstalled;
    public static final List<BaseReq> sentRequests = new ArrayList<>();

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            public boolean registerApp(String id) {
                return testInstalled;
            }

            public boolean isWXAppInstalled() {
                return testInstalled;
            }

            public boolean sendReq(BaseReq req) {
                return testInstalled && sentRequests.add(req);
            }

            public void detach() {
            }
        };
    }
}
