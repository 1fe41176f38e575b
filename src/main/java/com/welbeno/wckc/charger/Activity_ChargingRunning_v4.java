/*
 * Runs the live charging screen: it starts a new charging order or resumes one, then follows its
 * progress until it stops, is hung up or fails. Push broadcasts and intent extras carry JSON whose
 * reqcode/respcode drives handleChargeResponse, which updates the views, cancels or keeps the
 * one-minute countdown (PollTask on timer, reported through pollHandler) and re-reads the charging
 * status saved in shared preferences. Charging data is fetched with fetchChargingData, shown by
 * updateChargingView through the weak-reference handler, and refreshed every two minutes. onResume
 * must follow onCreate, because it uses the extras onCreate stored to decide whether to send the
 * start request or to process a pending push message.
 */
package com.welbeno.wckc.charger;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.welbeno.wckc.R;
import com.welbeno.wckc.mybespeak.Activity_MyBespeakInfo;
import com.welbeno.wckc.net.ApiClient;
import com.welbeno.wckc.net.ApiClient.ResultCallback;
import com.welbeno.wckc.json.JsonParser;
import com.welbeno.wckc.order.Activity_OrderRecord_details_v2;
import com.welbeno.wckc.po.Charging_Running_Data;
import com.welbeno.wckc.po.MyBespeakInfo;
import com.welbeno.wckc.po.Ws_ChargerInfo_new;
import com.welbeno.wckc.po.ws_ChargerPile;
import com.welbeno.wckc.tools.util.ActivityHelper2;
import com.welbeno.wckc.tools.util.AppUtils;
import com.welbeno.wckc.tools.util.BaseActivity;
import com.welbeno.wckc.tools.util.ChargingTask;
import app.util.ClickGuard;
import com.welbeno.wckc.tools.util.EventTracker;
import app.util.AppLog;
import com.welbeno.wckc.tools.util.MainApplication;
import com.welbeno.wckc.tools.util.TaskExecutor;
import com.welbeno.wckc.widget.WaveProgressView;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Describe 充电中界面
 */
