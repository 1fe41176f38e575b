/*
 * Holds one card record: order number, time, amount and balance as nullable strings.
 */
package com.welbeno.wckc.model.bean

data class ChargeCardRecordBean(
    val orderNo: String?,
    val orderTime: String?,
    val amount: String?,
    val balance: String?
)
