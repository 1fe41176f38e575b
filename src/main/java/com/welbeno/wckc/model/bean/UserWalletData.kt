package com.welbeno.wckc.model.bean

import com.squareup.moshi.JsonClass

/**
 * 个人中心钱包信息（walletInfoVO）
 */
@JsonClass(generateAdapter = true)
data class UserWalletData(
    val couponCount: String?,
    val userPoint: String?,
    val availableBalance: String?,
    val availableAmount: String?
)
