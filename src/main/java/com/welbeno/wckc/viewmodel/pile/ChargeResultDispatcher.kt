/*
 * Routes a raw JSON message to one of four LiveData streams in the view model and posts the data
 * of the parsed payload. The stream is chosen by which type name appears anywhere in the text. A
 * message that matches no name, or that parses to null, is dropped without any post.
 */
package com.welbeno.wckc.viewmodel.pile

import androidx.lifecycle.MutableLiveData
import com.welbeno.wckc.model.bean.ChargeOrderResult
import com.welbeno.wckc.model.bean.ChargingDataLive
import com.welbeno.wckc.model.bean.ChargingDataOverview
import com.welbeno.wckc.model.bean.StartChargeResult
import com.welbeno.wckc.utils.JsonParser

internal class ChargeResultDispatcher(
    private val json: String,
    private val viewModel: PrivateViewModel
) {
    fun dispatch() {
        // Branch order matters because each check is a substring test. A text holding both
        // "ChargingDataOverview" and "ChargingDataLive" goes only to the overview stream, and
        // "StartCharge" wins over "ChargeOrder".
        when {
            json.contains("ChargingDataOverview") -> {
                val result = JsonParser.fromReqJson(json, ChargingDataOverview::class.java)
                // Whatever result.data holds is posted as is.
                if (result != null) {
                    (viewModel.chargingDataOverviewLiveData() as MutableLiveData<ChargingDataOverview?>).postValue(result.data)
                }
            }

            json.contains("ChargingDataLive") -> {
                val result = JsonParser.fromReqJson(json, ChargingDataLive::class.java)
                if (result != null) {
                    (viewModel.chargingDataLiveLiveData() as MutableLiveData<ChargingDataLive?>).postValue(result.data)
                }
            }

            json.contains("StartCharge") -> {
                val result = JsonParser.fromReqJson(json, StartChargeResult::class.java)
                if (result != null) {
                    (viewModel.startChargeLiveData() as MutableLiveData<StartChargeResult?>).postValue(result.data)
                }
            }

            json.contains("ChargeOrder") -> {
                val result = JsonParser.fromReqJson(json, ChargeOrderResult::class.java)
                if (result != null) {
                    (viewModel.chargeOrderLiveData() as MutableLiveData<ChargeOrderResult?>).postValue(result.data)
                }
            }
        }
    }
}
