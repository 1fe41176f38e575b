/*
 * Holds whether the user confirmed; nullable, so a missing value stays distinct from false.
 */
package com.welbeno.wckc.model.bean

data class WechatScorePayStatus(
	val userConfirm: Boolean?
)
