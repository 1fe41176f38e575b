/*
 * Runtime-retained marker annotation plus string constants naming four charging modes.
 */
package com.welbeno.wckc.model.bean

/**
 * 充电方式
 */
@Retention(AnnotationRetention.RUNTIME)
annotation class ChargeTypes
const val CHARGE_TYPE_TIME = "TIME"
const val CHARGE_TYPE_AUTO = "AUTO"
const val CHARGE_TYPE_MONEY = "MONEY"
const val CHARGE_TYPE_ENERGY = "ENERGY"
