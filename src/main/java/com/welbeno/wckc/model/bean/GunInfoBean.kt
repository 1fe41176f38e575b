/*
 * Carries the details of one connector and its station, with prices and power and voltage limits,
 * as nullable properties, so any field can be absent; the class declares java.io.Serializable.
 */
package com.welbeno.wckc.model.bean

import java.io.Serializable

/**
 * As a data class, equals, hashCode and copy cover all twenty-seven properties, and because each
 * is a var, changing one alters the hash code.
 */
data class GunInfoBean(
    var activityTags: List<TagBean>?,
    var auxPower: String?,
    var connectorId: String?,
    var connectorNo: String?,
    var connectorName: String?,
    var connectorStatus: String?,
    var currentPrice: String?,
    var originalPrice: String?,
    var eqType: String?,
    var eqName: String?,
    var minStartUpMoney: String?,
    var multiStartUpType: Boolean?,
    var nationalStandard: String?,
    var parkingRate: String?,
    var powerLowLimits: Double?,
    var powerUpLimits: Double?,
    var qrCode: String?,
    var stationId: String?,
    var soc: String?,
    var stationName: String?,
    var qrCodeType: String?,
    var vLowLimits: Double?,
    var vUpLimits: Double?,
    var stationOperateType: String?,
    var isOwner: Boolean?,
    var isSelf: Boolean?,
    var supportUnderWrite: Boolean?
) : Serializable
