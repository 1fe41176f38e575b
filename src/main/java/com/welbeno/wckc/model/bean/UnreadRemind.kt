package com.welbeno.wckc.model.bean

import com.squareup.moshi.JsonClass

/**
 * 未读提醒：是否有待支付充电订单、是否有未读消息
 */
@JsonClass(generateAdapter = true)
data class UnreadRemind(val hasUnPaidChargingOrder: Boolean?, val hasUnReadMessage: Boolean?)
