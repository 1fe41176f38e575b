/*
 * Wraps one POST of the given map to the commonly-used-device endpoint, returning the raw OkHttp
 * response.
 */
package com.welbeno.wckc.viewmodel.pile

import app.endpoints.ApiEndpoints
import app.net.HttpHelper

import okhttp3.Response

internal class LoadCommonUseRequest(private val dataMap: Map<String, Any>) {
    suspend operator fun invoke(): Response {
        return HttpHelper.post(ApiEndpoints.modifyCommonlyUseDeviceUrl, dataMap)
    }
}
