// Stand-in for the Aliyun OSS Android SDK (storage service): where the upload credentials come from.
package com.alibaba.sdk.android.oss.common.auth;

public interface OSSCredentialProvider {
    String[] getCredentials();
}
