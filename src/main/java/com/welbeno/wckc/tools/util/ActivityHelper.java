package com.welbeno.wckc.tools.util;

import android.app.Activity;

import com.welbeno.wckc.webservice.WebServiceUtils;

/** The old screens' version check (VersionUpdateManager) under the names they call it by. */
public class ActivityHelper extends VersionUpdateManager {

    public interface VersionCallback {
        void onChecked(boolean hasNewVersion);
    }

    public ActivityHelper(Activity activity) {
        super(activity);
    }

    public void checkSettings(boolean showToast) {
        checkUpdate(showToast);
    }

    /** Asks the server for a newer version and only reports whether there is one. */
    public void checkHasNewVersion(final VersionCallback callback) {
        new WebServiceUtils().getVersionInfo(String.valueOf(MainApplication.instance.versionCode),
                result -> callback.onChecked(Activity_Control.analysisJSON(result, "versioninfo") != null));
    }
}
