/*
 * Mutable model id, name and picture URL, each null until set.
 */
package com.welbeno.wckc.model.bean

class CarModelBean {
    var carModelId: String? = null
    var modelName: String? = null
    var picUrl: String? = null
}
