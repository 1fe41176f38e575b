/*
 * Submits a phone number through WxBindRequest. When the parsed ApiResult code is "00000", it
 * posts true to verified. Otherwise the server message, or a transport error, goes to
 * chargeErrorLiveData.
 */
package com.welbeno.wckc.viewmodel.user

import com.welbeno.base.bean.ApiResult
import com.welbeno.wckc.model.bean.DataResult
import com.welbeno.wckc.utils.JsonParser
import app.net.HttpCall

suspend fun LoginViewModel.PhoneBindAction(phone: String?) {
    // The phone must not be null, because the !! throws before any request is sent.
    val map = hashMapOf<String, String>("phone" to phone!!)
    when (val result = HttpCall.requestResponse {
        WxBindRequest(map)
    }) {
        is DataResult.Success -> {
            val resultAuth =
                JsonParser.fromJson<ApiResult>(
                    result.result as String,
                    ApiResult::class.java
                )
            if (resultAuth?.code == "00000") {
                verified.postValue(true)
            } else {
                chargeErrorLiveData.postValue(DataResult.Error("1001", resultAuth?.msg))
            }
        }

        is DataResult.Error -> {
            chargeErrorLiveData.postValue(result)
        }
    }
}
