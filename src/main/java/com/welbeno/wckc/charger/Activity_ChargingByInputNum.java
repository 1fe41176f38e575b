/*
 * Lets the user type a charger number to start charging, or go back to a scanner screen, with a
 * torch toggle built on the old Camera API. The "chargetype" extra picks the route: "offline"
 * sends the number straight to the offline parameter screen, and any other value queries the
 * server through ApiClient. The server callback posts a Message to messageHandler, which opens
 * Activity_ChargingParam. The torchOn flag and the camera field are shared by onClick, onPause and
 * onResume: onPause releases the camera, and onResume reopens it while the flag is still set.
 */
package com.welbeno.wckc.charger;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.welbeno.wckc.R;
import com.welbeno.wckc.net.ApiClient;
import com.welbeno.wckc.po.Ws_ChargerInfo_new;
import com.welbeno.wckc.tools.util.AppUtils;
import com.welbeno.wckc.tools.util.BaseActivity;
import app.util.ClickGuard;
import app.util.AppLog;
import com.welbeno.wckc.wificharge.Activity_ChargingParamoffline;
import com.welbeno.wckc.wificharge.ZbarScanActivity_offline;
import com.zbar.ZbarScanActivity;

import java.util.List;

/**
 * 输入充电桩编号，进入充电页面
 */
