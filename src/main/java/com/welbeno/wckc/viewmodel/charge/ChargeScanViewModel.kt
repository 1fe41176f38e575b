/*
 * Looks up charging-gun details for a scanned QR code. loadGunInfo encodes the code, posts it on
 * an IO coroutine, and publishes the parsed ReqResult through gunInfo or an error through
 * chargeErrorLiveData. Every failure path uses error code 1005.
 */
package com.welbeno.wckc.viewmodel.charge

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.welbeno.base.bean.ReqResult
import com.welbeno.wckc.model.bean.DataResult
import com.welbeno.wckc.model.bean.GunInfoBean
import com.welbeno.wckc.utils.JsonParser
import com.welbeno.wckc.viewmodel.BaseViewModel
import app.endpoints.ApiEndpoints
import app.lib.core.util.CodeEncoder
import app.net.HttpCall
import app.net.HttpHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ChargeScanViewModel : BaseViewModel() {


    val gunInfo = MutableLiveData<ReqResult<GunInfoBean>>()



    val errorMessage = "获取信息失败，请退出重试"

    fun loadGunInfo(qrCode: String?) {
        viewModelScope.launch(Dispatchers.IO){
            // The QR text is converted to bytes and passed through CodeEncoder.encode before
            // sending; a null qrCode hands null to the encoder.
            val map = mapOf<String, String>("qrCode" to CodeEncoder.encode(qrCode?.toByteArray()))


            // Only a parsed body with code "00000" reaches gunInfo. A parse failure or other code
            // posts the server's message, while a transport error posts the fixed errorMessage
            // instead.
            HttpCall.requestResponse { HttpHelper.post(ApiEndpoints.connectorDetailByQrUrl, map) }.let {
                when (it) {
                    is DataResult.Success -> {
                        JsonParser.fromReqJson(it.result, GunInfoBean::class.java).let { c ->
                            if (c != null && c.code == "00000")
                                gunInfo.postValue(c)
                            else
                                chargeErrorLiveData.postValue(DataResult.Error("1005", c?.msg))
                        }
                    }
                    is DataResult.Error -> chargeErrorLiveData.postValue(DataResult.Error("1005", errorMessage))
                }
            }
        }







    }




}
