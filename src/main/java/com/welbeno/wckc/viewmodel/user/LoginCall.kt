/*
 * Trades a login code for a session token by posting it to AppConfig.WX_LOGIN_URL and parsing the
 * reply as ResultAuth. On success the token and login time go into UserSession before the model
 * continues with invokeLoginWithCode; any failure is posted to errorLiveData.
 */
package com.welbeno.wckc.viewmodel.user

import app.endpoints.AppConfig
import app.net.HttpCall
import app.net.HttpHelper
import app.session.UserSession
import com.welbeno.wckc.model.bean.DataResult
import com.welbeno.wckc.model.bean.ResultAuth
import com.welbeno.wckc.utils.JsonParser

suspend fun loginCall(code: String, model: LoginViewModel) {
    val params = HashMap<String, String>()
    params["code"] = code
    val result = HttpCall.requestResponse {
        HttpHelper.post(AppConfig.WX_LOGIN_URL, params)
    }
    if (result is DataResult.Success) {
        val auth = JsonParser.fromJson(result.result, ResultAuth::class.java)
        // Success needs both code "00000" and a non-blank token, so a "00000" reply without a
        // token still posts an error.
        if (auth?.code == "00000" && !auth.token.isNullOrBlank()) {
            UserSession.token = auth.token
            UserSession.loginTime = System.currentTimeMillis()
            model.invokeLoginWithCode(auth.token)
        } else {
            model.errorLiveData.postValue(DataResult.Error(auth?.code, auth?.msg))
        }
    } else if (result is DataResult.Error) {
        model.errorLiveData.postValue(result)
    }
}
