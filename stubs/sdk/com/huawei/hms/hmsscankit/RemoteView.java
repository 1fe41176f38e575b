// Stand-in for Huawei ScanKit (Huawei repository only, needs the camera service): the scanning view. No camera runs here; each frame handed to scanFrame (a camera preview or a
// picture) is read with ZXing core, and a found code is reported unless scanning is paused.
package com.huawei.hms.hmsscankit;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.huawei.hms.ml.scan.HmsScan;

public class RemoteView extends FrameLayout {
    public interface OnResultCallback {
        void onResult(HmsScan[] result);
    }

    private OnResultCallback callback;
    private boolean paused, light;

    RemoteView(Activity activity) {
        super(activity);
    }

    public static class Builder {
        private Activity activity;

        public Builder setContext(Activity activity) { this.activity = activity; return this; }
        public Builder setFormat(int format, int... formats) { return this; }
        public RemoteView build() { return new RemoteView(activity); }
    }

    public void setOnResultCallback(OnResultCallback callback) { this.callback = callback; }

    public boolean scanFrame(Bitmap frame) {
        HmsScan[] found = ScanUtil.decode(frame);
        if (paused || found.length == 0 || callback == null) return false;
        callback.onResult(found);
        return true;
    }

    public void pauseContinuouslyScan() { paused = true; }
    public void resumeContinuouslyScan() { paused = false; }
    public void switchLight() { light = !light; }
    public boolean getLightStatus() { return light; }
    public void onCreate(Bundle savedInstanceState) { }
    public void onStart() { }
    public void onResume() { }
    public void onPause() { }
    public void onStop() { }
    public void onDestroy() { callback = null; }
}
