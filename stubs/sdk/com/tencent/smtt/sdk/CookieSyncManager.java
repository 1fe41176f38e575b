// Stand-in for the Tencent X5 (TBS) web view SDK (downloads its engine at run time): cookies are kept by the platform CookieManager, which flushes them itself.
package com.tencent.smtt.sdk;

import android.webkit.CookieManager;

public class CookieSyncManager {
    private static final CookieSyncManager instance = new CookieSyncManager();

    public static CookieSyncManager createInstance(android.content.Context context) { return instance; }
    public static CookieSyncManager getInstance() { return instance; }
    public void sync() { CookieManager.getInstance().flush(); }
    public void startSync() { }
    public void stopSync() { CookieManager.getInstance().flush(); }
}
