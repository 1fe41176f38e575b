/*
 * Mutable URL and title settings; every field defaults to null except customTitleBar, which
 * defaults to false.
 */
package com.welbeno.wckc.model.bean

class WebBean(
    var urlString: String? = null,
    var objData: String? = null,
    var customTitleBar: Boolean? = false,
    var viewTitle: String? = null
)
