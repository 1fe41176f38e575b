/*
 * Loads districts for an area code from a local database and pages of charging stations from the
 * server, publishing each result through LiveData. Both loaders run on the IO dispatcher in
 * viewModelScope and post with postValue. Station request failures go to chargeErrorLiveData,
 * while district failures only yield an empty list.
 */
package com.welbeno.wckc.viewmodel.station

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.welbeno.wckc.model.bean.District
import com.welbeno.wckc.model.bean.DataResult
import com.welbeno.wckc.model.bean.StationBean
import com.welbeno.wckc.utils.JsonParser
import com.welbeno.wckc.utils.ProvinceDatabase
import com.welbeno.wckc.viewmodel.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.endpoints.AppConfig
import app.util.AppLog
import app.net.HttpCall
import app.net.HttpHelper
import org.json.JSONObject

class StationListViewModel : BaseViewModel() {
    val stations = MutableLiveData<List<StationBean>>()
    val districts = MutableLiveData<List<District>>()

    /**
     * Any exception during the lookup is logged and replaced by an empty list, so observers still
     * receive a value.
     */
    fun loadDistricts(context: Context, adCode: String) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val dao = ProvinceDatabase.getDatabase(context).getDistrictDao()
                districts.postValue(dao.findDistrictsByAdCode(adCode))
            } catch (e: Exception) {
                districts.postValue(emptyList())
                AppLog.logThrowable(e)
            }
        }
    }
    fun loadStations(json: JSONObject, page: Int, size: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            // The caller's JSONObject is mutated: page and size are written into it, and passing
            // the same object again for the next page simply overwrites these two keys.
            json.put("page", page)
            json.put("size", size)
            when (val result = HttpCall.requestResponse(requestBlock = { HttpHelper.postJson(AppConfig.STATION_LIST_URL, json.toString()) })) {
                is DataResult.Success -> {
                    val resultBean = JsonParser.fromReqJsonArray(result.result, StationBean ::class.java)
                    // A server code other than "00000" posts the server's message under code 1001;
                    // if parsing returns null, that message is null too.
                    if (resultBean?.code == "00000") {
                        stations.postValue(resultBean.data)
                    } else {
                        chargeErrorLiveData.postValue(DataResult.Error("1001", resultBean?.msg))
                    }
                }
                is DataResult.Error -> {
                    chargeErrorLiveData.postValue(result)
                }
            }
        }
    }

}
