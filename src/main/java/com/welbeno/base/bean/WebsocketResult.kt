/*
 * Moshi-decoded websocket message holding an action, a code, an optional message and typed data.
 */
package com.welbeno.base.bean

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class WebsocketResult<out T>(
    val action: String = "",
    val code: String = "",
    val msg: String?,
    val data: T?
)
