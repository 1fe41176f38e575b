/*
 * Runs two independent HTTP lookups for the station map on the IO dispatcher: stations inside a
 * map range, and one station's detail. Each response is unwrapped from DataResult, parsed with
 * JsonParser, and accepted only when its envelope code is "00000". A success posts data to that
 * method's own LiveData; a failure posts to errorLiveData, which is inherited from BaseViewModel.
 */
package com.welbeno.wckc.viewmodel.station

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.endpoints.ApiEndpoints
import app.net.HttpCall
import app.net.HttpHelper
import com.welbeno.wckc.model.bean.DataResult
import com.welbeno.wckc.model.bean.StationBean
import com.welbeno.wckc.utils.JsonParser
import com.welbeno.wckc.viewmodel.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * 地图找桩：范围内的站点与点中站点的详情。失败都发到 errorLiveData，站点列表失败为 "1002"。
 */
class MapViewModel : BaseViewModel() {
    /**
     * Never receives null on success, because a missing data array is replaced with an empty list.
     */
    val stationsLiveData = MutableLiveData<List<StationBean>>()
    val nearbyStationLiveData = MutableLiveData<StationBean?>()

    /**
     * 地图范围内的站点：筛选条件加 longitude/latitude/radius(米)
     */
    fun query(json: JSONObject) {
        viewModelScope.launch(Dispatchers.IO) {
            // The filter object is serialized as the POST body. A transport-level Error is
            // re-posted under code "1002", so its original code is lost.
            when (val result = HttpCall.requestResponse { HttpHelper.postJson(ApiEndpoints.getMapStationsUrl, json.toString()) }) {
                is DataResult.Success -> {
                    val r = JsonParser.fromReqJsonArray(result.result, StationBean::class.java)
                    // r is null-safe here: a null parse result fails the comparison and falls to
                    // the else branch with a null message.
                    if (r?.code == "00000") {
                        stationsLiveData.postValue(r.data ?: emptyList())
                    } else {
                        errorLiveData.postValue(DataResult.Error("1002", r?.msg))
                    }
                }
                is DataResult.Error -> errorLiveData.postValue(DataResult.Error("1002", result.errorMessage))
            }
        }
    }

    /**
     * 点中站点的详情
     */
    fun fetchStationDetail(stationId: String?) {
        viewModelScope.launch(Dispatchers.IO) {
            when (val result = HttpCall.requestResponse { HttpHelper.get(ApiEndpoints.STATION_DETAIL_URL + '/' + stationId) }) {
                is DataResult.Success -> {
                    val r = JsonParser.fromReqJson(result.result, StationBean::class.java)
                    if (r?.code == "00000") {
                        // The detail LiveData is nullable, so a successful envelope with no data
                        // reaches observers as null.
                        nearbyStationLiveData.postValue(r.data)
                    } else {
                        // Business failures for the detail call use "1009". A transport Error on
                        // the next branch is forwarded unchanged.
                        errorLiveData.postValue(DataResult.Error("1009", r?.msg))
                    }
                }
                is DataResult.Error -> errorLiveData.postValue(result)
            }
        }
    }
}
