/*
 * Static front over Activity_Control, CommonUtils and Gson for the old screens; it keeps no state
 * of its own. Most methods are aliases that forward to one root (getString, putString, getBoolean,
 * putBoolean, getJsonValue, parseObject, parseList, formatPrice), so changing a root changes every
 * alias that forwards to it. Text settings go through Activity_Control's string store and flags
 * through its boolean one. Numbers are kept as text and parsed back by getInteger, and objects are
 * kept as Gson JSON. The reply readers return null instead of throwing when the key is missing or
 * the text does not parse.
 */
package com.welbeno.wckc.tools.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.welbeno.base.BaseApplication;

import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util.CommonUtils;

/**
 * Settings, reply parsing and formatting of the old screens. Settings are the user settings of
 * Activity_Control (the app's user store) under MainApplication's SP_* keys; replies are read with
 * Activity_Control's JSON helpers.
 */
public class AppUtils {

    // ---- settings
    public static String getString(String key) { return Activity_Control.getUserSetting(key); }

    /**
     * getSpValue, getPref, getPreference and getSpString all read the same setting as getString,
     * so any change belongs in getString alone.
     */
    public static String getSpValue(String key) { return getString(key); }

    public static String getPref(String key) { return getString(key); }

    public static String getPreference(String key) { return getString(key); }

    public static String getSpString(String key) { return getString(key); }

    /**
     * putPref, putSpString and saveString below all end here, in Activity_Control.setUserSetting.
     */
    public static void putString(String key, String value) { Activity_Control.setUserSetting(key, value); }

    public static void putPref(String key, String value) { putString(key, value); }

    public static void putSpString(String key, String value) { putString(key, value); }

    public static void saveString(String key, String value) { putString(key, value); }

    public static boolean getBoolean(String key, boolean defValue) { return Activity_Control.getUserSetting(key, defValue); }

    public static void putBoolean(String key, boolean value) { Activity_Control.setUserSetting(key, value); }

    public static void putBooleanPref(String key, boolean value) { putBoolean(key, value); }

    public static void saveBoolean(String key, boolean value) { putBoolean(key, value); }

