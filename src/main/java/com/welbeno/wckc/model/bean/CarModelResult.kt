/*
 * ApiResult subtype read by Moshi, whose carsModelS list of CarModelBean is non-null.
 */
package com.welbeno.wckc.model.bean

import com.squareup.moshi.JsonClass
import com.welbeno.base.bean.ApiResult

@JsonClass(generateAdapter = true)
class CarModelResult(var carsModelS: List<CarModelBean>) : ApiResult()
