/*
 * Holds an eqCode and secretKey that may each be null, matching BleSecretKey field for field.
 */
package com.welbeno.wckc.model.bean

data class BluetoothSecretBean (
    val eqCode: String?,
    val secretKey: String?
)
