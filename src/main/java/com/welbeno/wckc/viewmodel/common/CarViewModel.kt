/*
 * Fetches car brands, and the car models for a given id, over HTTP on the IO dispatcher, then
 * parses each JSON body and posts the list to brands or models. Network errors and unparseable
 * bodies both go to the inherited chargeErrorLiveData, so observers of a request must watch two
 * streams.
 */
package com.welbeno.wckc.viewmodel.common

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.welbeno.wckc.model.bean.CarBrandBean
import com.welbeno.wckc.model.bean.CarBrandResult
import com.welbeno.wckc.model.bean.CarModelBean
import com.welbeno.wckc.model.bean.CarModelResult
import com.welbeno.wckc.model.bean.DataResult
import com.welbeno.wckc.utils.JsonParser
import com.welbeno.wckc.viewmodel.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.endpoints.AppConfig
import app.util.AppLog
import app.net.HttpCall
import app.net.HttpHelper

class CarViewModel : BaseViewModel() {

    val brands = MutableLiveData<List<CarBrandBean>>()
    val models = MutableLiveData<List<CarModelBean>>()

    /** 获取品牌 */
    fun loadBrands() {
        viewModelScope.launch(Dispatchers.IO) {
            // requestResponse wraps the GET outcome in a DataResult; only Success and Error are
            // handled, and any other result is ignored.
            val it = HttpCall.requestResponse {
                HttpHelper.get(AppConfig.GET_CAR_BRAND_URL)
            }
            when (it) {
                is DataResult.Success -> {
                    AppLog.logInfo(it.result)
                    val node = JsonParser.fromJson(it.result, CarBrandResult::class.java)
                    if (node != null) {
                        brands.postValue(node.sysCarBrands)
                    } else {
                        // A body that fails to parse is reported with the local code 1001 instead
                        // of a server error.
                        chargeErrorLiveData.postValue(DataResult.Error("1001", "获取数据失败"))
                    }
                }
                is DataResult.Error -> {
                    chargeErrorLiveData.postValue(it)
                }
                else -> {}
            }
        }
    }

    /** 获取车型列表 */
    fun loadModels(id: String?) {
        // A null or blank id sends no request and leaves models unchanged.
        if (id.isNullOrBlank()) return
        viewModelScope.launch(Dispatchers.IO) {
            // The id travels as the only entry of the parameter list passed to the GET call.
            val param = listOf(id)
            val it = HttpCall.requestResponse {
                HttpHelper.get(AppConfig.GET_CAR_MODEL_URL, param)
            }
            when (it) {
                is DataResult.Success -> {
                    val node = JsonParser.fromJson(it.result, CarModelResult::class.java)
                    // Null here covers both a failed parse and a missing model field, and either
                    // one reports error 1001.
                    val list = node?.carsModelS
                    if (list != null) {
                        models.postValue(list)
                    } else {
                        chargeErrorLiveData.postValue(DataResult.Error("1001", "获取数据失败"))
                    }
                }
                is DataResult.Error -> {
                    chargeErrorLiveData.postValue(it)
                }
                else -> {}
            }
        }
    }


}
