/*
 * Finds the charging order for one connector code by fetching the charging device list and
 * scanning it for the first item whose connectorCode matches. A match has its order number saved
 * in the view model and is posted to connectorOrderLiveData. Every other outcome posts null,
 * including transport errors, bad codes, empty lists and no match.
 */
package com.welbeno.wckc.viewmodel.pile

import app.endpoints.ApiEndpoints
import app.net.HttpCall
import app.net.HttpHelper
import com.welbeno.wckc.model.bean.ChargeingListBean
import com.welbeno.wckc.model.bean.DataResult
import com.welbeno.wckc.utils.JsonParser

internal class ConnectorOrderLoader(
    private val connectorCode: String,
    private val viewModel: PrivateViewModel,
) {
    suspend fun load() {
        // A single request for page 1 with up to 999 entries. Entries beyond that are never
        // scanned.
        val params = mapOf("page" to 1, "size" to 999)
        when (val res = HttpCall.instance.requestResponse {
            HttpHelper.instance.post(ApiEndpoints.instance.getChargingDeviceUrl(), params)
        }) {
            is DataResult.Success -> {
                val resData = res.result as String
                val listBean = JsonParser.fromReqPagingJsonArray(resData, ChargeingListBean::class.java)
                val listData = listBean?.data
                if (listBean != null && listBean.code == "00000") {
                    if (listData == null || listData.isEmpty()) {
                        viewModel.connectorOrderLiveData().postValue(null)
                    } else {
                        for (item in listData) {
                            if (item.connectorCode == connectorCode) {
                                viewModel.saveOrderNo(item.orderNo.toString())
                                viewModel.connectorOrderLiveData().postValue(item)
                                // Returning stops the scan, so only the first match is posted and
                                // the null post after the loop is skipped.
                                return
                            }
                        }
                        viewModel.connectorOrderLiveData().postValue(null)
                    }
                } else {
                    viewModel.connectorOrderLiveData().postValue(null)
                }
            }

            is DataResult.Error -> viewModel.connectorOrderLiveData().postValue(null)
        }
    }
}
