/*
 * Fieldless event that the IWebSocketEvent.onWsConnectSuccess subscriber method receives.
 */
package com.welbeno.wckc.listener

class WSConnectSuccessEvent
