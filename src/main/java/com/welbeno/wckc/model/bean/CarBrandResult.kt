/*
 * ApiResult subtype read by Moshi, carrying a non-null sysCarBrands list of CarBrandBean.
 */
package com.welbeno.wckc.model.bean

import com.squareup.moshi.JsonClass
import com.welbeno.base.bean.ApiResult

@JsonClass(generateAdapter = true)
class CarBrandResult(var sysCarBrands: List<CarBrandBean>) : ApiResult()
