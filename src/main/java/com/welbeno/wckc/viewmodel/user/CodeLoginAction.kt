/*
 * Logs in with a phone number and verification code, then stores the session and hands the token
 * on. run posts phone and code to the login endpoint. On the success code it records username,
 * token and current time in UserSession. Then, depending on invokeLogin, it either continues login
 * in the view model or posts the token to codeResult, and failures go to chargeErrorLiveData.
 */
package com.welbeno.wckc.viewmodel.user

import app.endpoints.AppConfig
import app.net.HttpCall
import app.net.HttpHelper
import app.session.UserSession
import com.welbeno.wckc.model.bean.DataResult
import com.welbeno.wckc.model.bean.ResultAuth
import com.welbeno.wckc.utils.JsonParser
import java.util.HashMap
import okhttp3.Response

class CodeLoginAction(
    private val phone: String?,
    private val code: String,
    private val invokeLogin: Boolean,
    private val model: LoginViewModel
) {
    class CodeLoginRequest(
        private val params: HashMap<String, String>
    ) {
        suspend operator fun invoke(): Response {
            return HttpHelper.post(AppConfig.LOGIN_BY_APP_URL, params)
        }
    }
    
    suspend fun run() {
        val params = HashMap<String, String>()
        // phone!! throws before the request is built if phone is null.
        params["phone"] = phone!!
        params["code"] = code
        
        val request = CodeLoginRequest(params)
        val result = HttpCall.requestResponse { request() }
        
        if (result is DataResult.Success) {
            val json = result.result as String
            val loginResult = JsonParser.fromJson(json, ResultAuth::class.java)
            // "00000" is the server's success code
            if (loginResult != null && loginResult.code == "00000") {
                // The session is written before the model is notified, so it is already updated
                // when invokeLoginWithCode runs or codeResult is posted.
                UserSession.setUsername(phone)
                UserSession.setToken(loginResult.token)
                // Login time is wall-clock epoch milliseconds.
                UserSession.setLoginTime(System.currentTimeMillis())
                if (invokeLogin) {
                    model.invokeLoginWithCode(loginResult.token)
                } else {
                    model.codeResult.postValue(loginResult.token)
                }
            } else {
                // A null parse or any other code yields Error "1001" with the server's msg, or
                // null if nothing parsed.
                model.chargeErrorLiveData.postValue(DataResult.Error("1001", loginResult?.msg))
            }
        } else if (result is DataResult.Error) {
            model.chargeErrorLiveData.postValue(result)
        }
    }
}
