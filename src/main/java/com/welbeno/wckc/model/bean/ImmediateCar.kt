/*
 * Car entry for the immediate-charge page, with a Moshi-generated adapter. Its status defaults to
 * 2, unverified.
 */
package com.welbeno.wckc.model.bean

import com.squareup.moshi.JsonClass

/**
 * 立即充电页面中显示的车的数据实体
 */
@JsonClass(generateAdapter = true)
class ImmediateCar {
    var platesNumber: String? = null
    var vin: String? = null
    /**
     * 车辆认证状态 0待认证  1已认证  2未认证
     */
    var status: Int? = 2
    /**
     * Starts false, meaning unselected.
     */
    var isSelectCar: Boolean = false
}
