/*
 * Runs a suspending OkHttp call and turns it into a DataResult. Being offline, a thrown exception
 * or a non-2xx response becomes Error with a code and message, and a successful response becomes
 * Success with its body text. requestString unwraps that result to the text or null, and request
 * returns it as is.
 */
package app.net

import com.welbeno.base.BaseApplication
import com.welbeno.wckc.model.bean.DataResult

import app.util.AppLog
import app.util.CommonUtils

import okhttp3.Response

object HttpCall {
    val instance: HttpCall get() = this

    /**
     * 处理Response
     *
     * @return 处理后的结果。
     **/
    suspend fun requestString(function: suspend () -> Response): String? {
        val result = requestResponse(function)
        if (result is DataResult.Success) {
            return result.result
        } else if (result is DataResult.Error) {
            // Every error, the offline case included, ends as null here, so its code and message
            // survive only in this log line.
            AppLog.logError("错误：" + result.errorCode + "," + result.errorMessage)
            return null
        }
        return null
    }

    suspend fun request(function: suspend () -> Response) = requestResponse(function)

    /**
     * 处理Response
     *
     * @return 处理后的结果。
     **/
    suspend fun requestResponse(requestBlock: suspend () -> Response): DataResult<String> {
        try {
            // When offline, this returns error "-1" without invoking requestBlock.
            if (!CommonUtils.isNetworkConnected(BaseApplication.instance)) {
                return DataResult.Error("-1", "网络未连接")
            }
            val response = requestBlock()
            if (response.isSuccessful) {
                return DataResult.Success(response.body!!.string())
            } else {
                response.close()
                // The error code is the HTTP status as text; for example, a 404 response gives
                // "404".
                return DataResult.Error(response.code.toString(), "请求失败，请稍后重试")
            }
        } catch (e: java.lang.Exception) {
            AppLog.logThrowable(e)
            return DataResult.Error("1001", "请求失败，请稍后重试")
        }
    }
}
