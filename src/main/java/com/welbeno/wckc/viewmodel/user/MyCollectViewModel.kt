/*
 * Loads the user's station list and removes a station from their collection over HTTP, then
 * publishes the outcome through LiveData. Each request runs in viewModelScope on the IO dispatcher
 * and goes through HttpCall.requestResponse. A Success body is parsed, and only code "00000"
 * counts as success. Any other code becomes DataResult.Error("1001", msg), and transport errors go
 * unchanged to chargeErrorLiveData. postValue is used because results arrive off the main thread.
 */
package com.welbeno.wckc.viewmodel.user

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.endpoints.ApiEndpoints
import app.net.HttpCall
import app.net.HttpHelper
import com.welbeno.base.bean.ApiResult
import com.welbeno.wckc.model.bean.DataResult
import com.welbeno.wckc.model.bean.StationBean
import com.welbeno.wckc.utils.JsonParser
import com.welbeno.wckc.viewmodel.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MyCollectViewModel: BaseViewModel() {
    val stations = MutableLiveData<List<StationBean>>()
    /**
     * Only ever posted as true. A failed uncollect reports through chargeErrorLiveData, so
     * observers should not wait for false.
     */
    val collectSuccess = MutableLiveData<Boolean>()


    /**
     * A null or blank id returns before any coroutine starts, so no request is sent and no
     * LiveData changes.
     */
    fun uncollectStation(stationId: String?) {
        if (stationId.isNullOrBlank()) {
            return
        }
        viewModelScope.launch(Dispatchers.IO) {
            val data = HashMap<String, String>().apply {
                put("stationId", stationId)
                put("action", "UNCOLLECTED")
            }
            when (val result = HttpCall.instance.requestResponse {
                HttpHelper.instance.post(ApiEndpoints.instance.updateCollectedStationsUrl, data)
            }) {
                is DataResult.Success -> {
                    //通过判断code判断请求是否成功
                    val ret =
                        JsonParser.fromJson(result.result, ApiResult::class.java)
                    // If the body can't be parsed, ret is null and the comparison fails, so the
                    // error posted carries a null message.
                    if (ret?.code == "00000") {
                        collectSuccess.postValue(true)
                    } else {
                        //将消息转成error类型
                        chargeErrorLiveData.postValue(
                            DataResult.Error(
                                "1001",
                                ret?.msg
                            )
                        )
                    }
                }
                is DataResult.Error -> chargeErrorLiveData.postValue(result)
            }
        }
    }

    /**
     * Each call launches its own coroutine, so when calls overlap, whichever response finishes
     * last sets stations.
     */
    fun loadStations(type: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            when (val result = HttpCall.instance.requestResponse {
                // Type 1 loads collected stations; every other value loads from commonlyUsedStationsUrl.
                if (type == 1) {
                    HttpHelper.instance.get(ApiEndpoints.instance.collectedStationsUrl)
                }else {
                    HttpHelper.instance.get(ApiEndpoints.instance.commonlyUsedStationsUrl)
                }

            }) {
                is DataResult.Success -> {
                    //通过判断code判断请求是否成功
                    val ret =
                        JsonParser.fromReqJsonArray(result.result, StationBean::class.java)
                    // Matching "00000" through ret?. proves ret is non-null here, which is what
                    // lets the next line read ret.data directly.
                    if (ret?.code == "00000") {
                        stations.postValue(ret.data)
                    } else {
                        //将消息转成error类型
                        chargeErrorLiveData.postValue(
                            DataResult.Error(
                                "1001",
                                ret?.msg
                            )
                        )
                    }
                }
                is DataResult.Error -> chargeErrorLiveData.postValue(result)
            }
        }
    }

}
