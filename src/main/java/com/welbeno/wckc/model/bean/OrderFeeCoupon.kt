/*
 * Immutable fee entry holding a balance, a single coupon id and a description, all nullable.
 */
package com.welbeno.wckc.model.bean

data class OrderFeeCoupon(val balance :String?,val couponId:String?,val desc:String?)
