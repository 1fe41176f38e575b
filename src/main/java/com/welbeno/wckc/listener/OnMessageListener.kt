package com.welbeno.wckc.listener

import android.content.Context
import cn.jpush.android.api.CustomMessage
import cn.jpush.android.api.NotificationMessage

/**
 * 极光自定义推送监听
 */
interface OnMessageListener {
    /**
     * 自定义消息回调，通常是透传消息
     *
     * @param context 上下文
     * @param customMessage 自定义消息体
     */
    fun onMessage(context: Context?, customMessage: CustomMessage?)

    /**
     * 通知栏消息成功展示回调
     *
     * @param context 上下文
     * @param customMessage 通知消息体
     */
    fun onNotifyMessageArrived(context: Context?, customMessage: NotificationMessage?)
}
