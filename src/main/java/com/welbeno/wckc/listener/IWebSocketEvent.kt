/*
 * Declares EventBus subscriber methods, one for each WebSocket event class: connect success,
 * connect failure, closed, closing and message received.
 */
package com.welbeno.wckc.listener

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

interface IWebSocketEvent {

    /**
     * ThreadMode.MAIN has EventBus call these on the Android main thread, whatever thread posted
     * the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWsConnectSuccess(event: WSConnectSuccessEvent)

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWsConnectFailed(event: WSConnectFailedEvent)

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWsClosed(event: WSClosedEvent)

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWsClosing(event: WSClosingEvent)

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWsReceiveMessage(event: WSReceiveMessageEvent)
}
