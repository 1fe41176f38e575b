/*
 * Receives JPush callbacks. Registration and notification arrival only defer to the base class.
 * Each custom message is logged, wrapped in OnMessage and posted on the default EventBus, so
 * subscribers elsewhere can react to it.
 */
package com.welbeno.wckc.receiver

import android.content.Context
import cn.jpush.android.api.CustomMessage
import cn.jpush.android.api.NotificationMessage
import cn.jpush.android.service.JPushMessageReceiver
import com.welbeno.wckc.listener.OnMessage
import app.util.AppLog
import org.greenrobot.eventbus.EventBus

/**
 * 自定义 JPush 消息接收器
 */
class CustomJPushReceiver : JPushMessageReceiver() {

    override fun onRegister(context: Context?, registrationId: String?) {
        super.onRegister(context, registrationId)
    }

    override fun onNotifyMessageArrived(context: Context?, message: NotificationMessage?) {
        super.onNotifyMessageArrived(context, message)
    }

    override fun onMessage(context: Context?, customMessage: CustomMessage?) {
        super.onMessage(context, customMessage)
        AppLog.logInfo("极光消息$customMessage")
        // Posts even when customMessage is null, so subscribers can receive an OnMessage that
        // wraps null.
        EventBus.getDefault().post(OnMessage(customMessage))
    }
}
