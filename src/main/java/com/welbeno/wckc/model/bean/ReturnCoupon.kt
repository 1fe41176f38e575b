/*
 * Carries a page of usable coupons and its PageInfo within an ApiResult, and is also Serializable.
 */
package com.welbeno.wckc.model.bean

import com.welbeno.base.bean.ApiResult
import com.welbeno.base.bean.PageInfo
import java.io.Serializable

data class ReturnCoupon(
    var usableCouponVOs: List<CouponBean>?,
    val pageInfo: PageInfo?,
) : ApiResult(), Serializable
