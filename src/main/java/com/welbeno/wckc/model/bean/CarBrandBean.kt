/*
 * Mutable brand id and name, both null until assigned.
 */
package com.welbeno.wckc.model.bean

class CarBrandBean {
    var brandId: String? = null
    var brandName: String? = null
}
