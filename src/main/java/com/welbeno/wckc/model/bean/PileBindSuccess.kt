/*
 * Holds a nullable connector code and a nullable status string.
 */
package com.welbeno.wckc.model.bean

data class PileBindSuccess(
    val connectorCode: String?,
    val status: String?
)
