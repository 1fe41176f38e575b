package com.welbeno.wckc.listener

/**
 * 支付宝支付结果事件
 */
class AliPayEvent(val errCode: String?)
