/*
 * Runs a camera barcode scanner that looks up a charging pile from the scanned text and opens the
 * charging-parameter screen for it. The camera opens only once the preview surface exists.
 * onResume either opens it at once when hasSurface is already true, or registers this activity as
 * the surface callback so that surfaceCreated opens it later. A decoded barcode arrives through
 * handleDecode, which beeps, vibrates and passes the text to queryCharger. The lookup callback
 * posts the parsed info to resultHandler, which starts the next screen and finishes this one, and
 * a failed lookup restarts decoding after three seconds. While logged in, a background task also
 * reports through queryHandler.
 */
package com.welbeno.wckc.tools.util;

import app.util.ClickGuard;

import app.util.AppLog;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.SurfaceHolder;
import android.view.SurfaceHolder.Callback;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.welbeno.wckc.R;
import com.welbeno.wckc.net.ApiClient;
import com.welbeno.wckc.charger.Activity_ChargingByInputNum;
import com.welbeno.wckc.charger.Activity_ChargingParam;
import com.welbeno.wckc.po.Ws_ChargerInfo_new;
import com.mining.app.zxing.view.ViewfinderView;

import java.io.IOException;
import java.util.Vector;

public class MipcaActivityCapture extends BaseActivity implements Callback {

	/**
	 * Decoding loop handler. initCamera creates it only when it is null, and onPause quits it and
	 * sets it back to null, so each resume builds a fresh one. Other code reaches it through
	 * getHandler.
	 */
	private com.mining.app.zxing.decoding.CaptureActivityHandler captureHandler;

	private ViewfinderView viewfinderView;
	private ImageView torchButton;
	/**
	 * Torch state the button last asked for. ControlClickListener flips it and passes it to
	 * CameraManager.setTorch.
	 */
	private boolean torchOn = false;

	private Button backButton;

	/**
	 * True between surfaceCreated and surfaceDestroyed. It decides whether setupCamera opens the
	 * camera at once or waits for the callback, and whether onPause must unregister the callback.
	 */
	private boolean hasSurface;
	/**
	 * setupCamera resets this and characterSet to null on every resume, so CaptureActivityHandler
	 * is always built with null formats and a null character set.
	 */
	private Vector<com.google.zxing.BarcodeFormat> decodeFormats;
	private String characterSet;
	private com.mining.app.zxing.decoding.InactivityTimer inactivityTimer;
	private MediaPlayer mediaPlayer;
	private boolean playBeep;
	private ProgressDialog progressDialog;
	/**
	 * Holds the pile code actually sent to the server: either the qrcode extra, or the scanned
	 * text after the qrcode= marker. Every Intent to the parameter screen forwards it.
	 */
	private String qrCode = "";// 扫码获取的二维码信息
	private String account;// 用户名
	private LinearLayout inputNumLayout, myChargerLayout;

