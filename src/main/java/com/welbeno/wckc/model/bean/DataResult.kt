/*
 * Sealed outcome type: Success holds a nullable result, and Error holds a nullable code and
 * message.
 */
package com.welbeno.wckc.model.bean

sealed class DataResult<out T> {
    data class Success<out T>(val result: T?) : DataResult<T>()
    data class Error(var errorCode: String?, var errorMessage: String?) : DataResult<Nothing>()
}
