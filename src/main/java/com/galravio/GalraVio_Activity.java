/*
 * Runs a camera scanning screen for charger codes and hands whatever code it gets back to the
 * calling screen. A code can arrive in two ways: as a "qrcode" extra in the starting intent, which
 * returns at once, or through the scanner delegate's success callback, which vibrates first. Both
 * ways go through finishWithResult. The camera follows the activity lifecycle: it starts in
 * onStart, stops in onStop and is released in onDestroy. A shared click listener handles the
 * manual-entry link and a torch toggle, and a Handler opens the charging parameter screen with
 * charger info carried in messages.
 */
package com.galravio;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.bingoogolapple.qrcode.core.QRCodeView;

import com.welbeno.wckc.R;
import com.welbeno.wckc.charger.Activity_ChargingByInputNum;
import com.welbeno.wckc.charger.Activity_ChargingParam;
import com.welbeno.wckc.po.Ws_ChargerInfo_new;
import com.welbeno.wckc.tools.util.BaseActivity;
import com.welbeno.wckc.tools.util.MainApplication;
import com.welbeno.wckc.tools.util.AppUtils;
import app.util.ClickGuard;

public class GalraVio_Activity extends BaseActivity implements QRCodeView.Delegate {

    private static final String TAG = "GalraVio_Activity";
    private QRCodeView qrCodeView;
    private ImageButton backButton;
    private LinearLayout inputChargerNumLayout;
    private LinearLayout myChargerLayout;
    private ImageView torchButton;
    private ProgressDialog progressDialog;

    /**
     * Mirrors the torch state so each tap can flip both the icon and the real flashlight; it
     * starts false, matching a torch that is off when the camera opens.
     */
    private boolean flashlightOn = false;

