/*
 * Logs each HTTP exchange as one info entry and then returns the response unchanged. The entry
 * holds the method, status code, headers with Authorization masked, URL, request body text and
 * response body text. Request and response text are decoded with the content type's charset, with
 * UTF-8 as the fallback.
 */
package app.net

import app.util.AppLog

import java.io.IOException
import java.nio.charset.Charset
import java.nio.charset.UnsupportedCharsetException
import java.util.concurrent.TimeUnit

import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.Response
import okhttp3.ResponseBody

import okio.Buffer

class LogInterceptor : Interceptor {
    private val tag = "HTTP-LOG"
    private val charset = Charset.forName("UTF-8")
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        //请求参数
        val requestParam = if (request.body == null) null else {
            // The request body is written into a separate buffer only to get its text for the log.
            val buffer = Buffer()
            request.body!!.writeTo(buffer)
            var charset = this.charset
            val contentType: MediaType? = request.body!!.contentType()
            if (contentType != null) {
                charset = contentType.charset(charset)!!
            }
            buffer.readString(charset)
        }

        //请求耗时
        val start = System.nanoTime()
        val response = chain.proceed(request)
        val end = System.nanoTime()
        val useTime = TimeUnit.NANOSECONDS.toMillis(end - start)

        //请求方法和响应码
        val method = request.method
        val code = response.code

        //请求头，不输出Authorization的值
        val headers = if (request.header("Authorization") != null)
            // set replaces every Authorization value with *** in a copy, and only the log uses
            // that copy; the request already sent by chain.proceed keeps the real value.
            request.headers.newBuilder().set("Authorization", "***").build() else request.headers

        //响应
        val responseBody: ResponseBody = response.body!!
        val source = responseBody.source()
        source.request(Long.MAX_VALUE) // Buffer the entire body.
        val buffer = source.buffer
        var charset = this.charset
        val contentType = responseBody.contentType()
        if (contentType != null) {
            try {
                charset = contentType.charset(charset)!!
            } catch (e: UnsupportedCharsetException) {
                // On an unsupported charset the error is logged and UTF-8 stays in use.
                AppLog.logErrorWithTag(tag, e.message)
            }
        }
        // Reading a clone leaves the buffered bytes in place, so whoever receives the response can
        // still read the full body; the whole body is held in memory for every response.
        val responseStr = buffer.clone().readString(charset)
        AppLog.logInfoWithTag(
            tag,
            "===========================请求响应===========================\n"
                    + "method: " + method
                    + "\n"
                    + "code:" + code
                    + "\n"
                    + "请求头：" + headers
                    + "\n"
                    + "请求url：" + response.request.url
                    + "\n"
                    + "请求参数：" + requestParam
                    + "\n"
                    + "Response: " + responseStr+"\n"
        )
        return response
    }
}
