package com.welbeno.wckc.listener

/**
 *微信登陆
 * @property errCode 错误码
 * @property code code
 */
class WechatLoginEvent(val errCode: Int, val code: String?)
