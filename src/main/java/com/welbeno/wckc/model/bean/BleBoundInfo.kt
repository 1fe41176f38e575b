/*
 * Serializable value pairing a name with two integers, total and position.
 */
package com.welbeno.wckc.model.bean

import java.io.Serializable

data class BleBoundInfo(
    val name: String,
    val total: Int,
    val position: Int
): Serializable
