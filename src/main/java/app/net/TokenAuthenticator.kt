/*
 * OkHttp calls authenticate when a response is 401. It fetches a new token synchronously and
 * stores it in UserSession, then retries the request with that token as Authorization. If no token
 * is obtained it returns null, and OkHttp then gives up and hands back the 401 response.
 */
package app.net

import com.welbeno.wckc.model.bean.ResultAuth
import com.welbeno.wckc.utils.JsonParser

import app.session.UserSession

import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

class TokenAuthenticator : Authenticator {
    override fun authenticate(route: Route?, response: Response): Request? {
        //同步方法获取最新的Token
        val newToken = HttpHelper.refreshToken()
        var token = ""
        if (newToken?.body != null) {
            val resultAuth =
                JsonParser.fromJson(newToken.body?.string(), ResultAuth::class.java)
            // Only a parsed result whose code is "00000" is accepted; any other outcome leaves
            // token empty.
            if (resultAuth != null && resultAuth.code == "00000") {
                //保存最新的Token
                UserSession.setToken(resultAuth.token)
                resultAuth.token?.let { token = it }
            }
        }
        //使用新的Token，创建新的请求
        if (token.isEmpty()) return null
        return response.request.newBuilder().header("Authorization", token).build()
    }
}
