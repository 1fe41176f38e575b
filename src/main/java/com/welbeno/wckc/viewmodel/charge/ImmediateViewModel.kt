/*
 * Fetches paged vehicle lists filtered by open status and sends bind and on/off switch requests,
 * exposing each outcome through LiveData. Each public method launches a coroutine on the IO
 * dispatcher, posts a parameter map through HttpHelper wrapped by HttpCall, then parses the JSON
 * body with JsonParser. Only a parsed code of "00000" counts as success, and its data goes to the
 * matching LiveData. Every other outcome is posted to the inherited chargeErrorLiveData, so
 * observers need to watch both streams.
 */
package com.welbeno.wckc.viewmodel.charge

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.endpoints.ApiEndpoints
import app.net.HttpCall
import app.net.HttpHelper
import com.welbeno.wckc.model.bean.BooleanResult
import com.welbeno.wckc.model.bean.DataResult
import com.welbeno.wckc.model.bean.ImmediateCar
import com.welbeno.wckc.utils.JsonParser
import com.welbeno.wckc.viewmodel.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ImmediateViewModel : BaseViewModel() {

    /**
     * All writes to these holders use postValue because they happen on the IO dispatcher, not the
     * main thread.
     */
    private val cars = MutableLiveData<List<ImmediateCar>>()
    private val openCars = MutableLiveData<List<ImmediateCar>>()
    private val closedCars = MutableLiveData<List<ImmediateCar>>()
    private val bindResult = MutableLiveData<Boolean>()
    private val operateResult = MutableLiveData<Boolean>()

    fun getOpenCars() = openCars
    fun getCars() = cars
    fun getClosedCars() = closedCars
    fun getBindResult() = bindResult
    fun getOperateResult() = operateResult

    /**
     * Same request as loadCars with openStatus fixed at 2 and results routed to closedCars instead
     * of cars.
     */
    fun loadClosedCars(page: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            val params = HashMap<String, Any>()
            params["openStatus"] = 2
            params["page"] = page
            // Page size is fixed at 10 for every list load in this class.
            params["size"] = 10
            val res = HttpCall.requestResponse {
                HttpHelper.post(ApiEndpoints.carVinListUrl, params)
            }

            if (res is DataResult.Success) {
                val msg = res.result
                val result = JsonParser.fromReqJsonArray(msg, ImmediateCar::class.java)

                // A null parse result fails this check too and falls to the else branch, which
                // then posts an error whose message is null.
                if (result?.code == "00000") {
                    closedCars.postValue(result.data)
                } else {
                    chargeErrorLiveData.postValue(DataResult.Error("1001", result?.msg))
                }
            } else if (res is DataResult.Error) {
                // Transport errors are forwarded unchanged here, whereas bindCar and operateCar
                // replace their code with "40040".
                chargeErrorLiveData.postValue(res)
            }
        }
    }

    /**
     * A null or blank vin returns before any request, so neither bindResult nor the error LiveData
     * receives anything for that call.
     */
    fun bindCar(openStatus: Int, vin: String?, platesNumber: String?) {
        if (vin.isNullOrBlank()) {
            return
        }

        viewModelScope.launch(Dispatchers.IO) {
            val params = HashMap<String, Any>()
            params["openStatus"] = openStatus
            params["vin"] = vin
            // A null plate number is sent as an empty string, because the map only holds non-null
            // values.
            params["platesNumber"] = platesNumber ?: ""

            val res = HttpCall.requestResponse {
                HttpHelper.post(ApiEndpoints.bindCarVinUrl, params)
            }

            if (res is DataResult.Success) {
                val msg = res.result
                val result = JsonParser.fromJson(msg, BooleanResult::class.java)
                if (result?.code == "00000") {
                    bindResult.postValue(result.data)
                } else {
                    chargeErrorLiveData.postValue(DataResult.Error("40040", result?.msg))
                }
            } else if (res is DataResult.Error) {
                // Only the message is kept; the original error code from HttpCall is replaced by
                // "40040".
                chargeErrorLiveData.postValue(DataResult.Error("40040", res.errorMessage))
            }
        }
    }

    /**
     * Unlike bindCar, vin is sent without a blank check, and the parsed Boolean data goes to
     * operateResult.
     */
    fun operateCar(status: Int, vin: String) {
        viewModelScope.launch(Dispatchers.IO) {
            val params = HashMap<String, Any>()
            params["status"] = status
            params["vin"] = vin

            val res = HttpCall.requestResponse {
                HttpHelper.post(ApiEndpoints.carVinSwitchUrl, params)
            }

            if (res is DataResult.Success) {
                val msg = res.result
                val result = JsonParser.fromJson(msg, BooleanResult::class.java)
                if (result?.code == "00000") {
                    operateResult.postValue(result.data)
                } else {
                    chargeErrorLiveData.postValue(DataResult.Error("40040", result?.msg))
                }
            } else if (res is DataResult.Error) {
                chargeErrorLiveData.postValue(DataResult.Error("40040", res.errorMessage))
            }
        }
    }

    /**
     * The only list loader whose openStatus is chosen by the caller. Each success replaces the
     * value of cars with that page alone rather than appending to it. With overlapping calls, the
     * last response to arrive wins.
     */
    fun loadCars(openStatus: Int, page: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            val params = HashMap<String, Any>()
            params["openStatus"] = openStatus
            params["page"] = page
            params["size"] = 10
            val res = HttpCall.requestResponse {
                HttpHelper.post(ApiEndpoints.carVinListUrl, params)
            }

            if (res is DataResult.Success) {
                val msg = res.result
                val result = JsonParser.fromReqJsonArray(msg, ImmediateCar::class.java)

                if (result?.code == "00000") {
                    cars.postValue(result.data)
                } else {
                    chargeErrorLiveData.postValue(DataResult.Error("1001", result?.msg))
                }
            } else if (res is DataResult.Error) {
                chargeErrorLiveData.postValue(res)
            }
        }
    }

    /**
     * Same as loadCars with openStatus fixed at 1 and results routed to openCars.
     */
    fun loadOpenCars(page: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            val params = HashMap<String, Any>()
            params["openStatus"] = 1
            params["page"] = page
            params["size"] = 10
            val res = HttpCall.requestResponse {
                HttpHelper.post(ApiEndpoints.carVinListUrl, params)
            }

            if (res is DataResult.Success) {
                val msg = res.result
                val result = JsonParser.fromReqJsonArray(msg, ImmediateCar::class.java)

                if (result?.code == "00000") {
                    openCars.postValue(result.data)
                } else {
                    chargeErrorLiveData.postValue(DataResult.Error("1001", result?.msg))
                }
            } else if (res is DataResult.Error) {
                chargeErrorLiveData.postValue(res)
            }
        }
    }
}
