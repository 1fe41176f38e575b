/*
 * Keeps one WebSocket connection for the logged-in user, buffers outgoing text while it is down,
 * and replays that text once the server confirms the session is re-bound to the user's charging
 * orders. sendMessage queues a message and calls connect. connect either opens the socket at once
 * or, through startConnectMode(0), first fetches the charging-order list. When the socket opens,
 * onOpen either sends a refresh-session request or replays the queue. A REFRESH_SESSION reply then
 * replays or drops the queue. Failures trigger up to three delayed retries, and every state change
 * is broadcast as an EventBus event.
 */
package app.charge.message

import android.os.Build
import android.text.TextUtils
import app.endpoints.ApiEndpoints
import app.net.HttpCall
import app.net.HttpHelper
import app.net.LogInterceptor
import app.net.TokenAuthenticator
import app.session.UserSession
import app.util.AppLog
import com.welbeno.base.bean.WebsocketResult
import com.welbeno.wckc.listener.ChargeingEvent
import com.welbeno.wckc.listener.WSClosedEvent
import com.welbeno.wckc.listener.WSClosingEvent
import com.welbeno.wckc.listener.WSConnectFailedEvent
import com.welbeno.wckc.listener.WSConnectSuccessEvent
import com.welbeno.wckc.listener.WSReceiveMessageEvent
import com.welbeno.wckc.model.bean.ChargeingListBean
import com.welbeno.wckc.utils.JsonParser
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit

object WebSocketManager {

    private val TAG = "WebSocketManager"

    /**
     * Set only in onOpen and cleared in onClosing and onClosed.
     */
    private var socket: WebSocket? = null
    /**
     * True only after onOpen saw HTTP status 101.
     */
    private var connected = false
    /**
     * Set just before newWebSocket and cleared by the listener callbacks; while it is true,
     * connect refuses to start a second socket.
     */
    private var connecting = false
    /**
     * True only when mode 0 opened the socket after finding orders. onOpen then reuses
     * chargingList instead of querying again.
     */
    private var chargingPending = false
    /**
     * Counts delayed retries. It resets to 0 on a successful open or after giving up at 3.
     */
    private var reconnectCount = 0
    /**
     * The client is built on first use and shared by every socket: 8 s connect timeout, 10 s read
     * and write timeouts.
     */
    private val clientLazy = lazy {
        OkHttpClient.Builder()
            .writeTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .connectTimeout(8, TimeUnit.SECONDS)
            .authenticator(TokenAuthenticator())
            .addInterceptor(LogInterceptor())
            .build()
    }
    private val okHttpClient: OkHttpClient get() = clientLazy.value
    /**
     * Text waiting for an open socket, flushed by resendPendingMessages and cleared on close,
     * failure or a failed re-bind.
     */
    private var pendingMessages = ArrayList<String>()
    /**
     * Order list from the last successful query. Any close or failure resets it to null.
     */
    private var chargingList: List<ChargeingListBean>? = null
    private var heartbeatTimer: Timer? = null

    fun isSocketOpen() = socket != null && connected

    /**
     * Synchronized on this object. While the socket is open the text goes out at once; the Boolean
     * from send is only logged, and a false result is not queued again.
     */
    @Synchronized
    fun sendMessage(message: String) {
        if (isSocketOpen()) {
            val b = socket?.send(message)
            AppLog.logInfoWithTag(TAG, "发送：$message,是否成功：" + b)
        } else {
            // Equal strings are queued once, so sending "A" twice while offline leaves one "A" in
            // the queue.
            if (!pendingMessages.contains(message)) {
                pendingMessages.add(message)
            }
            // 未连接时缓存消息并发起连接
            connect(false)
        }
    }

    fun startHeartbeat() {
        // A second call while a timer exists does nothing, so repeated opens do not stack pings.
        // The first ping fires after 15 s, then every 15 s on the timer's own thread.
        if (heartbeatTimer == null) {
            heartbeatTimer = Timer()
            heartbeatTimer!!.schedule(object : TimerTask() {
                override fun run() {
                    ChargeSender.instance.sendPing()
                }
            }, 15 * 1000L, 15 * 1000L)
        }
    }

    fun stopHeartbeat() {
        heartbeatTimer?.cancel()
        heartbeatTimer?.purge()
        heartbeatTimer = null
    }

    /**
     * Goes through the order query (mode 0), so the socket opens only if the user has charging
     * orders.
     */
    fun reconnect() {
        connect(true)
    }

    fun scheduleReconnect() {
        // Each call launches its own main-thread coroutine.
        CoroutineScope(Dispatchers.Main).launch {
            // Trace: a count of 0 waits 5 s, connects and becomes 1. After three such rounds a
            // fourth call gives up, posts the failure, resets the count and drops the queue.
            if (reconnectCount >= 3) {
                AppLog.logInfoWithTag(TAG, "重连了 ${reconnectCount} 次, 请检查URL或网络")
                notifyConnectFailed()
                reconnectCount = 0
                pendingMessages.clear()
                return@launch
            }
            try {
                AppLog.logInfoWithTag(TAG, "开始重连，第${reconnectCount + 1} 次")
                delay(5 * 1000)
                connect(false)
                reconnectCount += 1
            } catch (e: InterruptedException) {
                e.printStackTrace()
                notifyConnectFailed()
            }
        }
    }

