package com.welbeno.wckc.model.bean

import com.squareup.moshi.JsonClass

/**
 * 用户信息（个人中心 userInfoVO）
 */
@JsonClass(generateAdapter = true)
data class User(
    val custId: String?,
    val mobile: String?,
    val headUrl: String?,
    val birthday: String?,
    val sex: String?,
    val custInfoGradeVO: CustInfoGradeVO?,
    val nickName: String?,
    val multiCharging: Boolean?
)
