/*
 * Carries one nullable parking code, so callers must handle its absence.
 */
package com.welbeno.wckc.model.bean

data class ParkQrCodeBean(
    val parkingCode: String?
)