    /**
     * Integers are stored as text (see setDisplayInvoice), so they are parsed on read. Text that
     * is not a whole number, such as "3.0" or "", gives defValue, and so does null, because
     * Integer.parseInt(null) throws NumberFormatException. For example, "3" gives 3.
     */
    public static int getInteger(String key, int defValue) {
        try {
            return Integer.parseInt(getString(key));
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    /**
     * Gson writes the value as JSON text under key; a null value is stored as the text "null".
     * There is no matching reader: callers read the text back with getString and parse it
     * themselves.
     */
    public static void putObject(String key, Object value) { putString(key, new Gson().toJson(value)); }

    // ---- the signed-in user
    public static String getAccount() { return Activity_Control.getAccount(); }

    public static String getUserAccount() { return getAccount(); }

    /**
     * Reads the "uid" setting that setUid and saveUid write.
     */
    public static String getUserId() { return getString("uid"); }

    /**
     * A user who has never logged in has no stored flag, so the default false applies.
     */
    public static boolean isLoggedIn() { return getBoolean(MainApplication.instance.SP_USERINFO_ISLOGIN, false); }

    public static boolean hasLogin() { return isLoggedIn(); }

    public static void setAccount(String account) { putString(MainApplication.instance.SP_USERINFO_ACCOUNT, account); }

    public static void setSavedAccount(String account) { setAccount(account); }

    public static void setSavedNickname(String name) { setUserName(name); }

    /**
     * The token is stored as the session id, the same value getRequestParams sends as "sessionid".
     */
    public static void setSavedToken(String token) { putString(MainApplication.instance.SP_USERINFO_SESSIONID, token); }

    public static void setUserName(String name) { putString("user_name", name); }

    public static void setPlateNumber(String plate) { putString("platenumber", plate); }

    public static void savePlateNumber(String plate) { setPlateNumber(plate); }

    public static void savePlatenumber(String plate) { setPlateNumber(plate); }

    public static void setShowMsg(String showMsg) { putString("showmsg", showMsg); }

    public static void saveShowMsg(String showMsg) { setShowMsg(showMsg); }

    public static void setUid(String uid) { putString("uid", uid); }

    public static void saveUid(String uid) { setUid(uid); }

    /**
     * The flag is stored as text, e.g. 1 as "1". getInvoiceFlag reads it back through getInteger
     * and gives 0 when it is unset or not a whole number.
     */
    public static void setDisplayInvoice(int flag) { putString("display_invoice", String.valueOf(flag)); }

    public static void saveDisplayInvoice(int flag) { setDisplayInvoice(flag); }

    public static int getInvoiceFlag() { return getInteger("display_invoice", 0); }

    public static void setHeadPic(String url) { putString("head_pic", url); }

    public static void saveHeadPic(String url) { setHeadPic(url); }

    /**
     * Reads the "head_pic" value that setHeadPic and saveHeadPic write.
     */
    public static String getAvatarUrl() { return getString("head_pic"); }

    /**
     * Nothing in this class writes "carinfotip"; it is only read here.
     */
    public static String getCarInfoTip() { return getString("carinfotip"); }

    /** Back on the main page leaves the app. */
    public static void handleBack(String account) { AppManager.getInstance().exitApp(account); }

    /**
     * The records are one JSON text, written whole by saveUserRecords.
     */
    public static String getSavedRecords() { return getString(MainApplication.instance.SP_USERINFO_RECORD); }

    public static void saveUserRecords(String json) { putString(MainApplication.instance.SP_USERINFO_RECORD, json); }

    public static String getRegisterData() { return getString(MainApplication.instance.SP_REGISTER_DATA); }

    public static void saveRegisterData(String json) { putString(MainApplication.instance.SP_REGISTER_DATA, json); }

    /**
     * This stores "" instead of removing the key, so getRegisterData afterwards returns "".
     */
    public static void clearRegisterData() { saveRegisterData(""); }

    /**
     * Recommendation is on when the flag was never stored; only an explicit false turns it off.
     */
    public static boolean isRecommendEnabled() { return getBoolean(MainApplication.instance.SP_USERINFO_ISRECOMEND, true); }

    public static void setRecommendEnabled(boolean enabled) { putBoolean(MainApplication.instance.SP_USERINFO_ISRECOMEND, enabled); }

    public static String getRentHintConfirmed() { return getString("renthintconfirmed"); }

    public static void setRentHintConfirmed(String value) { putString("renthintconfirmed", value); }

    /** Account and session of the signed-in user, the parameters of the old requests. */
    public static Map<String, String> getRequestParams() {
        // Each call builds a new map, so a caller can add its own parameters without affecting
        // other calls.
        Map<String, String> params = new HashMap<>();
        params.put("account", getAccount());
        params.put("sessionid", getString(MainApplication.instance.SP_USERINFO_SESSIONID));
        return params;
    }

    // ---- offline (Wi-Fi) charging state
    public static String getPowerStore() { return Activity_Control.getAuthFile(); } // the authorization file the online login keeps for offline starts

    /**
     * Uses the same key as saveChargingStatus and saveChargeState below.
     */
    public static String getOfflineChargeStatus() { return getString("offlinechargestatus"); }

    public static void saveChargerNumber(String number) { putString(MainApplication.instance.SP_CHARGINGINFO_MYCHARGERNUM, number); }

    public static void saveChargingStatus(String status) { putString("offlinechargestatus", status); }

    public static void saveChargeState(String state) { saveChargingStatus(state); }

    /**
     * The serial is written here, but this class has no reader for it.
     */
    public static void saveChargeSerial(String serial) { putString("offlinechargeserial", serial); }

    // ---- replies
    public static String getJsonValue(String json, String key) { return Activity_Control.analysisJSON(json, key); }

    /**
     * getJsonString, getFieldValue, getValue and parseString all return getJsonValue's result:
     * null when the key is absent or the text is not a JSON object.
     */
    public static String getJsonString(String json, String key) { return getJsonValue(json, key); }

    public static String getFieldValue(String json, String key) { return getJsonValue(json, key); }

    public static String getValue(String json, String key) { return getJsonValue(json, key); }

    public static String parseString(String json, String key) { return getJsonValue(json, key); }

    /**
     * Activity_Control ignores keepEmpty, so this returns the same value as parseString(json,
     * key).
     */
    public static String parseString(String json, String key, boolean keepEmpty) { return Activity_Control.analysisJSON(json, key, keepEmpty); }

    /**
     * The key's value is turned back into JSON text and given to Gson. For example, the reply
     * {"data":{"id":5}} with key "data" passes the text {"id":5} to Gson, which maps it onto
     * clazz. A Gson parse failure is a RuntimeException and becomes null here, the same result as
     * a missing key.
     */
    public static <T> T parseObject(String json, String key, Class<T> clazz) {
        try {
            return Activity_Control.analysisJSON(json, key, clazz);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * parseJson, parseData, parseJsonObject and parseJsonField are aliases of parseObject and
     * share its null results.
     */
    public static <T> T parseJson(String json, String key, Class<T> clazz) { return parseObject(json, key, clazz); }

    public static <T> T parseData(String json, String key, Class<T> clazz) { return parseObject(json, key, clazz); }

    public static <T> T parseJsonObject(String json, String key, Class<T> clazz) { return parseObject(json, key, clazz); }

    public static <T> T parseJsonField(String json, String key, Class<T> clazz) { return parseObject(json, key, clazz); }

    /**
     * Works like parseObject, but Gson reads the value as a List of clazz, e.g.
     * [{"id":1},{"id":2}] gives two items. The result is null when the key is missing or the value
     * is not such a list.
     */
    public static <T> List<T> parseList(String json, String key, Class<T> clazz) {
        try {
            return Activity_Control.analysisJSONList(json, key, clazz);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static <T> List<T> parseJsonList(String json, String key, Class<T> clazz) { return parseList(json, key, clazz); }

    /** The old replies carry "result": "true" on success. */
    public static boolean isSuccess(String json) { return "true".equals(getJsonValue(json, "result")); }

    /**
     * The value is read through getString, so both a boolean true and the text "true" come back as
     * "true" and count as success.
     */
    public static boolean isResultSuccess(String json) { return isSuccess(json); }

    /** No reply ("" is how a failed call arrives) or one that is no JSON object. */
    public static boolean isErrorResponse(String json) { return TextUtils.isEmpty(json) || getJsonValue(json, "result") == null; }

    // ---- checks
    public static boolean isNotEmpty(String s) { return !TextUtils.isEmpty(s); }

    /**
     * Anything Float.parseFloat accepts counts, including " 2 ", "1e3" and "NaN". Null makes
     * parseFloat throw, so it gives false.
     */
    public static boolean isNumber(String s) { return Activity_Control.isFloatNum(s); }

    /**
     * Digits only: "" gives false, and so do "-1" and "1.5".
     */
    public static boolean isNumeric(String s) { return Activity_Control.isNumeric(s); }

    /**
     * This check and the password check below forward to CommonUtils; isPhoneNumber and isPassword
     * are aliases of them.
     */
    public static boolean isValidPhone(String phone) { return CommonUtils.INSTANCE.isPhoneNumber(phone); }

    public static boolean isPhoneNumber(String phone) { return isValidPhone(phone); }

    public static boolean isValidPassword(String password) { return CommonUtils.INSTANCE.isValidPassword(password); }

    public static boolean isPassword(String password) { return isValidPassword(password); }

    public static boolean isNetworkAvailable(Context context) { return CommonUtils.INSTANCE.isNetworkConnected(context); }

    public static boolean isWifiConnected(Context context) { return CommonUtils.INSTANCE.isWifiConnected(context); }

    // ---- formatting
    /** Two decimals, e.g. 3.5 gives "3.50". */
    public static String formatAmount(float amount) { return Activity_Control.getDecimalFormat(amount); }

    /**
     * Always two decimals, e.g. 7 gives "7.00".
     */
    public static String formatPrice(double price) { return Activity_Control.getDecimalFormat(price); }

    /**
     * Numeric text is formatted, e.g. "7.5" gives "7.50". Any other text, null included, is
     * returned unchanged.
     */
    public static String formatPrice(String price) { return isNumber(price) ? formatPrice(Double.parseDouble(price)) : price; }

    /** At most two decimals, e.g. 8.0 gives "8" and 8.25 gives "8.25". */
    public static String formatNumber(float value) { return new DecimalFormat("0.##").format(value); }

    /**
     * Unlike formatPrice(String), text that is not a number becomes "0.00", e.g. "" or "abc"; "3"
     * gives "3.00".
     */
    public static String formatValue(String value) { return isNumber(value) ? formatPrice(value) : "0.00"; }

    public static String formatDecimal(String value) { return formatValue(value); }

    /** Seconds as hh:mm:ss. */
    public static String formatDuration(long seconds) { return Activity_Control.second2hms(seconds); }
    /**
     * The cast drops the fraction, so 59.9 gives "00:00:59".
     */
    public static String formatDuration(float seconds) { return Activity_Control.second2hms1(seconds); }

    /**
     * Sorts the caller's array in place and returns nothing.
     */
    public static void sortAscending(float[] values) { Arrays.sort(values); }

    /**
     * Uses the device's time zone and default locale, with the same pattern as
     * Activity_Control.FormatCurrentTime.
     */
    public static String getCurrentTime() { return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()); }

    // ---- device
    public static String getVersionName() {
        Context context = BaseApplication.Companion.getContext();
        try {
            // Reads this app's own package info, so no activity is needed. Any lookup failure
            // gives "".
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The device code is the Settings.Secure.ANDROID_ID value that Activity_Control.getIMEI
     * returns.
     */
    public static String getDeviceCode() { return Activity_Control.getIMEI(BaseApplication.Companion.getContext()); }

    public static String getDeviceName() { return Build.MODEL; }

    /**
     * The float dp is passed straight to ScreenUtils.dp2px; dp2px below is an alias of this
     * method.
     */
    public static int dip2px(Context context, float dp) { return app.util.ScreenUtils.dp2px(context, dp); }

    public static int dp2px(Context context, float dp) { return dip2px(context, dp); }
}
