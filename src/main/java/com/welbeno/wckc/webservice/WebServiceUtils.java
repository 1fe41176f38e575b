/*
 * Builds one JSON request for each server operation and sends all of them through a single
 * asynchronous SOAP path. Every public method fills a JSONObject with an "enter" value, the app
 * version, the device label "Android" and its own fields. All but the charging-record upload also
 * add a millisecond reqtime. Each method then passes the text to callWebService. callWebService
 * logs a copy with the password keys removed and runs the call on a shared ten-thread pool. It
 * hands the first property of the reply, or an empty string, back through a Handler to the
 * caller's WebServiceCallBack. Most methods also send the session id that the constructor read
 * once.
 */
package com.welbeno.wckc.webservice;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.welbeno.wckc.po.ChargerFaultInfo;
import com.welbeno.wckc.po.ChargerRecord;
import com.welbeno.wckc.po.InvoiceInfo;
import com.welbeno.wckc.po.User;
import com.welbeno.wckc.po.UserChargingAppointment;
import com.welbeno.wckc.po.UserComment;
import com.welbeno.wckc.tools.util.Activity_Control;
import app.util.AppLog;
import com.welbeno.wckc.tools.util.MainApplication;
import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;

/**
 * Keeps no per-request state. Each method builds its own JSONObject and its own Handler, so one
 * instance can issue many requests, even overlapping ones. The only instance state is the session
 * id snapshot. The thread pool is static and shared by all instances.
 */
public class WebServiceUtils {
    /**
     * Holds a snapshot of the stored session id, taken in the constructor and never re-read. An
     * instance built before the stored value changes keeps sending the old value on every request
     * that uses this field. Methods with their own sessionid parameter shadow it and send the
     * argument instead.
     */
    private String sessionid = "";
    /**
     * All WebServiceUtils instances share one pool, so the limit of ten parallel calls
     * applies across the app, not per instance.
     */
    private static final ExecutorService executorService = Executors.newFixedThreadPool(10);

    /**
     * Build a new instance after the stored session id changes, so that later requests carry the
     * new value. Reusing an older instance keeps the value it saw at construction.
     */
    public WebServiceUtils() {
        // Whatever getUserSetting returns for this key becomes the field. If it returns null,
        // every later put("sessionid", sessionid) removes the key, because org.json drops a
        // mapping when it is given null, and the server receives no sessionid at all.
        sessionid = Activity_Control.getUserSetting(MainApplication.instance.SP_USERINFO_SESSIONID);
    }

