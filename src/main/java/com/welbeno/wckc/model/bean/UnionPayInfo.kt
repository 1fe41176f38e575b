/*
 * Adds one nullable tn string to an ApiResult response.
 */
package com.welbeno.wckc.model.bean

import com.welbeno.base.bean.ApiResult

data class UnionPayInfo(val tn: String?) : ApiResult()
