/*
 * Pairs an order number with its live and overview charging data, each nullable.
 */
package com.welbeno.wckc.model.bean

data class ChargeData(
    val orderNo: String?,
    val dataLive: ChargingDataLive?,
    val dataOverview: ChargingDataOverview?
)
