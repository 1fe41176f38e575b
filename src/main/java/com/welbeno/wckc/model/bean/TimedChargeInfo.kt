/*
 * Describes one timed charge for a connector: a rate-period code, start and end timestamps as
 * strings, and a duration.
 */
package com.welbeno.wckc.model.bean

data class TimedChargeInfo(
    /**
     * 充电枪编号
     */
    val connectorCode: String?,
    /**
     * 包尖平谷枚举：P:平；V：尖；T:谷；F:费率定义(定时、定值取此标识)
     */
    val timedChargeEnum: String?,
    /**
     * 定时充电开始时间,时间戳
     */
    val startTime: String?,
    /**
     * 定时充电结束时间,时间戳
     */
    val endTime: String?,
    /**
     * 充电时长
     */
    val chargeTime: Int?
)
