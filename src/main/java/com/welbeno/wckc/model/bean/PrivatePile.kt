/*
 * Holds one private pile's status, codes, sharing and common-use flags, device count and
 * timed-charge value as a mutable Serializable record.
 */
package com.welbeno.wckc.model.bean

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class PrivatePile (
    var status: String?,
    var connectorCode: String?,
    var eqCode: String?,
    var isShare: Int?,
    var isCommonUse: Int?,
    var userDeviceCount: Int?,
    var timedChargeEnum: String?
):Serializable
