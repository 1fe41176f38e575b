/*
 * Pushed during charging: message type, a live reading and remaining time, all nullable.
 */
package com.welbeno.wckc.model.bean

/**
 * 充电过程中系统推送给App端的实时数据
 */
data class ChargingDataLive(
    val action: String?,//消息类型
    val live: Live?,
    val remainingTime: Int?
) {
    /**
     * One reading's power, SOC, temperature and time; every field nullable.
     */
    data class Live(
        val outputPower: Double?,//输出功率
        val requestPower: Double?,//请求功率
        val soc: Int?,
        val temperature: Double?,//温度
        val time: String?//实时时间
    )
}
