/*
 * Stores per-key timestamps in PreferenceStore and reports whether more than 48 hours have passed
 * since the last one.
 */
package app.permission.util;

import android.text.TextUtils;

public class ThrottleUtils {
    public static boolean isExpired(String activityClassName) {
        if (TextUtils.isEmpty(activityClassName)) {
            return false;
        }
        long lastTime = PreferenceStore.getInstance().getLong(activityClassName, 0);
        // 48*60*60*1000 = 172,800,000 ms, which fits in an int; a key that was never recorded
        // reads 0 and so counts as expired.
        return System.currentTimeMillis() - lastTime > 48 * 60 * 60 * 1000;
    }

    public static void recordTime(String activityClassName) {
        if (TextUtils.isEmpty(activityClassName)) {
            return;
        }
        PreferenceStore.getInstance().putLong(activityClassName, System.currentTimeMillis());
    }
}
