/*
 * Posts a prepared body map to the start-charge endpoint; CheckChargeStatusTask passes its
 * StartCharge body here.
 */
package com.welbeno.wckc.viewmodel.pile

import app.endpoints.ApiEndpoints
import app.net.HttpHelper

internal class StartChargeRequest(
  private val body: Map<String, Any>,
) : suspend () -> okhttp3.Response {
  override suspend fun invoke(): okhttp3.Response =
    HttpHelper.post(ApiEndpoints.getStartChargeUrl(), body)
}
