/*
 * Gun-type names held as compile-time string constants in one object.
 */
package com.welbeno.wckc.model.bean

/**
 * 枪类型
 */
object ChargerType{
    const val WIRELESS = "WIRELESS"
    const val INTEGRATION = "INTEGRATION"
    const val DIRECT = "DIRECT"
    const val EXCHANGE = "EXCHANGE"
}
