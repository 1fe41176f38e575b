/*
 * Holds mutable, nullable charging figures, with energy and cost as Float rather than the Double
 * used in ChargingDataOverview.
 */
package com.welbeno.wckc.model.bean

data class ChargingOverViewData(
    var soc: Int?,
    var remainingTime: Int?,
    var chargedElectricity: Float?,
    var chargeCost: Float?,
    var chargeDuration: Int?
)
