// Stand-in for the Aliyun OSS Android SDK (storage service): temporary (STS) credentials: key id, secret and security token.
package com.alibaba.sdk.android.oss.common.auth;

public class OSSStsTokenCredentialProvider implements OSSCredentialProvider {
    private final String[] credentials;

    public OSSStsTokenCredentialProvider(String accessKeyId, String secretKeyId, String securityToken) {
        credentials = new String[]{accessKeyId, secretKeyId, securityToken};
    }

    @Override
    public String[] getCredentials() { return credentials; }
}
