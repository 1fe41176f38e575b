/*
 * Activity_ScanQRCode under load() names: each load() only calls its scanqrcode(), with or without
 * a fault callback, and Callback is ScanQRCodeListener under this class.
 */
package com.welbeno.wckc.tools.util;

import android.content.Context;

import com.welbeno.wckc.interfaceI.faultCallBack;
import com.welbeno.wckc.po.MyBespeakInfo;

/** The newer name of Activity_ScanQRCode: load() runs its scan check. */
public class DataLoader extends Activity_ScanQRCode {
    public interface Callback extends ScanQRCodeListener {
    }

    public DataLoader(Context context, String qrcode, MyBespeakInfo mybespeakinfo) {
        super(context, qrcode, mybespeakinfo);
    }

    public void load() {
        scanqrcode();
    }

    public void load(faultCallBack callBack) {
        scanqrcode(callBack);
    }
}
