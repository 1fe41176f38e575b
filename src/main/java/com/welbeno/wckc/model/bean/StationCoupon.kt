/*
 * Holds parking-card and coupon counts as optional strings.
 */
package com.welbeno.wckc.model.bean

data class StationCoupon(
    /**
     * 停车券张数
     */
    val cardCount: String?,
    /**
     * 优惠券张数
     */
    val couponCount: String?
)
