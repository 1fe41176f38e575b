package com.welbeno.wckc.tools.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.provider.Settings;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.Toast;

import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.model.NaviLatLng;
import com.welbeno.wckc.interfaceI.DialogCallback;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mmkv.MMKV;

import org.json.JSONObject;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Collections;
import java.util.List;

import app.permission.util.MapNavigator;
import app.util.AppLog;
import app.util.CommonUtils;
import app.util.KvStore;
import app.util.ScreenUtils;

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

    public static void setAllSetting(String key, String value) {
        setUserSetting(key, value);
    }

    public static boolean isLogin() {
        return getUserSetting("islogin", false);
    }

    /** The plate number of the user's car. */
    public static String getCarNumer() {
        return getUserSetting("platenumber");
    }

    public static int getSharepreference(String key, int defValue) {
        return (int) KvStore.INSTANCE.getUserLong(key, defValue);
    }

    public static void addSharepreference(String key, int value) {
        KvStore.INSTANCE.putUserLong(key, value);
    }

    public static boolean getSharepreference(String key, boolean defValue) {
        return getUserSetting(key, defValue);
    }

    public static void addSharepreference(String key, boolean value) {
        setUserSetting(key, value);
    }

    public static void setCarNumer(String plate) {
        setUserSetting("platenumber", plate);
    }

    /** "charging" while an offline (Wi-Fi) charge runs. */
    public static String getOfflineChargeStatu() {
        return getUserSetting("offlinechargestatus");
    }

    public static void setLastCity(String city) {
        setUserSetting("city", city);
    }

    public static void setLastprovice(String province) {
        setUserSetting("province", province);
    }

    public static String getAccount() {
        return getUserSetting("username");
    }

    public static String getAccountPWD() {
        return getUserSetting("password");
    }

    public static String getSavedPassword() {
        return getAccountPWD();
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

    /** Whether a reply says "result": true. */
    public static boolean analysisJSON(String json) {
        return "true".equals(analysisJSON(json, "result"));
    }

    /** The value of key, as analysisJSON(json, key); the flag changes nothing. */
    public static String analysisJSON(String json, String key, boolean keepEmpty) {
        return analysisJSON(json, key);
    }

    public static <T> T analysisJSON(String json, String key, Class<T> clazz) {
        String value = analysisJSON(json, key);
        return value == null ? null : new Gson().fromJson(value, clazz);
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

    public static String second2hms1(float seconds) {
        return second2hms((long) seconds);
    }

    /** Two decimals, e.g. 12.5 gives "12.50". */
    public static String getDecimalFormat(double value) {
        return new DecimalFormat("0.00").format(value);
    }

    public static String Float2String(String value) {
        return getDecimalFormat(Double.parseDouble(value));
    }

    /** An empty value shows as "0". */
    public static String FormatEmptyStr(String value) {
        return value == null || value.isEmpty() ? "0" : value;
    }

    public static String FormatCurrentTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /**
     * Whether the time (HH:mm; "" is now) lies in a range such as "08:00-22:00"; "24:00" ends the
     * day. A range that does not read as one is false.
     */
    public static boolean isInTime(String range, String time) {
        try {
            String[] ends = range.split("-");
            Calendar now = Calendar.getInstance();
            int t = time.isEmpty() ? now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE) : minutes(time);
            return minutes(ends[0]) <= t && t < minutes(ends[1]);
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** Minutes since midnight of "HH:mm". */
    static int minutes(String hhmm) {
        String[] parts = hhmm.trim().split(":");
        return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
    }

    /** Whether a site is open now, by its operating time ("description#HH:mm-HH:mm", or the bare range). */
    public static boolean StationIsAvaible(String operatingTime) {
        return isInTime(String.valueOf(operatingTime).replaceFirst("^[^#]*#", ""), "");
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

    public static boolean isNetConn(Context context) {
        return CommonUtils.INSTANCE.isNetworkConnected(context);
    }

    public static boolean isWifiConnected(Context context) {
        return CommonUtils.INSTANCE.isWifiConnected(context);
    }

    public static int dip2px(Context context, int dp) {
        return ScreenUtils.dp2px(context, dp);
    }

    public static void showToast(String message, Activity activity) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    /** Makes a view answer touches the given pixels beyond each of its edges. */
    public static void ExpendPressArea(final View view, final int top, final int bottom, final int left, final int right) {
        final View parent = (View) view.getParent();
        parent.post(new Runnable() {
            @Override
            public void run() {
                Rect bounds = new Rect();
                view.getHitRect(bounds);
                bounds.top -= top;
                bounds.bottom += bottom;
                bounds.left -= left;
                bounds.right += right;
                parent.setTouchDelegate(new TouchDelegate(bounds, view));
            }
        });
    }

    /**
     * Asks how to navigate to the site: the AMap app (callback true) or the app's own route
     * (callback false).
     */
    public static void ChooseNaviType(final Activity activity, final NaviLatLng start, final NaviLatLng end,
                                      final DialogCallback callback, final String siteName) {
        new AlertDialog.Builder(activity).setItems(new String[]{"高德地图", "应用内导航"}, (dialog, which) -> {
            if (which == 0) {
                MapNavigator.INSTANCE.openAmapRoute(activity, String.valueOf(start.getLatitude()), String.valueOf(start.getLongitude()), "",
                        String.valueOf(end.getLatitude()), String.valueOf(end.getLongitude()), siteName, "0", "0");
            }
            callback.getResule(which == 0);
        }).show();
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
