/*
 * Moshi-generated adapter parses a level record. All fields are nullable strings, so missing JSON
 * fields become null.
 */
package com.welbeno.wckc.model.bean

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Level(
        val id: String?,
        val maxPoint: String?,
        val minPoint: String?,
        val name: String?
)
