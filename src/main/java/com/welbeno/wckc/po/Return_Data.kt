package com.welbeno.wckc.po

/**
 * Payload with picture and page URLs, query time and mtype.
 */
data class Return_Data(
    val pictureUrl: String,
    val pageUrl: String,
    var queryTime: String,
    val mtype: Int
)
