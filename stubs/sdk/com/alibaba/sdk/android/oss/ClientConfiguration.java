// Stand-in for the Aliyun OSS Android SDK (storage service): connection settings.
package com.alibaba.sdk.android.oss;

/**
 * Holds four settings only, lacking the SDK's proxy and other options.
 */
public class ClientConfiguration {
    private int connectionTimeout = 60000, socketTimeout = 60000, maxConcurrentRequest = 5, maxErrorRetry = 2;

    public int getConnectionTimeout() { return connectionTimeout; }
    public void setConnectionTimeout(int ms) { connectionTimeout = ms; }
    public int getSocketTimeout() { return socketTimeout; }
    public void setSocketTimeout(int ms) { socketTimeout = ms; }
    public int getMaxConcurrentRequest() { return maxConcurrentRequest; }
    public void setMaxConcurrentRequest(int n) { maxConcurrentRequest = n; }
    public int getMaxErrorRetry() { return maxErrorRetry; }
    public void setMaxErrorRetry(int n) { maxErrorRetry = n; }
}