    private fun notifyConnectFailed() {
        // 通知连接失败
        EventBus.getDefault().post(WSConnectFailedEvent())
    }

    @Synchronized
    private fun resendPendingMessages() {
        // Iterates a snapshot because sendMessage adds to the queue again when the socket is not
        // open. The whole list is then cleared. JVM monitors are re-entrant, so the nested
        // synchronized call does not block.
        for (msg in pendingMessages.toTypedArray()) {
            sendMessage(msg)
        }
        pendingMessages.clear()
    }

    /**
     * 查询充电中订单，并按模式处理连接
     */
    private fun startConnectMode(mode: Int) {
        // Modes: 0 opens a socket only when orders exist, 1 closes only when none exist, 2 follows
        // a successful open. Nothing happens when the user is logged out.
        if (!UserSession.instance.isLoggedIn) {
            return
        }
        CoroutineScope(Dispatchers.Main).launch {
            // Asks for a single page of up to 999 orders.
            val params = mapOf("page" to 1, "size" to 999)
            // The request runs on Default; parsing and the branching below run back on Main.
            val result = withContext(Dispatchers.Default) {
                HttpCall.instance.requestString {
                    HttpHelper.instance.post(
                        ApiEndpoints.instance.getChargingOrderUrl(),
                        params
                    )
                }
            }
            val reqPagingResult = JsonParser.fromReqPagingJsonArray(
                result, ChargeingListBean::class.java
            )
            // A null parse or any other code disconnects, whatever the mode.
            if (reqPagingResult != null && reqPagingResult.code == "00000") {
                // 成功拿到数据
                chargingList = reqPagingResult.data
                // A null list counts as empty.
                if (chargingList?.isNotEmpty() ?: false) {
                    // 列表有数据
                    AppLog.logInfoWithTag(TAG, "发送ChargeingEvent")
                    // Posted sticky, so subscribers that register later still get the latest
                    // charging state.
                    EventBus.getDefault().postSticky(ChargeingEvent(true))
                    when (mode) {
                        // 自动连接
                        0 -> {
                            // Sets the flags itself because connect's guard checks ran before this
                            // asynchronous query.
                            connecting = true
                            chargingPending = true
                            okHttpClient.newWebSocket(buildRequest(), createListener())
                        }
                        // 关闭连接
                        1 -> {}
                        // 连接成功后
                        2 -> {
                            ChargeSender.instance.sendRefreshSession(chargingList)
                        }
                    }

                } else {
                    // 列表没数据
                    EventBus.getDefault().postSticky(ChargeingEvent(false))
                    when (mode) {
                        // 自动连接
                        0 -> {}
                        // 关闭连接
                        1 -> {
                            disconnect(false)
                        }
                        // 连接成功后
                        2 -> {
                            resendPendingMessages()
                        }
                    }

                }
            } else {
                // 没拿到数据
                disconnect(false)
            }
        }
    }

    /**
     * true checks orders first and closes only if none remain (mode 1); false cancels at once if
     * the socket is open. The heartbeat stops in both cases.
     */
    fun disconnect(isConnect: Boolean) {
        // 关闭心跳
        stopHeartbeat()
        if (isConnect) {
            startConnectMode(1)
        } else {
            if (isSocketOpen()) {
                AppLog.logInfoWithTag(TAG, "关闭连接")
                // The queue is cleared before cancelling so nothing queued is replayed afterwards.
                pendingMessages.clear()
                socket?.cancel()
            }
        }
    }

    private fun connect(isConnect: Boolean) {
        if (!UserSession.instance.isLoggedIn) {
            AppLog.logInfoWithTag(TAG, "用户未登录！")
            return
        }
        if (isSocketOpen()) {
            AppLog.logInfoWithTag(TAG, "WebSocket 已经连接！")
            return
        }
        if (connecting) {
            AppLog.logInfoWithTag(TAG, "WebSocket 连接中！")
            return
        }
        // Cleared so that the open after a direct connect takes the mode 2 path in onOpen.
        chargingPending = false
        if (isConnect) {
            startConnectMode(0)
        } else {
            connecting = true
            okHttpClient.newWebSocket(buildRequest(), createListener())
        }

    }

