/*
 * A coupon model that Moshi reads through a generated adapter, and that can be passed around as
 * Serializable.
 */
package com.welbeno.wckc.model.bean

import com.squareup.moshi.JsonClass
import java.io.Serializable

/**
 * Only inOutDate has a default, false. selectId and couponName are var, so they can change after
 * parsing, while the other fields stay fixed.
 */
@JsonClass(generateAdapter = true)
data class CouponBean(val amount: String?,
                      val condition: String?,
                      val couponType: String?,
                      val derateType: String?,
                      val id: String?,
                      val timeScope: String?,
                      val url: String?,

                      val inOutDate: Boolean? = false,
                      var selectId: String?,
                      var couponName: String?
) : Serializable
