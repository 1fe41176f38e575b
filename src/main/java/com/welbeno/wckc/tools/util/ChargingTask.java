package com.welbeno.wckc.tools.util;

import android.os.Handler;

import com.welbeno.base.BaseApplication;

/** CheckChargingInfoRunnable on the application context, as the old screens start it. */
public class ChargingTask extends CheckChargingInfoRunnable {
    public ChargingTask(String account, String action, Handler handler) {
        super(BaseApplication.Companion.getContext(), account, action, handler);
    }
}
