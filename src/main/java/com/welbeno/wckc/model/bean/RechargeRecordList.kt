/*
 * Extends ApiResult with a nullable list of RechargeRecord entries named orders.
 */
package com.welbeno.wckc.model.bean

import com.welbeno.base.bean.ApiResult

class RechargeRecordList(val orders: List<RechargeRecord>?) : ApiResult()
