package com.welbeno.wckc.listener

/**
 *微信支付结果事件
 * @property errCode 错误码
 */
class WechatPayEvent(val errCode: Int)
