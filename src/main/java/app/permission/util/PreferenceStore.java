/*
 * Process-wide holder for a SharedPreferences and its editor, which ThrottleUtils reads and writes
 * as longs.
 */
package app.permission.util;

import android.content.SharedPreferences;

public class PreferenceStore {

    public static PreferenceStore instance = new PreferenceStore();
    /**
     * Both fields start null and must be assigned before getLong or putLong is called.
     */
    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;

    public static PreferenceStore getInstance() {
        if (instance == null) {
            instance = new PreferenceStore();
        }
        return instance;
    }


    public long getLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        editor.putLong(key, value);
        editor.apply();
    }


}
