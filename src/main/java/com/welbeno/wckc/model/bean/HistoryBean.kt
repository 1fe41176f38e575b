/*
 * Holds a city's name and code as a mutable, nullable pair.
 */
package com.welbeno.wckc.model.bean

class HistoryBean(
    //城市名称
    var cityName: String?,
    //城市编号
    var cityCode: String?
)
