/*
 * Holds one space order's fields as nullable strings, including payment status and timeout
 * occupancy time and cost.
 */
package com.welbeno.wckc.model.bean

data class SpaceInfoOrder(
    val spaceOrderNo: String?,
    val spaceOrderTime: String?,
    val account: String?,
    val stationId: String?,
    val stationName:String?,
    val payStatusEnum: String?,
    val connectorCode:String?,
    val licensePlate:String?,
    val timeoutOccupancyTime:String?,
    val timeoutOccupancyCost:String?

)
