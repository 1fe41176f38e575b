package com.welbeno.wckc.listener

/**
 * 打开已经预约充电
 */
class OpenSubscribeChargeEvent
