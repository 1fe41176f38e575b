// Stand-in for Tencent Bugly (crash reporting and upgrade service): no upgrade or patch is ever offered.
package com.tencent.bugly.beta;

import com.tencent.bugly.beta.interfaces.BetaPatchListener;
import com.tencent.tinker.entry.DefaultApplicationLike;

public class Beta {
    public static BetaPatchListener betaPatchListener;
    public static boolean canAutoDownloadPatch, canAutoPatch, canNotifyUserRestart;

    public static void installTinker(DefaultApplicationLike applicationLike) { }
    public static void checkUpgrade(boolean isManual, boolean isSilence) { }
    public static void unInit() { }
}
