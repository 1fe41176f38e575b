/*
 * Sends one connector's commonly-used status to the server and routes the outcome into the view
 * model. run builds the map, sends it through LoadCommonUseRequest, and on a "00000" reply posts
 * its data to commonUseLiveData; other codes and transport errors go to chargeErrorLiveData.
 */
package com.welbeno.wckc.viewmodel.pile

import com.welbeno.wckc.model.bean.DataResult
import com.welbeno.wckc.model.bean.PrivatePileCommon
import com.welbeno.wckc.utils.JsonParser

import app.net.HttpCall

class LoadCommonUseAction(
    private val connectorCode: String,
    private val model: PrivateViewModel
) {
    suspend fun run() {
        val dataMap = mapOf(
            "connectorCode" to connectorCode,
            "commonlyUseStatus" to 1
        )
        when (val result = HttpCall.requestResponse(LoadCommonUseRequest(dataMap)::invoke)) {
            is DataResult.Success -> {
                val common = JsonParser.fromReqJson(result.result, PrivatePileCommon::class.java)
                // A reply that fails to parse gives null here, so it takes the error branch with a
                // null message.
                if (common?.code == "00000") {
                    model.commonUseLiveData.postValue(common?.data)
                } else {
                    model.chargeErrorLiveData.postValue(DataResult.Error("40041", common?.msg))
                }
            }
            is DataResult.Error -> {
                model.chargeErrorLiveData.postValue(DataResult.Error("40041", result.errorMessage))
            }
        }
    }
}
