/*
 * Event holding one Boolean login flag, which is false when omitted.
 */
package com.welbeno.wckc.listener

class LoginEvent(val isLogin: Boolean = false)
