package com.welbeno.wckc.tools.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.amap.api.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mmkv.MMKV;

import org.json.JSONObject;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.DecimalFormat;
import java.util.Collections;
import java.util.List;

import app.util.AppLog;
import app.util.KvStore;

/**
 * Settings and small helpers of the old screens. Settings live in the app's user store (KvStore),
 * under the keys of MainApplication's SP_* fields.
 */
public class Activity_Control {

    public static String getUserSetting(String key) {
        return KvStore.INSTANCE.getUserString(key);
    }

    public static boolean getUserSetting(String key, boolean defValue) {
        return MMKV.mmkvWithID("userInfo").decodeBool(key, defValue);
    }

    public static void setUserSetting(String key, String value) {
        KvStore.INSTANCE.putUserString(key, value);
    }

    public static void setUserSetting(String key, boolean value) {
        KvStore.INSTANCE.putUserFlag(key, value);
    }

    public static String getAccount() {
        return getUserSetting("username");
    }

    public static String getAccountPWD() {
        return getUserSetting("password");
    }

    /** The user's plate number, as AppUtils.setPlateNumber stored it. */
    public static String getCarNumer() {
        return getUserSetting("platenumber");
    }

    public static int getSharepreference(String key, int defValue) {
        return (int) KvStore.INSTANCE.getUserLong(key, defValue);
    }

    public static void addSharepreference(String key, int value) {
        KvStore.INSTANCE.putUserLong(key, value);
    }

    /** The login has lapsed: the login flag and session are cleared. */
    public static void LoginTimeout() {
        setUserSetting("islogin", false);
        setUserSetting("sessionid", "");
    }

    /** The value of key in a JSON object reply, or null when the reply has none. */
    public static String analysisJSON(String json, String key) {
        try {
            JSONObject obj = new JSONObject(json);
            return obj.has(key) ? obj.getString(key) : null;
        } catch (Exception e) {
            return null;
        }
    }

    public static <T> T analysisJSON(String json, String key, Class<T> clazz) {
        String value = analysisJSON(json, key);
        return value == null ? null : new Gson().fromJson(value, clazz);
    }

    /** True when the reply's "result" is "true". */
    public static boolean analysisJSON(String json) {
        return "true".equals(analysisJSON(json, "result"));
    }

    public static <T> List<T> analysisJSONList(String json, String key, Class<T> clazz) {
        String value = analysisJSON(json, key);
        return value == null ? null : new Gson().<List<T>>fromJson(value, TypeToken.getParameterized(List.class, clazz).getType());
    }

    public static boolean isFloatNum(String value) {
        try {
            Float.parseFloat(value);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isNumeric(String value) {
        return value != null && value.matches("\\d+");
    }

    /** Seconds as hh:mm:ss. */
    public static String second2hms(long seconds) {
        return String.format("%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    /** The current time as yyyy-MM-dd HH:mm:ss. */
    public static String FormatCurrentTime() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static boolean isWifiConnected(Context context) {
        return app.util.CommonUtils.INSTANCE.isWifiConnected(context);
    }

    public static void showToast(String msg, Context context) {
        android.widget.Toast.makeText(context, msg, android.widget.Toast.LENGTH_SHORT).show();
    }

    /** Two decimals, e.g. 12.5 gives "12.50". */
    public static String getDecimalFormat(double value) {
        return new DecimalFormat("0.00").format(value);
    }

    public static String getSiteUpdateTime() {
        return getUserSetting("updatelasttime");
    }

    public static void setSiteUpdateTime(String time) {
        setUserSetting("updatelasttime", time);
    }

    public static void setAuthFile(String authFile) {
        setUserSetting("authfile", authFile);
    }

    public static String getAuthFile() {
        return getUserSetting("authfile");
    }

    public static void setAuthFileTime(String respTime) {
        setUserSetting("authfiletime", respTime);
    }

    /** True when no auth file time is stored or at least ms milliseconds have passed since it. */
    public static boolean isTimeout(String ms) {
        try {
            return System.currentTimeMillis() - Long.parseLong(getUserSetting("authfiletime")) >= Long.parseLong(ms);
        } catch (NumberFormatException e) {
            return true;
        }
    }

    public static String getIMEI(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** MAC address of the Wi-Fi interface, or "" when the system does not give it. */
    public static String getMacAddress() {
        try {
            byte[] mac = NetworkInterface.getByName("wlan0").getHardwareAddress();
            StringBuilder sb = new StringBuilder();
            for (byte b : mac) {
                sb.append(sb.length() == 0 ? "" : ":").append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /** The first IPv4 address of the device that is not the loopback, or "". */
    public static String getIPAddress(Context context) {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            AppLog.logThrowable(e);
        }
        return "";
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /** Baidu (BD-09) coordinates to AMap (GCJ-02) ones. */
    public static LatLng convertFromBDToGD(LatLng bd) {
        double x = bd.longitude - 0.0065, y = bd.latitude - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * Math.PI * 3000.0 / 180.0);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * Math.PI * 3000.0 / 180.0);
        return new LatLng(z * Math.sin(theta), z * Math.cos(theta));
    }
}
