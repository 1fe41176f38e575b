package com.welbeno.wckc.listener

/**
 * 是否正在充电
 * @property isChargeing Boolean
 */
class ChargeingEvent(val isChargeing: Boolean = false)