public class Activity_ChargingByInputNum extends BaseActivity implements View.OnClickListener {
    private Button scanButton, chargeByNumButton, backButton;
    private EditText chargerNumInput;
    private Camera camera;
    private ProgressDialog progressDialog;
    private ImageView torchImage;
    /**
     * Records what the user asked for, not whether a camera is open; onResume reads it to relight
     * the torch after onPause released the camera.
     */
    private boolean torchOn = false;
    /**
     * qrCode keeps the last trimmed number typed, because messageHandler reads it later when it
     * builds the parameter-screen intent.
     */
    private String qrCode = "", chargeType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inputcodecharging);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        if (getIntent() != null) {
            // If the extra is absent this gives null, and the "offline".equals checks then take
            // the online branch.
            chargeType = getIntent().getStringExtra("chargetype");
            AppLog.logInfoWithTag("aa", chargeType);
        } else {
            AppLog.logInfoWithTag("aa", "没有intent");
        }

        backButton = (Button) findViewById(R.id.btn_gotoback);
        scanButton = (Button) findViewById(R.id.btn_gotoscanqrcode);
        chargeByNumButton = (Button) findViewById(R.id.btn_chargingbyinputnum);
        chargerNumInput = (EditText) findViewById(R.id.et_chargernum);
        torchImage = (ImageView) findViewById(R.id.iv_barcode_torch);
        torchImage.setOnClickListener(this);

        backButton.setOnClickListener(this);
        scanButton.setOnClickListener(this);
        chargeByNumButton.setOnClickListener(this);

        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("正在加载数据...");
        progressDialog.setMessage("请稍候...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);

        fullScreen(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The null check stops a second Camera.open while an earlier instance is still held.
        if (torchOn && camera == null) {
            turnTorchOn();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The camera is released here; onResume opens it again if the torch is still on.
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Drops pending result messages so a late server reply cannot start Activity_ChargingParam
        // after this screen is destroyed.
        messageHandler.removeCallbacksAndMessages(null);
        if (camera != null) {
            camera.release();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Rapid repeated taps are ignored; only a tap that passes the guard is handled.
        if (!ClickGuard.INSTANCE.isFastClick()) {
            Intent intent = new Intent();
            switch (v.getId()) {
                case R.id.iv_barcode_torch:
                    // The flag and icon change before the camera call, and failures inside
                    // turnTorchOn/turnTorchOff are only printed, so the flag is not rolled back
                    // when the camera call fails.
                    if (torchOn) {
                        torchOn = false;
                        torchImage.setImageResource(R.drawable.barcode_torch_off);
                        turnTorchOff();
                    } else {
                        torchOn = true;
                        torchImage.setImageResource(R.drawable.barcode_torch_on);
                        turnTorchOn();
                    }
                    break;
                case R.id.btn_chargingbyinputnum://按编号查询充电桩
                    qrCode = chargerNumInput.getText().toString().trim();
                    // A blank or whitespace-only entry stops here with a toast, so queryCharger
                    // always gets a non-empty number.
                    if ("".equals(qrCode)) {
                        toast("请输入充电桩编号");
                        return;
                    }
                    queryCharger(qrCode);
                    break;
                // Scan and back share this code: release the camera first so the scanner screen
                // can open it, then go to the offline or normal scanner to match chargeType and
                // finish this screen. With CLEAR_TOP, if that scanner is already in the task, the
                // activities above it are removed.
                case R.id.btn_gotoscanqrcode://扫描二维码
                case R.id.btn_gotoback://取消
                    if (camera != null) {
                        camera.stopPreview();
                        camera.release();
                        camera = null;
                    }

                    if ("offline".equals(chargeType)) {
                        intent.setClass(this, ZbarScanActivity_offline.class);
                    } else {
                        intent.setClass(this, ZbarScanActivity.class);
                    }
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    overridePendingTransition(R.anim.scale_anim_in, R.anim.noanim);
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Sets flash off, stops preview and releases the camera, leaving the field null. If camera is
     * already null, the NullPointerException is caught and printed, and camera stays null.
     */
    private void turnTorchOff() {
        try {
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(parameters);
            camera.stopPreview();
            camera.release();
            camera = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the default camera and keeps it in the field even when torch mode is unsupported, in
     * which case no preview starts. If the device reports no flash modes, getSupportedFlashModes
     * returns null and the exception is caught after camera was assigned.
     */
    private void turnTorchOn() {
        try {
            camera = Camera.open();
            Camera.Parameters parameters = camera.getParameters();
            List<String> flashModes = parameters.getSupportedFlashModes();
            if (flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
                // The preview needs a target before startPreview; this texture is never shown and
                // only lets the preview, and with it torch mode, run.
                SurfaceTexture mSurfaceTexture = new SurfaceTexture(0);
                camera.setPreviewTexture(mSurfaceTexture);
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                camera.setParameters(parameters);
                camera.startPreview();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Created as a field, so it binds to the main thread's looper and handleMessage runs on the UI
     * thread. what 0 means the server reported the charger status as "offline", and 1 means any
     * other status; both branches currently build the same intent.
     */
    Handler messageHandler = new Handler() {//接收查询到的充电桩信息，跳转充电参数页面
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Ws_ChargerInfo_new _chargerInfo = (Ws_ChargerInfo_new) msg.obj;
            switch (msg.what) {
                case 0: {
                    Intent intent = new Intent();
                    intent.setClass(Activity_ChargingByInputNum.this, Activity_ChargingParam.class);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("ischarging", false);
                    bundle.putString("qrcode", qrCode);
                    bundle.putSerializable("chargerinfo", _chargerInfo);
                    intent.putExtras(bundle);
                    // The result is set before finish so the caller gets RESULT_OK. finish only
                    // schedules closing, so startActivity after it still opens the new screen.
                    setResult(RESULT_OK);
                    finish();
                    startActivity(intent);
                }
                break;
                case 1: {
                    Intent intent = new Intent();
                    intent.setClass(Activity_ChargingByInputNum.this, Activity_ChargingParam.class);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("ischarging", false);
                    bundle.putString("qrcode", qrCode);
                    bundle.putSerializable("chargerinfo", _chargerInfo);
                    intent.putExtras(bundle);
                    setResult(RESULT_OK);
                    finish();
                    startActivity(intent);
                }
                break;
                default:
                    break;
            }
        }
    };

    //查询充电桩信息，address----充电桩编号
    private void queryCharger(String address) {
        // On the online path the server reply is parsed from the "chargerinfo" key. Only isuse "1"
        // leads to the parameter screen. Any other isuse value shows the server's message in a
        // dialog whose button closes this screen, and an unparseable reply shows a toast.
        try {
            if ("offline".equals(chargeType)) {
                Intent intent = new Intent();
                intent.putExtra("chargernumber", address);
                intent.setClass(this, Activity_ChargingParamoffline.class);
                startActivity(intent);
                finish();
            } else {
                if (isNetConn()) {
                    // An empty address would do nothing here and show no dialog; onClick already
                    // rules this out.
                    if (address.length() > 0) {
                        progressDialog.show();
                        ApiClient client = new ApiClient();
                        client.queryChargerByNum(getAccount(), address, new ApiClient.ResultCallback() {
                            @Override
                            public void ResultCallBack(String jsonResult) {
                                Ws_ChargerInfo_new chargerInfo = AppUtils.parseObject(jsonResult,
                                        "chargerinfo", Ws_ChargerInfo_new.class);
                                if (chargerInfo != null) {
                                    // Example: isuse "1" with chargestatus "OFFLINE" matches
                                    // ignoring case, so what becomes 0; with status "idle" it
                                    // stays 1.
                                    if ("1".equals(chargerInfo.getIsuse())) {
                                        Message message = new Message();
                                        message.obj = chargerInfo;
                                        message.what = 1;
                                        if ("offline".equalsIgnoreCase(chargerInfo.getChargestatus())) {
                                            message.what = 0;
                                        }
                                        messageHandler.sendMessage(message);
                                    } else {
                                        showHintDialog(Activity_ChargingByInputNum.this, "提示",
                                                chargerInfo.getMsg(),
                                                "", null, "确定", new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        finish();
                                                    }
                                                });
                                    }
                                } else {
                                    toast("查询不到此充电桩的信息！");
                                }
                                // Runs after every outcome of the callback, so the spinner is
                                // hidden whether the charger was found, refused or not found.
                                progressDialog.cancel();
                            }
                        });
                    }
                } else {
                    // The dialog was never shown on this path, so cancel has nothing visible to
                    // hide; the toast explains why the screen then closes.
                    progressDialog.cancel();
                    Toast.makeText(this,
                            "网络断开,无法查询充电桩信息！",
                            Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        } catch (Exception ex) {
            // Only exceptions thrown while starting the request or the offline activity are
            // logged; the user gets no message.
            AppLog.logErrorWithTag("MipcaActivityCapture", ex.getMessage());
        }
    }
}
