package com.welbeno.wckc.listener

/**
 * WebSocket 收到的消息文本
 */
class WSReceiveMessageEvent(val message: String)
