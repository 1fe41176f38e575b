/*
 * Moshi response base holding a string status code and an optional message.
 */
package com.welbeno.base.bean

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
open class ApiResult {
    var code = ""
    var msg: String? = null
}
