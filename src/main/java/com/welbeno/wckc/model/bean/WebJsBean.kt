/*
 * Mutable holder pairing a type string with an optional nested DataBean of six string fields, all
 * starting null.
 */
package com.welbeno.wckc.model.bean

class WebJsBean {

    var type: String? = null
    var data: DataBean? = null


    class DataBean {

        var desc: String? = null
        var url: String? = null
        var name: String? = null
        var img: String? = null
        var key: String? = null
        var content: String? = null
    }

}
