/*
 * Holds non-null phone, custId and eqCode strings, an isOpen flag and openTime as an unparsed
 * string.
 */
package com.welbeno.wckc.model.bean

data class BluetoothChargeStatus(
    val phone:String,
    val custId:String,
    // 工作状态，false为结束，true为在工作
    val isOpen:Boolean,
    val eqCode:String,
    val openTime:String
)
