// Stand-in for the old WeChat SDK's WXAPIFactory (payment and sharing service): WeChat is never
// installed, so nothing is paid or shared. Only a test may set testInstalled.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {
    /** For tests only. */
    public static boolean testInstalled;

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            public boolean registerApp(String id) {
                return testInstalled;
            }

            public boolean isWXAppInstalled() {
                return testInstalled;
            }

            public boolean isWXAppSupportAPI() {
                return testInstalled;
            }

            public boolean sendReq(Object req) {
                return testInstalled;
            }
        };
    }
}
