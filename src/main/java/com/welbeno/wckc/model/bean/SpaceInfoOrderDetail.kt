/*
 * Holds one space order's full detail; implementing Serializable lets it be passed where Java
 * serialization is needed.
 */
package com.welbeno.wckc.model.bean

import java.io.Serializable

/**
 * Its two Array fields are compared by reference in the generated equals and hashCode.
 */
data class SpaceInfoOrderDetail(
    val spaceOrderNo: String?,
    val spaceOrderTime: String?,
    val payStatusEnum: String?,
    val stationId: String?,
    val stationName:String?,
    val connectorCode:String?,
    val licensePlate:String?,
    val parkingTime:String?,
    val chargingTime:String?,
    val freeParkingTime:String?,
    val chargingPeriodOfTime:Array<String>?,
    val parkingPeriodOfTime:String?,
    val timeoutOccupancyTime:String?,
    val timeoutOccupancyUnitprice:String?,
    val timeoutOccupancyCost: String?,
    val chargingOrderNo:Array<String>?

):Serializable
