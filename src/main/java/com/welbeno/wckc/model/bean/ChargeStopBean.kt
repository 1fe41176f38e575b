/*
 * Same two nullable fields as the start data, each defaulting empty.
 */
package com.welbeno.wckc.model.bean

data class ChargeStopBean(
    var no:String? = "",//充电编码
    var ordNo:String? = ""//订单码
)
