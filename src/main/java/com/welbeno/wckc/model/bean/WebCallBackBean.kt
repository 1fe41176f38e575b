/*
 * Immutable triple of methodName, patameters and callBack strings, each defaulting to null.
 */
package com.welbeno.wckc.model.bean

data class WebCallBackBean(
    val methodName: String? = null,
    val patameters: String? = null,
    val callBack: String? = null
)
