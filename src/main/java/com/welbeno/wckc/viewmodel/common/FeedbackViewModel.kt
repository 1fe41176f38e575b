/*
 * Sends the user's feedback text as a POST form, together with the longitude and latitude held by
 * MainApplication, then reports the outcome. submitResult receives true when the submission is
 * accepted, and every other outcome goes to the inherited chargeErrorLiveData.
 */
package com.welbeno.wckc.viewmodel.common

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

class FeedbackViewModel : BaseViewModel() {

    val submitResult = MutableLiveData<Boolean>()

    fun submitFeedback(content: String) {
        viewModelScope.launch(Dispatchers.IO) {
            // The coordinates are sent as their toString text under the keys longitude and
            // latitude.
            val map = hashMapOf<String, String>().apply {
                put("suggestion", content)
                put("longitude", MainApplication.instance.getLongitude().toString())
                put("latitude", MainApplication.instance.getLatitude().toString())
            }
            val result = HttpCall.requestResponse {
                HttpHelper.post(AppConfig.FEEDBACK_URL, map)
            }
            when (result) {
                is DataResult.Success -> {
                    val response = JsonParser.fromJson(result.result, ApiResult::class.java)
                    // Only the code 00000 counts as success; any other code, or a body that fails
                    // to parse and leaves response null, becomes error 1001.
                    if (response?.code == "00000") {
                        // Only true is ever posted, so a failure never resets submitResult.
                        submitResult.postValue(true)
                    } else {
                        chargeErrorLiveData.postValue(
                            DataResult.Error(
                                "1001",
                                "提交失败"
                            )
                        )
                    }
                }
                is DataResult.Error -> {
                    chargeErrorLiveData.postValue(result)
                }
                else -> {}
            }
        }
    }

}
