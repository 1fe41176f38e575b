/*
 * Issues a parameterless GET to the user-info endpoint and returns the raw response.
 */
package com.welbeno.wckc.viewmodel.user

import app.endpoints.AppConfig
import app.net.HttpHelper
import okhttp3.Response

suspend fun UserInfoRequest(): Response {
    return HttpHelper.get(AppConfig.USER_INFO_URL)
}
