/*
 * Sends a fault report for a charger identified by its scanned QR code and reports the outcome
 * through LiveData. submitFault runs the request on the IO dispatcher inside viewModelScope, so it
 * is cancelled when the ViewModel is cleared, and posts its results with postValue because it runs
 * off the main thread. Success lands in submitSuccess; transport errors and rejected responses
 * both go to the shared chargeErrorLiveData.
 */
package com.welbeno.wckc.viewmodel.station

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.welbeno.base.bean.ApiResult
import com.welbeno.wckc.MainApplication
import com.welbeno.wckc.model.bean.DataResult
import com.welbeno.wckc.utils.JsonParser
import com.welbeno.wckc.viewmodel.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.endpoints.AppConfig
import app.net.HttpCall
import app.net.HttpHelper
import java.util.HashMap

class ReportFaultViewModel : BaseViewModel() {
    val submitSuccess = MutableLiveData<Boolean>()

    fun submitFault(qrCode: String, faultType: String, faultDesc: String) {
        viewModelScope.launch(Dispatchers.IO) {
            val param = HashMap<String, String>().apply {
                put("chargeNumber", qrCode)
                put("faultType", faultType)
                put("suggestion", faultDesc)
                // Coordinates are read from the application singleton at the moment of submission,
                // whatever values it holds then.
                put("longitude", MainApplication.instance.longitude.toString())
                put("latitude", MainApplication.instance.latitude.toString())
            }
            when (val result = HttpCall.requestResponse(requestBlock = { HttpHelper.post(AppConfig.REPORT_FAULT_URL, param) })) {
                is DataResult.Success -> {
                    val resultBean = JsonParser.fromJson(result.result, ApiResult ::class.java)
                    // Only the response code "00000" counts as success; a null parse result also
                    // falls to the fixed 1001 error.
                    if (resultBean?.code == "00000") {
                        submitSuccess.postValue(true)
                    } else {
                        chargeErrorLiveData.postValue(DataResult.Error("1001", "提交失败"))
                    }
                }
                is DataResult.Error -> {
                    chargeErrorLiveData.postValue(result)
                }
            }
        }
    }

}
