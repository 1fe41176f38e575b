// Stand-in for the embedded ZXing capture module com.mining.app.zxing (not served; needs the camera): reads each frame handed to decode with ZXing core and passes a found code to the activity's
// handleDecode(Result, Bitmap).
package com.mining.app.zxing.decoding;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.Result;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.util.Vector;

public class CaptureActivityHandler extends Handler {
    private final Activity activity;
    private boolean running = true;

    public CaptureActivityHandler(Activity activity, Vector<BarcodeFormat> formats, String characterSet) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    public boolean decode(Bitmap frame) {
        if (!running) return false;
        int w = frame.getWidth(), h = frame.getHeight();
        int[] px = new int[w * h];
        frame.getPixels(px, 0, w, 0, 0, w, h);
        try {
            Result r = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, px))));
            running = false;
            activity.getClass().getMethod("handleDecode", Result.class, Bitmap.class).invoke(activity, r, frame);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public void restartPreviewAndDecode() { running = true; }

    public void quitSynchronously() {
        running = false;
        removeCallbacksAndMessages(null);
    }
}
