/*
 * Holds one charging session's readings as immutable nested data classes, grouped into battery,
 * cumulative totals, electrical values, equipment and order; every property is nullable, so
 * readers must handle absent values.
 */
package com.welbeno.wckc.model.bean

/**
 * Both record times stay as raw strings, and nothing here parses or orders them.
 */
data class ChargingRecord(
    val batteryValue: BatteryValue?,
    val beginRecordTime: String?,
    val cumulativeValue: CumulativeValue?,
    val electricPowerValue: ElectricPowerValue?,
    val equipmentValue: EquipmentValue?,
    val latestRecordTime: String?,
    val orderId: OrderId?
) {
    data class BatteryValue(
        val beginStateOfCharge: Int?,
        val latestStateOfCharge: Int?,
        val maxTemperature: Int?,
        val minTemperature: Int?
    )

    /**
     * The electricity and bill totals are Double values, while the cumulative time is an Int.
     */
    data class CumulativeValue(
        val cumulativeElectricity: Double?,
        val cumulativeElectricityBill: Double?,
        val cumulativeServiceBill: Double?,
        val cumulativeSumBill: Double?,
        val cumulativeTime: Int?
    )

    data class ElectricPowerValue(
        val current: Int?,
        val demandCurrent: Int?,
        val demandVoltage: Int?,
        val voltage: Int?
    )

    data class EquipmentValue(
        val connectorNumber: String?,
        val equipmentNumber: String?,
        val equipmentPort: String?,
        val equipmentType: String?,
        val qrcode: String?
    )

    data class OrderId(
        val orderNumber: String?
    )
}
