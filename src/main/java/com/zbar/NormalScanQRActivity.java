/*
 * A scanning screen that returns a charger number to its caller only after the server confirms
 * that the charger exists. Codes arrive from the camera, from a "qrcode" intent extra or from a
 * typed entry, and all go through handleQrCode. handleQrCode checks connectivity, strips any
 * prefix up to "qrcode=", and queries charger info through ApiClient with the stored account. A
 * found charger puts the number in the "result" extra with RESULT_OK and finishes; a missing one
 * shows a toast and re-arms spotting after one second through the handler field. The scan and
 * input panels swap visibility, and the camera is stopped while the input panel is shown.
 */
package com.zbar;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.constraint.ConstraintLayout;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.bingoogolapple.qrcode.core.QRCodeView;

import com.welbeno.wckc.R;
import com.welbeno.wckc.charger.Activity_ChargingParam;
import com.welbeno.wckc.net.ApiClient;
import com.welbeno.wckc.po.Ws_ChargerInfo_new;
import com.welbeno.wckc.tools.util.AppUtils;
import com.welbeno.wckc.tools.util.BaseActivity;
import app.util.ClickGuard;
import app.util.AppLog;
import com.welbeno.wckc.tools.util.MainApplication;

public class NormalScanQRActivity extends BaseActivity implements QRCodeView.Delegate{

	private static final String TAG = "NormalScanQRActivity";

	private QRCodeView scanView;
	private LinearLayout inputLayout;
	private LinearLayout myChargerLayout;
	private ImageButton backButton;
	private ImageView torchImageView;
	private ConstraintLayout scanLayout;
	private ConstraintLayout inputPanel;
	private EditText chargerNumberEdit;
	/**
	 * Account read from preferences in onCreate and sent with every charger query.
	 */
	private  String account;
	private ProgressDialog progressDialog;
	
	private boolean flashlightOn=false;//灯是否打开的标志

