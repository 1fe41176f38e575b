package com.welbeno.wckc.model.bean

import com.squareup.moshi.JsonClass

/**
 * 信用付总额度
 */
@JsonClass(generateAdapter = true)
data class UserCreditPayLimit(val amount: String?)
