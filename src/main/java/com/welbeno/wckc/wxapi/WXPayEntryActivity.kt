/*
 * Passes each incoming intent to the WeChat API held by WechatManager with this activity as
 * handler and finishes at once without showing anything. Only pay responses are forwarded, as a
 * WechatPayEvent carrying the response's error code on the default EventBus; requests and other
 * responses are ignored, and with no API held nothing is posted.
 */
package com.welbeno.wckc.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import app.wechat.WechatManager
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.welbeno.wckc.listener.WechatPayEvent
import org.greenrobot.eventbus.EventBus

/**
 * 微信支付回调：支付结果发 WechatPayEvent
 */
class WXPayEntryActivity : Activity(), IWXAPIEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WechatManager.getInstance(this).api?.handleIntent(intent, this)
        finish()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setIntent(intent)
        WechatManager.getInstance(this).api?.handleIntent(intent, this)
        finish()
    }

    override fun onReq(req: BaseReq?) {
    }

    override fun onResp(resp: BaseResp?) {
        if (resp?.type == ConstantsAPI.COMMAND_PAY_BY_WX) EventBus.getDefault().post(WechatPayEvent(resp.errCode))
    }
}
