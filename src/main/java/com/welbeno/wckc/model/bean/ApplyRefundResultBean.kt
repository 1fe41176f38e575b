/*
 * Response type that adds a nullable refunded flag, false by default, to ApiResult.
 */
package com.welbeno.wckc.model.bean

import com.welbeno.base.bean.ApiResult

class ApplyRefundResultBean(
    var refunded: Boolean? = false
) : ApiResult()
