package com.welbeno.wckc.net;

/** The older name of ApiClient for order queries and payment. */
public class OrderApi extends ApiClient {
}
