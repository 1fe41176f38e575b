// Stand-in for BGAQRCode (cn.bingoogolapple.qrcode, not served; needs the camera): the scanner view. No camera runs here; while spotting, each frame handed to decodeFrame (a
// camera preview or a picture) is read with ZXing core and a found code goes to the delegate.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

public abstract class QRCodeView extends FrameLayout {
    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onScanQRCodeOpenCameraError();
    }

    private Delegate delegate;
    private boolean cameraOn, spotting, scanRectShown, flashlight;

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDelegate(Delegate delegate) { this.delegate = delegate; }
    public void startCamera() { cameraOn = true; }
    public void stopCamera() { stopSpotAndHiddenRect(); cameraOn = false; }
    public void startSpot() { startCamera(); spotting = true; }
    public void stopSpot() { spotting = false; }
    public void startSpotAndShowRect() { startSpot(); showScanRect(); }
    public void stopSpotAndHiddenRect() { stopSpot(); hiddenScanRect(); }
    public void showScanRect() { scanRectShown = true; }
    public void hiddenScanRect() { scanRectShown = false; }
    public boolean isScanRectShown() { return scanRectShown; }
    public void openFlashlight() { flashlight = true; }
    public void closeFlashlight() { flashlight = false; }
    public boolean isFlashlightOn() { return flashlight; }
    public void changeToScanQRCodeStyle() { }
    public void changeToScanBarcodeStyle() { }
    public void onDestroy() { stopCamera(); delegate = null; }

    /** Reads one frame; a code found while spotting stops spotting and goes to the delegate. */
    public boolean decodeFrame(Bitmap frame) {
        if (!cameraOn || !spotting || delegate == null) return false;
        int w = frame.getWidth(), h = frame.getHeight();
        int[] px = new int[w * h];
        frame.getPixels(px, 0, w, 0, 0, w, h);
        try {
            String text = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, px)))).getText();
            spotting = false;
            delegate.onScanQRCodeSuccess(text);
            return true;
        } catch (NotFoundException e) {
            return false;
        }
    }
}
