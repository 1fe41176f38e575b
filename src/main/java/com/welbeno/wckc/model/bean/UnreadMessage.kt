/*
 * An ApiResult response, parsed by a Moshi-generated adapter, that carries an optional reminds
 * object.
 */
package com.welbeno.wckc.model.bean

import com.welbeno.base.bean.ApiResult
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class UnreadMessage(
    var reminds: UnreadRemind?
) : ApiResult()
