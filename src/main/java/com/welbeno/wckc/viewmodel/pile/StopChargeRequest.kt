/*
 * Posts the given params map to the stop-charge endpoint when invoked, returning the raw OkHttp
 * response.
 */
package com.welbeno.wckc.viewmodel.pile

import app.endpoints.ApiEndpoints
import app.net.HttpHelper

internal class StopChargeRequest(
  private val params: Map<String, Any>,
) : suspend () -> okhttp3.Response {
  override suspend fun invoke(): okhttp3.Response =
    HttpHelper.post(ApiEndpoints.getStopChargeUrl(), params)
}
