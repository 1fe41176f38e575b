/*
 * Passes each incoming intent to the WeChat API held by WechatManager with this activity as
 * handler, then finishes at once without showing anything. onResp turns a login authorization
 * response into a WechatLoginEvent carrying its error code and auth code, and a mini program
 * return into an OpenBusiness event, both on the default EventBus; requests and other response
 * types are ignored. When WechatManager holds no API, the intent is dropped and no event is
 * posted.
 */
package com.welbeno.wckc.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import app.wechat.WechatManager
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.welbeno.wckc.listener.OpenBusiness
import com.welbeno.wckc.listener.WechatLoginEvent
import org.greenrobot.eventbus.EventBus

/**
 * 微信回调：登录授权结果发 WechatLoginEvent，小程序返回发 OpenBusiness
 */
class WXEntryActivity : Activity(), IWXAPIEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WechatManager.getInstance(this).api?.handleIntent(intent, this)
        finish()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // setIntent keeps getIntent pointing at the newest intent.
        setIntent(intent)
        WechatManager.getInstance(this).api?.handleIntent(intent, this)
        finish()
    }

    override fun onReq(req: BaseReq?) {
    }

    override fun onResp(resp: BaseResp?) {
        when (resp?.type) {
            ConstantsAPI.COMMAND_SENDAUTH -> EventBus.getDefault().post(WechatLoginEvent(resp.errCode, (resp as SendAuth.Resp).code))
            ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM -> EventBus.getDefault().post(OpenBusiness())
        }
    }
}
