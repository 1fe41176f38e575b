package com.welbeno.wckc.listener

/**
 * 充电桩插枪口充电状态
 * @property status Boolean
 */
class PilePlugChargeStatus(val status: Boolean)