	/**
	 * Current charger number. It is empty until a code arrives, and it is the value placed in the
	 * "result" extra.
	 */
	private String qrCode = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);setContentView(R.layout.activity_normal_scan);
		account = AppUtils.getPreference(MainApplication.instance.SP_USERINFO_ACCOUNT);
		// 初始化控件
		scanView = (QRCodeView) findViewById(R.id.zbarview);
		scanView.setDelegate(this);
		backButton = (ImageButton) findViewById(R.id.capture_imageview_back);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!ClickGuard.INSTANCE.isFastClick()) {
					finish();
				}
			}
		});
		Intent intent = getIntent();
		if (intent.getExtras() != null) {
			qrCode = intent.getExtras().getString("qrcode", qrCode);
		}
		inputLayout = (LinearLayout) findViewById(R.id.llayout_inputchargernum);
		myChargerLayout = (LinearLayout) findViewById(R.id.llayout_mycharger);

		findViewById(R.id.textView2).setVisibility(View.GONE);
		/*手电筒*/
		ControlClickListener clickListener= new ControlClickListener();
		inputLayout.setOnClickListener(clickListener);
		myChargerLayout.setOnClickListener(clickListener);
		torchImageView = (ImageView) findViewById(R.id.barcode_torch);
		torchImageView.setOnClickListener(clickListener);
		/*面板*/
		scanLayout = (ConstraintLayout)findViewById(R.id.cl_scan);
		inputPanel = (ConstraintLayout) findViewById(R.id.cl_input);
		chargerNumberEdit = (EditText) findViewById(R.id.et_chargernum);
		findViewById(R.id.btn_gotoscanqrcode).setOnClickListener(clickListener);
		findViewById(R.id.btn_chargingbyinputnum).setOnClickListener(clickListener);

		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle("正在加载数据...");
		progressDialog.setMessage("请稍候...");
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setCancelable(false);
		// A code passed in by the caller is queried at once during creation, before the camera
		// starts in onStart.
		if (!"".equals(qrCode)) {
			handleQrCode(qrCode);
		}
		fullScreen(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		scanView.startCamera();
		scanView.showScanRect();
		scanView.startSpot();
	}

	@Override
	protected void onStop() {
		scanView.stopCamera();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		scanView.onDestroy();
		super.onDestroy();
	}

	private class ControlClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (!ClickGuard.INSTANCE.isFastClick()) {
				switch (v.getId()) {
					// Switching to typed input releases the camera entirely instead of only
					// pausing spotting. For that reason btn_gotoscanqrcode must restart the
					// preview, the frame and spotting in that order.
					case R.id.llayout_inputchargernum:
						scanView.stopCamera();
						scanLayout.setVisibility(View.GONE);
						inputPanel.setVisibility(View.VISIBLE);
						break;
					case R.id.llayout_mycharger:
						break;
					case R.id.barcode_torch:
						if (flashlightOn) {
							flashlightOn = false;
							torchImageView.setImageResource(R.drawable.barcode_torch_off);
							scanView.closeFlashlight();
						} else {
							flashlightOn = true;
							torchImageView.setImageResource(R.drawable.barcode_torch_on);
							scanView.openFlashlight();
						}
						break;
					case R.id.btn_gotoscanqrcode:
						scanView.startCamera();
						scanView.showScanRect();
						scanView.startSpot();
						inputPanel.setVisibility(View.GONE);
						scanLayout.setVisibility(View.VISIBLE);
						break;
					// Typed input reaches handleQrCode untrimmed and without a length check. Empty
					// text is ignored there once the network check has passed.
					case R.id.btn_chargingbyinputnum:
						handleQrCode(chargerNumberEdit.getText().toString());
						break;
					default:
						break;
				}
			}
		}

	}

	private void vibrate4() {
		Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		vibrator.vibrate(200);
	}

	@Override
	public void onScanQRCodeSuccess(String result) {
		vibrate4();
		handleQrCode(result);
	}

	@Override
	public void onCameraAmbientBrightnessChanged(boolean isDark) {
	}

	@Override
	public void onScanQRCodeOpenCameraError() {
		Log.e(TAG, "打开相机出错");
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.start_preview:
			scanView.startCamera();
			break;
		case R.id.stop_preview:
			scanView.stopCamera();
			break;
		case R.id.start_spot:
			scanView.startSpot();
			break;
		case R.id.stop_spot:
			scanView.stopSpot();
			break;
		case R.id.start_spot_showrect:
			scanView.startSpotAndShowRect();
			break;
		case R.id.stop_spot_hiddenrect:
			scanView.stopSpotAndHiddenRect();
			break;
		case R.id.show_rect:
			scanView.showScanRect();
			break;
		case R.id.hidden_rect:
			scanView.hiddenScanRect();
			break;
		case R.id.open_flashlight:
			scanView.openFlashlight();
			break;
		case R.id.close_flashlight:
			scanView.closeFlashlight();
			break;
		case R.id.scan_barcode:
			scanView.changeToScanBarcodeStyle();
			break;
		case R.id.scan_qrcode:
			scanView.changeToScanQRCodeStyle();
			break;
		default:
		}
	}

	/**
	 * 处理二维码的值
	 */
	private void handleQrCode(String codeValue) {
		try {

			// Connectivity is checked before the value is examined. With no network the screen
			// shows a toast and finishes without calling setResult, so the caller receives the
			// default cancelled result.
			if(isNetConn()){
				if (codeValue.length() > 0) {
					int startIndex = codeValue.indexOf("qrcode=");
					if (startIndex < 0) {
						qrCode = codeValue;
					} else {
						qrCode = codeValue.substring(startIndex + "qrcode=".length());
					}

					// There is no digits-only check here. Any value other than one containing the
					// account link is sent to the server as it is.
					if (qrCode.contains("http://weixin.qq.com")) {
						toast("当前扫瞄的是公众号，请对准二维码进行扫描！");
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								scanView.startSpot();
							}
						}, 1000);

					}
					else
					{
						// The dialog cannot be cancelled by the user, so it blocks the screen
						// until the callback cancels it on either outcome.
						progressDialog.show();
						new ApiClient().queryChargerInfo(account, qrCode, new ApiClient.ResultCallback() {
							@Override
							public void ResultCallBack(String result) {
								// The response's "chargerinfo" field is parsed, and a null result
								// is treated as an unknown charger.
								Ws_ChargerInfo_new chargerInfo = AppUtils.parseJsonField(result, "chargerinfo", Ws_ChargerInfo_new.class);
								if(chargerInfo!=null){
									// The launching intent is reused as the result intent, so the
									// caller gets its own extras back together with "result".
									Intent intent = getIntent();
									intent.putExtra("result", qrCode);
									setResult(RESULT_OK, intent);
									finish();

								}else{
									toast("查询不到此充电桩的信息！");
									// The rescan is posted through the handler field, which was
									// created on the main thread, so spotting restarts there.
									handler.postDelayed(new Runnable() {
										@Override
										public void run() {
											scanView.startSpot();
										}
									}, 1000);
								}
								progressDialog.cancel();

							}

						});
					}

				}

			}else{
				progressDialog.cancel();
				Toast.makeText(this, "网络断开,无法查询充电桩信息！", Toast.LENGTH_SHORT).show();
				finish();
			}

		} catch (Exception e) {
			AppLog.logInfoWithTag("MipcaActivityCapture", e.getMessage());
		}
	}

	/**
	 * Opens Activity_ChargingParam with the charger info from msg.obj and the current qrCode,
	 * marked as not charging. The what values 0 and 1 behave the same, and any other value is
	 * ignored.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Ws_ChargerInfo_new chargerInfo = (Ws_ChargerInfo_new) msg.obj;
			Intent intent;
			Bundle bundle;
			switch (msg.what) {
			case 0:
				intent = new Intent();
				intent.setClass(NormalScanQRActivity.this, Activity_ChargingParam.class);
				bundle = new Bundle();
				bundle.putBoolean("ischarging", false);
				bundle.putString("qrcode", qrCode);
				bundle.putSerializable("chargerinfo", chargerInfo);
				intent.putExtras(bundle);
				startActivity(intent);
				finish();
				break;
			case 1:
				intent = new Intent();
				intent.setClass(NormalScanQRActivity.this, Activity_ChargingParam.class);
				bundle = new Bundle();
				bundle.putBoolean("ischarging", false);
				bundle.putString("qrcode", qrCode);
				bundle.putSerializable("chargerinfo", chargerInfo);
				intent.putExtras(bundle);
				startActivity(intent);
				finish();
				break;
			default:
				break;
			}
		}
	};

}
