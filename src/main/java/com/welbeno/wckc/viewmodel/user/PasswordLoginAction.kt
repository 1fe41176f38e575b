/*
 * Logs in with a phone number and password. The request runs through HttpCall, and a successful
 * body is parsed as ResultAuth. A "00000" code stores the phone, token and current time in
 * UserSession before invokeLoginWithCode runs. Any other code, or a transport error, is posted to
 * chargeErrorLiveData.
 */
package com.welbeno.wckc.viewmodel.user

import com.welbeno.wckc.model.bean.DataResult
import com.welbeno.wckc.model.bean.ResultAuth
import com.welbeno.wckc.utils.JsonParser
import app.session.UserSession
import app.net.HttpCall

suspend fun LoginViewModel.PasswordLoginAction(phone: String, password: String) {
    val map = hashMapOf("phone" to phone, "password" to password)
    when (val result = HttpCall.requestResponse {
        PasswordLoginRequest(map)
    }) {
        is DataResult.Success -> {
            val resultAuth =
                JsonParser.fromJson<ResultAuth>(result.result as String, ResultAuth::class.java)
            if (resultAuth?.code == "00000") {
                UserSession.run {
                    username = phone
                    token = resultAuth!!.token
                    loginTime = System.currentTimeMillis()
                }
                invokeLoginWithCode(resultAuth.token)
            } else {
                // A missing or unparsable body gives a null ResultAuth, so the fallback message is
                // used.
                chargeErrorLiveData.postValue(DataResult.Error("1001", resultAuth?.msg ?: "登录失败"))
            }
        }

        is DataResult.Error -> {
            chargeErrorLiveData.postValue(result)
        }
    }
}
