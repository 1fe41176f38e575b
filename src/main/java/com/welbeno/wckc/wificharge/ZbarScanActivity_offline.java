/*
 * A camera scanning screen that takes a charger number from a scanned code, from a "qrcode" intent
 * extra or from a typed entry, and passes a numeric number on to the offline charging-parameter
 * screen. Every source goes through handleQrCode. It keeps only the text after any "qrcode="
 * marker, rejects values that are not all digits, and re-arms spotting after a delay when it
 * rejects one. Otherwise it starts Activity_ChargingParamoffline and finishes. The camera runs
 * from onStart to onStop, and switching to typed input also turns the torch off through the shared
 * flashlightOn flag.
 */
package com.welbeno.wckc.wificharge;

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

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.welbeno.wckc.R;
import com.welbeno.wckc.charger.Activity_ChargingParam;
import com.welbeno.wckc.po.Ws_ChargerInfo_new;
import com.welbeno.wckc.tools.util.ActivityHelper2;
import com.welbeno.wckc.tools.util.AppUtils;
import com.welbeno.wckc.tools.util.BaseActivity;
import app.util.ClickGuard;
import app.util.AppLog;
import com.welbeno.wckc.tools.util.MainApplication;

public class ZbarScanActivity_offline extends BaseActivity implements QRCodeView.Delegate{

	private static final String TAG = "ZbarScanActivity_offline";
	private QRCodeView scanView;
	private ImageButton backButton;

	private ControlClickListener clickListener;

	private ImageView inputImageView;
	private ImageView lightImageView;
	private EditText chargerNumberEdit;
	private TextView lightTextView;
	private TextView inputTextView;
	private Button confirmButton;
	private  String account;
	private ProgressDialog progressDialog;
	private boolean flashlightOn=false;//灯是否打开的标志

