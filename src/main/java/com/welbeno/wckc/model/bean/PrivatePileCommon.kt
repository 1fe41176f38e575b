/*
 * Wraps a single nullable connector code in a Serializable record with a Moshi adapter.
 */
package com.welbeno.wckc.model.bean

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class PrivatePileCommon (
    var connectorCode: String?
):Serializable
