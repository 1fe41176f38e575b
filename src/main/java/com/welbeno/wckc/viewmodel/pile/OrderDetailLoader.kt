/*
 * Posts the order number to the order-detail endpoint and reports the outcome through the view
 * model's LiveData. A parsed order goes to orderDetailLiveData; anything else goes to
 * chargeErrorLiveData.
 */
package com.welbeno.wckc.viewmodel.pile

import app.endpoints.AppConfig
import app.net.HttpCall
import app.net.HttpHelper
import com.welbeno.wckc.model.bean.ChargeOrderInfo
import com.welbeno.wckc.model.bean.DataResult
import com.welbeno.wckc.utils.JsonParser

class OrderDetailLoader(
    private val orderNo: String,
    private val viewModel: PrivateViewModel
) {
    suspend fun load() {
        val params = mapOf("orderNo" to orderNo)
        when (val result =
            HttpCall.requestResponse { HttpHelper.post(AppConfig.PRIVATE_ORDER_DETAIL, params) }) {
            is DataResult.Success -> {
                val res = JsonParser.fromReqJson(
                    result.result,
                    ChargeOrderInfo::class.java
                )
                // Only code "00000" counts as success. A failed parse or any other code posts
                // error "40041" with the server message, which is null when parsing failed.
                if (res != null && res.code == "00000") {
                    viewModel.orderDetailLiveData.postValue(res.data)
                } else
                    viewModel.chargeErrorLiveData.postValue(DataResult.Error("40041", res?.msg))
            }

            is DataResult.Error -> {
                // Transport errors are forwarded unchanged.
                viewModel.chargeErrorLiveData.postValue(result)
            }
        }
    }
}
