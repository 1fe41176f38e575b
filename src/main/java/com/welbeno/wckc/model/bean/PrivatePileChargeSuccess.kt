/*
 * Carries a tip message and an order number, either of which may be null.
 */
package com.welbeno.wckc.model.bean

data class PrivatePileChargeSuccess (
    val tipMsg: String?,
    val orderNo: String?
)
