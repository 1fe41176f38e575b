/*
 * Holds a start-charge response's action and order number, both nullable.
 */
package com.welbeno.wckc.model.bean

data class StartChargeResult(
    val action: String?,
    val orderNo: String?,
)
