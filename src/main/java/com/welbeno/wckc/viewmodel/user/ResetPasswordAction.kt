/*
 * Sets a new password by sending the same value as both password and confirmPassword to the
 * settings endpoint. The reply is parsed with fromReqJson into an object carrying code and msg.
 * The success code posts the server's msg to model.message. A parse failure, another code or a
 * failed call goes to chargeErrorLiveData.
 */
package com.welbeno.wckc.viewmodel.user

import app.endpoints.AppConfig
import app.net.HttpCall
import app.net.HttpHelper
import com.welbeno.wckc.model.bean.DataResult
import com.welbeno.wckc.utils.JsonParser
import java.util.HashMap
import okhttp3.Response

class ResetPasswordAction(
    private val password: String,
    private val model: LoginViewModel
) {
    class ResetPasswordRequest(
        private val params: HashMap<String, String>
    ) {
        suspend operator fun invoke(): Response {
            return HttpHelper.post(AppConfig.SETTING_PASSWORD_URL, params)
        }
    }
    
    suspend fun run() {
        val params = HashMap<String, String>()
        params["password"] = password
        // Both fields always carry the same value, so no separate confirmation input is read here.
        params["confirmPassword"] = password
        
        val request = ResetPasswordRequest(params)
        val result = HttpCall.requestResponse { request() }
        
        if (result is DataResult.Success) {
            val json = result.result as String
            val data = JsonParser.fromReqJson(json, String::class.java)
            // "00000" is the server's success code
            if (data != null && data.code == "00000") {
                // The message shown on success is the server's msg, not a local string.
                model.message.postValue(data.msg)
            } else {
                // data?.msg is null when parsing returned null, so the error then carries no text.
                model.chargeErrorLiveData.postValue(DataResult.Error("1001", data?.msg))
            }
        } else if (result is DataResult.Error) {
            model.chargeErrorLiveData.postValue(result)
        }
    }
}
