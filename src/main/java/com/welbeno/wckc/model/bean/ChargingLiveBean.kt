/*
 * Pairs a remaining time with a LiveBean; both fields are mutable and nullable.
 */
package com.welbeno.wckc.model.bean

data class ChargingLiveBean(
    var remainingTime: Int?,
    var live: LiveBean?
)
