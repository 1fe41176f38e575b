// Stand-in for the Aliyun OSS Android SDK (storage service): an upload is a real HTTP PUT of the file to <endpoint>/<bucket>/<key> (path style, so the
// endpoint setting may point at any server), signed with the OSS header signature.
package com.alibaba.sdk.android.oss;

import android.content.Context;
import android.util.Base64;

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class OSSClient {
    private final String endpoint;
    private final OSSCredentialProvider credentials;
    private final ClientConfiguration conf;

    public OSSClient(Context context, String endpoint, OSSCredentialProvider credentialProvider, ClientConfiguration conf) {
        this.endpoint = endpoint.contains("://") ? endpoint : "https://" + endpoint;
        this.credentials = credentialProvider;
        this.conf = conf == null ? new ClientConfiguration() : conf;
    }

    /**
     * Each call starts its own thread, so maxConcurrentRequest is ignored, and a failed upload is
     * never retried whatever maxErrorRetry says, unlike the OSS SDK, which runs requests in a pool
     * of that size and retries failures.
     */
    public OSSAsyncTask<PutObjectResult> asyncPutObject(PutObjectRequest request, OSSCompletedCallback<PutObjectRequest, PutObjectResult> callback) {
        Thread t = new Thread(() -> {
            try {
                PutObjectResult r = putObject(request);
                if (callback != null) callback.onSuccess(request, r);
            } catch (ServiceException e) {
                // Both exceptions given to onFailure are non-null here, and a local error gets a
                // ServiceException with status -1, unlike the OSS SDK, which passes null for
                // whichever kind of failure did not happen.
                if (callback != null) callback.onFailure(request, new ClientException(e.getMessage(), e), e);
            } catch (Exception e) {
                if (callback != null) callback.onFailure(request, new ClientException(String.valueOf(e.getMessage()), e), new ServiceException(-1, String.valueOf(e.getMessage())));
            }
        });
        t.start();
        return new OSSAsyncTask<>(t);
    }

    public PutObjectResult putObject(PutObjectRequest request) throws Exception {
        File file = new File(request.getUploadFilePath());
        String type = request.getMetadata() != null && request.getMetadata().getContentType() != null ? request.getMetadata().getContentType() : "application/octet-stream";
        String resource = "/" + request.getBucketName() + "/" + request.getObjectKey();
        SimpleDateFormat fmt = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        fmt.setTimeZone(TimeZone.getTimeZone("GMT"));
        String date = fmt.format(new Date());
        String[] c = credentials.getCredentials();
        String ossHeaders = c.length > 2 && c[2] != null ? "x-oss-security-token:" + c[2] + "\n" : "";
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(c[1].getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        String signature = Base64.encodeToString(mac.doFinal(("PUT\n\n" + type + "\n" + date + "\n" + ossHeaders + resource).getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        HttpURLConnection http = (HttpURLConnection) new URL(endpoint.replaceAll("/+$", "") + resource).openConnection();
        http.setConnectTimeout(conf.getConnectionTimeout());
        http.setReadTimeout(conf.getSocketTimeout());
        http.setRequestMethod("PUT");
        http.setDoOutput(true);
        http.setFixedLengthStreamingMode(file.length());
        http.setRequestProperty("Content-Type", type);
        http.setRequestProperty("Date", date);
        http.setRequestProperty("Authorization", "OSS " + c[0] + ":" + signature);
        if (!ossHeaders.isEmpty()) http.setRequestProperty("x-oss-security-token", c[2]);
        try (InputStream in = new FileInputStream(file); OutputStream out = http.getOutputStream()) {
            byte[] buf = new byte[16384];
            long sent = 0;
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
                sent += n;
                if (request.getProgressCallback() != null) request.getProgressCallback().onProgress(request, sent, file.length());
            }
        }
        int code = http.getResponseCode();
        http.disconnect();
        if (code / 100 != 2) throw new ServiceException(code, "upload answered HTTP " + code);
        return new PutObjectResult(code, http.getHeaderField("ETag"));
    }
}
