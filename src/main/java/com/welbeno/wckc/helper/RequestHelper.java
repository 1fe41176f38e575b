package com.welbeno.wckc.helper;

/**
 * Request helper of the order-record screen, which only creates one; its requests go through
 * net.ApiClient.
 */
public class RequestHelper {
}
