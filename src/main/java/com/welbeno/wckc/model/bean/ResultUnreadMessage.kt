/*
 * Reports whether one message type has unread messages, decoded through Moshi.
 */
package com.welbeno.wckc.model.bean

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ResultUnreadMessage(
    var msgType: String?,
    var hasUnread: Boolean,//是否有未读
)
