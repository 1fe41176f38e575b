/*
 * Checks an account's registration status and reports the answer through the login view model's
 * LiveData. run sends a single-field form through the nested request class, which
 * HttpCall.requestResponse invokes. It parses a success body into CheckAcountBean and posts either
 * isRegistered to smsSent or an error to chargeErrorLiveData.
 */
package com.welbeno.wckc.viewmodel.user

import app.endpoints.AppConfig
import app.net.HttpCall
import app.net.HttpHelper
import com.welbeno.wckc.model.bean.CheckAcountBean
import com.welbeno.wckc.model.bean.DataResult
import com.welbeno.wckc.utils.JsonParser
import java.util.HashMap
import okhttp3.Response

class CheckAccountAction(
    private val account: String?,
    private val model: LoginViewModel
) {
    /**
     * Holds the form so the POST is deferred until HttpCall.requestResponse calls it inside its
     * lambda.
     */
    class CheckAccountRequest(
        private val params: HashMap<String, String>
    ) {
        suspend operator fun invoke(): Response {
            return HttpHelper.post(AppConfig.CHECK_ACCOUNT_URL, params)
        }
    }
    
    suspend fun run() {
        val params = HashMap<String, String>()
        // account!! throws NullPointerException when the constructor got null, so a null account
        // fails before any request is sent.
        params["account"] = account!!
        
        val request = CheckAccountRequest(params)
        val result = HttpCall.requestResponse { request() }
        
        if (result is DataResult.Success) {
            val json = result.result as String
            val checkAcountBean = JsonParser.fromJson(json, CheckAcountBean::class.java)
            // "00000" is the server's success code
            if (checkAcountBean != null && checkAcountBean.code == "00000") {
                model.smsSent.postValue(checkAcountBean.isRegistered)
            } else {
                // A null parse or any other code becomes Error "1001" carrying the server's msg,
                // which is null if nothing parsed.
                model.chargeErrorLiveData.postValue(DataResult.Error("1001", checkAcountBean?.msg))
            }
        } else if (result is DataResult.Error) {
            // Errors from the call pass through unchanged, and any other result type posts
            // nothing.
            model.chargeErrorLiveData.postValue(result)
        }
    }
}
