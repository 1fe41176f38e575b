/*
 * Posts phone, verifyCode and code to the WX_BIND_URL endpoint. On the success code it stores
 * username, token and login time in UserSession, then continues login through
 * model.invokeLoginWithCode. Unlike CodeLoginAction, it always continues login and takes a
 * non-null phone, so it has no !! check. Failures post to chargeErrorLiveData, with a fixed
 * fallback message when the server gives none.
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

class VerifyCodeLoginAction(
    private val phone: String,
    private val verifyCode: String,
    private val code: String,
    private val model: LoginViewModel
) {
    /**
     * Defers the POST so HttpCall.requestResponse can run it inside its lambda.
     */
    class WxBindRequest(
        private val params: HashMap<String, String>
    ) {
        suspend operator fun invoke(): Response {
            return HttpHelper.post(AppConfig.WX_BIND_URL, params)
        }
    }
    
    suspend fun run() {
        val params = HashMap<String, String>()
        params["phone"] = phone
        // verifyCode and code are separate values, both passed through from the constructor
        // unchanged.
        params["verifyCode"] = verifyCode
        params["code"] = code
        
        val request = WxBindRequest(params)
        val result = HttpCall.requestResponse { request() }
        
        if (result is DataResult.Success) {
            val json = result.result as String
            val loginResult = JsonParser.fromJson(json, ResultAuth::class.java)
            // "00000" is the server's success code
            if (loginResult != null && loginResult.code == "00000") {
                UserSession.setUsername(phone)
                UserSession.setToken(loginResult.token)
                UserSession.setLoginTime(System.currentTimeMillis())
                // The session fields above are written first, so they are set before login
                // continues.
                model.invokeLoginWithCode(loginResult.token)
            } else {
                // The elvis fallback supplies fixed text when parsing failed or msg is null, so
                // this error always carries a message.
                model.chargeErrorLiveData.postValue(
                    DataResult.Error("1001", loginResult?.msg ?: "登录失败")
                )
            }
        } else if (result is DataResult.Error) {
            model.chargeErrorLiveData.postValue(result)
        }
    }
}