	/**
	 * Receives messages from the ChargingTask started in onResume. On what 0 it queries the pile
	 * number saved in preferences, and if the server returns chargerinfo it opens the parameter
	 * screen with ischarging true. Unlike resultHandler, it does not finish this activity. An
	 * empty saved number does nothing, and exceptions are printed and swallowed.
	 */
	Handler queryHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				if (msg.what == 0) {
					String chargerNum = AppUtils.getPref(MainApplication.instance.SP_CHARGINGINFO_CHARGERNUM);
					if (!"".equals(chargerNum)) {
						new ApiClient().queryChargerInfo(getAccount(), chargerNum, new ApiClient.ResultCallback() {
							@Override
							public void ResultCallBack(String result) {
								Ws_ChargerInfo_new chargerInfo = AppUtils.parseJson(result,
										"chargerinfo", Ws_ChargerInfo_new.class);
								if (chargerInfo != null) {
									Intent intent = new Intent();
									intent.setClass(MipcaActivityCapture.this, Activity_ChargingParam.class);
									Bundle bundle = new Bundle();
									bundle.putString("qrcode", qrCode);
									bundle.putBoolean("ischarging", true);
									bundle.putSerializable("chargerinfo", chargerInfo);
									intent.putExtras(bundle);
									MipcaActivityCapture.this.startActivity(intent);
								}
							}
						});
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	/**
	 * Vibration length in milliseconds after each decoded barcode.
	 */
	private static final long VIBRATE_DURATION = 200L;

	/**
	 * Views, listeners and the progress dialog are all set up before the optional lookup at the
	 * end, because queryCharger shows progressDialog.
	 */
	@SuppressLint("NewApi")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_capture);
		// CameraManager must be initialised here, before CameraManager.get() is used in
		// initCamera, in onPause or by the torch click.
		com.mining.app.zxing.camera.CameraManager.init(getApplicationContext());

		account = AppUtils.getPref(MainApplication.instance.SP_USERINFO_ACCOUNT);
		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
		backButton = (Button) findViewById(R.id.btn_gotoback);
		backButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 防止快速点击2次
				if (ClickGuard.INSTANCE.isFastClick()) {
					return;
				}

				finish();
			}
		});

		hasSurface = false;

		inactivityTimer = new com.mining.app.zxing.decoding.InactivityTimer(this);

		// A caller may pass a pile code in the qrcode extra. When that code is non-empty, the
		// lookup starts right away without any scan.
		if (getIntent().getExtras() != null) {
			qrCode = getIntent().getExtras().getString("qrcode", qrCode);
		}
		inputNumLayout = (LinearLayout) findViewById(R.id.llayout_inputchargernum);
		myChargerLayout = (LinearLayout) findViewById(R.id.llayout_mycharger);
		inputNumLayout.setOnClickListener(new ControlClickListener());
		myChargerLayout.setOnClickListener(new ControlClickListener());
		// 闪光灯
		torchButton = (ImageView) findViewById(R.id.barcode_torch);
		torchButton.setOnClickListener(new ControlClickListener());

		// Non-cancelable spinner. queryCharger shows it, and the server callback or the no-network
		// branch cancels it.
		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle("正在加载数据...");
		progressDialog.setMessage("请稍后...");
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setCancelable(false);

		if (!"".equals(qrCode))
			queryCharger(qrCode);
	}

	/**
	 * The account is re-read on each resume because login may have changed it meanwhile.
	 * setupCamera runs every time because onPause closes the camera driver.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
		account = AppUtils.getPref(MainApplication.instance.SP_USERINFO_ACCOUNT);
		if (isLogin()) {
			TaskExecutor.getInstance().execute(new ChargingTask(getAccount(), "Charging", queryHandler));
		}

		setupCamera();
	}

	/**
	 * When the surface survived from earlier, the camera opens now; otherwise opening waits for
	 * surfaceCreated. It also resets the decode hints and decides on beep and vibration for this
	 * resume.
	 */
	private void setupCamera() {
		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		if (hasSurface) {

			initCamera(surfaceHolder);
		} else {

			surfaceHolder.addCallback(this);
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		decodeFormats = null;
		characterSet = null;

		// The beep plays only in normal ringer mode. In silent or vibrate mode playBeep stays
		// false, and initBeepSound then creates no player.
		playBeep = true;
		AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
		if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			playBeep = false;
		}
		initBeepSound();
		vibrate = true;
	}

	/**
	 * Teardown mirrors setupCamera. The decode loop stops first so it no longer uses the camera.
	 * The surface callback is removed only if it was still waiting, and then the driver closes.
	 */
	@Override
	protected void onPause() {
		JPushInterface.onPause(this);
		if (captureHandler != null) {
			captureHandler.quitSynchronously();
			captureHandler = null;
		}

		if (!hasSurface) {
			SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
			SurfaceHolder surfaceHolder = surfaceView.getHolder();
			surfaceHolder.removeCallback(this);
		}

		com.mining.app.zxing.camera.CameraManager.get().closeDriver();
		super.onPause();
	}

	/**
	 * Releases the beep player and drops pending result messages, so resultHandler cannot start a
	 * screen after this activity is destroyed.
	 */
	@Override
	protected void onDestroy() {
		inactivityTimer.shutdown();
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		resultHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * Called with each decoded barcode. It resets the inactivity timer, gives beep and vibration
	 * feedback, and looks up the pile from the raw text.
	 */
	public void handleDecode(com.google.zxing.Result rawResult, Bitmap barcode) {
		inactivityTimer.onActivity();
		playBeepAndVibrate();
		queryCharger(rawResult.getText());
	}

	/**
	 * When the driver fails to open with an IOException or RuntimeException, this returns without
	 * creating the handler. No decoding then starts, and getHandler keeps returning null.
	 */
	private void initCamera(SurfaceHolder surfaceHolder) {
		try {
			com.mining.app.zxing.camera.CameraManager.get().openDriver(surfaceHolder);
		} catch (IOException ioe) {
			return;
		} catch (RuntimeException e) {
			return;
		}
		if (captureHandler == null) {
			captureHandler = new com.mining.app.zxing.decoding.CaptureActivityHandler(this, decodeFormats, characterSet);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The hasSurface guard keeps a repeated callback from opening the camera twice.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;

	}

	public ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	public Handler getHandler() {
		return captureHandler;
	}

	public void drawViewfinder() {
		viewfinderView.drawViewfinder();

	}

	/**
	 * Creates the player once, and only when beeping is allowed; it then lasts across resumes
	 * until onDestroy. The beep is read from its offset and length inside the raw resource and
	 * plays at one tenth volume. If loading fails, mediaPlayer goes back to null and later scans
	 * only vibrate.
	 */
	private void initBeepSound() {
		if (playBeep && mediaPlayer == null) {

			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnCompletionListener(beepCompletionListener);
			AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
			try {
				mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
				file.close();
				mediaPlayer.setVolume(0.1f, 0.1f);
				mediaPlayer.prepare();
			} catch (IOException e) {
				mediaPlayer = null;
			}
		}
	}

	/**
	 * setupCamera sets this to true on every resume, so each scan vibrates.
	 */
	private boolean vibrate;

	private void playBeepAndVibrate() {
		if (playBeep && mediaPlayer != null) {
			mediaPlayer.start();
		}
		if (vibrate) {
			Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			vibrator.vibrate(VIBRATE_DURATION);
		}
	}

	/**
	 * Rewinds the beep after it plays, so the next start plays it from the beginning.
	 */
	private final OnCompletionListener beepCompletionListener = new OnCompletionListener() {

		@Override
		public void onCompletion(MediaPlayer player) {
			player.seekTo(0);
		}
	};

	/**
	 * Receives lookup results from queryCharger's callback: what 0 for an offline pile, 1 for any
	 * other status. Both branches build the same Intent with ischarging false, the pile code and
	 * the info, then finish this activity.
	 */
	Handler resultHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Ws_ChargerInfo_new info = (Ws_ChargerInfo_new) msg.obj;
			switch (msg.what) {
			case 0:// 离线
				Intent intentOffline = new Intent();
				intentOffline.setClass(MipcaActivityCapture.this, Activity_ChargingParam.class);
				Bundle bundle = new Bundle();
				bundle.putBoolean("ischarging", false);
				bundle.putString("qrcode", qrCode);
				bundle.putSerializable("chargerinfo", info);
				intentOffline.putExtras(bundle);
				MipcaActivityCapture.this.startActivity(intentOffline);
				MipcaActivityCapture.this.finish();
				break;
			case 1:// 非离线
				Intent intentCharge = new Intent();
				intentCharge.setClass(MipcaActivityCapture.this, Activity_ChargingParam.class);
				Bundle bundle1 = new Bundle();
				bundle1.putBoolean("ischarging", false);
				bundle1.putString("qrcode", qrCode);
				bundle1.putSerializable("chargerinfo", info);
				intentCharge.putExtras(bundle1);
				MipcaActivityCapture.this.startActivity(intentCharge);
				MipcaActivityCapture.this.finish();
				break;
			}
		}
	};

	/**
	 * Takes everything after the first qrcode= as the pile code, or the whole text if there is no
	 * marker. For example, text ending in qrcode=ABC123 gives ABC123. Empty text does nothing.
	 * Without network it shows a toast and finishes. Any exception is logged by its message only.
	 */
	private void queryCharger(final String str) {
		try {
			boolean isNetConn = isNetConn();
			if (isNetConn) {
				if (str.length() > 0) {
					int index = str.indexOf("qrcode=");
					if (index >= 0) {
						qrCode = str.substring(index + "qrcode=".length());
					} else {
						qrCode = str;
					}

					progressDialog.show();

					new ApiClient().queryChargerInfo(account, qrCode, new ApiClient.ResultCallback() {
						@Override
						public void ResultCallBack(String result) {
							Ws_ChargerInfo_new chargerInfo = AppUtils.parseJson(result,
									"chargerinfo", Ws_ChargerInfo_new.class);
							if (chargerInfo != null) {
								Message msg = new Message();
								msg.obj = chargerInfo;
								// The status comparison ignores case, so OFFLINE and Offline both
								// route to what 0.
								if ("offline".equals(chargerInfo.getChargestatus().toLowerCase()))
									msg.what = 0;
								else
									msg.what = 1;
								resultHandler.sendMessage(msg);
							} else {
								toast("查询不到此充电桩的信息！");
								// After a failed lookup it waits 3000 ms, then reopens the camera
								// if the surface is alive and restarts preview and decoding on the
								// existing or newly created handler.
								new Handler().postDelayed(new Runnable() {
									@Override
									public void run() {
										SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
										SurfaceHolder surfaceHolder = surfaceView.getHolder();

										if (hasSurface) {
											initCamera(surfaceHolder);
										}

										if (captureHandler != null) {
											captureHandler.restartPreviewAndDecode();
										}
									}
								}, 3000);
							}
							// The dialog closes after both a found and a not-found result.
							progressDialog.cancel();
						}
					});
				}
			} else {
				progressDialog.cancel();
				Toast.makeText(this, "网络断开,无法查询充电桩信息！", Toast.LENGTH_SHORT).show();
				finish();
			}
		} catch (Exception ex) {
			AppLog.logErrorWithTag("MipcaActivityCapture", ex.getMessage());
		}
	}

	/**
	 * A RESULT_OK for request 1 or 2 closes the scanner too. Other codes and results leave it
	 * open.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1: {
			if (resultCode == RESULT_OK) {
				finish();
			}
		}
			break;

		case 2:
			if (resultCode == RESULT_OK) {
				finish();
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Shared by the torch button and the two layouts, and a fast second click is ignored. The
	 * torch toggles its local state and icon before telling the camera. The input-number entry
	 * replaces this screen with manual entry, and the my-charger entry does nothing.
	 */
	private class ControlClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			// 防止快速点击2次
			if (ClickGuard.INSTANCE.isFastClick()) {
				return;
			}

			switch (v.getId()) {
			case R.id.barcode_torch:
				if (torchOn) {
					torchOn = false;
					torchButton.setImageResource(R.drawable.barcode_torch_off);
				} else {
					torchOn = true;
					torchButton.setImageResource(R.drawable.barcode_torch_on);
				}
				com.mining.app.zxing.camera.CameraManager.get().setTorch(torchOn);
				break;
			case R.id.llayout_inputchargernum:
				Intent intent = new Intent();
				intent.setClass(MipcaActivityCapture.this, Activity_ChargingByInputNum.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
				break;
			case R.id.llayout_mycharger:
				break;
			default:
				break;
			}
		}
	}
}
