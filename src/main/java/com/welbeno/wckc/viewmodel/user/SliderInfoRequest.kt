/*
 * Issues a parameterless GET to the slider-info endpoint and returns the raw response.
 */
package com.welbeno.wckc.viewmodel.user

import app.endpoints.AppConfig
import app.net.HttpHelper
import okhttp3.Response

suspend fun SliderInfoRequest(): Response {
    return HttpHelper.get(AppConfig.SLIDER_INFO_URL)
}
