/*
 * POSTs the given parameters to the captcha-login endpoint, returning the raw OkHttp response
 * unparsed.
 */
package com.welbeno.wckc.viewmodel.user

import app.endpoints.AppConfig
import app.net.HttpHelper
import okhttp3.Response

suspend fun CaptchaLoginRequest(params: HashMap<String, String>): Response {
    return HttpHelper.post(AppConfig.LOGIN_ACCOUNT_BY_CAPTCHA_URL, params)
}
