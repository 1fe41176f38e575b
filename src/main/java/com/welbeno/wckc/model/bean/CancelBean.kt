/*
 * The Moshi-generated adapter reads one cancel flag, which is non-null and has no default.
 */
package com.welbeno.wckc.model.bean

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CancelBean (
    var cancel : Boolean
)
