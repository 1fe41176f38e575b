/*
 * Static accessors over KvStore user strings under the keys province, city, longitude and
 * latitude. Coordinates are stored as text and parsed to double on each read; only longitude and
 * latitude have setters here.
 */
package com.welbeno.wckc.tools.util;

import app.util.KvStore;

/**
 * The last known location of the old screens, kept in the app's user store.
 */
public class LocationPreferences {

    public static String getProvince() {
        return KvStore.INSTANCE.getUserString("province");
    }

    public static String getCity() {
        return KvStore.INSTANCE.getUserString("city");
    }

    public static double getLongitude() {
        return parse(KvStore.INSTANCE.getUserString("longitude"));
    }

    public static void setLongitude(String longitude) {
        KvStore.INSTANCE.putUserString("longitude", longitude);
    }

    public static double getLatitude() {
        return parse(KvStore.INSTANCE.getUserString("latitude"));
    }

    public static void setLatitude(String latitude) {
        KvStore.INSTANCE.putUserString("latitude", latitude);
    }

    /**
     * Text that isn't a number, for example "abc", reads as 0.0, so 0 also appears when nothing
     * usable is stored.
     */
    private static double parse(String value) {
        try {
            return Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
