/*
 * Manages a user's cars through a REST endpoint: it can create, update, delete and list them. Each
 * public method launches a coroutine on Dispatchers.IO in viewModelScope and awaits a request
 * wrapped by HttpCall.requestResponse. It then parses the body and posts either a result to its
 * LiveData or an error to chargeErrorLiveData, which comes from BaseViewModel. Saving and updating
 * both post to saveSuccessLiveData, so observers cannot tell which one succeeded. A transport
 * Error is forwarded unchanged, while a body whose code is not "00000" is reported as Error
 * "1001".
 */
package com.welbeno.wckc.viewmodel.user

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.endpoints.ApiEndpoints
import app.net.HttpCall
import app.net.HttpHelper
import app.session.UserSession
import com.welbeno.base.bean.ApiResult
import com.welbeno.base.bean.ReqResult
import com.welbeno.wckc.model.bean.CarBean
import com.welbeno.wckc.model.bean.DataResult
import com.welbeno.wckc.utils.JsonParser
import com.welbeno.wckc.viewmodel.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MyCarViewModel : BaseViewModel() {

    val carListLiveData = MutableLiveData<List<CarBean>>()

    val saveSuccessLiveData = MutableLiveData<Boolean>()

    val deleteSuccessLiveData = MutableLiveData<Boolean>()

    /**
     * Puts every field into the map even when it is null, so a null bean yields four null values;
     * saveCar returns early on null, so that only happens when this is called directly.
     */
    suspend fun requestSaveCar(bean: CarBean?): DataResult<String> {
        val params = HashMap<String, Any?>()
        params["licensePlate"] = bean?.licensePlate
        params["carModelId"] = bean?.carModelId
        params["isDefault"] = bean?.isDefault
        params["vin"] = bean?.vin
        return HttpCall.requestResponse { HttpHelper.post(ApiEndpoints.carsUrl, params) }
    }

    /**
     * The id becomes a path segment after carsUrl; a null id is interpolated as the text "null".
     */
    suspend fun requestDeleteCar(id: String?): DataResult<String> {
        return HttpCall.requestResponse { HttpHelper.delete("${ApiEndpoints.carsUrl}/$id", null) }
    }

    /**
     * Unlike requestSaveCar, this sends a null plate or VIN as an empty string, while carModelId
     * and isDefault may stay null; the target path uses bean.id, e.g. carsUrl/42 for id 42.
     */
    suspend fun requestUpdateCar(bean: CarBean?): DataResult<String> {
        val params = HashMap<String, Any?>()
        params["licensePlate"] = bean?.licensePlate ?: ""
        params["carModelId"] = bean?.carModelId
        params["vin"] = bean?.vin ?: ""
        params["isDefault"] = bean?.isDefault
        return HttpCall.requestResponse {
            HttpHelper.put("${ApiEndpoints.carsUrl}/${bean?.id}", params)
        }
    }

    /**更新车辆*/
    fun updateCar(bean: CarBean?) {
        bean ?: return
        viewModelScope.launch(Dispatchers.IO) {
            when (val result = requestUpdateCar(bean)) {
                is DataResult.Success -> {
                    // If parsing yields null, resp?.code is null rather than "00000", so the error
                    // branch runs with a null message.
                    val resp = JsonParser.fromJson(result.result, ApiResult::class.java)
                    if (resp?.code == "00000") {
                        saveSuccessLiveData.postValue(true)
                        // The session's default plate changes only after a successful update of a
                        // car flagged as default; saveCar never touches UserSession.
                        if (bean.isDefault) UserSession.setDefaultCarNum(bean.licensePlate)
                    } else chargeErrorLiveData.postValue(DataResult.Error("1001", resp?.msg))
                }
                is DataResult.Error -> chargeErrorLiveData.postValue(result)
            }
        }
    }

    /**保存车辆*/
    fun saveCar(bean: CarBean?) {
        bean ?: return
        viewModelScope.launch(Dispatchers.IO) {
            when (val saveResult = requestSaveCar(bean)) {
                is DataResult.Success -> {
                    val result = JsonParser.fromJson(saveResult.result, ApiResult::class.java)
                    if (result?.code == "00000") {
                        saveSuccessLiveData.postValue(true)
                    } else {
                        chargeErrorLiveData.postValue(DataResult.Error("1001", result?.msg))
                    }
                }
                is DataResult.Error -> {
                    chargeErrorLiveData.postValue(saveResult)
                }
            }
        }
    }

    /**删除车辆*/
    fun deleteCar(id: String?) {
        viewModelScope.launch(Dispatchers.IO) {
            when (val result = requestDeleteCar(id)) {
                is DataResult.Success -> {
                    val resp = JsonParser.fromJson(result.result, ApiResult::class.java)
                    if (resp?.code == "00000") {
                        deleteSuccessLiveData.postValue(true)
                    } else {
                        // Unlike the other handlers, this discards the server's msg and posts a
                        // fixed message.
                        chargeErrorLiveData.postValue(DataResult.Error("1001", "删除失败"))
                    }
                }
                is DataResult.Error -> {
                    chargeErrorLiveData.postValue(result)
                }
            }
        }
    }

    /**加载车辆列表*/
    fun loadCarList() {
        viewModelScope.launch(Dispatchers.IO) {
            // Lists from userCarsUrl rather than carsUrl, and parses the body as a list of CarBean
            // instead of ApiResult.
            when (val dataResult =
                HttpCall.requestResponse { HttpHelper.get(ApiEndpoints.userCarsUrl) }) {
                is DataResult.Success -> {
                    val response: ReqResult<List<CarBean>>? = JsonParser.fromReqJsonArray(
                        dataResult.result,
                        CarBean::class.java
                    )
                    if (response != null && response.code == "00000") {
                        carListLiveData.postValue(response.data)
                    } else {
                        // A body that fails to parse, or a code other than "00000", is reported
                        // as Error "1001" with the server's msg, if any.
                        chargeErrorLiveData.postValue(DataResult.Error("1001", response?.msg))
                    }
                }
                is DataResult.Error -> {
                    // Network or transport failures from HttpCall are passed to observers as they
                    // are, keeping their own code and message.
                    chargeErrorLiveData.postValue(dataResult)
                }
            }
        }
    }
}
