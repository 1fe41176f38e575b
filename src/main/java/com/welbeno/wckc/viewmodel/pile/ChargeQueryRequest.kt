/*
 * Posts the optional params map to the timed-charge endpoint when invoked, returning the raw
 * OkHttp response.
 */
package com.welbeno.wckc.viewmodel.pile

import app.endpoints.ApiEndpoints
import app.net.HttpHelper

internal class ChargeQueryRequest(
  private val params: Map<String, String>?,
) : suspend () -> okhttp3.Response {
  override suspend fun invoke(): okhttp3.Response =
    HttpHelper.post(ApiEndpoints.getGetTimedChargeUrl(), params)
}
