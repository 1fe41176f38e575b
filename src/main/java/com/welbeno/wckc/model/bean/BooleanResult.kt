/*
 * The Moshi-generated adapter fills code with an empty string when it is absent, but msg has no
 * default, so it must be present.
 */
package com.welbeno.wckc.model.bean

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class BooleanResult (
    val code:String="",
    var msg: String,
    val data:Boolean?
)
