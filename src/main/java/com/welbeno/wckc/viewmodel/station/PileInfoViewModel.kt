/*
 * Loads charging orders and a station's connector list over HTTP on the IO dispatcher. It uses the
 * shared instance objects of HttpCall, HttpHelper and ApiEndpoints. Both methods request inside
 * HttpCall.requestResponse, then branch on DataResult. On Success they parse the body with
 * JsonParser and accept it only when its code is "00000". Accepted data goes to chargeList or
 * gunInfo. Every failure, at transport or envelope level, goes to chargeErrorLiveData, which is
 * inherited from BaseViewModel.
 */
package com.welbeno.wckc.viewmodel.station

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.endpoints.ApiEndpoints
import app.net.HttpCall
import app.net.HttpHelper
import app.util.AppLog
import com.welbeno.base.bean.ReqPagingResult
import com.welbeno.base.bean.ReqResult
import com.welbeno.wckc.model.bean.ChargeingListBean
import com.welbeno.wckc.model.bean.DataResult
import com.welbeno.wckc.model.bean.GunListInfo
import com.welbeno.wckc.utils.JsonParser
import com.welbeno.wckc.viewmodel.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PileInfoViewModel : BaseViewModel() {
    val gunInfo: MutableLiveData<GunListInfo> = MutableLiveData()
    val chargeList: MutableLiveData<List<ChargeingListBean>?> = MutableLiveData()

    fun loadChargeList() {
        viewModelScope.launch(Dispatchers.IO) {
            // Asks for page 1 with a page size of 1, so only the first record of the first page is
            // requested.
            val params = mapOf("page" to 1, "size" to 1)

            when (val requestResponse = HttpCall.instance.requestResponse {
                HttpHelper.instance.post(
                    ApiEndpoints.instance.getChargingOrderUrl(),
                    params
                )
            }) {
                is DataResult.Success -> {
                    // The body is cast to String and parsed as a paging envelope. Its data list is
                    // posted directly, and may be null.
                    val result = JsonParser.fromReqPagingJsonArray<ChargeingListBean>(
                        requestResponse.result as String,
                        ChargeingListBean::class.java
                    )
                    if (result?.code == "00000") {
                        chargeList.postValue(result.data)
                    } else {
                        // Business failures are reported under the fixed code "1005" with the
                        // server's message. Transport errors below are forwarded unchanged.
                        chargeErrorLiveData.postValue(DataResult.Error("1005", result?.msg))
                    }
                }
                is DataResult.Error -> {
                    chargeErrorLiveData.postValue(requestResponse)
                }
            }

        }

    }

    fun loadGunList(id: String?) {
        viewModelScope.launch(Dispatchers.IO) {
            when (val requestResponse = HttpCall.instance.requestResponse {
                HttpHelper.instance.get(
                    "${ApiEndpoints.instance.getStationConnectorsUrl()}/$id"
                )
            }) {
                is DataResult.Success -> {
                    // Logs the raw response body before parsing.
                    AppLog.logInfo(requestResponse.result as String)
                    val result = JsonParser.fromReqJson<GunListInfo>(
                        requestResponse.result,
                        GunListInfo::class.java
                    )
                    if (result?.code == "00000") {
                        gunInfo.postValue(result.data)
                    } else {
                        // Unlike loadChargeList, this forwards the server's own code instead of a
                        // fixed one. Both code and message may be null if parsing returned null.
                        chargeErrorLiveData.postValue(DataResult.Error(result?.code, result?.msg))
                    }
                }
                is DataResult.Error -> {
                    chargeErrorLiveData.postValue(requestResponse)
                }
            }

        }
    }
}
