/*
 * Immutable record of eight nullable strings; backticks let the Kotlin keyword package serve as a
 * property name.
 */
package com.welbeno.wckc.model.bean

data class WechatPayInfo(
    val appid: String?,
    val partnerid: String?,
    val prepayid: String?,
    val orderno: String?,
    val noncestr: String?,
    val timestamp: String?,
    val `package`: String?,
    val sign: String?
)
