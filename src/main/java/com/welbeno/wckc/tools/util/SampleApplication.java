/*
 * Tinker entry application that loads MainApplication as the real application with all patch types
 * enabled, and keeps itself in the static instance once created.
 */
package com.welbeno.wckc.tools.util;

import com.tencent.tinker.loader.app.TinkerApplication;
import com.tencent.tinker.loader.shareutil.ShareConstants;

public class SampleApplication extends TinkerApplication {
    public static SampleApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public SampleApplication() {
        super(ShareConstants.TINKER_ENABLE_ALL, "com.welbeno.wckc.tools.util.MainApplication",
                "com.tencent.tinker.loader.TinkerLoader", false);
    }

}
