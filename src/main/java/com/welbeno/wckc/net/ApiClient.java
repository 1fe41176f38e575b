/*
 * Sends every request asynchronously on one shared OkHttpClient and hands the reply text to a
 * callback on the main thread. post() turns the parameters into form fields and get() turns them
 * into query parameters. Both build the URL with url() and end in send(), which reads the body and
 * passes it to deliver(). The instance methods each name one operation and go through call() and
 * callMap(), where any failure becomes an empty string. The static wrappers pass a caller's path
 * and map straight to post().
 */
package com.welbeno.wckc.net;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.welbeno.wckc.callback.ResponseCallback;
import com.welbeno.wckc.interfaceI.HttpCallback;
import com.welbeno.wckc.po.InvoiceInfo;
import com.welbeno.wckc.po.User;

import java.io.IOException;
import java.util.LinkedHashMap;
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
    /**
     * A single client serves all requests, so they share its connection pool and dispatcher
     * threads; enqueue() never blocks the calling thread.
     */
    private static final OkHttpClient client = new OkHttpClient();
    /**
     * OkHttp runs its callbacks on its own threads, so deliver() posts each result through this
     * main-looper handler, which lets callers touch views directly.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    /** The app's customer host, which follows the setting (EnvConfig key_server_url). */
    public static String host() {
        // Asked again on every url() call and never cached here, so the next request uses whatever
        // the getter returns at that moment.
        return ApiEndpoints.INSTANCE.getCustomerHostUrl();
    }

    /** A full URL stays as it is; a path (e.g. "walletData") goes under the host. */
    public static String url(String path) {
        // Both http and https URLs start with these four letters, so they pass through untouched
        // with no host prefix.
        if (path.startsWith("http")) return path;
        // Trailing slashes of the host are dropped so that exactly one slash joins host and path:
        // a host ending "/api//" with path "walletData" gives ".../api/walletData". A slash at the
        // start of path is kept.
        return host().replaceAll("/+$", "") + "/" + path;
    }

    /**
     * Every entry becomes one form field, in the map's iteration order; a null map sends an empty
     * form body, still as a POST.
     */
    public static void post(String path, Map<String, ?> params, ResponseCallback callback) {
        FormBody.Builder body = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, ?> e : params.entrySet()) {
                // String.valueOf sends numbers as decimal text and sends a null value as the four
                // letters "null", not as an empty field.
                body.add(e.getKey(), String.valueOf(e.getValue()));
            }
        }
        // Returns at once; the outcome arrives later through the callback.
        send(new Request.Builder().url(url(path)).post(body.build()).build(), callback);
    }

    /** The same POST answering an HttpCallback (the old HttpConnecUtils callers). */
    public static void post(String path, Map<String, ?> params, final HttpCallback callback) {
        // A null HttpCallback becomes a null ResponseCallback, which deliver() skips, so the
        // request is still sent but its reply is dropped.
        post(path, params, callback == null ? null : new ResponseCallback() {
            @Override
            public void onSuccess(String result) {
                // The body text of a 2xx reply reaches the success method unchanged.
                callback.HttpCallbackSuccess(result);
            }

            @Override
            public void onFailure(String error) {
                // The failure text is either the exception message or the status code followed by
                // the body, as built in send().
                callback.HttpCallbackError(error);
            }
        });
    }

    /**
     * HttpUrl.get throws IllegalArgumentException on the caller's thread when url(path) is not a
     * well-formed http or https URL, before any callback could run.
     */
    public static void get(String path, Map<String, ?> params, ResponseCallback callback) {
        HttpUrl.Builder url = HttpUrl.get(url(path)).newBuilder();
        if (params != null) {
            for (Map.Entry<String, ?> e : params.entrySet()) {
                // addQueryParameter percent-encodes names and values, so callers pass raw text; a
                // null value again goes as "null".
                url.addQueryParameter(e.getKey(), String.valueOf(e.getValue()));
            }
        }
        send(new Request.Builder().url(url.build()).build(), callback);
    }

    /**
     * Both outcomes of the call go through deliver(), so each request ends in at most one callback
     * on the main thread, and in none when the callback is null.
     */
    private static void send(Request request, final ResponseCallback callback) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Connection errors, timeouts and cancellations land here; a null exception
                // message is passed as the text "null".
                deliver(callback, false, String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body;
                try {
                    // string() reads the whole body into memory and closes it; a missing body
                    // counts as an empty reply rather than as an error.
                    body = response.body() == null ? "" : response.body().string();
                } catch (IOException e) {
                    // A read that breaks partway through is reported as a failure instead of
                    // letting the exception escape onResponse.
                    deliver(callback, false, String.valueOf(e.getMessage()));
                    return;
                }
                // A 2xx status gives the body alone, which may be empty. Any other status gives
                // the code, a space and the body, so status 500 with body "err" yields "500 err"
                // on the failure path.
                deliver(callback, response.isSuccessful(), response.isSuccessful() ? body : response.code() + " " + body);
            }
        });
    }

    /**
     * A null callback ends the request silently; otherwise the result is queued behind any work
     * already waiting on the main thread.
     */
    private static void deliver(final ResponseCallback callback, final boolean ok, final String text) {
        if (callback == null) return;
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Exactly one of the two methods runs for each delivered result.
                if (ok) callback.onSuccess(text);
                else callback.onFailure(text);
            }
        });
    }

    /**
     * Same as post() with a ResponseCallback: a form POST to the given path.
     */
    public static void request(String path, Map<String, ?> params, ResponseCallback callback) { post(path, params, callback); }

    /** The callback of the old screens' instance calls: the reply body, or "" when the call failed. */
    public interface ResultCallback {
        void ResultCallBack(String result);
    }

    /** POSTs the named operation with the given name/value pairs. */
    private static void call(String operation, ResultCallback callback, Object... namesAndValues) {
        // Pairs are read as name, value, name, value: ("account", "a1", "type", "2") gives
        // account=a1 and type=2. The LinkedHashMap keeps argument order, so the form lists the
        // fields in that order.
        Map<String, Object> params = new LinkedHashMap<>();
        // The loop runs only while a full pair remains, so an odd count drops the last lone name.
        // A non-String in a name slot throws ClassCastException, and a repeated name keeps its
        // first position but takes the later value.
        for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
            params.put((String) namesAndValues[i], namesAndValues[i + 1]);
        }
        callMap(operation, params, callback);
    }

    /**
     * A null ResultCallback still sends the request and ignores the reply.
     */
    private static void callMap(String operation, Map<String, ?> params, final ResultCallback callback) {
        post(operation, params, callback == null ? null : new ResponseCallback() {
            @Override
            public void onSuccess(String result) {
                callback.ResultCallBack(result);
            }

            @Override
            public void onFailure(String error) {
                // Network errors, non-2xx replies and unread bodies all collapse to "", so the
                // caller cannot tell them apart, nor tell them from a successful empty body.
                callback.ResultCallBack("");
            }
        });
    }

    /**
     * Each instance method POSTs to the path equal to its operation name. This login sends
     * account, password and screeninfo; the one below sends only the first two.
     */
    public void login(String account, String password, ResultCallback callback, String screeninfo) { call("login", callback, "account", account, "password", password, "screeninfo", screeninfo); }

    public void login(String account, String password, ResultCallback callback) { call("login", callback, "account", account, "password", password); }

    public void getAuthFile(String account, String sessionid, ResultCallback callback) { call("getAuthFile", callback, "account", account, "sessionid", sessionid); }

    public void logout(String account, ResultCallback callback) { call("logout", callback, "account", account); }

    public void fetchUserInfo(String account, ResultCallback callback) { call("fetchUserInfo", callback, "account", account); }

    public void getUserInfo(String account, ResultCallback callback) { call("getUserInfo", callback, "account", account); }

    /**
     * Gson writes the user as one JSON string in a single "user" field; a null user is sent as the
     * text "null".
     */
    public void updateUserInfo(String account, User user, ResultCallback callback) { call("updateUserInfo", callback, "account", account, "user", new Gson().toJson(user)); }

    public void getAccountInfo(String account, ResultCallback callback) { call("getAccountInfo", callback, "account", account); }

    public void sendCaptcha(String account, String type, ResultCallback callback) { call("sendCaptcha", callback, "account", account, "type", type); }

    public void verifyCaptcha(String account, String password, String captcha, String sessionid, ResultCallback callback) { call("verifyCaptcha", callback, "account", account, "password", password, "captcha", captcha, "sessionid", sessionid); }

    /**
     * Passwords go exactly as passed in every method here; nothing in this class hashes them, so
     * any PasswordEncoder.encode step is left to the caller.
     */
    public void resetPassword(String account, String password, ResultCallback callback) { call("resetPassword", callback, "account", account, "password", password); }

    public void register(String account, String password, String captcha, String sessionid, String platenumber, String cartype, String phone, ResultCallback callback) { call("register", callback, "account", account, "password", password, "captcha", captcha, "sessionid", sessionid, "platenumber", platenumber, "cartype", cartype, "phone", phone); }

    public void submitFeedback(String account, String content, ResultCallback callback) { call("submitFeedback", callback, "account", account, "content", content); }

    /**
     * Page size and page number travel as strings, with no check of range or format.
     */
    public void getLedgerRecords(String account, String type, String pagesize, String pageno, ResultCallback callback) { call("getLedgerRecords", callback, "account", account, "type", type, "pagesize", pagesize, "pageno", pageno); }

    public void queryRechargeRecords(String account, String orderno, String type, ResultCallback callback) { call("queryRechargeRecords", callback, "account", account, "orderno", orderno, "type", type); }

    public void requestAlipayPay(String account, String money, ResultCallback callback) { call("requestAlipayPay", callback, "account", account, "money", money); }

    public void requestWechatPay(String account, String money, ResultCallback callback) { call("requestWechatPay", callback, "account", account, "money", money); }

    public void requestUnionPay(String account, String money, ResultCallback callback) { call("requestUnionPay", callback, "account", account, "money", money); }

    public void payByAlipay(String account, String orderid, ResultCallback callback) { call("payByAlipay", callback, "account", account, "orderid", orderid); }

    public void payByWechat(String account, String orderid, ResultCallback callback) { call("payByWechat", callback, "account", account, "orderid", orderid); }

    public void getInvoiceList(String account, ResultCallback callback) { call("getInvoiceList", callback, "account", account); }

    public void queryInvoices(String account, ResultCallback callback) { call("queryInvoices", callback, "account", account); }

    /**
     * The invoice is sent the same way as the user in updateUserInfo: one Gson JSON string in the
     * "invoice" field.
     */
    public void submitInvoice(String account, InvoiceInfo invoice, ResultCallback callback) { call("submitInvoice", callback, "account", account, "invoice", new Gson().toJson(invoice)); }

    public void queryInvoiceGroups(String account, ResultCallback callback) { call("queryInvoiceGroups", callback, "account", account); }

    /**
     * Bypasses call(): the caller's map is posted as is, so its field names and their order are
     * whatever that map holds.
     */
    public void getOrderList(Map<String, String> params, ResultCallback callback) { callMap("getOrderList", params, callback); }

    public void queryOrder(String account, String orderno, ResultCallback callback) { call("queryOrder", callback, "account", account, "orderno", orderno); }

    public void queryOrderInfo(String account, String orderno, ResultCallback callback) { call("queryOrderInfo", callback, "account", account, "orderno", orderno); }

    /**
     * The coupon field is named "couponcode" here and in payOrder, but "couponid" in the
     * payment-info methods below; the server sees exactly these names.
     */
    public void queryPayableAmount(String account, String orderno, String couponcode, ResultCallback callback) { call("queryPayableAmount", callback, "account", account, "orderno", orderno, "couponcode", couponcode); }

    public void payOrder(String account, String orderno, String couponcode, ResultCallback callback) { call("payOrder", callback, "account", account, "orderno", orderno, "couponcode", couponcode); }

    public void getMonthlyStatements(String account, ResultCallback callback) { call("getMonthlyStatements", callback, "account", account); }

    public void getMonthlyRentList(String account, String status, String orderno, ResultCallback callback) { call("getMonthlyRentList", callback, "account", account, "status", status, "orderno", orderno); }

    public void queryMonthlyRent(String account, String status, String orderno, ResultCallback callback) { call("queryMonthlyRent", callback, "account", account, "status", status, "orderno", orderno); }

    public void requestAlipayPayInfo(String account, String orderno, ResultCallback callback) { call("requestAlipayPayInfo", callback, "account", account, "orderno", orderno); }

    public void requestUnionPayTn(String account, String orderno, ResultCallback callback) { call("requestUnionPayTn", callback, "account", account, "orderno", orderno); }

    public void requestWxPayOrder(String account, String orderno, String couponid, ResultCallback callback) { call("requestWxPayOrder", callback, "account", account, "orderno", orderno, "couponid", couponid); }

    public void queryPromotions(String account, ResultCallback callback) { call("queryPromotions", callback, "account", account); }

    public void queryPromotionList(String account, String orderno, ResultCallback callback) { call("queryPromotionList", callback, "account", account, "orderno", orderno); }

    public void queryChargerByNum(String account, String chargernumber, ResultCallback callback) { call("queryChargerByNum", callback, "account", account, "chargernumber", chargernumber); }

    /**
     * This query and queryChargingData send the port as "chargeport", while queryChargerPiles and
     * getChargerPileStatus use "chargeinterfaceno".
     */
    public void queryChargerPile(String account, String qrcode, String chargeport, ResultCallback callback) { call("queryChargerPile", callback, "account", account, "qrcode", qrcode, "chargeport", chargeport); }

    public void queryChargerPiles(String account, String chargernumber, String chargeinterfaceno, ResultCallback callback) { call("queryChargerPiles", callback, "account", account, "chargernumber", chargernumber, "chargeinterfaceno", chargeinterfaceno); }

    public void getChargerPileStatus(String account, String qrcode, String chargeinterfaceno, ResultCallback callback) { call("getChargerPileStatus", callback, "account", account, "qrcode", qrcode, "chargeinterfaceno", chargeinterfaceno); }

    public void queryChargingData(String account, String qrcode, String chargeport, ResultCallback callback) { call("queryChargingData", callback, "account", account, "qrcode", qrcode, "chargeport", chargeport); }

    public void queryBespeakInfo(String account, ResultCallback callback) { call("queryBespeakInfo", callback, "account", account); }

    /**
     * All six charge settings are sent as text, with no check that the type and the value agree.
     */
    public void startCharge(String account, String platenumber, String chargernumber, String chargeport, String chargingtype, String chargingvalue, ResultCallback callback) { call("startCharge", callback, "account", account, "platenumber", platenumber, "chargernumber", chargernumber, "chargeport", chargeport, "chargingtype", chargingtype, "chargingvalue", chargingvalue); }

    public void reportChargingStart(String account, String chargernumber, String chargeport, ResultCallback callback) { call("reportChargingStart", callback, "account", account, "chargernumber", chargernumber, "chargeport", chargeport); }

    public void queryIdleParkinglots(String account, String siteid, ResultCallback callback) { call("queryIdleParkinglots", callback, "account", account, "siteid", siteid); }

    public void changeParkinglot(String account, String id, String chargepointid, ResultCallback callback) { call("changeParkinglot", callback, "account", account, "id", id, "chargepointid", chargepointid); }

    public void getBespeakPrices(String account, String chargepointid, String operatorsid, ResultCallback callback) { call("getBespeakPrices", callback, "account", account, "chargepointid", chargepointid, "operatorsid", operatorsid); }

    public void addBespeak(String account, String chargepointid, String platenumber, String bespeaktime, String chargingtime, String operatorsid, ResultCallback callback) { call("addBespeak", callback, "account", account, "chargepointid", chargepointid, "platenumber", platenumber, "bespeaktime", bespeaktime, "chargingtime", chargingtime, "operatorsid", operatorsid); }

    public void updateFavorite(String account, String siteid, String action, ResultCallback callback) { call("updateFavorite", callback, "account", account, "siteid", siteid, "action", action); }

    public void getBespeakInfo(String account, ResultCallback callback) { call("getBespeakInfo", callback, "account", account); }

    public void cancelBespeak(String account, String id, ResultCallback callback) { call("cancelBespeak", callback, "account", account, "id", id); }

    public void getWalletBalance(String account, ResultCallback callback) { call("getWalletBalance", callback, "account", account); }

    /**
     * Field names stay lowercase whatever the Java parameter is called: orderNo goes as "orderno",
     * and couponId in the next methods goes as "couponid".
     */
    public void getOrderDetail(String account, String orderNo, ResultCallback callback) { call("getOrderDetail", callback, "account", account, "orderno", orderNo); }

    public void getAlipayPayInfo(String account, String orderNo, String couponId, ResultCallback callback) { call("getAlipayPayInfo", callback, "account", account, "orderno", orderNo, "couponid", couponId); }

    public void getWxpayOrder(String account, String orderNo, String couponId, ResultCallback callback) { call("getWxpayOrder", callback, "account", account, "orderno", orderNo, "couponid", couponId); }

    public void getUnionpayTn(String account, String orderNo, String couponId, ResultCallback callback) { call("getUnionpayTn", callback, "account", account, "orderno", orderNo, "couponid", couponId); }

    public void payWithWallet(String account, String orderNo, String couponId, ResultCallback callback) { call("payWithWallet", callback, "account", account, "orderno", orderNo, "couponid", couponId); }

    /**
     * The port parameter is sent as "chargeport"; hangUpChargingOrder below sends the same three
     * fields to a different operation.
     */
    public void stopChargingOrder(String account, String chargerNumber, String port, ResultCallback callback) { call("stopChargingOrder", callback, "account", account, "chargernumber", chargerNumber, "chargeport", port); }

    public void hangUpChargingOrder(String account, String chargerNumber, String port, ResultCallback callback) { call("hangUpChargingOrder", callback, "account", account, "chargernumber", chargerNumber, "chargeport", port); }

    /**
     * The old and new passwords go as "oldpassword" and "newpassword", passed through as given.
     */
    public void updatePassword(String account, String oldPassword, String newPassword, ResultCallback callback) { call("updatePassword", callback, "account", account, "oldpassword", oldPassword, "newpassword", newPassword); }

    public void getChargerInfo(String account, String qrCode, ResultCallback callback) { call("getChargerInfo", callback, "account", account, "qrcode", qrCode); }

    /**
     * Posts the same "getChargerInfo" operation, so both method names reach one server path.
     */
    public void queryChargerInfo(String account, String qrCode, ResultCallback callback) { getChargerInfo(account, qrCode, callback); }

    /** A site's details ("charingsite" in the reply), over the older SOAP service's site query; "" when it failed. */
    public void fetchSiteDetail(String account, String siteId, ResultCallback callback) { new com.welbeno.wckc.webservice.WebServiceUtils().getChargerSiteInfoBySiteId(account, siteId, callback::ResultCallBack); }

    /**
     * The static wrappers take the path from the caller, and all of them send a form POST, even
     * those named get or query.
     */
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

    /**
     * These car and site calls fix the path to the operation name and take the fields as a map.
     */
    public static void findSites(Map<String, ?> params, ResponseCallback callback) { post("findSites", params, callback); }

    public static void addCar(Map<String, ?> params, ResponseCallback callback) { post("addCar", params, callback); }

    public static void updateCar(Map<String, ?> params, ResponseCallback callback) { post("updateCar", params, callback); }

    public static void getCarList(Map<String, ?> params, ResponseCallback callback) { post("getCarList", params, callback); }

    public static void deleteCar(Map<String, ?> params, ResponseCallback callback) { post("deleteCar", params, callback); }
}
