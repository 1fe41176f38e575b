package com.welbeno.wckc.model.bean

import com.squareup.moshi.JsonClass
import com.welbeno.base.bean.ApiResult

/**
 * sysCarBrands is non-null; pass an empty list, not null, when there are no brands.
 */
@JsonClass(generateAdapter = true)
class CarBrandResult : ApiResult {
    var sysCarBrands: List<CarBrandBean>

    constructor(sysCarBrands: List<CarBrandBean>) : super() {
        this.sysCarBrands = sysCarBrands
    }
}
