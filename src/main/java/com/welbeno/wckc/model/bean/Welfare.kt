/*
 * Carries one welfare entry's id, name, icon and Pieces, all as strings.
 */
package com.welbeno.wckc.model.bean

data class Welfare(
	val Pieces: String,
	val welfareIcon: String,
	val welfareId: String,
	val welfareName: String
)
