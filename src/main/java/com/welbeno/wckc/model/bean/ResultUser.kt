/*
 * Wraps the user info object of an ApiResult response; it may be null.
 */
package com.welbeno.wckc.model.bean

import com.welbeno.base.bean.ApiResult
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ResultUser(val userInfoVO: User?) : ApiResult()