    /**
     * Sends one request and delivers one reply. The Handler is created here, before the task is
     * submitted, so the callback later runs on the thread that called this method. That thread
     * needs a Looper, because the no-argument Handler constructor throws on a thread without one.
     * The main thread has a Looper. The request text goes out exactly as given, and only the
     * masked copy reaches the log.
     */
    private void callWebService(final String propertie, final WebServiceCallBack webServiceCallBack) {
        // The request text, without password fields, is logged under "ws_out" before the task is submitted.
        AppLog.logInfoWithTag("ws_out", maskForLog(propertie));

        // A new Handler is built for each call and captures this call's callback and request text.
        // The message it receives carries only the reply object, so no request id is needed to
        // pair a reply with its callback, even when replies return out of order.
        @SuppressLint("HandlerLeak") final Handler mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // msg.obj is the SoapObject set by the pool task. It is null when the call threw,
                // the cast failed or the envelope had no response.
                SoapObject so = (SoapObject) msg.obj;
                // The empty string is the failure value. Callers receive "" instead of null
                // whenever no reply body arrived, so they must treat "" as a failed or empty call
                // and not try to parse it as JSON.
                String result = "";
                if (so != null) {
                    // Only the first property of the reply body is read and turned into text, and
                    // any further properties are ignored. This is the string the callback
                    // receives.
                    result = so.getPropertyAsString(0);
                }
                // With a null callback the reply is dropped. The log call sits inside this branch,
                // so no ws_in entry is written for such a request either.
                if (webServiceCallBack != null) {
                    // Each ws_in entry repeats the masked request before the "=" sign, so a reply
                    // can be matched to its request in the log. For example, a getUserInfo call
                    // logs its masked JSON, then "=", then the reply text.
                    AppLog.logInfoWithTag("ws_in", maskForLog(propertie) + "=" + result);
                    webServiceCallBack.ResultCallBack(result);
                }
            }
        };

        // The network call runs on the pool, off the calling thread. With ten threads, up to ten
        // calls across all instances run at once and later ones wait in the queue. Each reply is
        // posted as its own call finishes, so two requests made back to back can be answered in
        // the opposite order.
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                // Stays null unless the call returns an envelope whose getResponse() is non-null.
                // The finally block posts whatever this variable holds at that point.
                SoapObject resultSoapObject = null;
                try {
                    // A fresh WSConnHTTPSUtil is created for each request on the pool thread that
                    // runs it.
                    WSConnHTTPSUtil conn = new WSConnHTTPSUtil();
                    // conn.call receives the full JSON text of the request. The envelope it
                    // returns is read twice below: getResponse() serves as the success test, and
                    // bodyIn is the value passed on.
                    SoapSerializationEnvelope soapEnvelope = conn.call(propertie);
                    // bodyIn is only taken when getResponse() is non-null. An empty response
                    // leaves the result null, which handleMessage turns into "". If bodyIn is not
                    // a SoapObject, the cast throws and the catch below treats that like any other
                    // failure.
                    if (soapEnvelope.getResponse() != null)
                        resultSoapObject = (SoapObject) soapEnvelope.bodyIn;

                } catch (Exception e) {
                    // Any failure, from the connection, the envelope or the cast, is only printed.
                    // The caller sees it as an empty result and never as an exception.
                    e.printStackTrace();
                } finally {
                    // Sits in finally, so a message is posted on success and failure alike, and
                    // each request reaches its callback once. The what value 0 is not checked by
                    // handleMessage; only obj matters.
                    mHandler.sendMessage(mHandler.obtainMessage(0, resultSoapObject));
                }
            }
        });
    }

    /**
     * Builds a copy that can be logged: it parses the request text into a new JSONObject and
     * deletes four top-level keys, leaving the caller's string untouched. Values stored as
     * strings, such as userinfo, comment or param, are not parsed, so keys inside them stay. Text
     * that is not a JSON object yields "", so such a request is logged as an empty string and
     * never as raw text.
     */
    private static String maskForLog(String propertie) {
        try {
            JSONObject copy = new JSONObject(propertie);
            // remove does nothing for a key that is absent. Most requests carry none of these four
            // names and come out unchanged; a login request loses only its password key.
            for (String key : new String[]{"password", "oldpassword", "newpassword", "md5newpassword"}) {
                copy.remove(key);
            }
            // toString gives compact one-line JSON, which keeps each ws_out or ws_in entry on a
            // single log line.
            return copy.toString();
        } catch (JSONException e) {
            return "";
        }
    }

    /**
     * 获取认证文件
     */
    public void getAuthFile(String username, String sessionid, WebServiceCallBack webServiceCallBack) {
        // 准备好一个json对象
        JSONObject jsonObject = new JSONObject();
        // Takes sessionid from the argument, not the field, so the caller decides which session id
        // is sent. A null argument makes put drop the key, since org.json removes a mapping when
        // it is given null.
        try {
            jsonObject.put("account", username);
            jsonObject.put("sessionid", sessionid);
            // The enter value selects the server operation. Each public method uses one fixed
            // value, and a few pairs of methods share a value, as noted where they do.
            jsonObject.put("enter", "aswm_guaf");
            // App_Version is read from MainApplication.instance on every request, so that instance
            // must exist before any method of this class builds a request.
            jsonObject.put("App_Version", MainApplication.instance.versionCode);
            // App_Device is the fixed text "Android" in every request this class builds.
            jsonObject.put("App_Device", "Android");
            // 获取设备编号
            String imeiCode = Activity_Control.getIMEI(MainApplication.getContext());
            // The device id goes under deviceNo here, while the login requests put the same lookup
            // under imei. Keep each key spelled as it is, since JSON keys are matched exactly.
            jsonObject.put("deviceNo", imeiCode);
            // reqtime is wall-clock milliseconds since the epoch, taken while the request is built
            // and before it is queued. A request that waits behind ten busy pool threads therefore
            // carries a time earlier than when it is actually sent.
            jsonObject.put("reqtime", System.currentTimeMillis());

        } catch (JSONException e) {
            // A JSONException leaves the object with whatever keys were added before the failing
            // put, and the request below is sent anyway. The same holds in every method that
            // follows.
            e.printStackTrace();
        }

        // 记录原始数据
        callWebService(jsonObject.toString(), webServiceCallBack);
    }

    /**
     * 用户登录
     */
    public void UserLogin(String username, String password, WebServiceCallBack webServiceCallBack) {
        // 准备好一个json对象
        JSONObject jsonObject = new JSONObject();
        try {
            // Sends the password argument exactly as given; nothing in this method transforms it.
            // maskForLog deletes the password key from the log copy, so it appears in neither
            // ws_out nor ws_in.
            jsonObject.put("account", username);
            jsonObject.put("password", password);
            jsonObject.put("enter", "ulm_ul_v2");
            jsonObject.put("App_Version", MainApplication.instance.versionCode);
            jsonObject.put("App_Device", "Android");
            // 获取设备编号
            String imeiCode = Activity_Control.getIMEI(MainApplication.getContext());
            jsonObject.put("imei", imeiCode);
            String systemVersion = Activity_Control.getSystemModel() + "<-机型-系统版本->" + Activity_Control.getSystemVersion();
            // deviceinfo is getSystemModel(), a fixed separator string and getSystemVersion()
            // joined by string concatenation. A null from either getter appears in the text as
            // "null" and does not drop the key.
            jsonObject.put("deviceinfo", systemVersion);
            jsonObject.put("reqtime", System.currentTimeMillis());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 记录原始数据
        callWebService(jsonObject.toString(), webServiceCallBack);

    }

    /**
     * 用户登录1
     */
    public void UserLogin1(String username, String password, WebServiceCallBack webServiceCallBack, String ScreenInfo) {
        // 准备好一个json对象
        JSONObject jsonObject = new JSONObject();
        // Builds the same request as UserLogin under the same enter value, ulm_ul_v2, and adds
        // ScreenInfo. Passing a null ScreenInfo drops that key, which makes the two requests
        // identical apart from reqtime.
        try {
            jsonObject.put("account", username);
            jsonObject.put("password", password);
            jsonObject.put("enter", "ulm_ul_v2");
            jsonObject.put("App_Version", MainApplication.instance.versionCode);
            jsonObject.put("App_Device", "Android");
            // 获取设备编号
            String imeiCode = Activity_Control.getIMEI(MainApplication.getContext());
            jsonObject.put("imei", imeiCode);
            String systemVersion = Activity_Control.getSystemModel() + "<-机型-系统版本->" + Activity_Control.getSystemVersion();
            jsonObject.put("deviceinfo", systemVersion);
            jsonObject.put("ScreenInfo", ScreenInfo);
            jsonObject.put("reqtime", System.currentTimeMillis());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 记录原始数据
        callWebService(jsonObject.toString(), webServiceCallBack);
    }

    /**
     * 用户注销登录
     */
    public void UserLogout(String username, WebServiceCallBack webServiceCallBack) {
        // 准备好一个json对象
        JSONObject jsonObject = new JSONObject();
        // Uses the session id captured when this instance was constructed. An instance created
        // before the stored value was written sends the older value or, if that was null, no
        // sessionid key.
        try {
            jsonObject.put("account", username);
            jsonObject.put("sessionid", sessionid);
            jsonObject.put("enter", "ulm_ulo");
            jsonObject.put("App_Version", MainApplication.instance.versionCode);
            jsonObject.put("App_Device", "Android");
            jsonObject.put("reqtime", System.currentTimeMillis());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 记录原始数据
        callWebService(jsonObject.toString(), webServiceCallBack);
    }

    /**
     * 用户注册
     */
    public void UserSignup(String phonenum, String password,
                           String CAPTCHA, String sessionid, String platenumber,
                           String models, String username, WebServiceCallBack webServiceCallBack) {
        // 准备好一个json对象
        JSONObject jsonObject = new JSONObject();
        try {
            // phonenum is sent as account, while the username argument goes under user_name.
            // sessionid comes from the argument and shadows the field. The password key is removed
            // from the log copy.
            jsonObject.put("account", phonenum);
            jsonObject.put("password", password);
            jsonObject.put("CAPTCHA", CAPTCHA);
            jsonObject.put("sessionid", sessionid);
            jsonObject.put("user_name", username);
            jsonObject.put("enter", "ucm_us");
            jsonObject.put("App_Version", MainApplication.instance.versionCode);
            jsonObject.put("App_Device", "Android");
            jsonObject.put("platenumber", platenumber);
            jsonObject.put("models", models);
            jsonObject.put("reqtime", System.currentTimeMillis());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 记录原始数据
        callWebService(jsonObject.toString(), webServiceCallBack);
    }

    /**
     * 获得用户验证码
     */
    public void getCAPTCHA(String username, String type, WebServiceCallBack webServiceCallBack) {
        // 准备好一个json对象
        JSONObject jsonObject = new JSONObject();
        try {
            // Carries no session id, so this request does not depend on any stored session. type
            // is passed through as a string without checks.
            jsonObject.put("account", username);
            jsonObject.put("type", type);
            jsonObject.put("enter", "ulm_gcc");
            jsonObject.put("App_Version", MainApplication.instance.versionCode);
            jsonObject.put("App_Device", "Android");
            jsonObject.put("reqtime", System.currentTimeMillis());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 记录原始数据
        callWebService(jsonObject.toString(), webServiceCallBack);
    }

    /**
     * 凭验证码获取用户密码
     */
    public void getUserPassWord(String username, String CAPTCHA, String sessionid, WebServiceCallBack webServiceCallBack) {
        // 准备好一个json对象
        JSONObject jsonObject = new JSONObject();
        try {
            // sessionid is the parameter, not the field, so the server sees exactly what the
            // caller passes. A null leaves the key out.
            jsonObject.put("account", username);
            jsonObject.put("CAPTCHA", CAPTCHA);
            jsonObject.put("sessionid", sessionid);
            jsonObject.put("enter", "ucm_gupw");
            jsonObject.put("App_Version", MainApplication.instance.versionCode);
            jsonObject.put("App_Device", "Android");
            jsonObject.put("reqtime", System.currentTimeMillis());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 记录原始数据
        callWebService(jsonObject.toString(), webServiceCallBack);
    }

    /**
     * 重置用户密码
     */
    public void setUserPassWord(String username, String password, String CAPTCHA, String sessionid, WebServiceCallBack webServiceCallBack) {
        // 准备好一个json对象
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("account", username);
            // Sends the password argument unchanged under md5newpassword; nothing in this method
            // transforms it. maskForLog deletes that key, so the value stays out of the logs.
            // sessionid again comes from the parameter.
            jsonObject.put("md5newpassword", password);
            jsonObject.put("CAPTCHA", CAPTCHA);
            jsonObject.put("sessionid", sessionid);
            jsonObject.put("enter", "ucm_rpwd");
            jsonObject.put("App_Version", MainApplication.instance.versionCode);
            jsonObject.put("App_Device", "Android");
            jsonObject.put("reqtime", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 记录原始数据
        callWebService(jsonObject.toString(), webServiceCallBack);
    }

    /**
     * 获得用户信息
     */
    public void getUserInfo(String username, WebServiceCallBack webServiceCallBack) {
        // 准备好一个json对象
        JSONObject jsonObject = new JSONObject();
        try {
            // Only the session id and the account identify the user here. The reply comes back as
            // raw text for the caller to parse.
            jsonObject.put("sessionid", sessionid);
            jsonObject.put("account", username);
            jsonObject.put("enter", "ucm_gui");
            jsonObject.put("App_Version", MainApplication.instance.versionCode);
            jsonObject.put("App_Device", "Android");
            jsonObject.put("reqtime", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 记录原始数据
        callWebService(jsonObject.toString(), webServiceCallBack);
    }

    /**
     * 修改用户信息
     */
    public void editUserInfo(String username, User user,
                             WebServiceCallBack webServiceCallBack) {
        // 准备好一个json对象
        JSONObject jsonObject = new JSONObject();
        try {
            // The user fields are collected in a second JSONObject and sent as its string form
            // under userinfo. The server therefore gets one JSON-encoded string value, not a
            // nested object. user must be non-null: a null user throws NullPointerException from
            // the first getter, which the JSONException catch does not handle, and nothing is
            // sent.
            jsonObject.put("sessionid", sessionid);
            jsonObject.put("account", username);
            jsonObject.put("enter", "ucm_sui");
            jsonObject.put("App_Version", MainApplication.instance.versionCode);
            jsonObject.put("App_Device", "Android");
            jsonObject.put("reqtime", System.currentTimeMillis());

            JSONObject jsonparam = new JSONObject();
            jsonparam.put("remark", user.getRemark());
            jsonparam.put("createtime", user.getCreatetime());
            String gender;
            // Calling equals on the literal keeps a null gender from throwing. Only the exact
            // value "男" maps to "1"; any other value, including null, maps to "0".
            if ("男".equals(user.getUser_gender())) {
                gender = "1";
            } else {
                gender = "0";
            }
            // user_gender is sent as the string "1" or "0", not as a number.
            jsonparam.put("user_gender", gender);
            jsonparam.put("user_qq", user.getUser_qq());
            jsonparam.put("account", user.getAccount());
            jsonparam.put("telnum", user.getTelnum());
            jsonparam.put("user_address", user.getUser_address());
            jsonparam.put("mobile", user.getMobile());
            jsonparam.put("user_name", user.getUser_name());
            jsonparam.put("email", user.getEmail());
            jsonparam.put("user_birthday", user.getUser_birthday());
            jsonparam.put("platenumber", user.getPlatenumber());
            // Each getter result is put as returned, so a null from any of them drops that key
            // from userinfo. The remaining keys are still sent.
            jsonparam.put("models", user.getModels());

            // toString serialises jsonparam at this point, fixing its content into the outer
            // request. maskForLog sees userinfo only as a plain string and does not look inside
            // it.
            jsonObject.put("userinfo", jsonparam.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 记录原始数据
        callWebService(jsonObject.toString(), webServiceCallBack);
    }

    /**
     * 修改用户密码
     */
    public void editUserPassWord(String username, String oldpassword,
                                 String newpassword, WebServiceCallBack webServiceCallBack) {
        // 准备好一个json对象
        JSONObject jsonObject = new JSONObject();
        try {
            // Both the old and the new password go out as given. oldpassword and newpassword are
            // among the keys maskForLog deletes, so neither appears in the request or reply log
            // lines.
            jsonObject.put("sessionid", sessionid);
            jsonObject.put("account", username);
            jsonObject.put("oldpassword", oldpassword);
            jsonObject.put("newpassword", newpassword);
            jsonObject.put("enter", "ucm_supw");
            jsonObject.put("App_Version", MainApplication.instance.versionCode);
            jsonObject.put("App_Device", "Android");
            jsonObject.put("reqtime", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 记录原始数据
        callWebService(jsonObject.toString(), webServiceCallBack);
    }

    /**
     * 获取充电站充电信息列表
     */
    public void getChargerSiteInfo(String username, String updatetime,
                                   WebServiceCallBack webServiceCallBack) {
        // 准备好一个json对象
        JSONObject jsonObject = new JSONObject();
        try {
            // updatetime is passed through as the caller's string, with no format applied here. No
            // session id is sent with this request.
            jsonObject.put("account", username);
            jsonObject.put("updatetime", updatetime);
            jsonObject.put("enter", "cmp_site_v2");
            jsonObject.put("App_Version", MainApplication.instance.versionCode);
            jsonObject.put("App_Device", "Android");
            jsonObject.put("reqtime", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 记录原始数据
        callWebService(jsonObject.toString(), webServiceCallBack);
    }

    /**
     * 获取免费充电充电信息列表
     */
    public void getChargerSiteFreeInfo(String username, String updatetime,
                                       WebServiceCallBack webServiceCallBack) {
        // 准备好一个json对象
        JSONObject jsonObject = new JSONObject();
        try {
            // Carries the same fields as getChargerSiteInfo and differs only in the enter value
            // cpm_gcsliss, so which list comes back depends on that value alone.
            jsonObject.put("account", username);
            jsonObject.put("updatetime", updatetime);
            jsonObject.put("enter", "cpm_gcsliss");
            jsonObject.put("App_Version", MainApplication.instance.versionCode);
            jsonObject.put("App_Device", "Android");
            jsonObject.put("reqtime", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 记录原始数据
        callWebService(jsonObject.toString(), webServiceCallBack);
    }

    /**
     * 获取充电站统计信息
     */
    public void getChargerStatisticsInfo(String username, String updatetime,
                                         WebServiceCallBack webServiceCallBack) {
        // 准备好一个json对象
        JSONObject jsonObject = new JSONObject();
        try {
            // Same request shape again, with enter cpm_gcsliss_tj and no session id.
            jsonObject.put("account", username);
            jsonObject.put("updatetime", updatetime);
            jsonObject.put("enter", "cpm_gcsliss_tj");
            jsonObject.put("App_Version", MainApplication.instance.versionCode);
            jsonObject.put("App_Device", "Android");
            jsonObject.put("reqtime", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 记录原始数据
        callWebService(jsonObject.toString(), webServiceCallBack);
    }

    /**
     * 按省市获取充电站统计信息
     */
    public void getChargerStatisticsInfo_v2(String username, String updatetime, String province, String city,
                                            WebServiceCallBack webServiceCallBack) {
        // 准备好一个json对象
        JSONObject jsonObject = new JSONObject();
        try {
            // Adds province and city to the statistics request. A null region argument drops its
            // key, so passing both as null sends the same fields as getChargerStatisticsInfo apart
            // from the enter value.
            jsonObject.put("account", username);
            jsonObject.put("updatetime", updatetime);
            jsonObject.put("province", province);
            jsonObject.put("city", city);
            jsonObject.put("enter", "cpm_gcsliss_tj_v2");
            jsonObject.put("App_Version", MainApplication.instance.versionCode);
            jsonObject.put("App_Device", "Android");
            jsonObject.put("reqtime", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 记录原始数据
        callWebService(jsonObject.toString(), webServiceCallBack);
    }

    /**
     * 根据充电站编号获取充电站详情
     */
    public void getChargerSiteInfoBySiteId(String username, String siteid,
                                       WebServiceCallBack webServiceCallBack) {
        // 准备好一个json对象
        JSONObject jsonObject = new JSONObject();
        try {
            // Looks up a single site by siteid without a session id. The reply arrives as text for
            // the caller to parse.
            jsonObject.put("account", username);
            jsonObject.put("siteid", siteid);
            jsonObject.put("enter", "cpm_gcslixq");
            jsonObject.put("App_Version", MainApplication.instance.versionCode);
            jsonObject.put("App_Device", "Android");
            jsonObject.put("reqtime", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 记录原始数据
        callWebService(jsonObject.toString(), webServiceCallBack);
    }

    /**
     * 获取充电桩充电信息
     */
    public void getChargerInfo(String username, String chargepointserialnumber,
                               WebServiceCallBack webServiceCallBack) {
        // 准备好一个json对象
        JSONObject jsonObject = new JSONObject();
        try {
            // Identifies the charger by chargepointserialnumber, the key that most charger-level
            // requests in this class use.
            jsonObject.put("account", username);
            jsonObject.put("chargepointserialnumber", chargepointserialnumber);
            jsonObject.put("enter", "cpm_gci");
            jsonObject.put("App_Version", MainApplication.instance.versionCode);
            jsonObject.put("App_Device", "Android");
            jsonObject.put("reqtime", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 记录原始数据
        callWebService(jsonObject.toString(), webServiceCallBack);

    }

    /**
     * 根据充电站获取充电桩信息
     */
    public void getChargerInfoBySiteId(String username, String siteid,
                                       WebServiceCallBack webServiceCallBack) {
        // 准备好一个json对象
        JSONObject jsonObject = new JSONObject();
        try {
            // Shares its account and siteid fields with getChargerStatusBySiteId and
            // getChargerSiteInfoBySiteId. Only the enter value differs among the three.
            jsonObject.put("account", username);
            jsonObject.put("siteid", siteid);
            jsonObject.put("enter", "cpm_gcibsi");
            jsonObject.put("App_Version", MainApplication.instance.versionCode);
            jsonObject.put("App_Device", "Android");
            jsonObject.put("reqtime", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 记录原始数据
        callWebService(jsonObject.toString(), webServiceCallBack);

    }

    /**
     * 根据充电站获取充电桩的详情
     */
    public void getChargerStatusBySiteId(String username, String siteid,
                                         WebServiceCallBack webServiceCallBack) {
        // 准备好一个json对象
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("account", username);
            jsonObject.put("siteid", siteid);
            jsonObject.put("enter", "cpm_gcsbs");
            jsonObject.put("App_Version", MainApplication.instance.versionCode);
            jsonObject.put("App_Device", "Android");
            jsonObject.put("reqtime", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 记录原始数据
        callWebService(jsonObject.toString(), webServiceCallBack);

    }

    /**
     * 根据充电桩获取状态
     */
    public void getChargerStatusByChargerId(String username,
                                            String chargepointid, String chargePort,
                                            WebServiceCallBack webServiceCallBack) {
        // 准备好一个json对象
        JSONObject jsonObject = new JSONObject();
        try {
            // The chargepointid argument is sent under chargepointserialnumber, together with
            // chargePort, as getChargerInfo does. A null chargePort drops that key.
            jsonObject.put("account", username);
            jsonObject.put("chargepointserialnumber", chargepointid);
            jsonObject.put("chargePort", chargePort);
            jsonObject.put("enter", "cpm_gcs");
            jsonObject.put("App_Version", MainApplication.instance.versionCode);
            jsonObject.put("App_Device", "Android");
            jsonObject.put("reqtime", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 记录原始数据
        callWebService(jsonObject.toString(), webServiceCallBack);

    }

    /**
     * 获取用户收藏
     */
    public void getUserFav(String username, WebServiceCallBack webServiceCallBack) {
        // 准备好一个json对象
        JSONObject jsonObject = new JSONObject();
        try {
            // Unlike the site and charger lookups above, this request sends the session id. Its
            // place after enter does not matter, because keys are read by name.
            jsonObject.put("account", username);
            jsonObject.put("enter", "cpm_gcf");
            jsonObject.put("sessionid", sessionid);
            jsonObject.put("App_Version", MainApplication.instance.versionCode);
            jsonObject.put("App_Device", "Android");
            jsonObject.put("reqtime", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 记录原始数据
        callWebService(jsonObject.toString(), webServiceCallBack);

    }

    /**
     * 增加用户收藏
     */
    public void addUserFav(String username, String siteid, String action,
                           WebServiceCallBack webServiceCallBack) {
        // 准备好一个json对象
        JSONObject jsonObject = new JSONObject();
        try {
            // action is passed through unchanged, and this method places no limit on its value.
            // siteid and action together form the request body beyond the common fields.
            jsonObject.put("sessionid", sessionid);
            jsonObject.put("account", username);
            jsonObject.put("action", action);
            jsonObject.put("siteid", siteid);
            jsonObject.put("enter", "cpm_scf");
            jsonObject.put("App_Version", MainApplication.instance.versionCode);
            jsonObject.put("App_Device", "Android");
            jsonObject.put("reqtime", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 记录原始数据
        callWebService(jsonObject.toString(), webServiceCallBack);

    }

    /**
     * 获取消息
     */
    public void getMessage(String username, String messagetype,
                           WebServiceCallBack webServiceCallBack) {
        // 准备好一个json对象
        JSONObject jsonObject = new JSONObject();
        try {
            // messagetype is sent as a string without checks, and a null drops the key.
            jsonObject.put("sessionid", sessionid);
            jsonObject.put("account", username);
            jsonObject.put("messagetype", messagetype);
            jsonObject.put("enter", "cm_gsm");
            jsonObject.put("App_Version", MainApplication.instance.versionCode);
            jsonObject.put("App_Device", "Android");
            jsonObject.put("reqtime", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 记录原始数据
        callWebService(jsonObject.toString(), webServiceCallBack);

    }

    /**
     * 获取版本更新信息
     */
    public void getVersionInfo(String appcode, WebServiceCallBack webServiceCallBack) {
        JSONObject jsonObject = new JSONObject();
        try {
            // account is fixed to an empty string and no session id is sent, so this request is
            // built the same way whoever is logged in. platformtype is always "1" from this class.
            jsonObject.put("account", "");
            jsonObject.put("appcode", appcode);
            jsonObject.put("platformtype", "1");
            jsonObject.put("enter", "ucm_gvi");
            jsonObject.put("App_Version", MainApplication.instance.versionCode);
            jsonObject.put("App_Device", "Android");
            jsonObject.put("reqtime", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 记录原始数据
        callWebService(jsonObject.toString(), webServiceCallBack);
    }

    /**
     * 获取用户当前预约信息
     */
    public void getUserAppointmentInfo(String username,
                                       WebServiceCallBack webServiceCallBack) {
        // 准备好一个json对象
        JSONObject jsonObject = new JSONObject();
        try {
            // Sends only the common fields, the session id and the account.
            jsonObject.put("sessionid", sessionid);
            jsonObject.put("account", username);
            jsonObject.put("enter", "cm_grc");
            jsonObject.put("App_Version", MainApplication.instance.versionCode);
            jsonObject.put("App_Device", "Android");
            jsonObject.put("reqtime", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 记录原始数据
        callWebService(jsonObject.toString(), webServiceCallBack);

    }

    /**
     * 用户编辑预约
     */
    public void editUserAppointmentInfo(String username,
                                        UserChargingAppointment uca, WebServiceCallBack webServiceCallBack) {
        // 准备好一个json对象
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("sessionid", sessionid);
            jsonObject.put("account", username);
            jsonObject.put("reservationinfo", uca);
            jsonObject.put("enter", "cm_urc");
            jsonObject.put("App_Version", MainApplication.instance.versionCode);
            jsonObject.put("App_Device", "Android");
            jsonObject.put("reqtime", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 记录原始数据
        callWebService(jsonObject.toString(), webServiceCallBack);

    }

    /**
     * 用户提交预约
     */
    public void addUserAppointmentInfo(String username,
                                       UserChargingAppointment uca, WebServiceCallBack webServiceCallBack) {
        // 准备好一个json对象
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("sessionid", sessionid);
            jsonObject.put("account", username);
            jsonObject.put("reservationinfo", uca);
            jsonObject.put("enter", "cm_src");
            jsonObject.put("App_Version", MainApplication.instance.versionCode);
            jsonObject.put("App_Device", "Android");
            jsonObject.put("reqtime", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 记录原始数据
        callWebService(jsonObject.toString(), webServiceCallBack);
    }

    /**
     * 获取用户充电评论
     */
    public void getUserComment(String username, String chargepointid,
                               WebServiceCallBack webServiceCallBack) {
        // 准备好一个json对象
        JSONObject jsonObject = new JSONObject();
        try {
            // chargepointid goes under chargepointserialnumber, matching
            // getChargerStatusByChargerId.
            jsonObject.put("sessionid", sessionid);
            jsonObject.put("account", username);
            jsonObject.put("chargepointserialnumber", chargepointid);
            jsonObject.put("enter", "cm_gsc");
            jsonObject.put("App_Version", MainApplication.instance.versionCode);
            jsonObject.put("App_Device", "Android");
            jsonObject.put("reqtime", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 记录原始数据
        callWebService(jsonObject.toString(), webServiceCallBack);
    }

    /**
     * 提交用户充电评论
     */
    public void SubmitUserComment(String username, UserComment comment,
                                  WebServiceCallBack webServiceCallBack) {
        // 准备好一个json对象
        JSONObject jsonObject = new JSONObject();
        // A new Gson is built on each call and turns the comment into a JSON string. That string
        // is then stored as a string value under comment, so the outer request holds JSON text
        // inside JSON text, and maskForLog does not look inside it.
        Gson gson = new Gson();
        try {
            jsonObject.put("sessionid", sessionid);
            jsonObject.put("account", username);
            jsonObject.put("comment", gson.toJson(comment));
            jsonObject.put("enter", "cm_ssc");
            jsonObject.put("App_Version", MainApplication.instance.versionCode);
            jsonObject.put("App_Device", "Android");
            jsonObject.put("reqtime", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 记录原始数据
        callWebService(jsonObject.toString(), webServiceCallBack);
    }

    /**
     * 上传用户报修
     */
    public void SubmitChargerFaultInfo(String username, ChargerFaultInfo cfi,
                                       WebServiceCallBack webServiceCallBack) {
        // 准备好一个json对象
        JSONObject jsonObject = new JSONObject();
        // The fault record is serialised the same way and also sent under the key comment. The
        // enter value cm_sfi is what separates it from SubmitUserComment.
        Gson gson = new Gson();
        try {
            jsonObject.put("sessionid", sessionid);
            jsonObject.put("account", username);
            jsonObject.put("comment", gson.toJson(cfi));
            jsonObject.put("enter", "cm_sfi");
            jsonObject.put("App_Version", MainApplication.instance.versionCode);
            jsonObject.put("App_Device", "Android");
            jsonObject.put("reqtime", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 记录原始数据
        callWebService(jsonObject.toString(), webServiceCallBack);
    }

    /**
     * 查看用户报修
     */
    public void getChargerFaultInfo(String username,
                                    WebServiceCallBack webServiceCallBack) {
        // 准备好一个json对象
        JSONObject jsonObject = new JSONObject();
        try {
            // Sends only the session id and the account.
            jsonObject.put("sessionid", sessionid);
            jsonObject.put("account", username);
            jsonObject.put("enter", "cm_gff");
            jsonObject.put("App_Version", MainApplication.instance.versionCode);
            jsonObject.put("App_Device", "Android");
            jsonObject.put("reqtime", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 记录原始数据
        callWebService(jsonObject.toString(), webServiceCallBack);
    }

    /**
     * 发送开始充电
     */
    public void StartCharging(String username, String chargernumber,
                              String chargePort, String chargetype, String chargevalue,
                              WebServiceCallBack webServiceCallBack) {
        // 准备好一个json对象
        JSONObject jsonObject = new JSONObject();
        try {
            // chargetype and chargevalue are passed as strings. This method checks neither their
            // values nor how they relate to each other.
            jsonObject.put("sessionid", sessionid);
            jsonObject.put("account", username);
            jsonObject.put("chargepointserialnumber", chargernumber);
            jsonObject.put("chargePort", chargePort);
            jsonObject.put("chargetype", chargetype);
            jsonObject.put("chargevalue", chargevalue);
            jsonObject.put("enter", "a2sm_ssc");
            jsonObject.put("App_Version", MainApplication.instance.versionCode);
            jsonObject.put("App_Device", "Android");
            jsonObject.put("reqtime", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // These two fixed log lines are written before callWebService, so they come before the
        // ws_out entry for the same request. They carry no request data.
        AppLog.logInfoWithTag("jp", "code=启动充电");
        AppLog.logInfoWithTag("running", "code=启动充电");
        // 记录原始数据
        callWebService(jsonObject.toString(), webServiceCallBack);

    }

    /**
     * 发送停止充电
     */
    public void StopCharging(String username, String chargernumber,
                             String chargePort, WebServiceCallBack webServiceCallBack) {
        // 准备好一个json对象
        JSONObject jsonObject = new JSONObject();
        try {
            // Sends the same charger and port keys as StartCharging but without chargetype or
            // chargevalue. The same pair of fixed log lines follows.
            jsonObject.put("sessionid", sessionid);
            jsonObject.put("account", username);
            jsonObject.put("chargepointserialnumber", chargernumber);
            jsonObject.put("chargePort", chargePort);
            jsonObject.put("enter", "a2sm_sec");
            jsonObject.put("App_Version", MainApplication.instance.versionCode);
            jsonObject.put("App_Device", "Android");
            jsonObject.put("reqtime", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppLog.logInfoWithTag("jp", "code=停止充电");
        AppLog.logInfoWithTag("running", "code=停止充电");
        // 记录原始数据
        callWebService(jsonObject.toString(), webServiceCallBack);

    }

    /**
     * 获取订单号
     */
    public void Entry_Order(String username, String chargernumber,
                            String chargePort, WebServiceCallBack webServiceCallBack) {
        // 准备好一个json对象
        JSONObject jsonObject = new JSONObject();
        try {
            // Carries the same fields as StopCharging and differs only in the enter value
            // a2sm_secgd.
            jsonObject.put("sessionid", sessionid);
            jsonObject.put("account", username);
            jsonObject.put("chargepointserialnumber", chargernumber);
            jsonObject.put("chargePort", chargePort);
            jsonObject.put("enter", "a2sm_secgd");
            jsonObject.put("App_Version", MainApplication.instance.versionCode);
            jsonObject.put("App_Device", "Android");
            jsonObject.put("reqtime", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 记录原始数据
        callWebService(jsonObject.toString(), webServiceCallBack);

    }

    /**
     * 获得充电桩实时充电状态
     */
    public void getChargingInfo(String username, String chargernumber,
                                String chargePort, WebServiceCallBack webServiceCallBack) {
        // 准备好一个json对象
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("sessionid", sessionid);
            jsonObject.put("account", username);
            jsonObject.put("chargepointserialnumber", chargernumber);
            jsonObject.put("enter", "a2sm_gci");
            jsonObject.put("App_Version", MainApplication.instance.versionCode);
            jsonObject.put("App_Device", "Android");
            jsonObject.put("reqtime", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 记录原始数据
        callWebService(jsonObject.toString(), webServiceCallBack);

    }

    /**
     * 获取用户充电订单
     */
    public void getChargingOrder(String username, String orderno,
                                 String orderstatus, String updatetime,
                                 WebServiceCallBack webServiceCallBack) {
        // 准备好一个json对象
        JSONObject jsonObject = new JSONObject();
        try {
            // orderno, orderstatus and updatetime are all passed through as strings. A null one
            // removes its key, so the request can go out with any of them left out.
            jsonObject.put("sessionid", sessionid);
            jsonObject.put("account", username);
            jsonObject.put("orderno", orderno);
            jsonObject.put("orderstatus", orderstatus);
            jsonObject.put("enter", "cpm_gcr");
            jsonObject.put("App_Version", MainApplication.instance.versionCode);
            jsonObject.put("App_Device", "Android");
            jsonObject.put("updatetime", updatetime);
            jsonObject.put("reqtime", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Fixed log lines written before sending, as in StartCharging. They name the request type
        // but carry no order data.
        AppLog.logInfoWithTag("jp", "code=订单信息");
        AppLog.logInfoWithTag("running", "code=订单信息");
        // 记录原始数据
        callWebService(jsonObject.toString(), webServiceCallBack);

    }

    /**
     * 获得用户订单信息
     */
    public void getOrderInfo(String username, String orderno,
                             WebServiceCallBack webServiceCallBack) {
        // 准备好一个json对象
        JSONObject jsonObject = new JSONObject();
        try {
            // Identifies the order by orderno alongside the session id and the account.
            jsonObject.put("sessionid", sessionid);
            jsonObject.put("account", username);
            jsonObject.put("orderno", orderno);
            jsonObject.put("enter", "orm_qod");
            jsonObject.put("App_Version", MainApplication.instance.versionCode);
            jsonObject.put("App_Device", "Android");
            jsonObject.put("reqtime", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 记录原始数据
        callWebService(jsonObject.toString(), webServiceCallBack);

    }

    /**
     * 获得用户未支付订单
     */
    public void getNoPayOrder(String username,
                              WebServiceCallBack webServiceCallBack) {
        // 准备好一个json对象
        JSONObject jsonObject = new JSONObject();
        try {
            // Sends only the common fields, the session id and the account.
            jsonObject.put("sessionid", sessionid);
            jsonObject.put("account", username);
            jsonObject.put("enter", "orm_qnp");
            jsonObject.put("App_Version", MainApplication.instance.versionCode);
            jsonObject.put("App_Device", "Android");
            jsonObject.put("reqtime", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 记录原始数据
        callWebService(jsonObject.toString(), webServiceCallBack);

    }

    /**
     * 检测充电信息
     */
    public void checkChargingInfo(String username,
                                  WebServiceCallBack webServiceCallBack) {
        // 准备好一个json对象
        JSONObject jsonObject = new JSONObject();
        try {

            jsonObject.put("sessionid", sessionid);
            // Sends only the common fields, the session id and the account.
            jsonObject.put("account", username);
            jsonObject.put("enter", "cpm_qwcr");
            jsonObject.put("App_Version", MainApplication.instance.versionCode);
            jsonObject.put("App_Device", "Android");
            jsonObject.put("reqtime", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 记录原始数据
        callWebService(jsonObject.toString(), webServiceCallBack);

    }

    /**
     * 获取用户优惠券
     */
    public void getUserPreferential(String username,
                                    WebServiceCallBack webServiceCallBack) {
        // 准备好一个json对象
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("sessionid", sessionid);
            jsonObject.put("account", username);
            jsonObject.put("enter", "ulm_qpu");
            jsonObject.put("App_Version", MainApplication.instance.versionCode);
            jsonObject.put("App_Device", "Android");
            jsonObject.put("reqtime", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 记录原始数据
        callWebService(jsonObject.toString(), webServiceCallBack);

    }

    /**
     * 根据订单号获取适合订单的优惠券
     */
    public void getUserPreferentialByOrderno(String username, String orderno,
                                             WebServiceCallBack webServiceCallBack) {
        // 准备好一个json对象
        JSONObject jsonObject = new JSONObject();
        try {
            // orderno is the only field that narrows this request beyond the session id and the
            // account.
            jsonObject.put("sessionid", sessionid);
            jsonObject.put("account", username);
            jsonObject.put("orderno", orderno);
            jsonObject.put("enter", "orm_acp");
            jsonObject.put("App_Version", MainApplication.instance.versionCode);
            jsonObject.put("App_Device", "Android");
            jsonObject.put("reqtime", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 记录原始数据
        callWebService(jsonObject.toString(), webServiceCallBack);

    }

    /**
     * 根据优惠券获取订单信息
     */
    public void getOrderByCoupon(String username, String orderno,
                                 String couponid, WebServiceCallBack webServiceCallBack) {
        // 准备好一个json对象
        JSONObject jsonObject = new JSONObject();
        try {
            // The single couponid argument is sent twice, under promotion_id and under
            // coupon_code, so both keys always carry the same value. A null couponid drops both
            // keys.
            jsonObject.put("sessionid", sessionid);
            jsonObject.put("account", username);
            jsonObject.put("promotion_id", couponid);
            jsonObject.put("coupon_code", couponid);
            jsonObject.put("orderno", orderno);
            jsonObject.put("enter", "orm_qpo");
            jsonObject.put("App_Version", MainApplication.instance.versionCode);
            jsonObject.put("App_Device", "Android");
            jsonObject.put("reqtime", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 记录原始数据
        callWebService(jsonObject.toString(), webServiceCallBack);

    }

    /**
     * 锁定订单
     */
    public void lockOrder(String username, String orderno, String couponid,
                          WebServiceCallBack webServiceCallBack) {
        // 准备好一个json对象
        JSONObject jsonObject = new JSONObject();
        try {
            // Unlike getOrderByCoupon, only promotion_id carries the coupon here, and no
            // coupon_code key is sent.
            jsonObject.put("sessionid", sessionid);
            jsonObject.put("account", username);
            jsonObject.put("promotion_id", couponid);
            jsonObject.put("orderno", orderno);
            jsonObject.put("enter", "orm_lo");
            jsonObject.put("App_Version", MainApplication.instance.versionCode);
            jsonObject.put("App_Device", "Android");
            jsonObject.put("reqtime", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 记录原始数据
        callWebService(jsonObject.toString(), webServiceCallBack);

    }

    /**
     * 解锁订单
     */
    public void SetOrderComplete(String orderno,
                                 WebServiceCallBack webServiceCallBack) {
        // 准备好一个json对象
        JSONObject jsonObject = new JSONObject();
        try {
            // Sends no account key, only the session id and orderno.
            jsonObject.put("sessionid", sessionid);
            jsonObject.put("orderno", orderno);
            jsonObject.put("enter", "orm_uo");
            jsonObject.put("App_Version", MainApplication.instance.versionCode);
            jsonObject.put("App_Device", "Android");
            jsonObject.put("reqtime", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 记录原始数据
        callWebService(jsonObject.toString(), webServiceCallBack);

    }

    /**
     * 修改订单支付状态
     */
    public void SetOrderPayComplete(String username, String orderno,
                                    WebServiceCallBack webServiceCallBack) {
        // 准备好一个json对象
        JSONObject jsonObject = new JSONObject();
        try {
            // Sends the order number with the session id and the account under enter asm_cpt.
            jsonObject.put("sessionid", sessionid);
            jsonObject.put("orderno", orderno);
            jsonObject.put("account", username);
            jsonObject.put("enter", "asm_cpt");
            jsonObject.put("App_Version", MainApplication.instance.versionCode);
            jsonObject.put("App_Device", "Android");
            jsonObject.put("reqtime", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 记录原始数据
        callWebService(jsonObject.toString(), webServiceCallBack);
    }

    /**
     * 获取银联TN码
     */
    public void GetUnionpayTN(String username, String orderno, String couponid,
                              WebServiceCallBack webServiceCallBack) {
        // 准备好一个json对象
        JSONObject jsonObject = new JSONObject();
        try {
            // The coupon goes under coupon_code only, and no promotion_id key is sent.
            jsonObject.put("sessionid", sessionid);
            jsonObject.put("orderno", orderno);
            jsonObject.put("account", username);
            jsonObject.put("enter", "asm_ylp");
            jsonObject.put("coupon_code", couponid);
            jsonObject.put("App_Version", MainApplication.instance.versionCode);
            jsonObject.put("App_Device", "Android");
            jsonObject.put("reqtime", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 记录原始数据
        callWebService(jsonObject.toString(), webServiceCallBack);

    }

    /**
     * 获取微信prepayid
     */
    public void GetWeiXinPrepayid(String username, String orderno,
                                  String couponid, WebServiceCallBack webServiceCallBack) {
        // 准备好一个json对象
        JSONObject jsonObject = new JSONObject();
        try {
            // Sends couponid under both promotion_id and coupon_code, like getOrderByCoupon.
            jsonObject.put("sessionid", sessionid);
            jsonObject.put("orderno", orderno);
            jsonObject.put("promotion_id", couponid);
            jsonObject.put("account", username);
            jsonObject.put("enter", "asm_po");
            jsonObject.put("coupon_code", couponid);
            jsonObject.put("App_Version", MainApplication.instance.versionCode);
            jsonObject.put("App_Device", "Android");
            jsonObject.put("reqtime", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 记录原始数据
        callWebService(jsonObject.toString(), webServiceCallBack);
    }

    /**
     * 获取月租费微信prepayid
     */
    public void GetMonthly_RentWeiXinPrepayid(String username, String orderno,
                                              String couponid, WebServiceCallBack webServiceCallBack) {
        // 准备好一个json对象
        JSONObject jsonObject = new JSONObject();
        try {
            // This variant sends promotion_id but no coupon_code, under enter asm_mrwp.
            jsonObject.put("sessionid", sessionid);
            jsonObject.put("orderno", orderno);
            jsonObject.put("promotion_id", couponid);
            jsonObject.put("account", username);
            jsonObject.put("enter", "asm_mrwp");
            jsonObject.put("App_Version", MainApplication.instance.versionCode);
            jsonObject.put("App_Device", "Android");
            jsonObject.put("reqtime", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 记录原始数据
        callWebService(jsonObject.toString(), webServiceCallBack);
    }

    /**
     * 获取支付宝支付参数
     */
    public void GetAlipayInfo(String username, String orderno,
                              String coupon_code, WebServiceCallBack webServiceCallBack) {
        // 准备好一个json对象
        JSONObject jsonObject = new JSONObject();
        try {
            // The order number is sent under order, not orderno as in most other order requests
            // here. The key must stay as written, since JSON keys are matched exactly.
            jsonObject.put("sessionid", sessionid);
            jsonObject.put("order", orderno);
            jsonObject.put("account", username);
            jsonObject.put("enter", "asm_sap");
            jsonObject.put("coupon_code", coupon_code);
            jsonObject.put("App_Version", MainApplication.instance.versionCode);
            jsonObject.put("App_Device", "Android");
            jsonObject.put("reqtime", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 记录原始数据
        callWebService(jsonObject.toString(), webServiceCallBack);

    }

    /**
     * 获取月租费支付宝支付参数
     */
    public void GetMonthRentAlipayInfo(String username, String orderno,
                                       WebServiceCallBack webServiceCallBack) {
        // 准备好一个json对象
        JSONObject jsonObject = new JSONObject();
        try {
            // Uses the same order key as GetAlipayInfo but sends no coupon.
            jsonObject.put("sessionid", sessionid);
            jsonObject.put("order", orderno);
            jsonObject.put("account", username);
            jsonObject.put("enter", "asm_mrap");
            jsonObject.put("App_Version", MainApplication.instance.versionCode);
            jsonObject.put("App_Device", "Android");
            jsonObject.put("reqtime", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 记录原始数据
        callWebService(jsonObject.toString(), webServiceCallBack);

    }

    /**
     * 获取支付宝订单号
     */
    public void GetAlipayOrderNo(String username, String amount,
                                 WebServiceCallBack webServiceCallBack) {
        // 准备好一个json对象
        JSONObject jsonObject = new JSONObject();
        try {
            // Sends only amount and the account. amount is a string passed on unchanged, so its
            // format, for example "10.00" as against "10", is whatever the caller supplies.
            jsonObject.put("sessionid", sessionid);
            jsonObject.put("amount", amount);
            jsonObject.put("account", username);
            jsonObject.put("enter", "asm_sar");
            jsonObject.put("App_Version", MainApplication.instance.versionCode);
            jsonObject.put("App_Device", "Android");
            jsonObject.put("reqtime", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 记录原始数据
        callWebService(jsonObject.toString(), webServiceCallBack);
    }

    /**
     * 获取支付宝订单号
     */
    public void GetAlipayOrderNo1(String username, String amount, String orderno,
                                  String coupon_code, WebServiceCallBack webServiceCallBack) {
        // 准备好一个json对象
        JSONObject jsonObject = new JSONObject();
        try {
            // Shares the enter value asm_sar with GetAlipayOrderNo and adds orderNo and
            // Coupon_code. JSON keys are case-sensitive, so these spellings differ from the
            // orderno and coupon_code keys used elsewhere and must be kept as written.
            jsonObject.put("sessionid", sessionid);
            jsonObject.put("amount", amount);
            jsonObject.put("account", username);
            jsonObject.put("orderNo", orderno);
            jsonObject.put("Coupon_code", coupon_code);
            jsonObject.put("account", username);
            jsonObject.put("enter", "asm_sar");
            jsonObject.put("App_Version", MainApplication.instance.versionCode);
            jsonObject.put("App_Device", "Android");
            jsonObject.put("reqtime", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 记录原始数据
        callWebService(jsonObject.toString(), webServiceCallBack);
    }

    /**
     * 上传充电记录
     */
    public void UpdateChargingRecordToService(ChargerRecord chargerrecord,
                                              WebServiceCallBack webServiceCallBack) {
        // 准备好一个json对象
        JSONObject jsonObject = new JSONObject();
        // Start and stop strings from the record are expected in this pattern, with a 24-hour
        // clock, and are parsed in the device's default time zone. A new formatter is made on each
        // call, so no SimpleDateFormat instance is shared between threads.
        SimpleDateFormat outputFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        // One Calendar is reused for both conversions. Each setTime replaces the previous value,
        // and the value is read right after each setTime, so the two conversions do not interfere.
        Calendar c = Calendar.getInstance();
        try {
            jsonObject.put("sessionid", sessionid);
            jsonObject.put("enter", "orm_icr");
            jsonObject.put("App_Version", MainApplication.instance.versionCode);
            jsonObject.put("App_Device", "Android");
            // This request identifies the record by charger number and by account, sent as
            // idToken. It carries respTime in milliseconds instead of reqtime, and respCode is
            // always 1000.
            jsonObject.put("chargePointSerialNumber",
                    chargerrecord.getChargernumber());
            jsonObject.put("idToken", chargerrecord.getAccount());
            jsonObject.put("respCode", 1000);
            jsonObject.put("respTime", System.currentTimeMillis());
            JSONObject jsonParam = new JSONObject();
            // The record fields go into a separate object that is sent as a string under param,
            // the same way editUserInfo sends userinfo.
            jsonParam.put("transactionId", chargerrecord.getTransactionid());
            jsonParam.put("meterStart1", chargerrecord.getMeterstart1());
            jsonParam.put("meterStart2", chargerrecord.getMeterstart2());
            jsonParam.put("meterStart3", chargerrecord.getMeterstart3());
            jsonParam.put("meterStart4", chargerrecord.getMeterstart4());
            jsonParam.put("meterStop1", chargerrecord.getMeterstop1());
            jsonParam.put("meterStop2", chargerrecord.getMeterstop2());
            jsonParam.put("meterStop3", chargerrecord.getMeterstop3());
            jsonParam.put("meterStop4", chargerrecord.getMeterstop4());
            jsonParam.put("EnergyConsume1", chargerrecord.getEnergyconsume1());
            jsonParam.put("EnergyConsume2", chargerrecord.getEnergyconsume2());
            jsonParam.put("EnergyConsume3", chargerrecord.getEnergyconsume3());
            jsonParam.put("EnergyConsume4", chargerrecord.getEnergyconsume4());
            // Converts the start time to whole seconds, because getTimeInMillis() / 1000 is long
            // division. For example, 1500000000999 ms becomes 1500000000 and the milliseconds are
            // dropped. reqtime and respTime stay in milliseconds.
            c.setTime(outputFormat.parse(chargerrecord.getTimestart()));
            jsonParam.put("timeStart", c.getTimeInMillis() / 1000);
            // If either string fails to parse, the ParseException skips the remaining puts and
            // param is never added to jsonObject. The request below is still sent without it.
            c.setTime(outputFormat.parse(chargerrecord.getTimestop()));
            jsonParam.put("timeStop", c.getTimeInMillis() / 1000);
            // timeConsume is taken from the record as it is, not computed here from timeStart and
            // timeStop.
            jsonParam.put("timeConsume", chargerrecord.getTimeconsume());
            jsonObject.put("param", jsonParam.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        callWebService(jsonObject.toString(), webServiceCallBack);
    }

    /**
     * 获取用户发票 收货地址
     */
    public void getUserInvoiceAddressList(String username,
                                          WebServiceCallBack webServiceCallBack) {
        // 准备好一个json对象
        JSONObject jsonObject = new JSONObject();
        try {
            // Sends only the session id and the account, under enter orm_qit.
            jsonObject.put("sessionid", sessionid);
            jsonObject.put("account", username);
            jsonObject.put("enter", "orm_qit");
            jsonObject.put("App_Version", MainApplication.instance.versionCode);
            jsonObject.put("App_Device", "Android");
            jsonObject.put("reqtime", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callWebService(jsonObject.toString(), webServiceCallBack);
    }

    /**
     * 获取用户发票列表
     */
    public void getUserInvoiceList(String username,
                                   WebServiceCallBack webServiceCallBack) {
        // 准备好一个json对象
        JSONObject jsonObject = new JSONObject();
        try {
            // Same shape as the request above, under enter orm_qir.
            jsonObject.put("sessionid", sessionid);
            jsonObject.put("account", username);
            jsonObject.put("enter", "orm_qir");
            jsonObject.put("App_Version", MainApplication.instance.versionCode);
            jsonObject.put("App_Device", "Android");
            jsonObject.put("reqtime", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callWebService(jsonObject.toString(), webServiceCallBack);
    }

    /**
     * 提交用户开发票申请
     */
    public void setUserInvoice(String username, InvoiceInfo iio,
                               WebServiceCallBack webServiceCallBack) {
        // 准备好一个json对象
        JSONObject jsonObject = new JSONObject();
        try {
            // Each invoice field is put as its getter returns it, and a null from any getter drops
            // that key. iio must be non-null: its getters run inside a try that only catches
            // JSONException, so a null iio throws before anything is sent.
            jsonObject.put("sessionid", sessionid);
            jsonObject.put("account", username);
            jsonObject.put("orderlist", iio.getOrderlist());
            jsonObject.put("proposer", iio.getProposer());
            jsonObject.put("invoiceTitle", iio.getInvoiceTitle());
            jsonObject.put("mailingAddress", iio.getMailingAddress());
            jsonObject.put("telephone", iio.getTelephone());
            jsonObject.put("enter", "orm_iio");
            jsonObject.put("App_Version", MainApplication.instance.versionCode);
            jsonObject.put("App_Device", "Android");
            jsonObject.put("reqtime", System.currentTimeMillis());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        callWebService(jsonObject.toString(), webServiceCallBack);
    }

    /**
     * 意见反馈
     */
    public void SubmitFeedback(String username, String content,
                               WebServiceCallBack webServiceCallBack) {
        // 准备好一个json对象
        JSONObject jsonObject = new JSONObject();
        try {
            // content is sent as given, with no length or emptiness check.
            jsonObject.put("sessionid", sessionid);
            jsonObject.put("account", username);
            jsonObject.put("content", content);
            jsonObject.put("enter", "cm_sfb");
            jsonObject.put("App_Version", MainApplication.instance.versionCode);
            jsonObject.put("App_Device", "Android");
            jsonObject.put("reqtime", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 记录原始数据
        callWebService(jsonObject.toString(), webServiceCallBack);
    }

    /**
     * 预约充电桩
     */
    public void SubmitBespeakOrder(String username, String chargepointid,
                                   String licenseplate, String orderduringtime, String chargetime,
                                   String operatorsid, WebServiceCallBack webServiceCallBack) {
        // 准备好一个json对象
        JSONObject jsonObject = new JSONObject();
        try {
            // All five booking fields come straight from the string arguments. orderduringtime and
            // chargetime are neither parsed nor checked here.
            jsonObject.put("sessionid", sessionid);
            jsonObject.put("account", username);
            jsonObject.put("chargepointid", chargepointid);
            jsonObject.put("licenseplate", licenseplate);
            jsonObject.put("orderduringtime", orderduringtime);
            jsonObject.put("chargetime", chargetime);
            jsonObject.put("operatorsid", operatorsid);

            jsonObject.put("enter", "apm_lhapt");
            jsonObject.put("App_Version", MainApplication.instance.versionCode);
            jsonObject.put("App_Device", "Android");
            jsonObject.put("reqtime", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 记录原始数据
        callWebService(jsonObject.toString(), webServiceCallBack);
    }

    /**
     * 获取预约价格
     */
    public void getBespeakPrice(String username, String chargepointid,
                                String operatorsid, WebServiceCallBack webServiceCallBack) {
        // 准备好一个json对象
        JSONObject jsonObject = new JSONObject();
        try {
            // Sends the same chargepointid and operatorsid keys as SubmitBespeakOrder, without the
            // time and plate fields.
            jsonObject.put("sessionid", sessionid);
            jsonObject.put("account", username);
            jsonObject.put("chargepointid", chargepointid);
            jsonObject.put("operatorsid", operatorsid);
            jsonObject.put("enter", "apm_apt");
            jsonObject.put("App_Version", MainApplication.instance.versionCode);
            jsonObject.put("App_Device", "Android");
            jsonObject.put("reqtime", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 记录原始数据
        callWebService(jsonObject.toString(), webServiceCallBack);

    }

    /**
     * 获取预约订单信息
     */
    public void getBespeakOrder(String username,
                                WebServiceCallBack webServiceCallBack) {
        // 准备好一个json对象
        JSONObject jsonObject = new JSONObject();
        try {
            // Sends only the common fields, the session id and the account.
            jsonObject.put("sessionid", sessionid);
            jsonObject.put("account", username);
            jsonObject.put("enter", "apm_gmr");
            jsonObject.put("App_Version", MainApplication.instance.versionCode);
            jsonObject.put("App_Device", "Android");
            jsonObject.put("reqtime", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 记录原始数据
        callWebService(jsonObject.toString(), webServiceCallBack);
    }

    /**
     * 获得充电月租费列表
     */
    public void getMonthOrderList(String username,
                                  WebServiceCallBack webServiceCallBack) {
        // 准备好一个json对象
        JSONObject jsonObject = new JSONObject();
        try {
            // Sends only the session id and the account, under enter orm_orl.
            jsonObject.put("sessionid", sessionid);
            jsonObject.put("account", username);
            jsonObject.put("enter", "orm_orl");
            jsonObject.put("App_Version", MainApplication.instance.versionCode);
            jsonObject.put("App_Device", "Android");
            jsonObject.put("reqtime", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callWebService(jsonObject.toString(), webServiceCallBack);
    }

    /**
     * 获得充电费月列表
     */
    public void getMonthlyServiceChargeList(String username,

                                            WebServiceCallBack webServiceCallBack) {
        // 准备好一个json对象
        JSONObject jsonObject = new JSONObject();
        try {
            // Same shape as getMonthOrderList, under enter orm_qms.
            jsonObject.put("sessionid", sessionid);
            jsonObject.put("account", username);
            jsonObject.put("enter", "orm_qms");
            jsonObject.put("App_Version", MainApplication.instance.versionCode);
            jsonObject.put("App_Device", "Android");
            jsonObject.put("reqtime", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callWebService(jsonObject.toString(), webServiceCallBack);
    }

    /**
     * 按月份获取订单列表
     */
    public void getOrderList(String username, String month,
                             WebServiceCallBack webServiceCallBack) {
        // 准备好一个json对象
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("sessionid", sessionid);
            jsonObject.put("account", username);
            // The month argument is sent under ordertime in whatever format the caller supplies.
            jsonObject.put("ordertime", month);
            jsonObject.put("enter", "orm_otd");
            jsonObject.put("App_Version", MainApplication.instance.versionCode);
            jsonObject.put("App_Device", "Android");
            jsonObject.put("reqtime", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callWebService(jsonObject.toString(), webServiceCallBack);
    }

    /**
     * 取消预约
     */
    public void SetCancelBespeak(String username, String id,
                                 WebServiceCallBack webServiceCallBack) {
        // 准备好一个json对象
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("sessionid", sessionid);
            jsonObject.put("account", username);
            // The id argument is sent unchanged under id.
            jsonObject.put("id", id);
            jsonObject.put("enter", "apm_crt");
            jsonObject.put("App_Version", MainApplication.instance.versionCode);
            jsonObject.put("App_Device", "Android");
            jsonObject.put("reqtime", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 记录原始数据
        callWebService(jsonObject.toString(), webServiceCallBack);

    }

    /**
     * 获取用户挂单
     */
    public void getUserGuadan(String username, WebServiceCallBack webServiceCallBack) {
        // 准备好一个json对象
        JSONObject jsonObject = new JSONObject();
        try {
            // Sends only the session id and the account, under enter cpm_qgd.
            jsonObject.put("sessionid", sessionid);
            jsonObject.put("account", username);
            jsonObject.put("enter", "cpm_qgd");
            jsonObject.put("App_Version", MainApplication.instance.versionCode);
            jsonObject.put("App_Device", "Android");
            jsonObject.put("reqtime", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 记录原始数据
        callWebService(jsonObject.toString(), webServiceCallBack);

    }

    /**
     * 修改预约订单的充电桩
     */
    public void setModifyPlateNumber(String username, String bespeakorderid,
                                     String newchargernumber, WebServiceCallBack webServiceCallBack) {
        // 准备好一个json对象
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("sessionid", sessionid);
            jsonObject.put("account", username);
            // bespeakorderid is sent as id and newchargernumber as chargepointid, the same keys
            // that SetCancelBespeak and SubmitBespeakOrder use.
            jsonObject.put("id", bespeakorderid);
            jsonObject.put("chargepointid", newchargernumber);
            jsonObject.put("enter", "amp_mpk");
            jsonObject.put("App_Version", MainApplication.instance.versionCode);
            jsonObject.put("App_Device", "Android");
            jsonObject.put("reqtime", System.currentTimeMillis());
        } catch (JSONException e) {
            // Here a JSONException is written through AppLog under its own tag instead of
            // printStackTrace. The partly built request is still sent.
            AppLog.logErrorWithTag("ws_modifyplate_err", e.getMessage());
        }

        // 记录原始数据
        callWebService(jsonObject.toString(), webServiceCallBack);

    }

    /**
     * 获取空闲充电枪
     */
    public void getFreeChargerList(String username, String siteid,
                                   WebServiceCallBack webServiceCallBack) {
        // 准备好一个json对象
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("sessionid", sessionid);
            jsonObject.put("account", username);
            // siteid is the only field beyond the session id and the account.
            jsonObject.put("siteid", siteid);
            jsonObject.put("enter", "cpm_kxz");
            jsonObject.put("App_Version", MainApplication.instance.versionCode);
            jsonObject.put("App_Device", "Android");
            jsonObject.put("reqtime", System.currentTimeMillis());
        } catch (JSONException e) {
            // Logged through AppLog the same way as in setModifyPlateNumber, and the request still
            // goes out.
            AppLog.logErrorWithTag("ws_freechargerlist_err", e.getMessage());
        }

        // 记录原始数据
        callWebService(jsonObject.toString(), webServiceCallBack);

    }

    /**
     * 获取用户数据
     */
    public void getUserData(String username, WebServiceCallBack webServiceCallBack) {
        // 准备好一个json对象
        JSONObject jsonObject = new JSONObject();
        try {
            // Sends only the common fields, the session id and the account.
            jsonObject.put("sessionid", sessionid);
            jsonObject.put("account", username);
            jsonObject.put("enter", "ulm_cts");
            jsonObject.put("App_Version", MainApplication.instance.versionCode);
            jsonObject.put("App_Device", "Android");
            jsonObject.put("reqtime", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 记录原始数据
        callWebService(jsonObject.toString(), webServiceCallBack);
    }

    /**
     * 获取运营商信息
     */
    public void getOrderOperatorsList(String username,
                                      WebServiceCallBack webServiceCallBack) {
        // 准备好一个json对象
        JSONObject jsonObject = new JSONObject();
        try {
            // Sends only the session id and the account, under enter orm_qgl.
            jsonObject.put("sessionid", sessionid);
            jsonObject.put("account", username);
            jsonObject.put("enter", "orm_qgl");
            jsonObject.put("App_Version", MainApplication.instance.versionCode);
            jsonObject.put("App_Device", "Android");
            jsonObject.put("reqtime", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callWebService(jsonObject.toString(), webServiceCallBack);
    }

    /**
     * 获取运营商下发票订单
     */
    public void getInvoiceOrderListByOperatorsId(String username,
                                                 String operatorsid, WebServiceCallBack webServiceCallBack) {
        // 准备好一个json对象
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("sessionid", sessionid);
            jsonObject.put("account", username);
            // operatorsid is passed through as a string, and a null drops the key.
            jsonObject.put("operatorsid", operatorsid);
            jsonObject.put("enter", "orm_qgo");
            jsonObject.put("App_Version", MainApplication.instance.versionCode);
            jsonObject.put("App_Device", "Android");
            jsonObject.put("reqtime", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callWebService(jsonObject.toString(), webServiceCallBack);
    }

    /**
     * 获取用户钱包信息
     */
    public void getUserMoney(String username,
                             WebServiceCallBack webServiceCallBack) {
        // 准备好一个json对象
        JSONObject jsonObject = new JSONObject();
        try {
            // Sends only the session id and the account, under enter ucm_qum.
            jsonObject.put("sessionid", sessionid);
            jsonObject.put("account", username);
            jsonObject.put("enter", "ucm_qum");
            jsonObject.put("App_Version", MainApplication.instance.versionCode);
            jsonObject.put("App_Device", "Android");
            jsonObject.put("reqtime", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callWebService(jsonObject.toString(), webServiceCallBack);
    }

    /**
     * 提交充值订单
     */
    public void addUserRechargeOrder(String username, String amount,
                                     WebServiceCallBack webServiceCallBack) {
        // 准备好一个json对象
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("sessionid", sessionid);
            jsonObject.put("account", username);
            // amount is a string, and no numeric check or rounding happens before it is sent.
            jsonObject.put("amount", amount);
            jsonObject.put("enter", "cpm_cro");
            jsonObject.put("App_Version", MainApplication.instance.versionCode);
            jsonObject.put("App_Device", "Android");
            jsonObject.put("reqtime", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callWebService(jsonObject.toString(), webServiceCallBack);
    }

    /**
     * 查询充值订单
     */
    public void getUserRechargeOrder(String username, String orderno,
                                     String amount, WebServiceCallBack webServiceCallBack) {
        // 准备好一个json对象
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("sessionid", sessionid);
            jsonObject.put("account", username);
            // Carries both amount and orderno; a null in either drops that key alone.
            jsonObject.put("amount", amount);
            jsonObject.put("orderno", orderno);
            jsonObject.put("enter", "cpm_qro");
            jsonObject.put("App_Version", MainApplication.instance.versionCode);
            jsonObject.put("App_Device", "Android");
            jsonObject.put("reqtime", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callWebService(jsonObject.toString(), webServiceCallBack);
    }

    /**
     * 获取用户流水记录
     */
    public void getUserLedgerRecord(String username, String type,
                                    String pagesize, String pageindex,
                                    WebServiceCallBack webServiceCallBack) {
        // 准备好一个json对象
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("sessionid", sessionid);
            jsonObject.put("account", username);
            jsonObject.put("type", type);
            // pagesize and pageindex are sent as strings, not numbers, and are not range-checked.
            // For example, "20" and "1" go out exactly as "20" and "1".
            jsonObject.put("pagesize", pagesize);
            jsonObject.put("pageindex", pageindex);
            jsonObject.put("enter", "ucm_gipl");
            jsonObject.put("App_Version", MainApplication.instance.versionCode);
            jsonObject.put("App_Device", "Android");
            jsonObject.put("reqtime", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        callWebService(jsonObject.toString(), webServiceCallBack);
    }

    /**
     * 账户余额支付
     */
    public void OrderPayByBalance(String username, String orderno,
                                  String couponid, WebServiceCallBack webServiceCallBack) {
        // 准备好一个json对象
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("sessionid", sessionid);
            jsonObject.put("orderno", orderno);
            jsonObject.put("promotion_id", couponid);
            jsonObject.put("account", username);
            // Uses enter asm_bpo with promotion_id only. OrderPayByWallet differs by using enter
            // asm_bpo_v3 and an extra coupon_code key.
            jsonObject.put("enter", "asm_bpo");
            jsonObject.put("App_Version", MainApplication.instance.versionCode);
            jsonObject.put("App_Device", "Android");
            jsonObject.put("reqtime", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callWebService(jsonObject.toString(), webServiceCallBack);
    }

    /**
     * 充电订单钱包内余额支付
     */
    public void OrderPayByWallet(String username, String orderno,
                                 String couponid, WebServiceCallBack webServiceCallBack) {
        // 准备好一个json对象
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("sessionid", sessionid);
            jsonObject.put("orderno", orderno);
            jsonObject.put("promotion_id", couponid);
            jsonObject.put("account", username);
            jsonObject.put("enter", "asm_bpo_v3");
            // couponid is copied into coupon_code as well, so both coupon keys carry the same
            // value.
            jsonObject.put("coupon_code", couponid);
            jsonObject.put("App_Version", MainApplication.instance.versionCode);
            jsonObject.put("App_Device", "Android");
            jsonObject.put("reqtime", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callWebService(jsonObject.toString(), webServiceCallBack);
    }

    /**
     * 获取微信prepayid
     */
    public void GetWeiXinPrepayidByRecharger1(String username, String amount, String orderNo,
                                             String Coupon_code, WebServiceCallBack webServiceCallBack) {
        // 准备好一个json对象
        JSONObject jsonObject = new JSONObject();
        // Shares the enter value asm_por with GetWeiXinPrepayidByRecharger. Passing null for
        // orderNo and Coupon_code drops both keys and yields the same request as that method.
        try {
            jsonObject.put("sessionid", sessionid);
            jsonObject.put("amount", amount);
            jsonObject.put("account", username);
            jsonObject.put("orderNo", orderNo);
            jsonObject.put("coupon_code", Coupon_code);
            jsonObject.put("enter", "asm_por");
            jsonObject.put("App_Version", MainApplication.instance.versionCode);
            jsonObject.put("App_Device", "Android");
            jsonObject.put("reqtime", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 记录原始数据
        callWebService(jsonObject.toString(), webServiceCallBack);
    }

    /**
     * 获取微信prepayid
     */
    public void GetWeiXinPrepayidByRecharger(String username, String amount,
                                             WebServiceCallBack webServiceCallBack) {
        // 准备好一个json对象
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("sessionid", sessionid);
            // Sends only amount and the account beyond the session id.
            jsonObject.put("amount", amount);
            jsonObject.put("account", username);
            jsonObject.put("enter", "asm_por");
            jsonObject.put("App_Version", MainApplication.instance.versionCode);
            jsonObject.put("App_Device", "Android");
            jsonObject.put("reqtime", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 记录原始数据
        callWebService(jsonObject.toString(), webServiceCallBack);
    }

    /**
     * 获取银联TN签名（钱包充值）
     */
    public void GetUNPayPrepayidByRecharger(String username, String amount,
                                            WebServiceCallBack webServiceCallBack) {
        // 准备好一个json对象
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("sessionid", sessionid);
            // Sends only amount and the account under enter asm_wrn. The variant below adds
            // orderNo and coupon_code.
            jsonObject.put("amount", amount);
            jsonObject.put("account", username);
            jsonObject.put("enter", "asm_wrn");
            jsonObject.put("App_Version", MainApplication.instance.versionCode);
            jsonObject.put("App_Device", "Android");
            jsonObject.put("reqtime", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 记录原始数据
        callWebService(jsonObject.toString(), webServiceCallBack);
    }

    /**
     * 获取充值银联TN签名（钱包充值）
     */
    public void GetUNPayPrepayidByRecharger1(String username, String amount, String orderNo,
                                            String Coupon_code, WebServiceCallBack webServiceCallBack) {
        // 准备好一个json对象
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("sessionid", sessionid);
            jsonObject.put("amount", amount);
            jsonObject.put("account", username);
            jsonObject.put("enter", "asm_wrn");
            // orderNo is spelled with a capital N here, unlike the orderno key most order requests
            // use.
            jsonObject.put("orderNo", orderNo);
            jsonObject.put("coupon_code", Coupon_code);
            jsonObject.put("App_Version", MainApplication.instance.versionCode);
            jsonObject.put("App_Device", "Android");
            jsonObject.put("reqtime", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 记录原始数据
        callWebService(jsonObject.toString(), webServiceCallBack);
    }

    /**
     * 获取银联TN签名（业务）
     */
    public void GetUNPayPrepayidByPayMonthly_Rent1(String username, String amount, String orderno,
                                                   String Coupon_code, WebServiceCallBack webServiceCallBack) {
        // 准备好一个json对象
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("sessionid", sessionid);
            jsonObject.put("amount", amount);
            jsonObject.put("account", username);
            // This variant spells the order key orderno, while GetUNPayPrepayidByRecharger1 uses
            // orderNo. Keep each spelling, since JSON keys are case-sensitive.
            jsonObject.put("orderno", orderno);
            jsonObject.put("coupon_code", Coupon_code);
            jsonObject.put("enter", "asm_mrn");
            jsonObject.put("App_Version", MainApplication.instance.versionCode);
            jsonObject.put("App_Device", "Android");
            jsonObject.put("reqtime", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 记录原始数据
        callWebService(jsonObject.toString(), webServiceCallBack);
    }

    /**
     * 获取银联TN签名（业务）
     */
    public void GetUNPayPrepayidByPayMonthly_Rent(String username, String orderno,
                                                  WebServiceCallBack webServiceCallBack) {
        // 准备好一个json对象
        JSONObject jsonObject = new JSONObject();
        try {
            // Shares the enter value asm_mrn with the variant above but sends neither amount nor
            // coupon_code.
            jsonObject.put("sessionid", sessionid);
            jsonObject.put("account", username);
            jsonObject.put("orderno", orderno);
            jsonObject.put("enter", "asm_mrn");
            jsonObject.put("App_Version", MainApplication.instance.versionCode);
            jsonObject.put("App_Device", "Android");
            jsonObject.put("reqtime", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 记录原始数据
        callWebService(jsonObject.toString(), webServiceCallBack);
    }

    /**
     * 验证是否可以开始充电
     */
    public void CheckUserStartCharging(String username,
                                       WebServiceCallBack webServiceCallBack) {
        // 准备好一个json对象
        JSONObject jsonObject = new JSONObject();
        try {
            // Sends only the session id and the account, under enter asm_cus.
            jsonObject.put("sessionid", sessionid);
            jsonObject.put("account", username);
            jsonObject.put("enter", "asm_cus");
            jsonObject.put("App_Version", MainApplication.instance.versionCode);
            jsonObject.put("App_Device", "Android");
            jsonObject.put("reqtime", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 记录原始数据
        callWebService(jsonObject.toString(), webServiceCallBack);
    }

    /**
     * 获得用户月租费等状态
     */
    public void getMonthly_payment(String username, String state, String orderno, WebServiceCallBack webServiceCallBack) {
        // 准备好一个json对象
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("sessionid", sessionid);
            // state and orderno are passed as strings, and a null one drops its key.
            jsonObject.put("account", username);
            jsonObject.put("enter", "orm_qmr");
            jsonObject.put("orderno", orderno);
            jsonObject.put("state", state);
            jsonObject.put("App_Version", MainApplication.instance.versionCode);
            jsonObject.put("App_Device", "Android");
            jsonObject.put("reqtime", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 记录原始数据
        callWebService(jsonObject.toString(), webServiceCallBack);
    }

    /**
     * 开关地锁
     */
    public void openGroundLock(String username, String command, String chargepointserialnumber, String chargePort,
                               WebServiceCallBack webServiceCallBack) {
        // 准备好一个json对象
        JSONObject jsonObject = new JSONObject();
        try {
            // The chargepointserialnumber argument is sent under chargeinterfaceqrcode, and
            // command goes under groundlock; both go out unchanged.
            jsonObject.put("sessionid", sessionid);
            jsonObject.put("account", username);
            jsonObject.put("enter", "a2sm_sgl");
            jsonObject.put("chargePort", chargePort);
            jsonObject.put("chargeinterfaceqrcode", chargepointserialnumber);
            jsonObject.put("groundlock", command);
            jsonObject.put("App_Version", MainApplication.instance.versionCode);
            jsonObject.put("App_Device", "Android");
            jsonObject.put("reqtime", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 记录原始数据
        callWebService(jsonObject.toString(), webServiceCallBack);
    }

    /**
     * Receives each reply on the thread that called callWebService, because the Handler is bound
     * to that thread's Looper.
     */
    public interface WebServiceCallBack {
        /**
         * result is the text of the reply's first property, or "" when the call failed or returned
         * no response. It is called once per request and only when a callback was supplied.
         */
        void ResultCallBack(String result);
    }

}
