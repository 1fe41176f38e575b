package com.welbeno.base.bean

/**
 * 分页信息
 */
data class PageInfo(
    val totalSize: Int?,      //总条数
    val totalPage: Int?,      //总页数
    val page: Int?,           //当前页
    val size: Int?            //每页条数
)
