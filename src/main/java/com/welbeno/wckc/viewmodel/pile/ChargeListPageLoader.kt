/*
 * Fetches one page of charging devices, publishes the list to the view model, then stores the
 * order numbers from that page under the current user alias with the "CHARGE_RESULT" tag. Parse
 * failures, bad server codes and transport errors all post a DataResult.Error coded "40041" to
 * chargeErrorLiveData.
 */
package com.welbeno.wckc.viewmodel.pile

import androidx.lifecycle.MutableLiveData
import app.endpoints.ApiEndpoints
import app.net.HttpCall
import app.net.HttpHelper
import app.session.UserSession
import com.welbeno.wckc.model.bean.ChargeingListBean
import com.welbeno.wckc.model.bean.DataResult
import com.welbeno.wckc.utils.JsonParser

internal class ChargeListPageLoader(
    private val page: Int,
    private val viewModel: PrivateViewModel
) {
    suspend fun load() {
        // Page size is fixed at 99 items per request.
        val dataMap = mapOf("page" to page, "pageSize" to 99)
        when (val res = HttpCall.instance.requestResponse {
            HttpHelper.instance.post(ApiEndpoints.instance.getChargingDeviceUrl(), dataMap)
        }) {
            is DataResult.Success -> {
                val resData = res.result as String
                val listBean = JsonParser.fromReqPagingJsonArray(resData, ChargeingListBean::class.java)
                if (listBean != null && listBean.code == "00000") {
                    (viewModel.chargeListLiveData() as MutableLiveData<List<ChargeingListBean>?>).postValue(listBean.data)
                    //保存订单号
                    val orderNoList = ArrayList<String>()
                    val listData = listBean.data
                    if (listData != null && listData.isNotEmpty()) {
                        for (item in listData) {
                            // Items without an order number are skipped. A null or empty list
                            // still reaches saveOrderNos with an empty list, so that call runs on
                            // every accepted response.
                            orderNoList.add(item.orderNo ?: continue)
                        }
                    }
                    viewModel.saveOrderNos(UserSession.instance.getAlias(), orderNoList, "CHARGE_RESULT")
                } else {
                    viewModel.chargeErrorLiveData.postValue(DataResult.Error("40041", listBean?.msg))
                }
            }
            is DataResult.Error -> viewModel.chargeErrorLiveData.postValue(DataResult.Error("40041", res.errorMessage))
        }
    }
}
