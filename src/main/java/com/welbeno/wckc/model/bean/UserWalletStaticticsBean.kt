package com.welbeno.wckc.model.bean

import com.squareup.moshi.JsonClass

/**
 * 钱包月统计：支出、收入
 */
@JsonClass(generateAdapter = true)
data class UserWalletStaticticsBean(val outBalance: String?, val inBalance: String?)
