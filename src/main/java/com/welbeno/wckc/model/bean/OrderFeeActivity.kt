/*
 * Immutable fee entry that pairs a balance string with its description; either may be null.
 */
package com.welbeno.wckc.model.bean

data class OrderFeeActivity(val balance :String?,val desc:String?)
