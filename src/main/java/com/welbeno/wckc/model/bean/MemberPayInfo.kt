/*
 * Carries payment form text and order number, both defaulting to null.
 */
package com.welbeno.wckc.model.bean

data class MemberPayInfo(
    val form:String?=null,
    val orderNo: String? = null
)
