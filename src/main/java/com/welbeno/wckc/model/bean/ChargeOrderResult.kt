/*
 * Carries the action, order number and order type, each a nullable string.
 */
package com.welbeno.wckc.model.bean

data class ChargeOrderResult(
    val action: String?, val orderNo: String?, val orderType: String?
)
