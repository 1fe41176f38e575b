/*
 * Posts to the commonly-used-device endpoint with no parameters, returning the raw OkHttp
 * response.
 */
package com.welbeno.wckc.viewmodel.pile

import app.endpoints.ApiEndpoints
import app.net.HttpHelper

internal class FetchCommonUseRequest : suspend () -> okhttp3.Response {
  override suspend fun invoke(): okhttp3.Response =
    HttpHelper.post(ApiEndpoints.getCommonlyUseDeviceUrl(), null)
}
