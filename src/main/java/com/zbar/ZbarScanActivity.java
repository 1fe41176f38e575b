/*
 * Looks up a charging pile from a code and opens the charging-parameter screen for it. The code
 * comes from a camera decode (onScanQRCodeSuccess), a "qrcode" intent extra, or the manual number
 * field. Each source goes through queryCharger, which asks ApiClient for the charger. Its callback
 * either shows a hint and restarts scanning, or posts the charger to resultHandler, which starts
 * Activity_ChargingParam and finishes this screen. The qrCode field carries the extracted code
 * from queryCharger to the handler. flashlightOn keeps the light label and icon in step with the
 * scanner's flashlight.
 */
package com.zbar;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.bingoogolapple.qrcode.core.QRCodeView;

import com.welbeno.wckc.R;
import com.welbeno.wckc.charger.Activity_ChargingParam;
import com.welbeno.wckc.net.ApiClient;
import com.welbeno.wckc.po.Ws_ChargerInfo_new;
import com.welbeno.wckc.tools.util.AppUtils;
import com.welbeno.wckc.tools.util.ActivityHelper2;
import com.welbeno.wckc.tools.util.BaseActivity;
import app.util.ClickGuard;
import com.welbeno.wckc.tools.util.EventTracker;
import app.util.AppLog;
import com.welbeno.wckc.tools.util.MainApplication;

public class ZbarScanActivity extends BaseActivity implements QRCodeView.Delegate {
    private static final String logTag = "ZbarScanActivity";
    private QRCodeView qrCodeView;
    private ImageButton backButton;// 返回

    /**
     * Read from shared preferences once in onCreate and sent with every charger lookup.
     */
    private String userAccount;

    private EditText chargerNumberInput;//充电桩编号
    private ImageView inputImageView;//充电桩编号按钮

    private TextView inputHintView;
    private ImageView lightImageView;//手电筒
    private TextView lightTextView;//手电筒

    private Button confirmButton;//确定按钮


