/*
 * Requests one page of orders filtered by status and posts the parsed list, or an error, to the
 * view model's LiveData. Each loader fetches only the page it was constructed with.
 */
package com.welbeno.wckc.viewmodel.pile

import app.endpoints.AppConfig
import app.util.AppLog
import app.net.HttpCall
import app.net.HttpHelper
import com.welbeno.wckc.model.bean.DataResult
import com.welbeno.wckc.model.bean.OrderListItemBean
import com.welbeno.wckc.utils.JsonParser

class OrderListLoader(
    private val page: Int,
    private val orderStatus: String,
    private val viewModel: PrivateViewModel
) {
    suspend fun load() {
        val hashMap = HashMap<String, Any>()
        // Page size is fixed at 20 items per request.
        hashMap["size"] = 20
        hashMap["page"] = page
        hashMap["orderStatus"] = orderStatus
        // Wide time range so that orders of every date are listed
        hashMap["startTime"] = "2000-01-01 11:11:11"
        hashMap["endTime"] = "3000-01-01 11:11:11"
        when (val result = HttpCall.requestResponse { HttpHelper.post(AppConfig.PRIVATE_ORDER_LIST, hashMap) }) {
            is DataResult.Success -> {
                AppLog.logInfo(result.result)
                val res = JsonParser.fromReqPagingJsonArray(
                    result.result,
                    OrderListItemBean::class.java
                )
                // The list is posted only when the body parses and its code is "00000". Otherwise
                // error "1001" carries the server message, which is null if parsing failed.
                if (res != null && res.code == "00000") {
                    viewModel.orderListLiveData.postValue(res.data)
                } else {
                    viewModel.chargeErrorLiveData.postValue(DataResult.Error("1001", res?.msg))
                }
            }

            is DataResult.Error -> {
                // Transport errors keep their original code and message.
                viewModel.chargeErrorLiveData.postValue(result)
            }
        }
    }


}
