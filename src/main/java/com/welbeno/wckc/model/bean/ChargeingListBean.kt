package com.welbeno.wckc.model.bean

/**
 * No defaults, so every field, including orderNo, must be passed, even as null.
 */
data class ChargeingListBean(
    var balance: String?,//充电所需费用
    var stationName: String?,//充电站名称
    var startTime: String?,//开始充电的时间
    var connectorName: String?,//充电接口名称
    var connectorCode: String?,//充电接口编号
    var chargingDegree: String?,//充电度
    var soc: String?,//soc 充电百分比
    var orderNo:String?
)