    private ProgressDialog loadingDialog;
    /**
     * Set only by the iv_light toggle. It is cleared, together with the label and icon, when the
     * camera stops or manual input is opened.
     */
    private boolean flashlightOn = false;//闪光灯开关标志
    /**
     * The code being looked up. It starts empty and may be preset by the "qrcode" extra. It is
     * then overwritten by queryCharger's extraction or the typed number, and resultHandler reads
     * it when forwarding.
     */
    private String qrCode = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan);
        // Loaded before any lookup, since a preset code triggers queryCharger later in this same
        // method.
        userAccount = AppUtils.getSpString(MainApplication.instance.SP_USERINFO_ACCOUNT);
        qrCodeView = (QRCodeView) findViewById(R.id.zbarview);
        // Registers this activity so decoded text and camera errors arrive in the Delegate
        // callbacks below.
        qrCodeView.setDelegate(this);

        backButton = (ImageButton) findViewById(R.id.capture_imageview_back);
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Taps that ClickGuard reports as too fast are ignored, so a double tap cannot act
                // twice.
                if (!ClickGuard.INSTANCE.isFastClick()) {
                    finish();
                }
            }
        });

        // Without extras, qrCode stays empty and no automatic lookup happens.
        if (getIntent().getExtras() != null) {
            qrCode = getIntent().getExtras().getString("qrcode", qrCode);
        }

        inputImageView=(ImageView)findViewById(R.id.iv_input);
        // One listener instance serves the input toggle, the flashlight and the confirm button.
        final ScanClickListener listener = new ScanClickListener();
        inputImageView.setOnClickListener(listener);

        lightImageView=(ImageView)findViewById(R.id.iv_light);
        lightTextView=(TextView)findViewById(R.id.tv_light);
        inputHintView=(TextView)findViewById(R.id.tv_input);
        chargerNumberInput =(EditText)findViewById(R.id.et_chargernum);
        confirmButton =(Button)findViewById(R.id.btn_confirm);
        lightImageView.setOnClickListener(listener);
        confirmButton.setOnClickListener(listener);

        loadingDialog = new ProgressDialog(this);
        loadingDialog.setTitle("正在加载数据...");
        loadingDialog.setMessage("请稍候...");
        loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Not cancelable, so the user cannot dismiss it while a lookup is pending; the lookup
        // paths close it themselves.
        loadingDialog.setCancelable(false);

        // Must come after the dialog is built, because queryCharger shows it.
        if (!"".equals(qrCode)) queryCharger(qrCode);

        //titleBar
        ActivityHelper2.helper.init(this);
        ActivityHelper2.helper.bindTopView(this,findViewById(R.id.cl_top));
    }

    @Override
    protected void onStart() {
        super.onStart();
        qrCodeView.startCamera();
        // resumeScanning starts decoding only while the manual field is hidden. Coming back in
        // manual mode therefore restarts the preview without decoding.
        resumeScanning();
    }

    @Override
    protected void onStop() {
        qrCodeView.stopCamera();
        // Stopping the camera is taken to turn the light off, so the flag, label and icon are
        // reset to the off state to match.
        if(flashlightOn){//相机关闭时闪光灯也随之关闭
            flashlightOn=false;
            lightTextView.setText("轻触开灯");
            lightImageView.setImageResource(R.drawable.icon_scan_light_off);
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        qrCodeView.onDestroy();
        // Dismissed only if still showing, so it is not left attached to a destroyed activity.
        if(loadingDialog != null && loadingDialog.isShowing())loadingDialog.dismiss();
        super.onDestroy();
    }

    private void vibrate5() {
        ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(200);
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        vibrate5();
        // The raw decoded text is passed on; code extraction happens in queryCharger.
        queryCharger(result);
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        // Only logged; the user sees no message.
        Log.e(logTag, "打开相机出错");
    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {
    }

    /**
     * Each view id maps to exactly one QRCodeView call; unknown ids do nothing. Unlike the
     * iv_light path, these flashlight calls leave flashlightOn and its label unchanged.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.open_flashlight:
                qrCodeView.openFlashlight(); // 打开闪光灯
                break;
            case R.id.close_flashlight:
                qrCodeView.closeFlashlight(); // 关闭闪光灯
                break;
            case R.id.start_spot_showrect:
                qrCodeView.startSpotAndShowRect(); // 显示扫描框并开始识别
                break;
            case R.id.start_spot:
                qrCodeView.startSpot(); // 开始识别
                break;
            case R.id.stop_spot:
                qrCodeView.stopSpot(); // 停止识别
                break;
            case R.id.stop_spot_hiddenrect:
                qrCodeView.stopSpotAndHiddenRect(); // 停止识别，并且隐藏扫描框
                break;
            case R.id.show_rect:
                qrCodeView.showScanRect(); // 显示扫描框
                break;
            case R.id.hidden_rect:
                qrCodeView.hiddenScanRect(); // 隐藏扫描框
                break;
            case R.id.start_preview:
                qrCodeView.startCamera(); // 打开预览
                break;
            case R.id.stop_preview:
                qrCodeView.stopCamera(); // 关闭预览
                break;
            case R.id.scan_barcode:
                qrCodeView.changeToScanBarcodeStyle(); // 切换成扫描条码样式
                break;
            case R.id.scan_qrcode:
                qrCodeView.changeToScanQRCodeStyle(); // 切换成扫描二维码样式
                break;
            default:
                break;
        }
    }

    //加载充电桩信息
    private void queryCharger(String r) {
        // Exceptions thrown while extracting the code or starting the request are logged and
        // otherwise dropped.
        try {
            if (isNetConn()) {
                // Empty input does nothing, so no dialog is shown and no request is made.
                if (r.length() > 0) {
                    int pos = r.indexOf("qrcode=");
                    if (pos >= 0) {
                        // This skips the 7 characters of "qrcode=". For example,
                        // "xx?qrcode=ABC123&k=1" gives "ABC123&k=1", because everything after the
                        // marker is kept. Text without the marker is used whole.
                        pos = pos + 7;
                        qrCode = r.substring(pos);
                    } else qrCode = r;
                    // A code containing this address is treated as a public-account code, not a
                    // charger. The user gets a hint and decoding restarts after 1000 ms.
                    if (qrCode.contains("http://weixin.qq.com")) {
                        toast("当前扫瞄的是公众号，请对准二维码进行扫描！");
                        resultHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                resumeScanning();  // 延迟1秒后继续预览
                            }
                        }, 1000);
                    }else {
                          // Shown before the request; every parsed response path in the callback
                          // cancels it at the end.
                          loadingDialog.show();
                          new ApiClient().getChargerInfo(userAccount, qrCode, new ApiClient.ResultCallback() {
                                    @Override
                                    public void ResultCallBack(String result) {
                                        Ws_ChargerInfo_new chargerInfo =
                                                AppUtils.parseObject(result, "chargerinfo", Ws_ChargerInfo_new.class);
                                        if (chargerInfo != null) {
                                            // Only an isuse of "1" proceeds. Any other value shows
                                            // the server's msg in a dialog whose button closes
                                            // this screen.
                                            if ("1".equals(chargerInfo.getIsuse())) {
                                                Message m = new Message();
                                                m.obj = chargerInfo;
                                                // Defaults to 1 (online). A chargestatus equal to
                                                // "offline" in any case, e.g. "Offline", switches it
                                                // to 0.
                                                m.what = 1;
                                                //充电桩离线
                                                if ("offline".equals(chargerInfo.getChargestatus().toLowerCase()))
                                                    m.what = 0;
                                                // The navigation is handed to resultHandler, so it
                                                // runs on the thread that created the handler, not
                                                // on the callback's thread.
                                                resultHandler.sendMessage(m);
                                            } else
                                                showHintDialog(ZbarScanActivity.this, "提示",
                                                        chargerInfo.getMsg(), "", null, "确定", new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                finish();
                                                            }
                                                        });
                                        } else {
                                            toast("查询不到此充电桩的信息！");
                                            resultHandler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    resumeScanning();    // 延迟1秒后继续预览
                                                }
                                            }, 1000);
                                        }
                                        loadingDialog.cancel();
                                    }
                                });
                    }
                }
            } else {
                // Cancelling is harmless here even though the dialog was never shown. Without
                // network the screen shows a toast and closes.
                loadingDialog.cancel();
                Toast.makeText(ZbarScanActivity.this, "网络断开,无法查询充电桩信息！",
                        Toast.LENGTH_SHORT).show();
                ZbarScanActivity.this.finish();
            }
        } catch (Exception e) {
            AppLog.logErrorWithTag("MipcaActivityCapture", e.getMessage());
        }
    }

    /**
     * 继续预览
     */
    private void resumeScanning(){
        // Decoding restarts only in scan mode, so a decode cannot fire while the user is typing a
        // number.
        if ( chargerNumberInput.getVisibility() == View.GONE )
            qrCodeView.startSpotAndShowRect();
    }

    /**
     * Created with the activity on its thread's looper; what 1 means online and what 0 means
     * offline.
     */
    Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Both cases carry the Ws_ChargerInfo_new placed in obj by queryCharger's callback.
            Ws_ChargerInfo_new chargerInfo = (Ws_ChargerInfo_new) msg.obj;
            switch (msg.what) {
                //充电桩在线
                case 1:
                    Intent intent = new Intent();
                    intent.setClass(ZbarScanActivity.this, Activity_ChargingParam.class);
                    Bundle bundle = new Bundle();
                    // Forwards ischarging=false, the extracted qrCode and the serialized charger.
                    // Finishing afterwards keeps the scanner off the back stack.
                    bundle.putBoolean("ischarging", false);
                    bundle.putString("qrcode", qrCode);
                    bundle.putSerializable("chargerinfo", chargerInfo);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    ZbarScanActivity.this.finish();
                    break;
                //充电桩离线
                case 0:
                    // Offline chargers go to the same screen with the same extras as online ones.
                    Intent offlineIntent = new Intent();
                    offlineIntent.setClass(ZbarScanActivity.this, Activity_ChargingParam.class);
                    Bundle offlinebundle = new Bundle();
                    offlinebundle.putBoolean("ischarging", false);
                    offlinebundle.putString("qrcode", qrCode);
                    offlinebundle.putSerializable("chargerinfo", chargerInfo);

                    offlineIntent.putExtras(offlinebundle);
                    startActivity(offlineIntent);
                    ZbarScanActivity.this.finish();
                    break;
            }
        }
    };

    /**
     * Every click first passes the fast-click guard; the id then selects the input toggle, the
     * flashlight toggle or confirm.
     */
    private class ScanClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (!ClickGuard.INSTANCE.isFastClick()){
                switch (v.getId()){
                    case R.id.iv_input:
                        if(chargerNumberInput.getVisibility()==View.GONE){//切换到输入编号
                            // Decoding and the scan frame are stopped before the field appears, so
                            // the camera cannot start a lookup during typing.
                            qrCodeView.stopSpotAndHiddenRect();
                            chargerNumberInput.setVisibility(View.VISIBLE);
                            confirmButton.setVisibility(View.VISIBLE);
                            inputImageView.setImageResource(R.drawable.icon_scan_scan);
                            inputHintView.setText("返回扫码");
                            // Entering manual mode also turns the light off and resets its label
                            // and icon.
                            if(flashlightOn){//闪光灯是开启状态，则关掉闪光灯
                                flashlightOn=false;
                                lightTextView.setText("轻触开灯");
                                lightImageView.setImageResource(R.drawable.icon_scan_light_off);
                                qrCodeView.closeFlashlight();
                            }
                            EventTracker.track("充电","扫码充电","点击输入桩号");
                        }
                        else{//切回扫码
                            // Going back to scan mode restarts decoding and hides the field and
                            // button again.
                            qrCodeView.startSpotAndShowRect();
                            inputHintView.setText("输入桩号");
                            chargerNumberInput.setVisibility(View.GONE);
                            confirmButton.setVisibility(View.GONE);
                            inputImageView.setImageResource(R.drawable.icon_scan_input);
                            EventTracker.track("充电","扫码充电","点击返回扫码");
                        }
                        break;
                    case R.id.iv_light://点击进行灯光切换
                        // This flips the flag, label, icon and flashlight together, so they always
                        // change as one unit.
                        if(flashlightOn){//开灯状态--》切换关灯
                            flashlightOn=false;
                            lightTextView.setText("轻触开灯");
                            lightImageView.setImageResource(R.drawable.icon_scan_light_off);
                            qrCodeView.closeFlashlight();
                        }
                        else{//关灯状态-》切换开灯
                            flashlightOn=true;
                            lightTextView.setText("轻触关灯");
                            lightImageView.setImageResource(R.drawable.icon_scan_light_on);
                            qrCodeView.openFlashlight();
                        }
                        // The tracked event's category depends on which mode is visible when the
                        // light is toggled.
                        if(chargerNumberInput.getVisibility()==View.GONE)//扫码框是开启的，则进行收录
                            EventTracker.track("充电","扫码充电","点击开关灯");
                        else//输入编号，则进行收录
                            EventTracker.track("充电","输入桩号","点击开关灯");
                        break;
                    case R.id.btn_confirm:
                        // The entered number is trimmed; a blank entry shows a hint and returns
                        // before any lookup or tracking.
                        qrCode= chargerNumberInput.getText().toString().trim();
                        if(TextUtils.isEmpty(qrCode)){
                            toast("请输入充电桩编号");
                            return;
                        }
                        // Typed numbers go through the same extraction, so text containing
                        // "qrcode=" is cut the same way as a scan.
                        queryCharger(qrCode);
                        EventTracker.track("充电","输入桩号","点击确定输入");
                        break;
                }
            }
        }
    }
}
