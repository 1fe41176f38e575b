package com.welbeno.wckc.config;

/**
 * Flags of the old version.
 */
public class ApiConfig {
    /** Debug logging of the SDKs. */
    public static final boolean DEBUG = false;
    /** Gates BaseActivity.DisMissLoadingDialog. */
    public static boolean isDebug = true;
    /** Whether the app is in the foreground (set by Activity_Lifecycle_Callback). */
    public static boolean isForFround;
}
