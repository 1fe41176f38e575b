/*
 * Pairs an optional pay method with member pay info; both default to null.
 */
package com.welbeno.wckc.model.bean

data class Patameters(
    val payMethod: String? = null,
    val data: MemberPayInfo? = null
)
