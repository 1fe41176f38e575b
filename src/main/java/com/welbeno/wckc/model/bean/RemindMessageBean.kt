/*
 * Carries one reminder message decoded from JSON by a Moshi-generated adapter.
 */
package com.welbeno.wckc.model.bean

import com.squareup.moshi.JsonClass

/**
 * isRead is non-nullable with no default, so JSON lacking it fails to decode.
 */
@JsonClass(generateAdapter = true)
data class RemindMessageBean(
    var msgTime: String?,
    var messageid: String?,
    var msgType: String?,
    var msgCategory: String?,
    var content: String?,
    var isRead: Boolean,// true 已读   false 未读
    var title: String?,
    var redirectId: String?,
    var publisher: String?
)
