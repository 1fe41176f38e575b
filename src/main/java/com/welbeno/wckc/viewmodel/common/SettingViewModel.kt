/*
 * Requests the cancel endpoint off the main thread, parses the reply and publishes either its data
 * to observers or an error through the inherited chargeErrorLiveData.
 */
package com.welbeno.wckc.viewmodel.common

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.endpoints.AppConfig
import app.net.HttpCall
import app.net.HttpHelper
import com.welbeno.wckc.model.bean.CancelBean
import com.welbeno.wckc.model.bean.DataResult
import com.welbeno.wckc.utils.JsonParser
import com.welbeno.wckc.viewmodel.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SettingViewModel : BaseViewModel(){

    /**
     * Receives the parsed reply's data only when the server code is "00000".
     */
    val cancelLiveData = MutableLiveData<CancelBean>()
    fun requestCancel() {
        // Runs on the IO dispatcher, so results go out via postValue rather than setValue.
        viewModelScope.launch(Dispatchers.IO) {
            //业务请求
            val result = HttpCall.requestResponse {
                HttpHelper.get(
                    AppConfig.CANCEL_URL
                )
            }
            //业务处理
            if (result is DataResult.Success) {
                val xgAccountEntity =
                    JsonParser.fromReqJson(result.result, CancelBean::class.java)
                if (xgAccountEntity?.code == "00000") {
                    cancelLiveData.postValue(xgAccountEntity?.data)
                } else {
                    // A null parse result also lands here, giving code "1001" with a null message.
                    chargeErrorLiveData.postValue(
                        DataResult.Error("1001", xgAccountEntity?.msg)
                    )

                }
            } else if (result is DataResult.Error) {
                chargeErrorLiveData.postValue(result)
            }
        }
    }

}
