package com.welbeno.wckc.config;

import com.welbeno.wckc.net.ApiClient;

/**
 * Flags of the old version.
 */
public class ApiConfig {
    /** The old REST host, which follows the app's setting. */
    public static final String BASE_URL = ApiClient.host();
    /** Setting keys: the user's car models, unpaid offline orders, unpaid orders, "remind me later" of the site refresh. */
    public static final String MODELS_KEY = "models";
    public static final String OFFLINE_UNPAYCOUNT = "offlineunpaycount";
    public static final String UNPAY_ORDER = "unpayorder";
    public static final String REMIND_LATER_REFRESH = "remindlaterrefresh";
    /** Debug logging of the SDKs. */
    public static final boolean DEBUG = false;
    /** Gates BaseActivity.DisMissLoadingDialog. */
    public static boolean isDebug = true;
    /** Whether the app is in the foreground (set by Activity_Lifecycle_Callback). */
    public static boolean isForFround;
}