public class Activity_ChargingRunning_v4 extends BaseActivity implements
        View.OnClickListener {
	
	/**
	 * Wave gauge showing state of charge; updateChargingView animates it on the first fetch and
	 * sets it directly afterwards.
	 */
	private WaveProgressView waveProgress;
	/**
	 * False means the next onResume sends a new start request; it is set true at that point so
	 * later resumes do not start charging again.
	 */
	private boolean isCharging = false;

	/**
	 * Written by PollTask on the Timer thread once the countdown runs out, then read and reset by
	 * pollHandler on the main thread.
	 */
	private boolean timedOut;
	/**
	 * Periodic data refresh: onCreate first posts it after five minutes, the first successful
	 * fetch posts it after one minute, and each run reposts itself two minutes later.
	 */
	Runnable timeoutRunnable = new Runnable() {

		@Override
		public void run() {
			// 充电中每2分钟请求一次充电数据
			fetchChargingData(false);
			postDelayed2(this, 1000 * 60 * 2);
		}
	};
	/**
	 * One-second duration ticker, started once by updateChargingView. It runs on the main looper,
	 * so message 4 is handled after the increment and the label shows the new count.
	 */
	Runnable tickRunnable = new Runnable() {
		@Override
		public void run() {
			handler.sendEmptyMessage(4);
			chargedSeconds++;
			postDelayed2(this, 1000);
		}
	};
	/**
	 * Current countdown, created only by startCountdown; cancelled tasks stay assigned, so a
	 * non-null value does not mean a countdown is running. Its type picks the pollHandler branch:
	 * 0 while starting, 1 while stopping.
	 */
	PollTask pollTask;
	/**
	 * Latest parsed charging data; null after a failed parse, which makes updateChargingView show
	 * a failure toast.
	 */
	Charging_Running_Data chargingData;
	ApiClient chargingApi;
	/**
	 * chargerNum, recordId and chargeStatus are copies of shared preference values, reloaded in
	 * onResume, checkChargingStatus and before stopping.
	 */
	private String chargerNum;
	private String recordId;
	private String chargeStatus;
	private String chargingType;
	private int chargingValue;
	float soc;
	/**
	 * Pending push JSON passed in the intent; onResume processes it once and then clears it.
	 */
	private String extrasJson;
	private Button stopButton;
	private AlertDialog.Builder alertBuilder;
	private Dialog alertDialog;
	private ProgressDialog stopDialog;
	private ProgressDialog loadingDialog;
	private Ws_ChargerInfo_new chargerInfo;

	Timer timer;
	/**
	 * Countdown length: 60000 ms gives the 60 seconds shown in the dialog and stop-button text.
	 */
	private int timeoutMillis;
	private long startTime;
	private long elapsedMillis;
	/**
	 * orderNo, orderStatus and errorMsg are filled from the 6029 message and read by
	 * handleFinishedOrder.
	 */
	private String orderNo;
	private String orderStatus;
	private String errorMsg;
	// 充电接口号
	private String chargePort;

	private LinearLayout backLayout;
	private MessageReceiver messageReceiver;
	private TextView statusText;
	

	private TextView powerText;
	private TextView electricText;
	private TextView voltageText;
	private TextView socText;
	private String carNumber;
	private String qrCode;
	private TextView needPayText;// 待支付
	private TextView chargedTimeText;// 充电时间
	private TextView chargedAmountText;// 充电量

	/**
	 * True once a successful 6023 start confirmation arrives; when the start countdown expires,
	 * false sends the user back to the parameter screen.
	 */
	private boolean chargeAccepted;
	private boolean timerStarted;
	/**
	 * Seconds charged: recomputed from the server start time on each data update and advanced by
	 * tickRunnable between updates.
	 */
	private float chargedSeconds;
	private Handler handler = new ActivityHandler(this);
	private final Timer uiTimer;
	/**
	 * Static flag, true from onResume until onDestroy, so other code can tell whether this screen
	 * is alive.
	 */
	public static boolean isRunning = false;
	/**
	 * Lets the first fetch callback skip posting work once the activity is destroyed.
	 */
	private boolean destroyed = false;

	/**
	 * Defaults only; when the intent has extras, onCreate overwrites several of these with its own
	 * defaults (empty strings for chargingtype and chargeport).
	 */
	public Activity_ChargingRunning_v4() {
		isCharging = false;
		chargingApi = new ApiClient();
		recordId = "";
		chargeStatus = "";
		chargingType = "Auto";
		chargingValue = 0;
		chargedSeconds = 0;
		timer = new Timer();
		timeoutMillis = 60000;
		timedOut = false;
		startTime = 0;
		elapsedMillis = 0;
		orderNo = "";
		errorMsg = "";
		chargePort = "0";
		carNumber = "";
		qrCode = "";
		chargeAccepted = false;
		timerStarted = false;
		uiTimer = new Timer();
	}

	/**
	 * All repeating runnables go through handler, so onDestroy can remove them in one place.
	 */
	private void postDelayed2(Runnable runnable, int delay) {
		handler.postDelayed(runnable, delay);
	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_charging_v4);
		alertBuilder = new AlertDialog.Builder(this);
		// Extras come from the screen that opened this one; without them the constructor defaults
		// remain.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			isCharging = extras.getBoolean("ischarging", false);
			extrasJson = extras.getString("extras", "");
			chargingType = extras.getString("chargingtype", "");
			chargingValue = extras.getInt("chargingvalue", 0);
			qrCode = extras.getString("qrcode", "");
			chargePort = extras.getString("chargeport", "");
			carNumber = extras.getString("carnum", "");
			chargerInfo = (Ws_ChargerInfo_new) extras
					.getSerializable("chargerinfo");
		}
		// Resuming an existing session: load data right away so the first-fetch path animates the
		// gauge and starts the ticker.
		if (isCharging) {
			// 充电中
			AppLog.logInfoWithTag("heng", "onCreate ischarging=true , getChargingData--isFirst=true");

			// 获取充电中数据
			fetchChargingData(true);
		}
		registerMessageReceiver();
		initViews();
 
		// The loading dialog is created in initViews and is not cancelable, so it stays until a
		// fetch, start response or countdown expiry dismisses it.
		if (loadingDialog != null) {
			loadingDialog.setMessage("正在获取信息，请稍等...");
			loadingDialog.show();
		}
		createRefreshTask();
		// Both this and the post in the first fetch callback feed the same self-reposting
		// runnable.
		handler.postDelayed(timeoutRunnable, 60 * 5 * 1000);
	}

	private TimerTask refreshTask;

	private void createRefreshTask() {
		refreshTask = new TimerTask() {
			@Override
			public void run() {
				Message message = new Message();
				message.what = 3;
				handler.sendMessage(message);
			}
		};
	}

	/**
	 * 方法说明：call api Activity_ChargingRunning_v4.java
	 */
	private void fetchChargingData(final boolean isFirst) {
		// On a reply whose result is "true" (get().toString() matches both boolean and string
		// forms), parses data and posts message 1 on the first call (animated update, ticker
		// start, refresh in one minute) or message 2 afterwards. A JSON parse error closes the
		// screen, and the first call always dismisses the loading dialog.
		chargingApi.queryChargingData(getAccount(), qrCode, "",
				new ResultCallback() {
					@Override
					public void ResultCallBack(String json) {
						try {
							String result = new JSONObject(json).get("result")
									.toString();
							if ("true".equals(result)) {
								chargingData = AppUtils.parseObject(json, "data",
										Charging_Running_Data.class);
								if (isFirst) {
									if (!destroyed) {
										handler.sendEmptyMessage(1);
										postDelayed2(timeoutRunnable,
												1000 * 60);
									}
								} else {
									handler.sendEmptyMessage(2);
								}
							}
						} catch (JSONException e) {
							Activity_ChargingRunning_v4.this.finish();
						}
						if (isFirst) {
							loadingDialog.dismiss();
						}
					}
				});
	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
		AppLog.logInfoWithTag("cc", "onResume");
		JPushInterface.clearAllNotifications(getApplicationContext());
		isRunning = true;
		// Reload saved session state each time the screen returns to the front, since push
		// handling elsewhere may have changed it.
		chargerNum = AppUtils.getSpString(MainApplication.instance.SP_CHARGINGINFO_CHARGERNUM);
		recordId = AppUtils.getSpString(MainApplication.instance.SP_CHARGINGINFO_RECORDID);
		chargeStatus = AppUtils.getSpString(MainApplication.instance.SP_CHARGINGINFO_STATUS);
		// 判断时候为正在充电状态啊
		if (!isCharging) {
			// 非充电中
			isCharging = true;
			startCharging();
			AppLog.logInfoWithTag("aa", "发送启动");
		} else {
			// 充电中
			if (!"".equals(extrasJson)) {
				// A push message delivered with the launching intent is handled like a live
				// broadcast, then cleared so it is not replayed.
				handleChargeResponse(extrasJson);
				extrasJson = "";
			} else {
				// 通过状态来判断
				if (!"pay".equalsIgnoreCase(chargeStatus)) {
					chargingApi.queryChargerPile(getAccount(), qrCode, chargePort,
							new ResultCallback() {
								@Override
								public void ResultCallBack(String json) {
									List<ws_ChargerPile> system_ChargerPiles = AppUtils.parseList(json,
											"chargingpile", ws_ChargerPile.class);
									if (system_ChargerPiles != null) {
										for (int i = 0; i < system_ChargerPiles.size(); i++) {
											ws_ChargerPile system_ChargerPile = system_ChargerPiles.get(i);
											if (chargePort.equals(system_ChargerPile
													.getChargeinterfaceno())) {
												// 根据输枪口返回状态
												chargerInfo
														.setChargestatus(system_ChargerPile
																.getChargestatus());
											}
										}
									}
								}
							});
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		isRunning = false;
		destroyed = true;
		// Stops every timer, receiver, countdown and posted callback so nothing touches views
		// after destruction; messageReceiver is null if openChargingParam already unregistered it.
		timer.cancel();
		uiTimer.cancel();
		if (waveProgress != null)
			waveProgress.endAnimation();
		if (messageReceiver != null) {
			unregisterReceiver(messageReceiver);
		}
		if (pollTask != null) {
			pollTask.cancel();
		}
		pollHandler.removeCallbacksAndMessages(null);
		resultHandler.removeCallbacksAndMessages(null);
		handler.removeCallbacks(timeoutRunnable);
		handler.removeCallbacks(tickRunnable);
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
		AppLog.logInfoWithTag("cc", "onpause");
	}

	public void registerMessageReceiver() {
		messageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		// Priority 1000 ranks this receiver high among receivers of the same ordered broadcast.
		filter.setPriority(1000);
		filter.addAction(MainApplication.instance.MESSAGE_RECEIVED_ACTION);
		registerReceiver(messageReceiver, filter);
	}

	/**
	 * 启动，停止充电处理json extras
	 * 
	 * @param extras
	 *            Activity_ChargingRunning_v4.java
	 */
	private void handleChargeResponse(String extras) {
		// The whole string is lowercased, so keys such as respCode and values are compared in
		// lower case. respcode overrides reqcode when both exist; with neither the code stays 0.
		// proc decides whether the running countdown is cancelled afterwards; stop decides whether
		// the saved status is re-checked. Example: {"respCode":6023,"result":true} cancels the
		// loading dialog, fetches first data, cancels the countdown and runs checkChargingStatus.
		int requestCode = 0;
		boolean proc = true;
		boolean stop = true;
		try {
			JSONObject data = new JSONObject(extras.toLowerCase());
			// 返回错误码
			if (!data.isNull("reqcode")) {
				requestCode = data.getInt("reqcode");
			}
			if (!data.isNull("respcode")) {
				requestCode = data.getInt("respcode");
			}
			AppLog.logInfoWithTag("running", "code:" + requestCode + "==" + extras);
			switch (requestCode) {
		
			// 启动充电
			case 6020:
				boolean result = data.getBoolean("result");
				if (result) {
					// Start acknowledged: keep the countdown running until the 6023 confirmation
					// arrives.
					proc = false;
				} else {
					String failReason = "";
					if (data.has("failreason") && !"".equals(data.getString("failreason"))) {
						failReason = data.getString("failreason");
					} else {
						failReason = "无法充电，请确认充电枪已正确插入！";
					}
					// On failure, return to the parameter screen with the server reason or a
					// default hint; no status re-check.
					isCharging = false;
					openChargingParam(failReason);
					stop = false;
				}
				break;
			// 收到启动充电
			case 6023:
				if (data.getBoolean("result")) {
					loadingDialog.cancel();
					isCharging = true;
					// Charging confirmed: the stop button becomes usable and the first data fetch
					// starts the display.
					stopButton.setEnabled(true);
					chargeAccepted = true;
					AppLog.logInfoWithTag("heng","接收到6023  getChargingData--isFirst = true");
					fetchChargingData(true);
				} else {
					String failReason = "";
					if (data.has("failreason") && !"".equals(data.getString("failreason"))) {
						failReason = data.getString("failreason");
					} else {
						failReason = "无法充电，请确认充电枪已正确插入！";
					}
					isCharging = false;
					openChargingParam(failReason);
					chargeAccepted = false;
					stop = false;
				}
				break;
			// Stop reported: show the unplug prompt and lock the stop button; the countdown is
			// cancelled afterwards.
			case 6025:
				if (alertDialog != null) {
					alertDialog.cancel();
				}
				stopDialog.setMessage("充电已停止，请拔出充电枪！");
				stopDialog.show();
				stopButton.setEnabled(false);
				break;
			//充电桩关闭充电接口
			case 6028:
				if (data.getBoolean("result")) {
					//关闭充电成功
					if (alertDialog != null) {
						alertDialog.cancel();
					}
					stopDialog.setMessage("充电已停止，请拔出充电枪！");
					stopDialog.show();
					stopButton.setEnabled(false);
					// Stop accepted: keep the stop countdown running until the 6029 settlement
					// message.
					proc = false;
				} else {
					if (data.has("failreason")
							&& !"".equals(data.getString("failreason"))) {
						String failReason = data.getString("failreason");
					}
					// Stop refused: re-enable the button so the user can retry; the countdown is
					// cancelled.
					stopButton.setEnabled(true);
					stop = false;
				}
				break;
			// Settlement message: closes the dialogs and countdown, and a missing result counts as
			// success. The order number and status are stored so the status re-check can route to
			// the order page.
			case 6029:

				stopDialog.cancel();
				DisMissLoadingDialog();
				if (pollTask != null) {
					pollTask.cancel();
				}
				boolean result3 = !data.has("result") || data.getBoolean("result");
				if (result3) {
					if (data.has("orderno")) {
						orderNo = data.getString("orderno");
					}
					if (data.has("status")) {
						orderStatus = data.getString("status");
					}
					// An error with no order number ends the screen after showing that error.
					if (data.has("error") && "".equals(orderNo)) {
						errorMsg = data.getString("error");
						if (!"".equals(errorMsg)) {
							toast(errorMsg);
							Activity_ChargingRunning_v4.this.finish();
							stop = false;
						}
					}
					stopButton.setEnabled(true);
				} else {
					if (data.has("failreason") && !"".equals(data.getString("failreason"))) {
						String failReason = data.getString("failreason");
					}
					stopButton.setEnabled(true);
					stop = false;
				}

				break;
			case 7004:
				toast("当前充电发生异常状态，请稍候再试！");
				Activity_ChargingRunning_v4.this.finish();
				stop = false;
				break;
			default:
				// Unknown codes leave the countdown running but still trigger the status re-check.
				proc = false;
				break;
			}
			if (pollTask != null && proc) {
				timedOut = false;
				pollTask.cancel();
			}
			// 再次检查充电状态
			if (stop) {
				checkChargingStatus();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 加载视图界面
	 *
	 */
	private void initViews() {

		waveProgress = (WaveProgressView) findViewById(R.id.wbProgress);

		// 充电等待界面
		stopDialog = new ProgressDialog(this);
		stopDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		stopDialog.setCancelable(true);
		loadingDialog = new ProgressDialog(this);
		loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		loadingDialog.setCancelable(false);
		statusText = (TextView) findViewById(R.id.top_title_name);
		// The title is set only when the charger info carries a non-empty point name.
		if (this.chargerInfo != null && !"".equals(chargerInfo.getChargepointname()) && chargerInfo.getChargepointname() != null) {
			statusText.setText("充电中");
		}
		backLayout = (LinearLayout) findViewById(R.id.top_back_layout);
		backLayout.setOnClickListener(Activity_ChargingRunning_v4.this);
		powerText = (TextView) findViewById(R.id.tv_power);
		electricText = (TextView) findViewById(R.id.tv_electric);
		voltageText = (TextView) findViewById(R.id.tv_voltage);
		socText = (TextView) findViewById(R.id.tv_soc);
		chargedAmountText = (TextView) findViewById(R.id.tv_has_charged);
		chargedTimeText = (TextView) findViewById(R.id.tv_has_charged_time);
		needPayText = (TextView) findViewById(R.id.tv_need_pay);
		stopButton = (Button) findViewById(R.id.btn_stopcharging);
		stopButton.setOnClickListener(Activity_ChargingRunning_v4.this);

		ActivityHelper2.helper.applyTo(this);
		ActivityHelper2.helper.applyTo(this, backLayout);
		ActivityHelper2.helper.applyTo(this, statusText);

	}

	private void updateChargingView(boolean isFirst) {

		if (chargingData != null) {
			electricText.setText(AppUtils.formatValue(chargingData.getDl()));
			voltageText.setText(AppUtils.formatValue(chargingData.getDv()));
			// Power value divided by 1000 before formatting; an empty value counts as "0", e.g.
			// "7400" becomes 7.4.
			powerText.setText(AppUtils.formatDecimal(Float.parseFloat((AppUtils.isNotEmpty(chargingData.getGl()) ? chargingData
					.getGl() : "0")) / 1000 + ""));
			if (AppUtils.isNotEmpty(chargingData.getStarttime())) {
				// Start time is epoch milliseconds: now minus start of 90500 ms gives 90.5 seconds
				// charged.
				chargedSeconds = Float
						.parseFloat((System.currentTimeMillis() - Long
								.parseLong(chargingData.getStarttime())) / 1000.0F
								+ "");
			}

			chargedTimeText.setText("已充时长："
					+ AppUtils.formatDuration(chargedSeconds));
			// Starts the one-second ticker only once per screen, on the first successful fetch.
			if (isFirst && !timerStarted) {
				timerStarted = true;
				AppLog.logInfoWithTag("aa", "开始计时");
				postDelayed2(tickRunnable, 1000);
			}

			needPayText.setText(AppUtils.formatValue(chargingData.getExpenses()));
			chargedAmountText.setText(AppUtils.formatValue(chargingData.getEnergconsume()));

			try {
				// Empty or unparsable SOC falls back to 0 so the gauge still updates.
				soc = TextUtils.isEmpty(chargingData.getSoc()) ? 0
						: Float.parseFloat(chargingData.getSoc());
			} catch (Exception ex) {
				soc = 0;
			}

			if (isFirst) {
				// First display animates the gauge from 0 to the SOC over two seconds; the int
				// cast truncates, e.g. 56.8 becomes 56.
				ValueAnimator animator = ObjectAnimator.ofInt(new int[] { 0,
						(int) soc });
				animator.setDuration(2000);
				animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

					@Override
					public void onAnimationUpdate(ValueAnimator animation) {
						waveProgress.setProgress((Integer) animation
								.getAnimatedValue());

					}
				});
				animator.start();
			} else {
				waveProgress.setProgress((int) soc);
			}
		} else {
			toast("获取充电中数据失败");
		}
	}

	/**
	 * 检查当前充电状态
	 */
	private void checkChargingStatus() {
		chargerNum = AppUtils.getSpString(MainApplication.instance.SP_CHARGINGINFO_CHARGERNUM);
		recordId = AppUtils.getSpString(MainApplication.instance.SP_CHARGINGINFO_RECORDID);
		chargeStatus = AppUtils.getSpString(MainApplication.instance.SP_CHARGINGINFO_STATUS);
		// An empty or "0" record id means no active order, so the record is cleared and the screen
		// closes.
		if (!"".equals(recordId) && !"0".equals(recordId)) {
			if ("begin".equals(chargeStatus) || "charging".equals(chargeStatus) || "finish".equals(chargeStatus)) {
				// 充电中
				if (pollTask == null)
					onChargingStarted();
			} else if ("pay".equals(chargeStatus)) {
				// Status "pay" means charging is over and the order must be settled.
				handleFinishedOrder();
			}
		} else {
			AppUtils.putSpString(MainApplication.instance.SP_CHARGINGINFO_RECORDID, "");
			toast("状态异常，请稍候重试！");
			Activity_ChargingRunning_v4.this.finish();
		}
	}

	private void onChargingStarted() {
		// 充电中
		loadingDialog.cancel();
		isCharging = true;
		stopButton.setEnabled(true);
	}

	private void handleFinishedOrder() {
		// Clearing the saved session here means a later status check finds no active record.
		stopDialog.cancel();
		AppUtils.putSpString(MainApplication.instance.SP_CHARGINGINFO_STATUS, "");
		AppUtils.putSpString(MainApplication.instance.SP_CHARGINGINFO_RECORDID, "0");
		AppUtils.putSpString(MainApplication.instance.SP_CHARGINGINFO_CHARGERNUM, "");

		// Status "3" opens the order details when an order number exists; "8" or "4" always opens
		// them; any other status falls back to the reservation lookup.
		if ("3".equals(orderStatus)) {
			if (!"".equals(orderNo)) {
				Intent intent = new Intent();
				intent.putExtra("orderno", orderNo);
				intent.setClass(this, Activity_OrderRecord_details_v2.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				Activity_ChargingRunning_v4.this.finish();
			} else {
				showOrderResult();
			}
		} else if ("8".equals(orderStatus) || "4".equals(orderStatus)) {
			Intent intent = new Intent();
			intent.putExtra("orderno", orderNo);
			intent.setClass(this, Activity_OrderRecord_details_v2.class);
			startActivity(intent);
			Activity_ChargingRunning_v4.this.finish();
		} else {
			showOrderResult();
		}
	}

	/**
	 * 方法说明：查询已完成的预约  Activity_ChargingRunning_v4.java
	 */
	private void showOrderResult() {
		// Looks up the user's reservation: status "4" opens its detail page, no reservation just
		// closes the screen, and any other status leaves the screen open.
		chargingApi = new ApiClient();
		chargingApi.queryBespeakInfo(getAccount(), new ResultCallback() {
			@Override
			public void ResultCallBack(String json) {
				AppUtils.putSpString(MainApplication.instance.SP_CHARGINGINFO_CHARGERNUM, "");
				MyBespeakInfo p = AppUtils.parseObject(json, "parame", MyBespeakInfo.class);
				if (p != null) {
					String status = p.getStatus();
					if ("4".equals(status)) {
						toast("充电完成,请扫码出场！");
						Intent intent = new Intent();
						intent.putExtra("bespeakinfo", p);
						intent.setClass(Activity_ChargingRunning_v4.this, Activity_MyBespeakInfo.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						Activity_ChargingRunning_v4.this.finish();
					}
				} else {
					toast("充电完成");
					Activity_ChargingRunning_v4.this.finish();
				}
			}
		});
	}

	private void startCharging() {
		// When not logged in nothing is sent, although isCharging was already set by onResume.
		if (!isLogin()) {
			return;
		}
		if (chargerInfo != null) {
			// The start countdown is created only if none exists, so a timeout can still send the
			// user back if no push confirmation comes.
			if (pollTask == null) {
				startCountdown(0);
			}
			AppLog.logInfoWithTag("startcharge", "开始充电");
			AppUtils.putSpString(MainApplication.instance.SP_CHARGINGINFO_CHARGERQRCODE, qrCode);
			chargingApi.startCharge(getAccount(), this.carNumber,
					chargerInfo.getChargepointserialnumber(),
					this.chargePort,
					this.chargingType, this.chargingValue + "",
					new ResultCallback() {
						@Override
						public void ResultCallBack(String json) {
							// Error replies are ignored here. A non-empty order number means an
							// unpaid order blocks charging and opens its details. An empty one
							// means the request was accepted and the push messages take over. A
							// missing one shows the server message and exits.
							if (!AppUtils.isErrorResponse(json)) {
								loadingDialog.dismiss();
								String orderno = AppUtils.parseString(json,
										"orderno", true);
								if (orderno != null) {
									if (!"".equals(orderno)) {
										toast("您有订单未完成支付！");
										Intent intent = new Intent();
										Bundle data = new Bundle();
										data.putString("orderno", orderno);
										intent.putExtras(data);
										intent.setClass(
												Activity_ChargingRunning_v4.this,
												Activity_OrderRecord_details_v2.class);
										intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										startActivity(intent);
										Activity_ChargingRunning_v4.this.finish();
									}
								} else {
									handleErrorAndExit(json);
								}
							}
						}
					});
		}
	}

	private void handleErrorAndExit(String json) {
		try {
			Map<String, Object> resultMap = JsonParser.parseMap(json);

			if (resultMap.containsKey("resultmsg")) {
				toast(resultMap.get("resultmsg").toString(), "err");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Closing is delayed two seconds so the error toast stays visible.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				Activity_ChargingRunning_v4.this.finishActivity();
			}
		}, 2000);
	}
	
	private void finishActivity() {
		finish();
	}

	private void stopCharging() {
		if (!isLogin()) {
			return;
		}
		// Reached only through resultHandler after the stop task replies; the loading dialog is
		// shown first.
		ShowLoadingDialog("停止充电中...", false);
		chargeStatus = AppUtils.getSpString(MainApplication.instance.SP_CHARGINGINFO_STATUS);
		// A stop request is sent only for an active status; it disables the button and starts the
		// 60-second stop countdown.
		if ("begin".equals(chargeStatus)
				|| "charging".equals(chargeStatus)
				|| "finish".equalsIgnoreCase(chargeStatus)) {
			// 禁用按钮
			stopButton.setEnabled(false);
			ApiClient client = new ApiClient();
			startCountdown(1);
			client.stopChargingOrder(getAccount(), chargerNum, this.chargePort,
					new ResultCallback() {
						@Override
						public void ResultCallBack(String json) {
							try {
								// An empty reply or a "false" result cancels the countdown and
								// restores the button so the user can retry; on success the
								// 6028/6029 pushes finish the flow.
								if ("".equals(json)) {
									if (pollTask != null) {
										timedOut = false;
										pollTask.cancel();
									}
									toast("服务器忙，请稍候再试！");
									stopButton.setEnabled(true);
									stopButton.setText("停止充电");
									DisMissLoadingDialog();
								} else {
									Map<String, Object> resultMap = JsonParser.parseMap(json);
									if (resultMap.containsKey("result")) {
										String result = String
												.valueOf(resultMap
														.get("result"));
										if ("false".equals(result)) {
											if (pollTask != null) {
												timedOut = false;
												pollTask.cancel();
											}
											toast("API服务器忙，请稍候再试！");
											stopButton.setEnabled(true);
											stopButton.setText("停止充电");
											DisMissLoadingDialog();
										}
									}
								}
							} catch (Exception ex) {
								ex.printStackTrace();
							}
						}
					});
		}
	}

	/**
	 * Forwards the message extra of matching broadcasts to handleChargeResponse on the main
	 * thread.
	 */
	public class MessageReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (MainApplication.instance.MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
				String messge = intent.getStringExtra(MainApplication.instance.KEY_MESSAGE);
				handleChargeResponse(messge);
			}
		}
	}

	/**
	 * Receives a PollTask tick every second; msg.obj is the elapsed whole seconds as a Long, so
	 * the displayed remainder is 60 minus it, e.g. 12 elapsed shows 48. On the expiring tick
	 * timedOut is true and the branch for the countdown type handles the timeout.
	 */
	Handler pollHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case 0:
					if (timedOut) {
						timedOut = false;
						loadingDialog.cancel();
						// No start confirmation arrived within the countdown, so return to the
						// parameter screen with a timeout message.
						if (!chargeAccepted) {
							//没有接收到充电处理消息
							if (pollTask != null) {
								pollTask.cancel();
							}
							loadingDialog.dismiss();
							openChargingParam("启动充电超时，请重试!");
						} else {
							if (pollTask != null) {
								pollTask.cancel();
							}
						}
					} else {
						loadingDialog.setMessage("正在获取信息，请稍等...  "
								+ (timeoutMillis / 1000 - (Long) msg.obj));
					}
					break;
				case 1:
					if (timedOut) {
						timedOut = false;
						// Stop timed out while the last read status was still active: the order is
						// hung up instead.
						if (chargerInfo != null
								&& ("charging".equals(chargeStatus) || "begin"
										.equals(chargeStatus))) {
							if (pollTask != null) {
								pollTask.cancel();
							}
							hangUpOrder();
						} else {
							if (pollTask != null) {
								pollTask.cancel();
							}

						}
					} else {
						stopButton.setEnabled(false);
						stopButton.setText("正在停止...("
								+ (timeoutMillis / 1000 - (Long) msg.obj) + ")");
					}
					break;
				case 2:
					if (timedOut) {
						timedOut = false;
						loadingDialog.cancel();
						if (pollTask != null) {
							pollTask.cancel();
						}
						toast("获取信息超时，请重试！");
						finish();
					} else {
						loadingDialog.setMessage("正在获取信息，请稍等...  "
								+ (timeoutMillis / 1000 - (Long) msg.obj));
					}
					break;
				default:
					break;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	};

	/**
	 * Receives the stop task reply: what 0 continues with the stop request, what 1 means the order
	 * is already stopped and closes the screen.
	 */
	Handler resultHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			DisMissLoadingDialog();
			switch (msg.what) {
			case 0:
				stopCharging();
				break;
			case 1:
				toast("充电订单已停止！");
				Activity_ChargingRunning_v4.this.finish();
				break;
			default:
				break;
			}
		}
	};

	private void postStopTask() {
		// TaskExecutor runs the ChargingTask, which reports back through resultHandler.
		TaskExecutor.getInstance().execute(
				new ChargingTask(getAccount(), "Charging", resultHandler));
	}

	/**
	 * Sends the session settings back to the parameter screen so the user can retry. The receiver
	 * is unregistered and nulled here so onDestroy does not unregister it a second time, which
	 * Android rejects.
	 */
	private void openChargingParam(String error) {
		Intent intent = new Intent();
		intent.setClass(Activity_ChargingRunning_v4.this,
				Activity_ChargingParam.class);
		Bundle bundle = new Bundle();
		bundle.putBoolean("ischarging", false);
		bundle.putString("chargingtype", chargingType);
		bundle.putString("qrcode", qrCode);
		bundle.putInt("chargingvalue", chargingValue);
		bundle.putString("error", error);
		bundle.putSerializable("chargerinfo", chargerInfo);
		intent.putExtras(bundle);
		startActivity(intent);
		unregisterReceiver(messageReceiver);
		messageReceiver = null;
		Activity_ChargingRunning_v4.this.finish();
	}

	@Override
	public void onClick(View v) {
		// ClickGuard drops taps that follow too quickly on a previous one.
		if (!ClickGuard.INSTANCE.isFastClick()) {
			switch (v.getId()) {
			case R.id.top_back_layout:
				Activity_ChargingRunning_v4.this.finish();
				break;
			case R.id.btn_stopcharging:
				if (isNetConn()) {

					EventTracker.trackEvent("充电", "充电中", "点击结束充电");
					
					alertBuilder.setTitle("停止充电");
					alertBuilder.setMessage("您确定要停止充电吗？");

					alertBuilder.setPositiveButton("继续充电",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});
					// The negative button is the one that stops: it re-reads the saved status and
					// posts the stop task only for an active order with charger info.
					alertBuilder.setNegativeButton("停止充电",

							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									chargeStatus = AppUtils
											.getSpString(MainApplication.instance.SP_CHARGINGINFO_STATUS);
									if (chargerInfo != null
											&& ("charging".equals(chargeStatus)
													|| "begin"
															.equals(chargeStatus) || "finish"
														.equals(chargeStatus))) {
										// 充电中

										stopButton.setEnabled(false);
										postStopTask();

									}
								}

							});

					alertDialog = alertBuilder.create();
					alertDialog.show();
				} else {
					toast("网络中断，请稍候再试");
				}
				break;
			}
		}
	}

	/**
	 * A TimerTask cannot be scheduled twice, so each countdown cancels the old task and schedules
	 * a fresh one: first tick after one second, then every second, timed from startTime.
	 */
	private void startCountdown(int type) {
		startTime = System.currentTimeMillis();
		timedOut = false;
		if (timer != null) {
			if (pollTask != null) {
				pollTask.cancel();
				pollTask = new PollTask(type);
				timer.schedule(pollTask, 1000, 1000);
			} else {
				pollTask = new PollTask(type);
				timer.schedule(pollTask, 1000, 1000);
			}
		}

	}

	/**
	 * Called when the stop countdown expires: an empty or "false" reply restores the stop button,
	 * any other result shows the hang-up notice.
	 */
	private void hangUpOrder() {

		EventTracker.trackEvent("充电", "充电中", "充电已挂单");
		
		ApiClient client = new ApiClient();
		client.hangUpChargingOrder(getAccount(), chargerNum, this.chargePort,
				new ResultCallback() {
					@Override
					public void ResultCallBack(String json) {
						try {
							if ("".equals(json)) {
								if (pollTask != null) {
									timedOut = false;
									pollTask.cancel();
								}
								toast("挂单失败，请稍候再试！");
								stopButton.setEnabled(true);
								stopButton.setText("停止充电");
								DisMissLoadingDialog();
							} else {
								Map<String, Object> resultMap = JsonParser.parseMap(json);
								if (resultMap.containsKey("result")) {
									String result = String.valueOf(resultMap
											.get("result"));
									if ("false".equals(result)) {
										if (pollTask != null) {
											timedOut = false;
											pollTask.cancel();
										}
										toast("挂单失败，请稍候再试！");
										stopButton.setEnabled(true);
										stopButton.setText("停止充电");
									} else {
										showRechargeDialog();
									}
									DisMissLoadingDialog();
								}
							}
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
				});
	}
	/**
	 * The cancel button is hidden and the dialog is not cancelable, so only the confirm button
	 * closes it, and that also finishes the screen.
	 */
	private void showRechargeDialog() {
		final Dialog dialog = new Dialog(this, R.style.rechargedialog);
		LayoutInflater inflater = LayoutInflater.from(this);
		View rechargedialogview = inflater.inflate(
				R.layout.recharge_dialog_layout, null);
		dialog.setContentView(rechargedialogview);

		TextView gocharge = (TextView) rechargedialogview
				.findViewById(R.id.btn_cancel);
		TextView gorecharge = (TextView) rechargedialogview
				.findViewById(R.id.btn_go_recharge);
		TextView context = (TextView) rechargedialogview
				.findViewById(R.id.tv_context);
		TextView title = (TextView) rechargedialogview
				.findViewById(R.id.tv_titile);
		context.setText("充电桩通讯故障，若仍在充电中，可按急停按钮或拔枪停止充电");
		gorecharge.setText("确定");

		DisMissLoadingDialog();

		title.setText("挂单成功");
		gocharge.setVisibility(View.GONE);
		dialog.setCancelable(false);

		gorecharge.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!ClickGuard.INSTANCE.isFastClick()) {
					dialog.dismiss();
					Activity_ChargingRunning_v4.this.finish();
				}
			}
		});

		dialog.show();
	}
	/**
	 * Runs on the Timer thread. Once elapsed time passes timeoutMillis, e.g. 61000 > 60000, it
	 * sets timedOut and cancels itself, but still sends that final tick so pollHandler can act on
	 * the timeout.
	 */
	public class PollTask extends TimerTask {
		int type = 0;

		public PollTask(int type) {
			this.type = type;
		}

		@Override
		public void run() {
			elapsedMillis = System.currentTimeMillis() - startTime;
			if (elapsedMillis > timeoutMillis) {
				timedOut = true;
				this.cancel();
			} else {
				timedOut = false;
			}
			Message msg = new Message();
			msg.what = type;
			msg.obj = elapsedMillis / 1000;
			pollHandler.sendMessage(msg);
		}
	}

	/**
	 * Holds the activity through a weak reference so queued messages do not keep it in memory.
	 * Codes: 1 first display, 2 later displays, 3 data refresh, 4 duration label.
	 */
	private static class ActivityHandler extends Handler {
		private WeakReference<Activity_ChargingRunning_v4> activityRef;

		public ActivityHandler(Activity_ChargingRunning_v4 activity) {
			activityRef = new WeakReference<Activity_ChargingRunning_v4>(
					activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Activity_ChargingRunning_v4 activity = activityRef.get();
			switch (msg.what) {
			case 1:
				activity.updateChargingView(true);
				break;
			case 2:
				activity.updateChargingView(false);
				break;
			case 3:
				activity.fetchChargingData(false);
				break;
			case 4:
				activity.chargedTimeText.setText("已充时长："
						+ AppUtils.formatDuration(activity.chargedSeconds));
				break;
			default:
				break;
			}
		}
	}

}