    private fun createListener(): WebSocketListener {
        return object : WebSocketListener() {
            override fun onOpen(webSocket: WebSocket, response: Response) {
                super.onOpen(webSocket, response)
                AppLog.logInfoWithTag(TAG, "onOpen:$response")
                socket = webSocket
                connecting = false
                // Any other status leaves the socket marked closed and schedules a retry.
                connected = (response.code == 101)
                if (!connected) {
                    // 开始重连
                    AppLog.logInfoWithTag(TAG, "WebSocket 重新连接")
                    scheduleReconnect()
                } else {
                    AppLog.logInfoWithTag(TAG, "WebSocket 连接成功")
                    reconnectCount = 0
                    EventBus.getDefault().post(WSConnectSuccessEvent())
                    // 标记需要重新绑定订单
                    if (chargingPending) {
                        if (chargingList?.isNotEmpty() ?: false) {
                            ChargeSender.instance.sendRefreshSession(chargingList)
                        } else {
                            resendPendingMessages()
                        }
                    } else {
                        // A direct connect has no fresh list, so it queries with mode 2 before
                        // sending anything.
                        startConnectMode(2)
                    }
                    startHeartbeat()
                }

            }

            override fun onMessage(webSocket: WebSocket, text: String) {
                super.onMessage(webSocket, text)
                AppLog.logInfoWithTag(TAG, "WebSocket onMessage：$text")
                EventBus.getDefault().post(WSReceiveMessageEvent(text))
                // Every message is posted; only a REFRESH_SESSION reply touches the queue.
                // parseAction gives "" for anything else.
                if ("REFRESH_SESSION" == parseAction(text)) {
                    val result: WebsocketResult<String>? = JsonParser.fromWebSocketJson(
                        text, String::class.java
                    )
                    // A null result also fails this check, so the queue is dropped.
                    if ("00000" == result?.code) {
                        AppLog.logInfoWithTag(TAG, "请求Socket重新与订单绑定成功！")
                        resendPendingMessages()
                    } else {
                        AppLog.logInfoWithTag(TAG, "请求Socket重新与订单绑定失败！")
                        pendingMessages.clear()
                    }
                }
            }

            /**
             * Same handling as the text version, after decoding the bytes as UTF-8.
             */
            override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
                super.onMessage(webSocket, bytes)
                AppLog.logInfoWithTag(TAG, "WebSocket onMessage bytes：" + bytes.base64())
                EventBus.getDefault().post(WSReceiveMessageEvent(bytes.utf8()))
                if ("REFRESH_SESSION" == parseAction(bytes.utf8())) {
                    val result: WebsocketResult<String>? = JsonParser.fromWebSocketJson(
                        bytes.utf8(), String::class.java
                    )
                    if ("00000" == result?.code) {
                        AppLog.logInfoWithTag(TAG, "请求Socket重新与订单绑定成功！")
                        resendPendingMessages()
                    } else {
                        AppLog.logInfoWithTag(TAG, "请求Socket重新与订单绑定失败！")
                        pendingMessages.clear()
                    }
                }

            }

            override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                super.onFailure(webSocket, t, response)
                if (response != null) {
                    AppLog.logInfoWithTag(TAG, "WebSocket onFailure Response：" + response.message)
                }
                AppLog.logInfoWithTag(TAG, "WebSocket onFailure Throwable：" + t.message)
                // With connected false, isSocketOpen is false, so the next sendMessage calls
                // connect.
                connected = false
                connecting = false
                chargingList = null
                // A non-empty message other than "Socket closed" schedules a retry. A null or
                // empty message stops the heartbeat, drops the queue and posts the failure.
                // Exactly "Socket closed" gets only the state reset above.
                if (!TextUtils.isEmpty(t.message) && t.message != "Socket closed") {
                    scheduleReconnect()
                } else if (t.message != "Socket closed") {
                    stopHeartbeat()
                    pendingMessages.clear()
                    notifyConnectFailed()
                }
            }

            override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
                super.onClosing(webSocket, code, reason)
                AppLog.logInfoWithTag(TAG, "WebSocket onClosing：" + reason)
                pendingMessages.clear()
                socket = null
                connected = false
                connecting = false
                chargingList = null
                EventBus.getDefault().post(WSClosingEvent())
            }

            override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
                super.onClosed(webSocket, code, reason)
                AppLog.logInfoWithTag(TAG, "WebSocket onClosed：$code -- $reason")
                pendingMessages.clear()
                socket = null
                connected = false
                connecting = false
                chargingList = null
                EventBus.getDefault().post(WSClosedEvent())
                // The heartbeat keeps running only for close code 1001.
                if (code != 1001) {
                    // 关闭心跳
                    stopHeartbeat()
                }

            }
        }
    }

    /**
     * Returns "" for text that is not a JSON object, that lacks "action", or whose action is JSON
     * null.
     */
    fun parseAction(msg: String): String {
        try {
            val jsonMsg = JSONObject(msg)
            if (!jsonMsg.isNull("action")) {
                return jsonMsg.getString("action")
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return ""
    }

    private fun buildRequest(): Request {
        // The token is read each time, so every new socket carries the current session's token.
        return Request.Builder().url(ApiEndpoints.instance.getWebsocketUrl())
            .addHeader("Authorization", UserSession.instance.getToken())
            .addHeader("client", "Android")
            .addHeader("v_num", "v5.5.4.20260907")
            .addHeader("reqSource", "App")
            .addHeader("mobile_type", Build.MODEL)
            .build()
    }
}
