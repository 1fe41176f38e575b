package com.welbeno.wckc.net;

/**
 * Socket helper that the older offline charging screen holds; the pile's socket itself is
 * wificharge.SocketUtil, reached through BaseActivity.
 */
public class SocketHelper {
}
