/*
 * Ties a station to free parking time and fee figures; every field is nullable, so callers must
 * check.
 */
package com.welbeno.wckc.model.bean

data class SpaceInfo(
    val spaceInfoId: String?,
    val stationId: String?,           // 充电站id
    val stationName: String?,
    val freeParkingDuration: Int?,    // 免费停车时长
    val occupancyFee: Double?,        // 占位费
    val costCapping: Double?          // 费用封顶
)
