// Stand-in for the embedded ZXing capture module com.mining.app.zxing (not served; needs the camera): closes the scanning activity after five idle minutes.
package com.mining.app.zxing.decoding;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class InactivityTimer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable finish;

    public InactivityTimer(Activity activity) {
        finish = activity::finish;
        onActivity();
    }

    public void onActivity() {
        handler.removeCallbacks(finish);
        handler.postDelayed(finish, 5 * 60 * 1000L);
    }

    public void shutdown() { handler.removeCallbacks(finish); }
}
