package com.welbeno.base.bean

import com.squareup.moshi.JsonClass

/**
 * 通用的请求接口返回实体
 */
@JsonClass(generateAdapter = true)
class ReqResult<out T>(
    val code: String = "",
    var msg: String,
    val data: T?
)
