/*
 * Unpaid and pending order counts as nullable strings, typed as an ApiResult subclass.
 */
package com.welbeno.wckc.model.bean

import com.welbeno.base.bean.ApiResult

data class OrderListCountBean (val unPayNumber:String?, val pendingNumber:String?) : ApiResult()
