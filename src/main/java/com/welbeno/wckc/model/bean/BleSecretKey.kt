/*
 * Holds an eqCode and secretKey that may each be null, with the same fields as
 * BluetoothSecretBean.
 */
package com.welbeno.wckc.model.bean

data class BleSecretKey(
    val eqCode: String?,
    val secretKey: String?
)
