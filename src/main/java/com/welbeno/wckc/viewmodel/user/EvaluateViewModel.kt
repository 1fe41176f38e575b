/*
 * Submits an order evaluation (three scores, text and an anonymous flag) as a form post on an IO
 * coroutine and reports the outcome through LiveData. A server success code posts true to
 * submitResult. Any other outcome lands in the inherited chargeErrorLiveData, either as the
 * transport error unchanged or as a locally built one.
 */
package com.welbeno.wckc.viewmodel.user

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.endpoints.AppConfig
import app.net.HttpCall
import app.net.HttpHelper
import app.util.AppLog
import com.welbeno.wckc.model.bean.DataResult
import com.welbeno.wckc.utils.JsonParser
import com.welbeno.wckc.viewmodel.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class EvaluateViewModel : BaseViewModel() {
    
    /**
     * Only ever receives true. Failures surface solely through chargeErrorLiveData.
     */
    val submitResult = MutableLiveData<Boolean>()
    
    fun submitEvaluation(
        orderNo: String,
        ePoint: Float,
        sPoint: Float,
        pPoint: Float,
        desc: String,
        anonymous: Boolean
    ) {
        // The work runs off the main thread, which is why the results are delivered with
        // postValue.
        viewModelScope.launch(Dispatchers.IO) {
            val params = HashMap<String, String>()
            params["orderNo"] = orderNo
            // Floats use Kotlin's string form, so 5f is sent as "5.0".
            params["ePoint"] = "$ePoint"
            params["sPoint"] = "$sPoint"
            params["pPoint"] = "$pPoint"
            params["evaluation"] = desc
            params["anonymous"] = if(anonymous) "1" else "0"
            
            val result = HttpCall.requestResponse {
                HttpHelper.post(AppConfig.COMMENT_URL, params)
            }
            
            when (result) {
                is DataResult.Success -> {
                    AppLog.logInfo(result.result)
                    // A null parse result also falls to the error branch.
                    val reqResult = JsonParser.fromReqJson(result.result, String::class.java)
                    // "00000" is the server's success code
                    if (reqResult?.code == "00000") {
                        submitResult.postValue(true)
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
