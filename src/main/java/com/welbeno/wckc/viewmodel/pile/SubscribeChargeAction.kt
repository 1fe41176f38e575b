/*
 * Sets or clears a timed charging schedule for one connector and reports the result to the view
 * model. run formats start and end as times of day, maps isOpen to OPEN or CLOSE, and sends the
 * map through SubscribeChargeRequest. A parsed reply posts true or false to subscribeLiveData, and
 * failures also reach chargeErrorLiveData.
 */
package com.welbeno.wckc.viewmodel.pile

import android.annotation.SuppressLint

import com.welbeno.wckc.model.bean.DataResult
import com.welbeno.wckc.utils.JsonParser

import app.util.AppLog
import app.net.HttpCall

import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

class SubscribeChargeAction(
    private val startTime: Long,
    private val endTime: Long,
    private val isOpen: Boolean,
    private val connectorCode: String,
    private val chargeTime: Long,
    private val model: PrivateViewModel
) {
    @SuppressLint("SimpleDateFormat")
    suspend fun run() {
        // Start and end are sent as time of day in GMT
        val simpleFormat = SimpleDateFormat("HH:mm:ss")
        val timeZone = TimeZone.getTimeZone("GMT+0")
        simpleFormat.timeZone = timeZone
        val startDate = Date(startTime)
        val endDate = Date(endTime)
        // Only hour, minute and second are kept: 3600000 ms becomes "01:00:00", and 90000000 ms
        // (25 hours) also becomes "01:00:00", so the date part is dropped.
        val startString = simpleFormat.format(startDate)
        val endString = simpleFormat.format(endDate)
        val timedEnum = if (isOpen) "OPEN" else "CLOSE"
        val dataMap = mapOf(
            "connectorCode" to connectorCode,
            "timedChargeEnum" to timedEnum,
            "startTime" to startString,
            "endTime" to endString,
            "chargeTime" to chargeTime
        )
        AppLog.logInfo("参数$dataMap")
        when (val result = HttpCall.requestResponse(SubscribeChargeRequest(dataMap)::invoke)) {
            is DataResult.Success -> {
                val data = JsonParser.fromReqJson(
                    result.result,
                    Any::class.java
                )
                if (data?.code == "00000") {
                    model.subscribeLiveData.postValue(true)
                } else {
                    model.subscribeLiveData.postValue(false)
                    model.chargeErrorLiveData.postValue(DataResult.Error("40041", data?.msg))
                }
            }
            is DataResult.Error -> {
                // Transport errors are forwarded unchanged and leave subscribeLiveData untouched,
                // unlike a rejected reply.
                model.chargeErrorLiveData.postValue(result)
            }
        }
    }
}
