/*
 * POSTs the given parameter map to the bind endpoint and returns the raw OkHttp response.
 */
package com.welbeno.wckc.viewmodel.user

import app.endpoints.AppConfig
import app.net.HttpHelper
import okhttp3.Response

suspend fun WxBindRequest(params: HashMap<String, String>): Response {
    return HttpHelper.post(AppConfig.WX_BIND_CODE_URL, params)
}
