/*
 * Holds a charge start response. Action and code default to empty strings, and the other fields
 * are nullable.
 */
package com.welbeno.wckc.model.bean

class ChargeStartBean(
    val action: String = "",
    val code: String = "",
    val msg: String?,
    val service: String?,
    val content: String?,
    val data: ChargeStartData?
) {
}
