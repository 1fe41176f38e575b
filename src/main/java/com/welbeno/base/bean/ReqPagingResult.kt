package com.welbeno.base.bean

import com.squareup.moshi.JsonClass

/**
 * 分页的请求接口返回实体
 */
@JsonClass(generateAdapter = true)
class ReqPagingResult<T>(
    val code: String = "",
    val msg: String,
    val data: T?,
    val pageInfo: PageInfo?
)
