/*
 * Wraps the auth token from an ApiResult response; the token may be null.
 */
package com.welbeno.wckc.model.bean

import com.welbeno.base.bean.ApiResult
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ResultAuth(val token: String?) : ApiResult()
