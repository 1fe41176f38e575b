package com.welbeno.wckc.net;

/** The older name of ApiClient for the invoice list. */
public class NetClient extends ApiClient {
}
