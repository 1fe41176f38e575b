/*
 * Not a data class, so instances compare by identity; only discount is mutable, defaulting to
 * empty.
 */
package com.welbeno.wckc.model.bean

class PayType (
    val type : Types,
    val name : String?,
    var discount:String? = ""
)
