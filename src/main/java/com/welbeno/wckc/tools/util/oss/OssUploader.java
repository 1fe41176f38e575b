/*
 * Callers chain two steps. fetchConfig GETs the STS-token URL through ApiClient, parses the reply
 * into OssConfigBean, and passes its Data on only when the code is "00000" and the data is
 * present. upload gives that Data and a local path to app.net.OssUploader and reports only success
 * or failure.
 */
package com.welbeno.wckc.tools.util.oss;

import com.welbeno.wckc.callback.ResponseCallback;
import com.welbeno.wckc.json.JsonParser;
import com.welbeno.wckc.model.bean.OssConfigBean;
import com.welbeno.wckc.net.ApiClient;
import com.welbeno.wckc.tools.util.MainApplication;

import java.util.List;

import app.endpoints.ApiEndpoints;

/**
 * The old screens' avatar upload: the OSS STS settings from the profile endpoint through the old
 * client, then the file through app.net.OssUploader.
 */
public class OssUploader {

    public interface UploadConfigCallback {
        void onConfig(OssConfigBean.Data configData);

        void onError(String error);
    }

    public interface UploadCallback {
        void onSuccess();

        void onFailure();
    }

    public static void fetchConfig(final UploadConfigCallback callback) {
        // The request is sent with null parameters.
        ApiClient.get(ApiEndpoints.INSTANCE.getOssStsTokenUrl(), null, new ResponseCallback() {
            @Override
            public void onSuccess(String result) {
                OssConfigBean bean = JsonParser.parse(result, OssConfigBean.class);
                // A null parse result, any code other than "00000", and missing data all fall to
                // onError.
                if (bean != null && "00000".equals(bean.getCode()) && bean.getData() != null) {
                    callback.onConfig(bean.getData());
                } else {
                    // This is the same fixed message a network failure gets, so the caller cannot
                    // tell the two cases apart.
                    callback.onError("当前服务器异常");
                }
            }

            @Override
            public void onFailure(String error) {
                callback.onError("当前服务器异常");
            }
        });
    }

    public static void upload(OssConfigBean.Data config, String name, String path, final UploadCallback callback) {
        // Each call builds a new uploader from the application context and the given config, so
        // the config should come from a successful fetchConfig.
        new app.net.OssUploader(MainApplication.getContext(), config).uploadFile(path, new app.net.OssUploader.UploadListener() {
            @Override
            public void onProgress(long currentSize, long totalSize) {
            }

            @Override
            public void onFailure(Exception exception) {
                callback.onFailure();
            }

            @Override
            public void onSuccess(List<String> fileUrl) {
                callback.onSuccess();
            }
        });
    }
}
