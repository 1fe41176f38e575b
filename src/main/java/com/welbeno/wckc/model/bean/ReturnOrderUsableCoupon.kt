/*
 * Lists usable coupons without paging info, inside a Serializable ApiResult.
 */
package com.welbeno.wckc.model.bean

import com.welbeno.base.bean.ApiResult
import java.io.Serializable

data class ReturnOrderUsableCoupon(
    var usableCouponVOs: List<CouponBean>?,
) : ApiResult(), Serializable
