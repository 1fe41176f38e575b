/*
 * Holds payment method codes as compile-time string constants, each value identical to its name,
 * so checks compare plain strings.
 */
package com.welbeno.wckc.model.bean

object PayTypeEnum {
    const val ALY_PAY = "ALY_PAY"
    const val UNION_PAY = "UNION_PAY"
    const val WX_PAY = "WX_PAY"
    const val XCX_PAY = "XCX_PAY"
    const val WALLET_PAY = "WALLET_PAY"
    const val PAY_SCORE_PAYMENT = "PAY_SCORE_PAYMENT"
    const val BUSINESS_PAY = "BUSINESS_PAY"
    const val CREDIT_PAY = "CREDIT_PAY"
    const val CHARGING_CARD = "CHARGING_CARD"
}
