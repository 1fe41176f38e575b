/*
 * Charging code and order number, both nullable, defaulting to empty strings.
 */
package com.welbeno.wckc.model.bean

data class ChargeStartData(
    var no:String? = "",//充电编码
    var ordNo:String? = ""//订单码
)
