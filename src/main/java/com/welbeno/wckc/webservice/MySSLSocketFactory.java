package com.welbeno.wckc.webservice;

/**
 * SSL socket factory type of WSConnHTTPSUtil; the transport uses the platform default factory.
 */
public abstract class MySSLSocketFactory extends javax.net.ssl.SSLSocketFactory {
}
