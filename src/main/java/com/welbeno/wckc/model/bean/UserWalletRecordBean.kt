package com.welbeno.wckc.model.bean

import com.squareup.moshi.JsonClass

/**
 * 钱包流水
 */
@JsonClass(generateAdapter = true)
data class UserWalletRecordBean(val title: String?, val recordTime: String?, val amount: String?, val balance: String?)
