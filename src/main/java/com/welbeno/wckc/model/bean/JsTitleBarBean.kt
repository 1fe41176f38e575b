package com.welbeno.wckc.model.bean

/**
 * 标题栏设置信息实体类
 */
data class JsTitleBarBean(
    var backgroundColor: String?,
    var left1Img: String?,
    var right1Img: String?,
    var title: String?,
    var titleColor: String?,
    var rightText: String?,
    var rightTextSize: Float?,
    var rightTextColor: String?,
    var leftCallback: String?,
    var rightCallback: String?
)
