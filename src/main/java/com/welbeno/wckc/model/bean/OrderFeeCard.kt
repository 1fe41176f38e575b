/*
 * Immutable fee entry holding a balance, a list of card ids and a description, all nullable.
 */
package com.welbeno.wckc.model.bean

data class OrderFeeCard(val balance :String?,val cardIds:List<String>?,val desc:String?)
