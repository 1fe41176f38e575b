/*
 * Runs the charger's Bluetooth-related server calls on the IO dispatcher inside viewModelScope and
 * turns each response into LiveData updates for observers. Each method wraps an HttpHelper request
 * in HttpCall.requestResponse, then branches on the DataResult. On success it parses the body with
 * JsonParser and posts to a result LiveData; on failure it posts to the chargeErrorLiveData
 * inherited from BaseViewModel, which is exposed as errorResult. Because the work runs off the
 * main thread, every update goes through postValue, so several quick posts may reach observers
 * only as the latest value.
 */
package com.welbeno.wckc.viewmodel.bluetooth

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.endpoints.ApiEndpoints
import app.net.HttpCall
import app.net.HttpHelper
import app.session.UserSession
import com.welbeno.wckc.model.bean.BleSecretKey
import com.welbeno.wckc.model.bean.BluetoothSecretBean
import com.welbeno.wckc.model.bean.DataResult
import com.welbeno.wckc.utils.JsonParser
import com.welbeno.wckc.viewmodel.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class BlueToothViewModel : BaseViewModel(){


    /**
     * Receives the parsed bean's data field, which is posted even when it is null.
     */
    val bluetoothSecret = MutableLiveData<BluetoothSecretBean>()

    val bleSecretKey = MutableLiveData<BleSecretKey>()

    private val uploadDorvoMexStatusResult = MutableLiveData<Any?>()

    // 关闭即插即充结果
    val closeResult= MutableLiveData<Boolean>()

    /**
     * Both accessors return the existing LiveData instances, so observers of these and of the
     * fields themselves see the same updates.
     */
    val errorResult get() = chargeErrorLiveData
    fun secretKeyResult() = bluetoothSecret


    fun closePlugAndPlay() {
        viewModelScope.launch(Dispatchers.IO) {
            val result = HttpCall.requestResponse {
                HttpHelper.get(ApiEndpoints.getCancelVinAccountUrl())
            }
            when (result) {
                is DataResult.Success -> {
                    val res = JsonParser.fromReqJson(result.result, String::class.java)
                    // Only a response code of "00000" posts true. Any other code, or a body that
                    // parses to null, posts error "1001" with the server message, which is null in
                    // the parse-failure case.
                    if (res?.code == "00000") {
                        closeResult.postValue(true)
                    } else {
                        chargeErrorLiveData.postValue(DataResult.Error("1001", res?.msg))
                    }
                }
                is DataResult.Error -> {
                    // The transport error is replaced by the fixed code "1002", so its original
                    // details are not passed on.
                    chargeErrorLiveData.postValue(DataResult.Error("1002", "请求失败"))
                }
            }
        }
    }


    // 获取蓝牙密钥
    fun fetchBluetoothSecret(pileId: String?) {
        viewModelScope.launch(Dispatchers.IO) {
            val params = hashMapOf(
                "eqCode" to pileId
            )

            when (val result = HttpCall.requestResponse {
                HttpHelper.post("${ApiEndpoints.getBluetoothSecretKeyUrl()}",params)
            }) {
                is DataResult.Success -> {
                    // Unlike the other calls, no response code is checked here; whatever data
                    // parses is posted.
                    bluetoothSecret.postValue(
                        JsonParser.fromReqJson(result.result, BluetoothSecretBean::class.java)?.data
                    )
                }
                is DataResult.Error -> {
                    chargeErrorLiveData.postValue( DataResult.Error("1001", "获取蓝牙密钥失败"))
                }
            }
        }
    }

    /**
     * 获取蓝牙密码
     */
    fun fetchBleSecretKey(pileID: String) {
        viewModelScope.launch(Dispatchers.IO) {
            val requestMap = HashMap<String,String>()
            requestMap["eqCode"] = pileID
            when (val result = HttpCall.requestResponse {
                HttpHelper.post(
                    ApiEndpoints.bluetoothSecretKeyUrl,
                    requestMap
                )
            }) {
                is DataResult.Success -> {
                    val resultValue = JsonParser.fromReqJson(result.result, BleSecretKey::class.java)
                    if (resultValue?.code == "00000") {
                        bleSecretKey.postValue(resultValue.data)
                    } else {
                        // The server's own code and message are forwarded instead of a fixed code.
                        chargeErrorLiveData.postValue( DataResult.Error(resultValue?.code,resultValue?.msg))
                    }

                }

                is DataResult.Error -> {
                    // The original DataResult.Error is forwarded unchanged.
                    chargeErrorLiveData.postValue(result)
                }

                else -> Unit
            }
        }
    }


    /**
     * 上传蓝牙JSON数据
     */
    fun uploadChargeStatus(jsonStatus: String) {
        viewModelScope.launch(Dispatchers.IO) {
            when (val result = HttpCall.requestResponse {
                HttpHelper.postJson(
                    ApiEndpoints.getBluetoothOpenTagUrl(),
                    jsonStatus
                )
            }) {
                is DataResult.Success -> {
                    // The status stored in UserSession is cleared only when the server answers
                    // "00000". Any other code, or a failed parse, leaves the stored status in
                    // place.
                    JsonParser.fromReqJson(result.result, String::class.java)?.let { bean ->
                        if (bean.code == "00000") {
                            UserSession.clearDorvoMexStatus()
                        }
                    }
                }
                is DataResult.Error -> {
                    // A failure is only logged; nothing is posted, so observers are not notified.
                    Log.i("TAG", "uploadDorvoMexStatus: error = ${result.errorMessage}")
                }
                else -> Unit
            }
        }
    }
}
