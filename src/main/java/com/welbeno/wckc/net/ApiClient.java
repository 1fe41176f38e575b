package com.welbeno.wckc.net;

import android.os.Handler;
import android.os.Looper;

import com.welbeno.wckc.callback.ResponseCallback;
import com.welbeno.wckc.interfaceI.HttpCallback;

import java.io.IOException;
import java.util.Map;

import app.endpoints.ApiEndpoints;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The old version's REST client: form POST / GET of a path under the app's customer host, the
 * reply body handed to the callback on the main thread.
 */
public class ApiClient {
    private static final OkHttpClient client = new OkHttpClient();
    private static final Handler handler = new Handler(Looper.getMainLooper());

    /** The app's customer host, which follows the setting (EnvConfig key_server_url). */
    public static String host() {
        return ApiEndpoints.INSTANCE.getCustomerHostUrl();
    }

    /** A full URL stays as it is; a path (e.g. "walletData") goes under the host. */
    public static String url(String path) {
        if (path.startsWith("http")) return path;
        return host().replaceAll("/+$", "") + "/" + path;
    }

    public static void post(String path, Map<String, ?> params, ResponseCallback callback) {
        FormBody.Builder body = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, ?> e : params.entrySet()) {
                body.add(e.getKey(), String.valueOf(e.getValue()));
            }
        }
        send(new Request.Builder().url(url(path)).post(body.build()).build(), callback);
    }

    /** The same POST answering an HttpCallback (the old HttpConnecUtils callers). */
    public static void post(String path, Map<String, ?> params, final HttpCallback callback) {
        post(path, params, callback == null ? null : new ResponseCallback() {
            @Override
            public void onSuccess(String result) {
                callback.HttpCallbackSuccess(result);
            }

            @Override
            public void onFailure(String error) {
                callback.HttpCallbackError(error);
            }
        });
    }

    public static void get(String path, Map<String, ?> params, ResponseCallback callback) {
        HttpUrl.Builder url = HttpUrl.get(url(path)).newBuilder();
        if (params != null) {
            for (Map.Entry<String, ?> e : params.entrySet()) {
                url.addQueryParameter(e.getKey(), String.valueOf(e.getValue()));
            }
        }
        send(new Request.Builder().url(url.build()).build(), callback);
    }

    private static void send(Request request, final ResponseCallback callback) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(callback, false, String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body() == null ? "" : response.body().string();
                deliver(callback, response.isSuccessful(), response.isSuccessful() ? body : response.code() + " " + body);
            }
        });
    }

    private static void deliver(final ResponseCallback callback, final boolean ok, final String text) {
        if (callback == null) return;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (ok) callback.onSuccess(text);
                else callback.onFailure(text);
            }
        });
    }

    public static void request(String path, Map<String, ?> params, ResponseCallback callback) { post(path, params, callback); }

    public static void deleteMessage(String path, Map<String, ?> params, ResponseCallback callback) { post(path, params, callback); }

    public static void getMessageList(String path, Map<String, ?> params, ResponseCallback callback) { post(path, params, callback); }

    public static void getMainPopups(String path, Map<String, ?> params, ResponseCallback callback) { post(path, params, callback); }

    public static void getRemindMessages(String path, Map<String, ?> params, ResponseCallback callback) { post(path, params, callback); }

    public static void queryRefundHistory(String path, Map<String, ?> params, ResponseCallback callback) { post(path, params, callback); }

    public static void queryRefundDetail(String path, Map<String, ?> params, ResponseCallback callback) { post(path, params, callback); }

    public static void requestCancelRefund(String path, Map<String, ?> params, ResponseCallback callback) { post(path, params, callback); }

    public static void getWalletData(String path, Map<String, ?> params, ResponseCallback callback) { post(path, params, callback); }

    public static void getRechargeRecords(String path, Map<String, ?> params, ResponseCallback callback) { post(path, params, callback); }

    public static void getRefundDetail(String path, Map<String, ?> params, ResponseCallback callback) { post(path, params, callback); }

    public static void applyRefund(String path, Map<String, ?> params, ResponseCallback callback) { post(path, params, callback); }

    public static void queryDynamicNews(String path, Map<String, ?> params, ResponseCallback callback) { post(path, params, callback); }

    public static void submitFaultReport(String path, Map<String, ?> params, ResponseCallback callback) { post(path, params, callback); }

    public static void redeemCoupon(String path, Map<String, ?> params, ResponseCallback callback) { post(path, params, callback); }

    public static void getCouponData(String path, Map<String, ?> params, ResponseCallback callback) { post(path, params, callback); }

    public static void getUsableCouponData(String path, Map<String, ?> params, ResponseCallback callback) { post(path, params, callback); }

    public static void findSites(Map<String, ?> params, ResponseCallback callback) { post("findSites", params, callback); }

    public static void addCar(Map<String, ?> params, ResponseCallback callback) { post("addCar", params, callback); }

    public static void updateCar(Map<String, ?> params, ResponseCallback callback) { post("updateCar", params, callback); }

    public static void getCarList(Map<String, ?> params, ResponseCallback callback) { post("getCarList", params, callback); }

    public static void deleteCar(Map<String, ?> params, ResponseCallback callback) { post("deleteCar", params, callback); }
}
