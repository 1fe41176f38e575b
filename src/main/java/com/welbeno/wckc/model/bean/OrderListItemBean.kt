/*
 * Immutable holder for one order list entry; every field is nullable, and all but the Boolean?
 * flag stay unparsed strings.
 */
package com.welbeno.wckc.model.bean

data class OrderListItemBean(
    val amount: String?,
    val chargingElectricity: String?,
    val connectorName: String?,
    val orderNo: String?,
    val startTime: String?,
    val stationName: String?,
    val orderStatus: String?,
    val paymentStatus: String?,
    val updateTime: String?,
    val safeChargeFee: String?,
    val safeChargeBuy: String?,
    val isBluetoothOrder: Boolean?
)
