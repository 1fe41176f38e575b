/*
 * Wraps one POST of the given map to the timed-charge endpoint, returning the raw OkHttp response.
 */
package com.welbeno.wckc.viewmodel.pile

import app.endpoints.ApiEndpoints
import app.net.HttpHelper

import okhttp3.Response

internal class SubscribeChargeRequest(private val dataMap: Map<String, Any>) {
    suspend operator fun invoke(): Response {
        return HttpHelper.post(ApiEndpoints.setTimedChargeUrl, dataMap)
    }
}