	/**
	 * Holds the current charger number. Empty means no code has been supplied yet, and
	 * handleQrCode overwrites it with the parsed value before forwarding it.
	 */
	private String qrCode = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);setContentView(R.layout.activity_scan);
		account = AppUtils.getPreference(MainApplication.instance.SP_USERINFO_ACCOUNT);
		// 初始化控件
		scanView = (ZXingView) findViewById(R.id.zbarview);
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
		// getString keeps the empty default when the extra is absent, so the check further down
		// only processes a code that a caller actually passed in.
		Intent intent = getIntent();
		if (intent.getExtras() != null) {
			qrCode = intent.getExtras().getString("qrcode", qrCode);
		}
		clickListener= new ControlClickListener();
		inputImageView =(ImageView) findViewById(R.id.iv_input);

		inputImageView.setOnClickListener(clickListener);
		lightImageView = (ImageView) findViewById(R.id.iv_light);
		lightTextView = (TextView) findViewById(R.id.tv_light);
		inputTextView = (TextView) findViewById(R.id.tv_input);
		chargerNumberEdit = (EditText) findViewById(R.id.et_chargernum);
		lightImageView.setOnClickListener(clickListener);
		confirmButton = (Button) findViewById(R.id.btn_confirm);
		confirmButton.setOnClickListener(clickListener);
		lightImageView.setOnClickListener(clickListener);
		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle("正在加载数据...");
		progressDialog.setMessage("请稍候...");
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setCancelable(false);
		// A code passed in by the caller is handled at once, which can start the next screen and
		// finish this one during creation.
		if (!"".equals(qrCode)) {
			handleQrCode(qrCode);
		}

		ActivityHelper2.INSTANCE.applyImmersive(this);
		ActivityHelper2.INSTANCE.adjustStatusBarPadding(this,findViewById(R.id.cl_top));
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Preview, frame and spotting are restarted on every start so scanning resumes when the
		// screen comes back to the foreground. onStop releases the camera in turn.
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

	/**
	 * Handles the input-toggle, confirm and light controls, and ignores taps that the click guard
	 * reports as too fast.
	 */
	private class ControlClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (!ClickGuard.INSTANCE.isFastClick()) {
				switch (v.getId()) {
					case R.id.iv_input:
						// The edit box's visibility serves as the mode flag: GONE means scan mode.
						// The tap then switches to typed input by stopping spotting, showing the
						// box and confirm button, and hiding the light controls.
						if (chargerNumberEdit.getVisibility() == View.GONE) {
							scanView.stopSpotAndHiddenRect();
							chargerNumberEdit.setVisibility(View.VISIBLE);
							confirmButton.setVisibility(View.VISIBLE);
							inputImageView.setImageResource(R.drawable.icon_scan_scan);
							inputTextView.setText("返回扫码");
							lightImageView.setVisibility(View.GONE);
							lightTextView.setVisibility(View.GONE);

							// The light controls are hidden in input mode, so a lit torch could
							// not be switched off there. The torch, its icon and its label are
							// therefore reset here.
							if (flashlightOn) {
								flashlightOn = false;
								lightTextView.setText("轻触开灯");
								lightImageView.setImageResource(R.drawable.icon_scan_light_off);
								scanView.closeFlashlight();
							}
						} else {
							// Returning to scan mode resumes spotting and the frame and shows the
							// light controls again. They are in the off state, because entering
							// input mode switched the torch off.
							scanView.startSpotAndShowRect();
							inputTextView.setText("输入桩号");
							chargerNumberEdit.setVisibility(View.GONE);
							confirmButton.setVisibility(View.GONE);
							inputImageView.setImageResource(R.drawable.icon_scan_input);
							lightImageView.setVisibility(View.VISIBLE);
							lightTextView.setVisibility(View.VISIBLE);
						}
						break;
					case R.id.btn_confirm:

						// Typed input is trimmed and stored straight into qrCode. Empty input, or
						// fewer than nine characters such as "12345678", is rejected with a toast
						// before any parsing.
						qrCode = chargerNumberEdit.getText().toString().trim();
						if (TextUtils.isEmpty(qrCode)) {
							toast("请输入充电桩编号");
							return;
						}
						if (qrCode.length() < 9) {
							toast("请输入正确的充电桩编号");
							return;
						}

						handleQrCode(qrCode);
						break;

					case R.id.iv_light:
						// Toggles the torch and keeps flashlightOn, the icon and the label text in
						// step with the camera light.
						if (flashlightOn) {
							flashlightOn = false;
							lightImageView.setImageResource(R.drawable.icon_scan_light_off);
							lightTextView.setText("轻触开灯");
							scanView.closeFlashlight();
						} else {
							flashlightOn = true;
							lightImageView.setImageResource(R.drawable.icon_scan_light_on);
							lightTextView.setText("轻触关灯");
							scanView.openFlashlight();
						}
						break;

				}


			}
		}



	}


	/**
	 * Vibrates for 200 ms as feedback on a successful decode.
	 */
	private void vibrate2() {
		Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		vibrator.vibrate(200);
	}

	/**
	 * Called by the scanner with the decoded text, which follows the same path as typed or
	 * passed-in codes.
	 */
	@Override
	public void onScanQRCodeSuccess(String result) {
		vibrate2();
		handleQrCode(result);
	}

	@Override
	public void onCameraAmbientBrightnessChanged(boolean isDark) {
	}

	@Override
	public void onScanQRCodeOpenCameraError() {
		Log.e(TAG, "打开相机出错");
	}

	/**
	 * Maps a set of view ids to direct scanner controls. Each listed id calls the matching
	 * QRCodeView method, and any other id does nothing.
	 */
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
		// Any exception raised while parsing or navigating is logged and swallowed, and the user
		// stays on this screen.
		try {
			// An empty value is ignored entirely: no toast and no rescan.
			if (codeValue.length() > 0) {
				// Only the text after the first "qrcode=" is kept, so "abc?qrcode=123456789"
				// yields "123456789". Input without the marker is used whole.
				int startIndex = codeValue.indexOf("qrcode=");
				if (startIndex < 0) {
					qrCode = codeValue;
				} else {
					qrCode = codeValue.substring(startIndex + "qrcode=".length());
				}

				// 判断充电桩编号是否全是数字
				if (!qrCode.matches("^\\d+$") && !qrCode.contains("http://weixin.qq.com"))
				{
					toast("请扫瞄示例品牌充电桩的二维码！");
					// A rescan is only scheduled in scan mode, because input mode stopped spotting
					// and shows the edit box instead.
					if (chargerNumberEdit.getVisibility() == View.GONE) {
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								scanView.startSpot();
							}
						}, 1000);
					}
					return;
				}

				// Values that reach this point are either all digits or contain the account link.
				// The link case shows a toast and re-arms spotting after one second, even in input
				// mode.
				if (qrCode.contains("http://weixin.qq.com")) {
					toast("当前扫瞄的是公众号，请对准二维码进行扫描！");
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							scanView.startSpot();
						}
					}, 1000);

				}
				else
				{
					// A numeric number is forwarded as the "chargernumber" extra, and this screen
					// finishes so that back navigation skips the scanner.
					Intent intent = new Intent();
					intent.putExtra("chargernumber", qrCode);
					intent.setClass(this,Activity_ChargingParamoffline.class);
					startActivity(intent);
					finish();
				}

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
				intent.setClass(ZbarScanActivity_offline.this, Activity_ChargingParam.class);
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
				intent.setClass(ZbarScanActivity_offline.this, Activity_ChargingParam.class);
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
