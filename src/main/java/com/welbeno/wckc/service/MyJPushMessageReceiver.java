/*
 * Subclasses the JPush message receiver without overriding anything, so it keeps the library's
 * default handling.
 */
package com.welbeno.wckc.service;

import cn.jpush.android.service.JPushMessageReceiver;

public class MyJPushMessageReceiver extends JPushMessageReceiver {
}
