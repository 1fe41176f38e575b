/*
 * Holds three optional integers for credit payment, coupon and charge card.
 */
package com.welbeno.wckc.model.bean

data class CreditPay(val creditPayment: Int?,
                     val coupon: Int?,
                     val chargeCard: Int?)
