/*
 * Mutable holder of error and success strings plus two integer offsets that start at 0.
 */
package com.welbeno.wckc.model.bean

class WebSharePicBean {

    var error: String? = null
    var offsetHeight: Int=0
    var success: String? = null
    var offsetTop: Int=0
}
