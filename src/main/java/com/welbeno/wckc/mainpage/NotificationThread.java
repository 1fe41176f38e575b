/*
 * Fetches a notification for the current city after a delay and hands its fields to a
 * NotificationCallBack on the Android main thread. The thread sleeps for delay milliseconds, then
 * posts the city name through ApiClient. The response string is wrapped in an RxJava Observable,
 * so JSON parsing and the callback run on the main thread. A parse failure inside the consumer
 * reaches the error consumer and is only printed, and HTTP errors are ignored.
 */
package com.welbeno.wckc.mainpage;

import com.welbeno.wckc.net.ApiClient;
import com.welbeno.wckc.interfaceI.HttpCallback;
import app.util.AppLog;
import com.welbeno.wckc.tools.util.MainApplication;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class NotificationThread extends Thread {
    /**
     * Milliseconds to sleep before the request; 0 sends it immediately.
     */
    long delay=0;
    NotificationCallBack callBack = null;
    public NotificationThread(long delay, NotificationCallBack callBack) {
        this.delay = delay;
        this.callBack = callBack;
    }

    @Override
    public void run() {
        try {
            // An interrupt during this sleep skips the request entirely and lands in the catch
            // below.
            sleep(delay);
            // 调用弹窗消息
            Map<String, String> bodymap = new HashMap<>();
            // The city is read when the thread runs, not when it is constructed.
            bodymap.put("cityname", MainApplication.instance.getmCurrentCity());

            ApiClient.post("",bodymap, new HttpCallback() {
                @Override
                public void HttpCallbackSuccess(String result) {
                    Observable<String> observable1 =  Observable.create((ObservableOnSubscribe<String>) emitter -> emitter.onNext(result));
                    observable1.subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<String>() {
                                @Override
                                public void accept(String s) throws Exception {
                                    AppLog.logInfoWithTag("bb", "=======" + s);
                                    // All fields come from the siteStrData object. A missing key
                                    // throws JSONException, which goes to the error consumer and
                                    // skips the callback.
                                    JSONObject ob = new JSONObject(s).getJSONObject("siteStrData");
                                    if (ob.has("siteStr") && ob.getString("siteStr").length() >= 0) {
                                        String title =  ob.getString("title").toString();
                                        String updateTime = ob.getString("updateTime");
                                        String siteStr = ob.getString("siteStr");
                                        // pageUrl is optional and falls back to an empty string,
                                        // while title, updateTime and siteStr must be present.
                                        String pageUrl = ob.has("pageUrl")?ob.getString("pageUrl"):"";
                                        callBack.showNotification(title,siteStr,updateTime,pageUrl);
                                    }
                                }
                    }, throwable -> throwable.printStackTrace());
                }
                @Override
                public void HttpCallbackError(String error) {
                }
            });
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
