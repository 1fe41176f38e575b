/*
 * Fetches one page of the user's devices, ten per page, and posts the parsed list or an error to
 * the view model. Success goes to pileListLiveData and every failure goes to chargeErrorLiveData.
 */
package com.welbeno.wckc.viewmodel.pile

import app.endpoints.AppConfig
import app.net.HttpCall
import app.net.HttpHelper
import com.welbeno.wckc.model.bean.DataResult
import com.welbeno.wckc.model.bean.PrivatePile
import com.welbeno.wckc.utils.JsonParser

class PrivatePileLoader(
    private val page: Int,
    private val viewModel: PrivateViewModel
) {
    suspend fun load() {
        val dataMap = mapOf(
            "page" to page,
            "pageSize" to 10
        )
        when (val result =
            HttpCall.requestResponse {
                HttpHelper.post(AppConfig.USER_DEVICE_LIST, dataMap)
            }) {
            is DataResult.Success -> {
                val res = JsonParser.fromReqPagingJsonArray(
                    result.result,
                    PrivatePile::class.java
                )
                // Success needs a parsed body with code "00000". Otherwise error "40041" carries
                // the server message, which is null if parsing failed.
                if (res != null && res.code == "00000") {
                    viewModel.pileListLiveData.postValue(res.data)
                } else
                    viewModel.chargeErrorLiveData.postValue(DataResult.Error("40041", res?.msg))
            }

            is DataResult.Error -> {
                // Unlike the other loaders here, transport errors are rewrapped under "40041" with
                // only their message kept, so the original error code is dropped.
                viewModel.chargeErrorLiveData.postValue(DataResult.Error("40041", result.errorMessage))
            }
        }
    }
}
