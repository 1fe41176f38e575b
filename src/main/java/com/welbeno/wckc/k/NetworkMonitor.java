/*
 * A broadcast receiver registered at runtime: start subscribes it to CONNECTIVITY_ACTION on the
 * given context, and stop removes it. Every broadcast re-reads the active network and sends
 * exactly one empty message, whose what code is the state, to the handler.
 */
package com.welbeno.wckc.k;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;

/**
 * Reports connectivity changes to the handler: 0 offline, 1 Wi-Fi, 2 mobile.
 */
public class NetworkMonitor extends BroadcastReceiver {
    private final Context context;
    private final Handler handler;

    public NetworkMonitor(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    public void start() {
        context.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public void stop() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so stop has to follow a start.
        context.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context ctx, Intent intent) {
        NetworkInfo info = ((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // No active network and a network that is not yet connected both count as offline.
        if (info == null || !info.isConnected()) {
            handler.sendEmptyMessage(0);
        } else {
            // Any connected type other than Wi-Fi, Ethernet included, is reported as 2.
            handler.sendEmptyMessage(info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2);
        }
    }
}
