package com.welbeno.wckc.tools.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date text of the old screens.
 */
public class DateUtil {
    /**
     * A time in milliseconds since 1970 (as text) in the given pattern; any other text comes back
     * as it is, and null as "".
     */
    public static String formatDate(String time, String pattern) {
        if (time == null) return "";
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(Long.parseLong(time.trim())));
        } catch (NumberFormatException e) {
            return time;
        }
    }
}
