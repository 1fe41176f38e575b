/*
 * Posts the order number to the last-charging-data endpoint and routes the outcome into the shared
 * view model. Parsed charge data goes to its charge-data LiveData, and any failure goes to
 * chargeErrorLiveData.
 */
package com.welbeno.wckc.viewmodel.pile

import androidx.lifecycle.MutableLiveData
import app.endpoints.ApiEndpoints
import app.net.HttpCall
import app.net.HttpHelper
import com.welbeno.wckc.model.bean.ChargeData
import com.welbeno.wckc.model.bean.DataResult
import com.welbeno.wckc.utils.JsonParser

internal class ChargeDataLoader(
    private val orderNo: String,
    private val viewModel: PrivateViewModel
) {
    suspend fun load() {
        val map = mapOf("orderNo" to "$orderNo")
        when (val res = HttpCall.instance.requestResponse {
            HttpHelper.instance.post(ApiEndpoints.instance.lastChargingDataUrl, map)
        }) {
            is DataResult.Success -> {
                val resData = res.result as String
                val bean = JsonParser.fromReqJson(resData, ChargeData::class.java)
                // Only a parsed response whose code is "00000" counts as success. A null parse or
                // any other code becomes a DataResult.Error with the server message, or a null
                // message when nothing parsed.
                if (bean != null && bean.code == "00000") {
                    (viewModel.chargeDataLiveData() as MutableLiveData<ChargeData?>).postValue(bean.data)
                } else {
                    viewModel.chargeErrorLiveData.postValue(DataResult.Error("40041", bean?.msg))
                }
            }
            is DataResult.Error -> viewModel.chargeErrorLiveData.postValue(res)
        }
    }
}
