// Stand-in for the WeChat OpenSDK's SendAuth (sign-in service).
package com.tencent.mm.opensdk.modelmsg;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public class SendAuth {
    public static class Req extends BaseReq {
        public String scope, state;
    }

    public static class Resp extends BaseResp {
        public String code, state;

        public int getType() {
            return ConstantsAPI.COMMAND_SENDAUTH;
        }
    }
}
