package com.welbeno.wckc.model.bean

/**
 * 实时数据
 */
data class LiveBean(
    var soc: Int?,//进度
    var time: String?,//剩余时间
    var temperature: Float?,//电池温度
    var requestPower: Float?,//请求功率
    var outputPower: Float?//订单输出功率
)
