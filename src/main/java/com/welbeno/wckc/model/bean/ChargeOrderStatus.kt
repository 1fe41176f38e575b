/*
 * Holds string constants for two separate status groups, order progress and payment, plus two
 * marker annotations.
 */
package com.welbeno.wckc.model.bean

import kotlin.annotation.AnnotationRetention

object ChargeOrderStatus {
    /**
     * Each order status value equals its constant name without the prefix; for example,
     * ORDER_STATUS_RUN_FAIL is "RUN_FAIL".
     */
    const val ORDER_STATUS_CREATE = "CREATE"
    const val ORDER_STATUS_PEND = "PEND"
    const val ORDER_STATUS_RUNNING = "RUNNING"
    const val ORDER_STATUS_STOPPING = "STOPPING"
    const val ORDER_STATUS_FINISH = "FINISH"
    const val ORDER_STATUS_CHARGING = "CHARGING"
    const val ORDER_STATUS_RUN_FAIL ="RUN_FAIL"

    /**
     * Payment values never repeat an order value, so checking a status against the wrong group
     * never matches.
     */
    const val PAY_STATUS_UN_PAY = "UN_PAY"
    const val PAY_STATUS_PAYING = "PAYING"
    const val PAY_STATUS_PAYED = "PAYED"
    const val PAY_STATUS_FAIL_PAY = "FAIL_PAY"

    /**
     * SOURCE retention drops these markers at compile time, so reflection cannot read them at
     * runtime.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class PaymentStatus

    @Retention(AnnotationRetention.SOURCE)
    annotation class OrderStatus
}
