/*
 * Holds a nullable snapshot of one charging session, so any field missing from its source stays
 * null.
 */
package com.welbeno.wckc.model.bean

data class ChargingDataOverview(
    val action: String?,
    val chargeCost: Double?,
    val chargeDuration: Int?,
    val chargedElectricity: Double?,
    val remainingTime: Int?,
    val soc: Int?,
    val isOwnerOrder: Boolean?
)
