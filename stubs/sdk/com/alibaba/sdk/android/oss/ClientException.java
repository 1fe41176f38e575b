// Stand-in for the Aliyun OSS Android SDK (storage service): a local or network failure.
package com.alibaba.sdk.android.oss;

public class ClientException extends Exception {
    public ClientException(String message, Throwable cause) { super(message, cause); }
}
