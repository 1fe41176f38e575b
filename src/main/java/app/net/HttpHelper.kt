/*
 * Sends the app's API calls through one shared OkHttp client. Every request is built by builder,
 * which adds the token and client headers, and runs on Dispatchers.IO; POST, PUT and DELETE bodies
 * are sent as JSON. A 401 on the main client goes to its TokenAuthenticator, while refreshToken
 * uses a second client without one. The report functions post analytics and only log failures.
 */
package app.net

import android.os.Build
import app.endpoints.ApiEndpoints
import app.session.UserSession
import app.util.AppLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.json.JSONObject
import java.util.concurrent.TimeUnit

/**
 * 网络请求：POST/PUT 以 JSON 发送，每个请求带上 token 与客户端信息。
 */
object HttpHelper {
    val instance: HttpHelper get() = this

    private val jsonType = "application/json; charset=utf-8".toMediaType()

    private val client = OkHttpClient.Builder()
        .connectTimeout(10, TimeUnit.SECONDS)
        .readTimeout(10, TimeUnit.SECONDS)
        .writeTimeout(10, TimeUnit.SECONDS)
        .authenticator(TokenAuthenticator())
        .addInterceptor(LogInterceptor())
        .build()

    /** 刷新 token 用，不带 authenticator，避免 401 时递归 */
    private val plainClient = OkHttpClient.Builder()
        .connectTimeout(5, TimeUnit.SECONDS)
        .readTimeout(5, TimeUnit.SECONDS)
        .addInterceptor(LogInterceptor())
        .build()

    /**
     * The headers are read when the request is built, so each request carries the token current at
     * that moment, and a later url(...) call keeps them.
     */
    private fun builder(url: String): Request.Builder = Request.Builder().url(url)
        .header("Authorization", UserSession.getToken())
        .header("client", "Android")
        .header("v_num", ApiEndpoints.appVersion)
        .header("reqSource", "App")
        .header("mobile_type", Build.MODEL ?: "")

    /**
     * A null map sends an empty body with the JSON content type rather than "{}".
     */
    private fun jsonBody(params: Map<String, Any?>?) =
        (if (params == null) "" else JSONObject(params).toString()).toRequestBody(jsonType)

    /** url 后依次拼接路径参数：url/a/b */
    private fun withPath(url: String, pathParams: List<String>?) =
        if (pathParams.isNullOrEmpty()) url else url + "/" + pathParams.joinToString("/")

    /**
     * The blocking call runs on the IO dispatcher. Any HTTP status comes back as a Response, which
     * the caller must close, while a network failure throws.
     */
    private suspend fun execute(request: Request): Response =
        withContext(Dispatchers.IO) { client.newCall(request).execute() }

    suspend fun post(url: String, params: Map<String, Any?>?, pathParams: List<String>? = null): Response =
        execute(builder(withPath(url, pathParams)).post(jsonBody(params)).build())

    suspend fun postJson(url: String, json: String): Response =
        execute(builder(url).post(json.toRequestBody(jsonType)).build())

    /**
     * Parameters are added to the parsed URL, which encodes them, and a null value adds the name
     * alone. builder gets the raw url, and url(...) then swaps in the one with the query; a
     * malformed url throws before any request.
     */
    suspend fun get(url: String, params: Map<String, Any?>? = null): Response {
        val httpUrl = url.toHttpUrl().newBuilder()
        params?.forEach { (k, v) -> httpUrl.addQueryParameter(k, v?.toString()) }
        return execute(builder(url).url(httpUrl.build()).get().build())
    }

    suspend fun get(url: String, pathParams: List<String>): Response =
        execute(builder(withPath(url, pathParams)).get().build())

    suspend fun put(url: String, params: Map<String, Any?>?): Response =
        execute(builder(url).put(jsonBody(params)).build())

    /**
     * With a null map DELETE has no body, unlike post and put, which always send one.
     */
    suspend fun delete(url: String, params: Map<String, Any?>?): Response =
        execute(builder(url).delete(if (params == null) null else jsonBody(params)).build())

    /**
     * 同步刷新 token（TokenAuthenticator 在 OkHttp 线程中调用）
     */
    fun refreshToken(): Response? = try {
        // Runs synchronously on the calling thread with 5-second timeouts, and any exception, a
        // timeout included, is logged and becomes null.
        plainClient.newCall(builder(ApiEndpoints.refreshTokenUrl).post(jsonBody(null)).build()).execute()
    } catch (e: Exception) {
        AppLog.logThrowable(e)
        null
    }

    /** 埋点：事件 */
    suspend fun reportEvent(type: String, name: String) {
        report(mapOf("module" to type, "opEvent" to name))
    }

    /** 埋点：页面浏览，browsingTime 为停留秒数 */
    suspend fun reportBrowse(statType: String, statName: String, url: String?, createTime: Long) {
        // browsingTime is in whole seconds, truncated: a page opened 4,700 ms ago reports 4.
        report(mapOf("module" to statType, "subModule" to statName, "queryUrl" to url,
            "browsingTime" to (System.currentTimeMillis() - createTime) / 1000))
    }

    /**
     * The response is closed at once because its body is never read, and errors are only logged,
     * so reporting never fails the caller.
     */
    private suspend fun report(params: Map<String, Any?>) {
        try {
            post(ApiEndpoints.userBehaviorUrl, params).close()
        } catch (e: Exception) {
            AppLog.logThrowable(e)
        }
    }
}
