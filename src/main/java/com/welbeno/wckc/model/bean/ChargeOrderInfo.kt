/*
 * Holds the details of one charging order as an immutable Kotlin data class that implements Java
 * Serializable, so instances can be written out and read back whole.
 */
package com.welbeno.wckc.model.bean

import java.io.Serializable

/**
 * Every property is nullable, so readers must handle null; amounts, times and fees are kept as
 * strings, not parsed numbers or dates. Only the last three properties have defaults (false,
 * false, 0), so constructor calls may leave them out.
 */
data class ChargeOrderInfo(
    val orderStatusEnum: String?,
    val paymentStatusEnum: String?,
    val isCorporateWallet: Boolean?,
    val carPlate: String?,
    val chargingType: String?,
    val chargeTime: String?,
    val chargingAmount: String?,
    val chargingElectricity: String?,
    val codeEffectiveTime: String?,
    val connectorName: String?,
    val createTime: String?,
    val endTime: String?,
    val orderNo: String?,
    val preferentialAmount: String?,
    val parkType: String?,
    val parkingExemptionMode: String?,
    val parkingRate: String?,
    val parkReduction: String?,
    val startTime: String?,
    val stationId: String?,
    val stationName: String?,
    val startModeName: String?,
    val failReasonName: String?,
    val paySFees: String?,
    val activityDiscountBalance: String?,
    val couponDiscountBalance: String?,
    val cardDiscountBalance: String?,
    val payedBalance: String?,
    val paymentWay: String?,
    val startPayType: String?,
    val isOwnerOrder: Boolean?,
    val safeChargeFee: String?,
    val safeChargeBuy: String?,
    val isAutoParkingReduceStation: Boolean? = false,
    val parkingAllowance: Boolean? = false,
    val ifRemind: Int? = 0,
) : Serializable
