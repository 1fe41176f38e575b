/*
 * Extends ApiResult with a single nullable form string.
 */
package com.welbeno.wckc.model.bean

import com.welbeno.base.bean.ApiResult

data class PayInfo (
    val form: String?
): ApiResult()
