/*
 * Displays the text from the "sb_qrdata" extra as a square QR code that fills the screen width, at
 * full window brightness, and closes on touch. onCreate binds the ImageView first. showQrCode then
 * builds the bitmap through CodeUtil and sizes the view, and setScreenBrightness(255) raises the
 * brightness.
 */
package com.welbeno.wckc;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.zxing.WriterException;
import com.zxing.util.CodeUtil;

public class Activity_BigImage extends Activity {
    ImageView qrImageView;
    Bitmap qrBitmap;
    String qrData;
    DisplayMetrics metrics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.big_image_layout);
        initViews();
        showQrCode();
        setScreenBrightness(255);
    }

    void showQrCode() {
        Intent intent = getIntent();
        if (intent != null) {
            qrData = intent.getStringExtra("sb_qrdata");
        }
        try {
            qrBitmap = CodeUtil.createQrImage(qrData);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        qrImageView.setImageBitmap(qrBitmap);
        // The screen width is used for both dimensions, so the code stays square and spans the
        // full width.
        RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(metrics.widthPixels, metrics.widthPixels);
        qrImageView.setLayoutParams(imgParams);
    }

    void initViews() {
        qrImageView = (ImageView) findViewById(R.id.iv);
    }

    /**
     * Maps 0 to 255 onto the window's 0.0 to 1.0 brightness; for example, 255 gives 1.0 and 128
     * gives about 0.50. A value of -1 restores the system setting, and any other value at or below
     * 0 is raised to 1 so the window is not fully dark.
     */
    public void setScreenBrightness(int value) {
        Window localWindow = getWindow();
        WindowManager.LayoutParams localLayoutParams = localWindow
                .getAttributes();
        if (value == -1) {
            localLayoutParams.screenBrightness = -1f;
        } else {
            if (value <= 0) {
                value = 1;
            }
            localLayoutParams.screenBrightness = (value / 255.0f);
        }
        localWindow.setAttributes(localLayoutParams);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch event that reaches the activity, including the first down event, closes it.
        finish();
        return super.onTouchEvent(event);
    }
}
