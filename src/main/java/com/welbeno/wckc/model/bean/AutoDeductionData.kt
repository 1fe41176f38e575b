/*
 * Wraps a single non-null result string, with data-class equality and copy.
 */
package com.welbeno.wckc.model.bean

data class AutoDeductionData (
    val result: String
)
