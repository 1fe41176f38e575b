/*
 * Response wrapper: return code (default -1), message and one Return_Data payload.
 */
package com.welbeno.wckc.po

data class Advertisement_Bean(
    val return_code: Int = -1,
    val return_msg: String,
    var return_data: Return_Data
)
