/*
 * Plain string constants for payment methods, not a Kotlin enum; compare them by value.
 */
package com.welbeno.wckc.model.bean

object OccupancyPayTypeEnum {
    const val WALLET_PAY = "WALLET_PAY"
    const val WECHAT_PAY = "WECHAT_PAY"
    const val ALY_PAY = "ALY_PAY"
}
