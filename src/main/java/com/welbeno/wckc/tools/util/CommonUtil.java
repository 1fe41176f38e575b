package com.welbeno.wckc.tools.util;

import android.app.Activity;

import com.amap.api.navi.model.NaviLatLng;
import com.welbeno.wckc.interfaceI.DialogCallback;
import com.welbeno.wckc.listener.RouteCallback;

import java.util.Calendar;

/** The site map's helpers, on the old screens' shared ones (Activity_Control, EventTracker). */
public class CommonUtil {

    /** A distance with two decimals, without its unit. */
    public static String formatDistance(double distance) {
        return Activity_Control.getDecimalFormat(distance);
    }

    /** The key the site requests carry: the signed-in account. */
    public static String getAppKey() {
        return Activity_Control.getAccount();
    }

    /** The value of key in a JSON object reply, or null. */
    public static String getJsonField(String json, String key) {
        return Activity_Control.analysisJSON(json, key);
    }

    /**
     * Records the navigation under module and page, then lets the user choose the AMap app (the
     * callback gets true: no in-app route) or the in-app route (false).
     */
    public static void startNavigation(Activity activity, NaviLatLng start, NaviLatLng end, final RouteCallback callback,
                                       String siteName, String module, String page) {
        EventTracker.track(module, page, "导航", siteName, 0L);
        Activity_Control.ChooseNaviType(activity, start, end, new DialogCallback() {
            @Override
            public void getResule(Boolean result) {
                callback.onResult(result);
            }
        }, siteName);
    }

    /**
     * Whether the site is closed now by its operating time "x#HH:mm-HH:mm" (an end before the
     * start runs past midnight). A time that does not read so counts as open.
     */
    public static boolean isClosed(String operatingTime) {
        try {
            String[] range = operatingTime.split("#")[1].trim().split("-");
            int open = Activity_Control.minutes(range[0]), close = Activity_Control.minutes(range[1]);
            Calendar now = Calendar.getInstance();
            int t = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
            return open < close ? t < open || t >= close : t < open && t >= close;
        } catch (RuntimeException e) {
            return false;
        }
    }
}
