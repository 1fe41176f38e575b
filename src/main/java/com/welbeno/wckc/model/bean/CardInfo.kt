/*
 * Carries one card's details as nullable strings and flags, including amounts, status values and
 * time values. It implements java.io.Serializable, so it can be passed through Java serialization.
 */
package com.welbeno.wckc.model.bean

import java.io.Serializable

data class CardInfo(
    val activityDesc:String?,
    val amount:String?,
    val balance:String?,
    val boolExpiring:Boolean?,
    val boolMcmcTenant:Boolean?,
    val cardId:String?,
    val cardLockedEnum: String?,
    val cardNo:String?,
    val cardStatusEnum:String?,
    val cardType:String?,
    val createdTime:String?,
    val endTime:String?,
    val startTime:String?,
    val tenantId:String?,
    val updatedTime:String?
):Serializable
