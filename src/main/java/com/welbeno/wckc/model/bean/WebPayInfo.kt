/*
 * Immutable pair of nullable strings: a payType and a form.
 */
package com.welbeno.wckc.model.bean

data class WebPayInfo(
    val payType: String?,
    val form: String?
)
