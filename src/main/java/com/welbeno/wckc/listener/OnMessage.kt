package com.welbeno.wckc.listener

import cn.jpush.android.api.CustomMessage

/**
 * 极光推送自定义消息，透传消息
 * @property customMessage CustomMessage?
 */
class OnMessage(val customMessage: CustomMessage?)
