/*
 * Two optional Moshi-adapted flags, each false when its JSON key is absent.
 */
package com.welbeno.wckc.model.bean

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class CreditPayStatus(
        val isCreditPay: Boolean? = false,
        val isPayed: Boolean? = false
): Serializable
