// Stand-in for the embedded ZXing capture module com.mining.app.zxing (not served; needs the camera): the camera; no camera is opened here, so opening fails as on a device without one.
package com.mining.app.zxing.camera;

import android.content.Context;
import android.view.SurfaceHolder;

import java.io.IOException;

public class CameraManager {
    private static CameraManager instance;
    private boolean torch;

    public static void init(Context context) {
        if (instance == null) instance = new CameraManager();
    }

    public static CameraManager get() { return instance; }

    public void openDriver(SurfaceHolder holder) throws IOException {
        throw new IOException("no camera");
    }

    public void closeDriver() { torch = false; }
    public void setTorch(boolean on) { torch = on; }
    public boolean isTorchOn() { return torch; }
}
