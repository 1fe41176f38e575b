package com.welbeno.wckc.model.bean

import com.squareup.moshi.JsonClass

/**
 * 用户钱包余额
 */
@JsonClass(generateAdapter = true)
data class UserMoneyData(
    val availableBalance: String?,
    val frozenBalance: String?,
    val totalBalance: String?
) : java.io.Serializable
