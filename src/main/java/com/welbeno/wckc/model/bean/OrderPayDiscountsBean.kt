/*
 * Holds three nullable nested objects and a nullable string amount; data-class equality compares
 * all four.
 */
package com.welbeno.wckc.model.bean

data class OrderPayDiscountsBean(
    val orderFeeActivity: OrderFeeActivity?,
    val orderFeeCard: OrderFeeCard?,
    val orderFeeCoupon: OrderFeeCoupon?,
    val amount: String?
)
