package com.welbeno.wckc.tools.util;

import android.content.Context;

/**
 * Start-up step of MainApplication's SDK thread. Push, analytics, share, chat and speech are set up
 * by MainApplication and VoiceBroadcastUtil themselves, so nothing is left to do here.
 */
public class SdkManager {
    private static final SdkManager instance = new SdkManager();

    public static SdkManager getInstance() {
        return instance;
    }

    public void init(Context context) {
    }
}
