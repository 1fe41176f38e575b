// Stand-in for the WeChat OpenSDK's WXAPIFactory (sign-in and payment service): WeChat is never
// installed, so no sign-in or payment request is sent. Only a test may set testInstalled, and then
// requests are kept in sentRequests and count as sent; handleIntent reads the answer a test passes in.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.constants.ConstantsAPI;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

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

            /** Reads the answer a test puts in the intent as WeChat would: wx_type, wx_err_code, wx_code. */
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra("wx_type")) return false;
                final int type = intent.getIntExtra("wx_type", 0);
                BaseResp resp;
                if (type == ConstantsAPI.COMMAND_SENDAUTH) {
                    SendAuth.Resp auth = new SendAuth.Resp();
                    auth.code = intent.getStringExtra("wx_code");
                    resp = auth;
                } else {
                    resp = new BaseResp() {
                        public int getType() {
                            return type;
                        }
                    };
                }
                resp.errCode = intent.getIntExtra("wx_err_code", -2);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
