package com.welbeno.wckc.model.bean

/**
 * 信用支付电站 结果
 */
data class StationCreditPay(
    val result: Boolean?
)
