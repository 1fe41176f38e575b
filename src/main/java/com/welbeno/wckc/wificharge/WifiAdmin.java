/*
 * Wraps the system WifiManager for joining one target network: openWifi enables Wi-Fi if it is
 * off, starts a scan and registers a receiver for network state changes on the application
 * context. Each connected broadcast whose current SSID contains targetSSID reports 1 to the
 * callback, and this can repeat on later broadcasts until release unregisters the receiver.
 * CreateWifiInfo builds a configuration and addNetwork adds and enables it.
 */
package com.welbeno.wckc.wificharge;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.welbeno.wckc.interfaceI.ResultCallBack;

import java.util.List;

/**
 * Wi-Fi of the pile's own access point: turns Wi-Fi on, scans, joins the target network and reports
 * 1 to the callback once connected to it.
 */
public class WifiAdmin {
    private final WifiManager mWifiManager;
    private final String targetSSID;
    private ResultCallBack callBack;
    private BroadcastReceiver receiver;
    private Context appContext;

    public WifiAdmin(Context context, String targetSSID) {
        mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        this.targetSSID = targetSSID;
    }

    public void openWifi(Context context) {
        if (!mWifiManager.isWifiEnabled()) {
            mWifiManager.setWifiEnabled(true);
        }
        mWifiManager.startScan();
        // Each openWifi call makes a new receiver and overwrites this field, so release
        // unregisters only the one from the latest call.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                // A substring match: target "Pile" also matches "Pile_01". A broadcast without
                // network info, or one that is not connected, is ignored.
                if (callBack != null && info != null && info.isConnected() && getNetworkSSID().contains(targetSSID)) {
                    callBack.getResult(1);
                }
            }
        };
        // Registering on the application context lets release unregister with the same context,
        // independent of the caller's lifetime.
        appContext = context.getApplicationContext();
        appContext.registerReceiver(receiver, new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION));
    }

    /** Stops listening for network changes once the pile's network is joined. */
    public void release() {
        // The null check turns a second call, or a call before openWifi, into a no-op.
        if (receiver != null) {
            appContext.unregisterReceiver(receiver);
            receiver = null;
        }
    }

    public void setCallBack(ResultCallBack callBack) {
        this.callBack = callBack;
    }

    public List<ScanResult> getScanResult() {
        return mWifiManager.getScanResults();
    }

    public WifiInfo getWifiInfo() {
        return mWifiManager.getConnectionInfo();
    }

    public String getNetworkSSID() {
        WifiInfo info = getWifiInfo();
        // The platform reports SSIDs wrapped in double quotes; stripping them lets the receiver
        // compare bare names.
        return info == null || info.getSSID() == null ? "" : info.getSSID().replace("\"", "");
    }

    public String getBSSID() {
        WifiInfo info = getWifiInfo();
        return info == null ? null : info.getBSSID();
    }

    /** type 1 open, 2 WEP, 3 WPA. */
    public WifiConfiguration CreateWifiInfo(String ssid, String password, int type) {
        WifiConfiguration config = new WifiConfiguration();
        // WifiConfiguration takes the SSID and text keys in double quotes.
        config.SSID = "\"" + ssid + "\"";
        if (type == 1) {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        } else if (type == 2) {
            config.wepKeys[0] = "\"" + password + "\"";
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            config.wepTxKeyIndex = 0;
        } else {
            config.preSharedKey = "\"" + password + "\"";
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        }
        return config;
    }

    public boolean addNetwork(WifiConfiguration config, String ssid) {
        int netId = mWifiManager.addNetwork(config);
        // addNetwork returns -1 on failure; enableNetwork with true also disables the other
        // configured networks so the device connects to this one.
        return netId != -1 && mWifiManager.enableNetwork(netId, true);
    }
}
