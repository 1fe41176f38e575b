/*
 * Holds nullable signed order fields; backticks let the keyword package serve as a property name.
 */
package com.welbeno.wckc.model.bean

data class ScorePayOrderBean(
    val payScoreId: String?,
    val mch_id: String?,
    val `package`: String?,
    val timestamp: String?,
    val nonce_str: String?,
    val sign_type: String?,
    val sign: String?
)
