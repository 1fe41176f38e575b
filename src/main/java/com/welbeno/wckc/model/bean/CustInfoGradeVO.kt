package com.welbeno.wckc.model.bean

/**
 * All fields are nullable; rechargeDl is a String while the score values are Int.
 */
data class CustInfoGradeVO(
    val gradeId: String?,//等级id
    val gradeName: String?,//等级名称
    val startValue: Int?,//起始积分
    val endValue: Int?,//终止积分
    val currentDl: Int?, //当前累计积分
    val gradePic: String?,  //等级图片url
    val rechargeDl: String?, //还要充多少等级能升到当前
    val futureGradeName: String?, //未来升级到什么等级了
)
