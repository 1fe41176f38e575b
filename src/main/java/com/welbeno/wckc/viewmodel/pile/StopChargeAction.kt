/*
 * Asks the server to stop charging on one connector for one order and reports only failures. run
 * nests the connector, order and action into a request map, sends it through StopChargeRequest,
 * and posts any error to chargeErrorLiveData.
 */
package com.welbeno.wckc.viewmodel.pile

import com.welbeno.wckc.model.bean.DataResult
import com.welbeno.wckc.model.bean.PrivatePileChargeSuccess
import com.welbeno.wckc.utils.JsonParser

import app.net.HttpCall

class StopChargeAction(
    private val connectorCode: String,
    private val orderNo: String,
    private val model: PrivateViewModel
) {
    suspend fun run() {
        val dataMap = mapOf(
            "connectorCode" to connectorCode,
            "orderNo" to orderNo,
            "action" to "StopCharge"
        )
        // The action name is placed both at the top level and inside data.
        val request = mapOf(
            "action" to "StopCharge",
            "data" to dataMap
        )
        when (val result = HttpCall.requestResponse(StopChargeRequest(request)::invoke)) {
            is DataResult.Success -> {
                val success =
                    JsonParser.fromReqJson(result.result, PrivatePileChargeSuccess::class.java)
                // Only a failed stop is reported; "00000" means success
                if (success?.code != "00000") {
                    // A reply that fails to parse gives a null success, which also counts as a
                    // failure and posts a null message.
                    model.chargeErrorLiveData.postValue(DataResult.Error("40041", success?.msg))
                }
            }
            is DataResult.Error -> {
                // Transport errors are wrapped with the same code, keeping their own message.
                model.chargeErrorLiveData.postValue(DataResult.Error("40041", result.errorMessage))
            }
        }
    }
}