    /**
     * Stays empty unless the launching intent carries a "qrcode" extra, and a non-empty value
     * makes onCreate return it right away.
     */
    private String qrCode = "";
    private String userAccount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.galravio_activity_layout);
        userAccount = AppUtils.getSpValue(MainApplication.instance.SP_USERINFO_ACCOUNT);

        qrCodeView = (QRCodeView) findViewById(R.id.zbarview);
        qrCodeView.setDelegate(this);

        backButton = (ImageButton) findViewById(R.id.capture_imageview_back);
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (ClickGuard.INSTANCE.isFastClick()) {
                    return;
                }
                finish();
            }
        });

        if (getIntent().getExtras() != null) {
            // The current empty value is passed as the default, so a missing key leaves qrCode
            // empty and scanning goes ahead.
            qrCode = getIntent().getExtras().getString("qrcode", qrCode);
        }

        // 手动输入充电桩号码
        inputChargerNumLayout = (LinearLayout) findViewById(R.id.llayout_inputchargernum);
        // 已收藏的充电桩
        myChargerLayout = (LinearLayout) findViewById(R.id.llayout_mycharger);
        // Several views share one listener class, which branches on the clicked view's id.
        inputChargerNumLayout.setOnClickListener(new ScanButtonClickListener());
        myChargerLayout.setOnClickListener(new ScanButtonClickListener());
        // 打开闪光灯
        torchButton = (ImageView) findViewById(R.id.barcode_torch);
        torchButton.setOnClickListener(new ScanButtonClickListener());

        // The spinner dialog cannot be dismissed by the user.
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("正在加载数据...");
        progressDialog.setMessage("请稍候...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        // Because finish() is called inside onCreate, Android skips onStart, so the camera is
        // never opened when a code was passed in.
        if (!"".equals(qrCode)) {
            finishWithResult(qrCode);
        }

        fullScreen(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The camera is started, then the scan frame is shown, then recognition begins; onStop
        // turns the camera off again while the screen is hidden.
        qrCodeView.startCamera();
        qrCodeView.showScanRect();
        qrCodeView.startSpot();
    }

    @Override
    protected void onStop() {
        qrCodeView.stopCamera();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Lets the scanner view free its own resources before the activity is torn down.
        qrCodeView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {
    }

    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // Gives a 200 ms buzz to confirm the scan.
        vibrator.vibrate(200);
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        vibrate();
        // The decoded text is handed back unchanged, and no check is made on its format here.
        finishWithResult(result);
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        Log.e(TAG, "打开相机出错");
    }

    /**
     * Maps each control id to one scanner operation, such as starting or stopping the preview,
     * recognition, the scan frame or the flashlight, or switching between barcode and QR styles;
     * ids with no case do nothing.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.start_preview:
                qrCodeView.startCamera();
                break;
            case R.id.stop_preview:
                qrCodeView.stopCamera();
                break;
            case R.id.start_spot:
                qrCodeView.startSpot();
                break;
            case R.id.stop_spot:
                qrCodeView.stopSpot();
                break;
            case R.id.start_spot_showrect:
                qrCodeView.startSpotAndShowRect();
                break;
            case R.id.stop_spot_hiddenrect:
                qrCodeView.stopSpotAndHiddenRect();
                break;
            case R.id.show_rect:
                qrCodeView.showScanRect();
                break;
            case R.id.hidden_rect:
                qrCodeView.hiddenScanRect();
                break;
            case R.id.open_flashlight:
                qrCodeView.openFlashlight();
                break;
            case R.id.close_flashlight:
                qrCodeView.closeFlashlight();
                break;
            case R.id.scan_barcode:
                qrCodeView.changeToScanBarcodeStyle();
                break;
            case R.id.scan_qrcode:
                qrCodeView.changeToScanQRCodeStyle();
                break;
        }
    }

    private void finishWithResult(String result) {
        Intent resultIntent = new Intent();
        resultIntent.putExtra("result", result);
        // The caller receives result code 2 and reads the scanned text under the "result" key.
        setResult(2, resultIntent);
        finish();
    }

    private class ScanButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Returns early whenever ClickGuard.INSTANCE.isFastClick() reports true, so rapid taps
            // are dropped before any navigation or torch change.
            if (ClickGuard.INSTANCE.isFastClick()) {
                return;
            }
            switch (v.getId()) {
                case R.id.llayout_inputchargernum:
                    // 手动输入充电桩
                    Intent intent = new Intent();
                    intent.setClass(GalraVio_Activity.this, Activity_ChargingByInputNum.class);
                    // CLEAR_TOP together with finish() keeps this scanner off the back stack once
                    // the manual entry screen is open.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                    break;
                case R.id.barcode_torch:
                    // 打开闪光灯
                    if (flashlightOn) {
                        flashlightOn = false;
                        torchButton.setImageResource(R.drawable.barcode_torch_off);
                        qrCodeView.closeFlashlight();
                    } else {
                        flashlightOn = true;
                        torchButton.setImageResource(R.drawable.barcode_torch_on);
                        qrCodeView.openFlashlight();
                    }
                    break;
            }
        }

    }

    Handler chargerHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // msg.obj is cast before the switch, so every message sent here must carry a
            // Ws_ChargerInfo_new or null, whatever its what value.
            Ws_ChargerInfo_new chargerInfo = (Ws_ChargerInfo_new) msg.obj;
            switch (msg.what) {
                // A what of 0 or 1 leads to the same navigation: the charging parameter screen
                // with ischarging false, the current qrCode and the charger info; any other value
                // is ignored.
                case 0:
                    // 跳转充电界面
                    Intent intent = new Intent();
                    intent.setClass(GalraVio_Activity.this, Activity_ChargingParam.class);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("ischarging", false);
                    bundle.putString("qrcode", qrCode);
                    bundle.putSerializable("chargerinfo", chargerInfo);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    finish();
                    break;
                case 1:
                    // 跳转充电界面
                    Intent intent1 = new Intent();
                    intent1.setClass(GalraVio_Activity.this, Activity_ChargingParam.class);
                    Bundle bundle1 = new Bundle();
                    bundle1.putBoolean("ischarging", false);
                    bundle1.putString("qrcode", qrCode);
                    bundle1.putSerializable("chargerinfo", chargerInfo);
                    intent1.putExtras(bundle1);
                    startActivity(intent1);
                    finish();
                    break;

                default:
                    break;
            }
        }

    };

}
