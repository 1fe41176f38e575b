/*
 * Shows a live charging session for one charger port and drives its start and stop commands. On
 * the first resume without a running session it sends a start request and arms a 60-second command
 * timeout. Push messages reaching the registered broadcast receiver then settle that command by
 * code, and charging data fetched from the web service fills the labels and rings. mHandler
 * refreshes the data every two minutes and ticks the elapsed time every second. handler carries
 * the result of the pre-stop check, and CommandTimeOutHandler turns the timer thread's per-second
 * ticks into countdowns or fallbacks. Session state is shared with other screens through stored
 * user settings (record id, charger number, status) and the application map entry holding the
 * charger info.
 */
package com.welbeno.wckc.charger;

import android.animation.Animator;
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
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.welbeno.wckc.R;
import com.welbeno.wckc.mybespeak.Activity_MyBespeakInfo;
import com.welbeno.wckc.order.Activity_OrderRecord_details_v2;
import com.welbeno.wckc.po.ChargingRecord;
import com.welbeno.wckc.po.Charging_Running_Data;
import com.welbeno.wckc.po.MyBespeakInfo;
import com.welbeno.wckc.po.Ws_ChargerInfo_new;
import com.welbeno.wckc.po.ws_ChargerPile;
import com.welbeno.wckc.tools.util.Activity_Control;
import com.welbeno.wckc.tools.util.BaseActivity;
import com.welbeno.wckc.tools.util.CheckChargingInfoRunnable;
import com.welbeno.wckc.tools.util.HoloCircularProgressBar;
import app.util.AppLog;
import com.welbeno.wckc.tools.util.MainApplication;
import app.util.ClickGuard;
import com.welbeno.wckc.tools.util.User_Behavior_Analysis;
import com.welbeno.wckc.webservice.JsonTool;
import com.welbeno.wckc.webservice.WebServiceUtils;

import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_ChargingRunning_v3 extends BaseActivity implements View.OnClickListener {

	private Button btn_stopcharging;

	/**
	 * Holds the current command timeout. timeoutstart cancels the previous task before storing a
	 * new one, and a cancelled task stays referenced here instead of being set back to null.
	 */
	CommandTimeOutTask timeouttask;//命令超时任务
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_charging_v3);
		builder = new AlertDialog.Builder(this);
		// Extras come from the launching screen. ischarging true means a session already exists
		// and only its data is fetched; false means onResume sends the start command using
		// chargingtype, chargingvalue, qrcode and chargeport. Without a bundle the field defaults
		// stay.
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			ischarging = bundle.getBoolean("ischarging", false);
			extras = bundle.getString("extras", "");

			ctype = bundle.getString("chargingtype", "");
			cvalue = bundle.getInt("chargingvalue", 0);
			qrcode = bundle.getString("qrcode", "");
			chargePort = bundle.getString("chargeport", "");
			// The charger info comes from the application-wide map, not the bundle; startCharging
			// calls a getter on it, so it must have been stored under chargerinfo beforehand.
			cinfo = (Ws_ChargerInfo_new) MainApplication.instance.getMap("chargerinfo");
		}
		if(ischarging){
			AppLog.logInfoWithTag("aa","ischarging");
			// A first-load fetch: on success it fills the screen, starts the elapsed-time ticker
			// and schedules the two-minute refresh.
			getChargingData(true);
		}

		// 注册消息接收
		registerMessageReceiver();
		initUI();
		if (dialogStart!=null) {
			dialogStart.setMessage("正在获取信息，请稍等...");
			dialogStart.show();
		}
		initTimerTask();
		// Separately from the refresh started by a successful first fetch, this posts the refresh
		// runnable after 300000 ms (five minutes); each run then reposts itself every 120000 ms.
		mHandler.postDelayed(runnable,300000);
		//改变颜色
		fullScreen(this,0xffffb737);
	}

	private void startTask(Runnable run,int times) {
		mHandler.postDelayed(run, times);
	}

	/**
	 * Main-thread dispatcher for display work. 1 and 2 redraw from the latest
	 * charging_running_data, and 1 also starts the ticker and the ring animation. 3 refetches the
	 * data, and 4 redraws the elapsed time from chargetime.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1://开始充电
					initData(true);
					break;
				case 2:
					initData(false);
					break;
				case 3://刷新充电数据
					getChargingData(false);
					break;
				case 4:
					tv_charge_time.setText(Activity_Control.second2hms1(Float.valueOf(chargetime)));
					break;
				default:
					break;
			}
		};
	};
	private final Timer timer = new Timer();
	private TimerTask task;

	private void initTimerTask() {
		task = new TimerTask() {
			@Override
			public void run() {
				Message message = new Message();
				message.what = 3;
				mHandler.sendMessage(message);
			}
		};
	}

	/**
	 * Periodic refresh: fetches data without the first-load side effects and reposts itself every
	 * two minutes until onDestroy removes it.
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			getChargingData(false);
			startTask(this, 120000);
		}
	};
	/**
	 * Elapsed-time ticker: posts a redraw, adds one second to chargetime and reposts after 1000
	 * ms. Each server refresh recomputes chargetime from the start time, so drift between
	 * refreshes is corrected.
	 */
	Runnable runnableTime=new Runnable() {
		@Override
		public void run() {
			mHandler.sendEmptyMessage(4);
			chargetime++;
			startTask(this,1000);
		}
	};

	// 充电信息检查结果处理
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Receives the outcome of the CheckChargingInfoRunnable started by checkChargingInfo.
			// 0 continues into stopCharging; 1 means the order has already stopped, so the screen
			// closes. The loading dialog is dismissed first in every case.
			super.handleMessage(msg);
			DisMissLoadingDialog();
			switch (msg.what) {
				case 0:
					stopCharging();
					break;
				case 1:
					toast("充电订单已停止！");
					finish();
					break;
				default:
					break;
			}
		}
	};

	/**
	 * Fetches the current session for this account and QR code. Only a result field equal to the
	 * string true replaces charging_running_data; a first load then posts message 1 and starts the
	 * two-minute refresh, and a later one posts message 2. A reply that is not JSON, or has no
	 * result key, closes the screen; a false result changes nothing.
	 */
	private void getChargingData(final boolean isFirst) {
		wsu.getChargingInfo(this.getAccount(), this.qrcode,"",
				new WebServiceUtils.WebServiceCallBack() {

					@Override
					public void ResultCallBack(String result) {

						try {
							String result2 = new JSONObject(result).get("result").toString();
							if ("true".equals(result2)) {
								charging_running_data = Activity_Control.analysisJSON(result, "data", Charging_Running_Data.class);
								if(isFirst){
									mHandler.sendEmptyMessage(1);
									startTask(runnable,120000);
								}
								else mHandler.sendEmptyMessage(2);
							}
						} catch (JSONException e) {
							finish();
						}
						// On a first load the start dialog is dismissed whether or not data
						// arrived.
						if(isFirst)
							dialogStart.dismiss();
					}
				});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 同样和 JPush 统计相关
		JPushInterface.onResume(this);
		AppLog.logInfoWithTag("cc","onResume");
		JPushInterface.clearAllNotifications(getApplicationContext());
		// Set here and cleared only in onDestroy, so it stays true while the activity is paused or
		// stopped.
		isForeground = true;
		// Stored session values are reread on every resume. stopCharging sends sp_chargernumber as
		// the charger id, and the stop timeout branch checks sp_chargingstatus.
		sp_chargernumber = Activity_Control.getUserSetting(
				MainApplication.instance.SP_CHARGINGINFO_CHARGERNUM);
		sp_recordrowid = Activity_Control.getUserSetting(
				MainApplication.instance.SP_CHARGINGINFO_RECORDID);
        sp_chargingstatus = Activity_Control.getUserSetting(
                MainApplication.instance.SP_CHARGINGINFO_STATUS);

        // The flag is set before the start request, so the start is sent only once and later
        // resumes take the else branch.
        if (!ischarging) {
			ischarging =  true;
			startCharging();
			AppLog.logInfoWithTag("aa","发送启动");
        } else {
			// A payload passed in extras is handled once and then cleared; without one, and unless
			// the stored status is pay, the port's status is fetched and copied into cinfo,
			// leaving cinfo unchanged when no interface number matches.
			if(!"".equals(extras)){
				AnalysisMessage(extras);
				extras = "";
			}
			else if(!"pay".equalsIgnoreCase(sp_chargingstatus))
				wsu.getChargerStatusByChargerId(getAccount(), qrcode, chargePort, new WebServiceUtils.WebServiceCallBack() {
					@Override
					public void ResultCallBack(String result) {
						List<ws_ChargerPile> wscps = Activity_Control.analysisJSONList(result, "chargingpile", ws_ChargerPile.class);
						if(wscps != null){
							for(int i = 0; i<wscps.size(); i++){
								if(chargePort.equals(wscps.get(i).getChargeinterfaceno())){
									cinfo.setChargestatus(wscps.get(i).getChargestatus());
								}
							}
						}
					}
				});
		}
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		isForeground = false;
		// Skipped when gotoChargingParamActivity has already unregistered and cleared the
		// receiver; unregistering the same receiver twice throws IllegalArgumentException.
		if (mMessageReceiver != null)
			unregisterReceiver(mMessageReceiver);

		if (timeouttask != null)
			timeouttask.cancel();
		// Pending messages and runnables are removed so that no handler touches views or dialogs
		// after destruction.
		this.CommandTimeOutHandler.removeCallbacksAndMessages(null);
		this.handler.removeCallbacksAndMessages(null);
		this.mHandler.removeCallbacks(runnable);
		this.mHandler.removeCallbacks(runnableTime);
		timer.cancel();
		timerout.cancel();
		// With timerout null, any later timeoutstart call schedules nothing.
		timerout = null;
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
		AppLog.logInfoWithTag("cc","onpause");
	}

	/**
	 * 注册消息通知
	 */
	public void registerMessageReceiver() {
		mMessageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
		filter.addAction(MainApplication.instance.MESSAGE_RECEIVED_ACTION);
		// The receiver takes the app's message-received action at high priority. On Android 13 and
		// later it is registered as not exported, so only broadcasts from this app reach it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(mMessageReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(mMessageReceiver, filter);
		}
	}

	/**
	 * Passes the message extra of each matching broadcast to AnalysisMessage; a receiver
	 * registered this way runs on the main thread.
	 */
	public class MessageReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (MainApplication.instance.MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
				String message = intent.getStringExtra(MainApplication.instance.KEY_MESSAGE);
				AnalysisMessage(message);
			}
		}
	}
	//根据充电状态判断当前状态
	private void AnalysisMessage(String message) {

		// iscanceltimeout decides whether the running command timeout is cancelled after the
		// switch, and isaction decides whether showData then matches the screen to the stored
		// session status. Unlisted codes, including 0 when the payload has neither code, keep the
		// defaults (no cancel, showData runs).
		try {
			boolean iscanceltimeout=false;
			boolean isaction=true;
			// The whole payload is lowercased before parsing, so keys match in lower case and
			// texts such as failreason are shown lowercased too.
			JSONObject JsonMSG = new JSONObject(message.toLowerCase());
			int code = 0;
			if (!JsonMSG.isNull("reqcode"))
				code = JsonMSG.getInt("reqcode");
			// respcode is read after reqcode, so it wins when both are present.
			if (!JsonMSG.isNull("respcode"))
				code = JsonMSG.getInt("respcode");
			AppLog.logInfoWithTag("running", "code:" + code+"=="+message);
			boolean result;
			String errmsg = "";
			switch (code) {
				// Start result. Success marks the session as started, re-enables stopping, cancels
				// the timeout and refetches the data as a first load. Failure returns to the
				// parameter screen with the fail reason, or with a default message when none is
				// given.
				case 6023:// 启动充电
					result = JsonMSG.getBoolean("result");
					if (result) {
						dialogStart.cancel();
						ischarging = true;
						btn_stopcharging.setEnabled(true);
						iscanceltimeout=true;
						isSuccessfulCharging=true;
						AppLog.logInfoWithTag("aa","6023");
						getChargingData(true);
					} else {
						errmsg = "无法充电，请确认充电枪已正确插入！";
						if (JsonMSG.has("failreason") && !"".equals(JsonMSG.getString("failreason"))) {
							errmsg = JsonMSG.getString("failreason");
						}
						isaction=false;
						ischarging = false;
						gotoChargingParamActivity(errmsg);
						iscanceltimeout=true;
						isSuccessfulCharging=false;
					}
					break;
				// Stop notice from the charger: closes the confirm dialog if one was built, shows
				// the unplug message and disables the stop button.
				case 6025:
					if (noticeDialog != null) {
						noticeDialog.cancel();
					}
					dialog.setMessage("充电已停止，请拔出充电枪！");
					dialog.show();
					btn_stopcharging.setEnabled(false);
					iscanceltimeout=true;
					break;
				// result defaults to true when absent. On success the order number and status are
				// kept for showPayInfo, and an error text arriving with no order number closes the
				// screen instead.
				case 6029:
					dialog.cancel();
					DisMissLoadingDialog();
					result = true;
					if (timeouttask!=null)
						timeouttask.cancel();
					if (JsonMSG.has("result"))
						result = JsonMSG.getBoolean("result");
					if (result) {
						iscanceltimeout=true;
						if (JsonMSG.has("orderno"))
							orderno = JsonMSG.getString("orderno");
						if (JsonMSG.has("status")) {
							orderstatus = JsonMSG.getString("status");
						}
						if (JsonMSG.has("error") && "".equals(orderno)) {
							errormsg = JsonMSG.getString("error");
							if (!"".equals(errormsg)) {
								toast(errormsg);
								isaction=false;
								finish();
							}
						}
						btn_stopcharging.setEnabled(true);
					} else {
						if (JsonMSG.has("failreason")
								&& !"".equals(JsonMSG.getString("failreason"))) {
							errmsg = JsonMSG.getString("failreason");
						}
						isaction=false;
						btn_stopcharging.setEnabled(true);
						iscanceltimeout=true;
					}
					break;
				// Only a false result acts; a true one leaves the timeout running.
				case 6020://无法充电
					result = JsonMSG.getBoolean("result");
					if (result){
						iscanceltimeout=false;
					}
					else {
						errmsg = "无法充电，请确认充电枪已正确插入！";
						if (JsonMSG.has("failreason") && !"".equals(JsonMSG.getString("failreason"))) {
							errmsg = JsonMSG.getString("failreason");
						}
						isaction=false;
						ischarging = false;
						gotoChargingParamActivity(errmsg);
						iscanceltimeout=true;
					}
					break;
				// Stop reply: true shows the unplug message but leaves the stop timeout running;
				// false re-enables the stop button and cancels the timeout.
				case 6028://停止充电返回
					result = JsonMSG.getBoolean("result");
					if (result) {
						if (noticeDialog != null) {
							noticeDialog.cancel();
						}
						dialog.setMessage("充电已停止，请拔出充电枪！");
						dialog.show();
						btn_stopcharging.setEnabled(false);
						iscanceltimeout=false;
					} else {
						if (JsonMSG.has("failreason") && !"".equals(JsonMSG.getString("failreason"))) {
							errmsg = JsonMSG.getString("failreason");
						}
						isaction=false;
						btn_stopcharging.setEnabled(true);
						iscanceltimeout=true;
					}
					break;
				// Session error reported by the server: close the screen without showData.
				case 7004:
					toast("当前充电发生异常状态，请稍候再试！");
					isaction=false;
					iscanceltimeout=true;
					finish();
					break;
			}
			// isTimeOut is reset together with the cancel, so a tick already queued to
			// CommandTimeOutHandler takes its countdown branch rather than its timeout branch.
			if(timeouttask!=null&&iscanceltimeout){
				isTimeOut=false;
				timeouttask.cancel();
			}
			if(isaction)
				showData();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 展示数据
	 */
	private void showData() {
		// 判断是否有充电中实体类
		sp_chargernumber = Activity_Control.getUserSetting(
				MainApplication.instance.SP_CHARGINGINFO_CHARGERNUM);
		sp_recordrowid = Activity_Control.getUserSetting(
				MainApplication.instance.SP_CHARGINGINFO_RECORDID);
		sp_chargingstatus = Activity_Control.getUserSetting(
				MainApplication.instance.SP_CHARGINGINFO_STATUS);

		// An empty or 0 record id means there is no valid stored session: the id is cleared and
		// the screen closes.
		if ("".equals(sp_recordrowid)||"0".equals(sp_recordrowid)) {
			Activity_Control.setUserSetting(
					MainApplication.instance.SP_CHARGINGINFO_RECORDID, "");
			toast("状态异常，请稍候重试！");
			finish();
		} else {
			if ("begin".equals(sp_chargingstatus)||"charging".equals(sp_chargingstatus)||"finish".equals(sp_chargingstatus)) {// 充电中怎么提示
				// Updates the screen only while timeouttask is still null, that is, before any
				// command timeout has been created in this activity.
				if (timeouttask == null) showChargingInfo();
			} else if ("pay".equals(sp_chargingstatus)) {
				showPayInfo();
			}
		}
	}

	/**
	 * 显示充电信息
	 */
	private void showChargingInfo() {
		dialogStart.cancel();
		ischarging = true;
		btn_stopcharging.setEnabled(true);
	}

	/**
	 * 充电完成窗体
	 */
	private void showFinishInfo() {
		if (noticeDialog != null)
			noticeDialog.cancel();
		dialog.setMessage("充电已停止，请拔出充电枪！");
		dialog.show();
		btn_stopcharging.setEnabled(false);
	}

	/**
	 * 支付
	 */
	private void showPayInfo() {
		// Stored session values are reset first (status and charger number empty, record id 0), so
		// other screens treat the session as over.
		dialog.cancel();
		//清除充电信息
		Activity_Control.setUserSetting(MainApplication.instance.SP_CHARGINGINFO_STATUS,
				"");
		Activity_Control.setUserSetting(MainApplication.instance.SP_CHARGINGINFO_RECORDID,
				"0");
		Activity_Control.setUserSetting(
				MainApplication.instance.SP_CHARGINGINFO_CHARGERNUM, "");
		// Status 3 opens the order only when 6029 supplied an order number, otherwise it checks
		// for a bespeak order. 8 or 4 open the order directly. Anything else, including a null
		// status when no 6029 arrived, goes to the bespeak check.
		if("3".equals(orderstatus)){
			if (!"".equals(orderno)) {
				Intent intent = new Intent();
				intent.putExtra("orderno", orderno);
				intent.setClass(this, Activity_OrderRecord_details_v2.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}else {
				//如果没有挂单编号则自动判断是不是挂单，从而提示用户。
				CheckUserBespeakOrder();
			}
		}else if("8".equals(orderstatus)||"4".equals(orderstatus)){
			Intent intent = new Intent();
			intent.putExtra("orderno", orderno);
			intent.setClass(this,Activity_OrderRecord_details_v2.class);
			startActivity(intent);
			finish();
		}else {
			//如果没有挂单编号则自动判断是不是挂单，从而提示用户。
			CheckUserBespeakOrder();
		}
	}

	/**
	 * 判断挂单，并进入订单
	 */
	private void CheckUserBespeakOrder() {
		// Replaces the shared wsu field with a fresh instance before the request.
		wsu = new WebServiceUtils();
		wsu.getBespeakOrder(getAccount(), new WebServiceUtils.WebServiceCallBack() {

			@Override
			public void ResultCallBack(String result) {
				Activity_Control.setUserSetting(MainApplication.instance.SP_CHARGINGINFO_CHARGERNUM, "");
				MyBespeakInfo mybespeakinfo = Activity_Control.analysisJSON(result, "parame",
						MyBespeakInfo.class);
				// A parsed order with status 4 is passed to the bespeak screen through the
				// application map. Other statuses leave this screen open, and a reply that yields
				// no order closes it with a done message.
				if (mybespeakinfo != null) {
					if ("4".equals(mybespeakinfo.getStatus())) {
						toast("充电完成,请扫码出场！");
						MainApplication.instance.addMap("bespeakinfo", mybespeakinfo);
						Intent intent = new Intent();
						intent.setClass(Activity_ChargingRunning_v3.this, Activity_MyBespeakInfo.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						finish();
					}
				} else {
					toast("充电完成");
					finish();
				}
			}
		});
	}

	private void initUI() {
		ll_soc_contain = (LinearLayout) findViewById(R.id.ll_soc_contain);
		mHoloCircularProgressBar = (HoloCircularProgressBar) findViewById(R.id.holoCircularProgressBar);
		mHoloCircularProgressBar_inner = (HoloCircularProgressBar) findViewById(R.id.holoCircularProgressBar_inner);
		// dialog shows stop notices and can be cancelled by the user; dialogStart covers startup
		// and can be closed only by code.
		dialog = new ProgressDialog(this);
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.setCancelable(true);

		dialogStart = new ProgressDialog(this);
		dialogStart.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialogStart.setCancelable(false);

		tv_title = (TextView) findViewById(R.id.tv_title);
		// The charging title is set only when cinfo carries a non-empty point name; otherwise the
		// layout's own title stays.
		if (cinfo != null
				&& (!"".equals(cinfo.getChargepointname()))
				&& (cinfo.getChargepointname()) != null)
			tv_title.setText("充电中");

		llayout_gotoback = (LinearLayout) findViewById(R.id.llayout_gotoback);
		llayout_gotoback.setOnClickListener(this);
		tv_charge_pipe_name = (TextView) findViewById(R.id.tv_charge_pipe_name);
		tv_power = (TextView) findViewById(R.id.tv_power);
		tv_electric = (TextView) findViewById(R.id.tv_electric);
		tv_voltage = (TextView) findViewById(R.id.tv_voltage);
		tv_full_time = (TextView) findViewById(R.id.tv_mabey_full);
		tv_soc = (TextView) findViewById(R.id.tv_soc);
		tv_charge_power = (TextView) findViewById(R.id.tv_has_charged);
		tv_charge_time = (TextView) findViewById(R.id.tv_has_charged_time);
		tv_charge_money = (TextView) findViewById(R.id.tv_need_pay);
		btn_stopcharging = (Button) findViewById(R.id.btn_stopcharging);
		btn_stopcharging.setOnClickListener(this);
	}

	private void initData(boolean isFirst) {
		// Nothing is drawn until a reply has been parsed. Power arrives in watts and is shown
		// divided by 1000, e.g. 7000 becomes 7 before formatting, and non-numeric text counts as
		// 0. Charge time is now minus the millisecond start time, divided by 1000; a start 90000
		// ms ago gives 90 seconds.
		if (charging_running_data != null) {
			//①充电桩枪号
			tv_charge_pipe_name.setText("NO. "+charging_running_data.getChargeinterfaceqrcode());
			//②设置电流
			tv_electric.setText(Activity_Control.FormatEmptyStr(charging_running_data.getDl()));
			//③设置电压
			tv_voltage.setText(Activity_Control.FormatEmptyStr(charging_running_data.getDv()));
			//④功率
			tv_power.setText(Activity_Control.Float2String((Float.parseFloat((Activity_Control.isFloatNum(charging_running_data.getGl()))?charging_running_data.getGl():0+"")/1000f)+""));
			//需要单独算一下
			if(Activity_Control.isFloatNum(charging_running_data.getStarttime()))
				chargetime=Float.parseFloat(""+(System.currentTimeMillis()-Long.parseLong(charging_running_data.getStarttime()))/(float)1000);
			//充电用时
			tv_charge_time.setText(Activity_Control.second2hms1(Float.valueOf(chargetime)));
			// Only the first load starts the one-second ticker. Later refreshes just reset
			// chargetime, and the running ticker continues from the corrected value.
			if(isFirst) {
				AppLog.logInfoWithTag("aa","开始计时");
				startTask(runnableTime, 1000);
			}
			//⑥总计消费
			tv_charge_money.setText(Activity_Control.FormatEmptyStr(charging_running_data.getExpenses()));
			//⑦充电量
			tv_charge_power.setText(Activity_Control.FormatEmptyStr(charging_running_data.getEnergconsume()));
			//充电过程显示SOC和充满预计时间
			if (charging_running_data.getSoc()==null||("".equals(charging_running_data.getSoc()))||charging_running_data==null)//是不是null
			{
				// The SOC and time-to-full row is hidden when the charger reports no SOC.
				ll_soc_contain.setVisibility(View.INVISIBLE);
			}
			else{
				ll_soc_contain.setVisibility(View.VISIBLE);
				tv_soc.setText(charging_running_data.getSoc() + "%");
				// remaining_time is read as minutes and turned into seconds for formatting, e.g.
				// 30 gives 1800; non-numeric text gives 0.
				tv_full_time.setText(Activity_Control.second2hms1(Float.parseFloat((Activity_Control.isFloatNum(charging_running_data.getRemaining_time()))?charging_running_data.getRemaining_time():0+"")*60));
			}
			// SOC arrives as a percentage and the rings take a fraction, e.g. "80" gives 0.8;
			// missing or empty gives 0, any other non-numeric text throws NumberFormatException.
			soc = charging_running_data.getSoc() == null || "".equals(charging_running_data.getSoc()) ? 0 : Float.parseFloat(charging_running_data.getSoc()) / 100;
			//⑤设置soc值
			if(isFirst){
				// A first load starts the repeating outer ring and sets the inner ring once. The
				// listener turns a cancel into an end, and an end animates again with the latest
				// soc. Later refreshes only move the inner marker.
				animate(mHoloCircularProgressBar, new Animator.AnimatorListener() {
					public void onAnimationCancel(Animator animation) {
						animation.end();
					}
					public void onAnimationEnd(Animator arg0) {
						animate(mHoloCircularProgressBar, this, soc);
					}
					@Override
					public void onAnimationRepeat(Animator animation) {
					}
					@Override
					public void onAnimationStart(Animator animation) {
					}
				}, soc);
			}else {
				mHoloCircularProgressBar_inner.setMarkerProgress(soc);
			}
		}else {
			this.toast("获取充电中数据失败");
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Reports the page view each time the screen leaves the foreground, with pageShowTime from
		// the base activity.
		User_Behavior_Analysis.UploadUser_Behavior("首页",
				"充电中页面",
				"浏览启动中页面",
				"",
				pageShowTime);
	}

	private void gotoChargingParamActivity(String errmsg) {
		// Returns to the parameter screen with the same type, QR code and value plus the error
		// text, and puts cinfo back into the application map for that screen.
		Intent intent = new Intent();
		intent.setClass(this, Activity_ChargingParam.class);
		Bundle mbundle = new Bundle();
		mbundle.putBoolean("ischarging", false);
		mbundle.putString("chargingtype", ctype);
		mbundle.putString("qrcode", qrcode);
		mbundle.putInt("chargingvalue", cvalue);
		mbundle.putString("error", errmsg);
		MainApplication.instance.addMap("chargerinfo", cinfo);
		intent.putExtras(mbundle);
		startActivity(intent);
		// Unregistering and clearing the receiver here stops late pushes from being handled after
		// finish, and keeps onDestroy from unregistering it a second time.
		unregisterReceiver(mMessageReceiver);
		mMessageReceiver = null;
		finish();
	}

	private void startCharging() {
		//定义超时
		if (isLogin()) {
			// Runs only when logged in. A start timeout (type 0) is armed only if no task exists,
			// and the QR code is stored in the user settings.
			if (timeouttask == null)
				timeoutstart(0);
			AppLog.logInfoWithTag("startcharge","开始充电");
			Activity_Control.setUserSetting(
					MainApplication.instance.SP_CHARGINGINFO_CHARGERQRCODE, qrcode);
			wsu.StartCharging(getAccount(), cinfo.getChargepointserialnumber(),
					chargePort, ctype, String.valueOf(cvalue),
					new WebServiceUtils.WebServiceCallBack() {
						@Override
						public void ResultCallBack(String result) {
							// Only a reply that analysisJSON reports as false is handled; after
							// any other reply the start dialog and timeout wait for push code
							// 6023. A non-empty order number means an unpaid order, which is
							// opened instead. A missing order field goes to startChargingFail, and
							// an empty one does nothing more.
							if (!Activity_Control.analysisJSON(result)) {
								dialogStart.dismiss();
								String orderno = Activity_Control.analysisJSON(result,
										"orderno");
								if (orderno != null) {
									if (!"".equals(orderno)) {
										toast("您有订单未完成支付！");
										Intent intent = new Intent();
										Bundle bundle = new Bundle();
										bundle.putString("orderno", orderno);
										intent.putExtras(bundle);
										intent.setClass(
												Activity_ChargingRunning_v3.this,
												Activity_OrderRecord_details_v2.class);
										intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										startActivity(intent);
										finish();
									}
								} else {
									startChargingFail(result);
								}
							}
						}
					});
		}
	}

	private void startChargingFail(String resultstr) {
		Map<String, Object> map = null;
		try {
			map = JsonTool.Json2Map(resultstr);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// A reply that does not parse to a map shows a generic busy message and closes the screen.
		if (map == null) {
			toast("服务器忙，请稍候再试！", "err");
			finish();
			return;
		}
		// Both result and resultmsg must be present in the map; a missing key makes toString
		// throw.
		String result = map.get("result").toString();
		String failreason = map.get("resultmsg").toString();
		toast(failreason, "err");
		finish();
	}

	private void stopCharging() {
		if (isLogin()) {
			ShowLoadingDialog("停止充电中...", false);//发送停止充电命令
			sp_chargingstatus = Activity_Control
					.getUserSetting(MainApplication.instance.SP_CHARGINGINFO_STATUS);//获取订单状态
			// Only a stored status of begin, charging or finish is stopped. The stop timeout (type
			// 1) starts before the request and is cancelled on an empty or false reply, which also
			// restores the button. After any other reply the outcome comes from push codes 6028,
			// 6025 or 6029, or from the timeout falling back to Entry_Order.
			if ("begin".equals(sp_chargingstatus)||"charging".equals(sp_chargingstatus)||"finish".equalsIgnoreCase(sp_chargingstatus)) {
				btn_stopcharging.setEnabled(false);
				WebServiceUtils wsu = new WebServiceUtils();
				timeoutstart(1);
				// The stored charger number, not cinfo, identifies the charger.
				wsu.StopCharging(getAccount(), sp_chargernumber, chargePort,
						new WebServiceUtils.WebServiceCallBack() {
							@Override
							public void ResultCallBack(String result) {
								try {
									if ("".equals(result)) {//判断返回值为空的情况
										if (timeouttask != null)
										{
											isTimeOut=false;
											timeouttask.cancel();
										}
										DisMissLoadingDialog();
										toast("服务器忙，请稍候再试！");
										btn_stopcharging.setEnabled(true);
										btn_stopcharging.setText("停止充电");
									} else {
										Map<String, Object> resultMap = JsonTool
												.Json2Map(result);
										if (resultMap.containsKey("result")) {//判断返回结果是false的情况
											if ("false".equals(String
													.valueOf(resultMap
															.get("result")))) {
												if (timeouttask != null)
												{
													isTimeOut=false;
													timeouttask.cancel();
												}
												DisMissLoadingDialog();
												toast("API服务器忙，请稍候再试！");
												btn_stopcharging.setEnabled(true);
												btn_stopcharging.setText("停止充电");
											}
										}
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
			}
		}
	}

	private void checkChargingInfo() {
		// Runs the check on its own thread; the result comes back through handler as 0 or 1.
		new Thread(new CheckChargingInfoRunnable(this, this.getAccount(),
				"Charging", handler)).start();
	}

	@Override
	public void onClick(View v) {
		if (ClickGuard.INSTANCE.isFastClick()) {
			//防止重复点击
			return;
		}
		switch (v.getId()) {
			case R.id.btn_stopcharging:
				if (isNetConn()) {
					builder.setTitle("停止充电");
					builder.setMessage("你确定要停止充电吗？");
					// The positive button keeps charging and the negative one stops it. Stopping
					// goes through checkChargingInfo only when cinfo exists and the stored status
					// is still begin, charging or finish.
					builder.setPositiveButton("继续充电",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
													int which) {
									dialog.dismiss();
								}
							});
					builder.setNegativeButton("停止充电",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
													int which) {
									User_Behavior_Analysis.UploadUser_Behavior("首页",
											"充电中页面",
											"点击充电中页面停止充电按钮",
											"",
											0);
									sp_chargingstatus = Activity_Control
											.getUserSetting(MainApplication.instance.SP_CHARGINGINFO_STATUS);
									if (cinfo != null
											&& ("charging".equals(sp_chargingstatus)
											|| "begin".equals(sp_chargingstatus) || "finish".equals(sp_chargingstatus))) {
										btn_stopcharging.setEnabled(false);
										checkChargingInfo();
									}
								}
							});
					// Kept in noticeDialog so the stop push codes can close it.
					noticeDialog = builder.create();
					noticeDialog.show();
				} else {
					toast("网络中断，请稍候再试");
				}
				break;
			case R.id.llayout_gotoback:
				finish();
				break;
		}
	}

	/**启动命令超时定时器
	 * 0:启动充电，1：停止充电，2：获取信息
	 *
	 * */
	private void timeoutstart(int commandtype) {
		// Starts the clock for a new command. A cancelled TimerTask cannot be scheduled again, so
		// a new CommandTimeOutTask replaces the old one. Its first tick comes after one second and
		// then every second on the timer thread.
		timeoutstart=System.currentTimeMillis();
		isTimeOut=false;
		if (timerout != null) {
			if (timeouttask != null) {
				timeouttask.cancel();
				timeouttask = new CommandTimeOutTask(commandtype);
				timerout.schedule(timeouttask, 1000, 1000);// 1s后启动任务，每1s执行一次
			} else {
				timeouttask = new CommandTimeOutTask(commandtype);
				timerout.schedule(timeouttask, 1000, 1000);// 1s后启动任务，每1s执行一次
			}
		}
	}

	Timer timerout = new Timer();
	/**
	 * Command timeout of 60000 ms; the countdowns show 60 minus the elapsed whole seconds.
	 */
	private int timeouts = 60 * 1000;//默认超时时长
	/**
	 * Set on the timer thread when the limit is passed and read by CommandTimeOutHandler; cleared
	 * whenever a reply cancels the timeout.
	 */
	private boolean isTimeOut = false;//命令是否超时
	private long timeoutstart = 0;//超时开始时间
	private long timeoutconsume = 0;//超时耗时

	/**命令超时任务线程**/
	public class CommandTimeOutTask extends TimerTask {
		/**
		 * Becomes msg.what of each tick and selects the branch in CommandTimeOutHandler.
		 */
		int commandtype = 0;

		public CommandTimeOutTask(int commandtype) {
			this.commandtype = commandtype;
		}

		@Override
		public void run() {
			// Runs on the timer thread and only reports. Elapsed whole seconds go in msg.obj as a
			// Long: 12500 ms gives 12, a countdown of 48. Past 60000 ms it flags the timeout and
			// cancels itself, so the message from that run is the last.
			timeoutconsume = System.currentTimeMillis() - timeoutstart;// 任务消耗时长
			if (timeoutconsume > timeouts) {
				isTimeOut = true;
				cancel();
			} else
				isTimeOut = false;
			Message msg = new Message();
			msg.what = commandtype;
			msg.obj = timeoutconsume / 1000;
			CommandTimeOutHandler.sendMessage(msg);
		}
	}

	Handler CommandTimeOutHandler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
					case 0:// 操作充电
						// Start timeout: if no 6023 success arrived, return to the parameter
						// screen with a timeout error; if one did, just stop the task. Before the
						// limit, dialogStart shows the countdown.
						if (isTimeOut) {
							isTimeOut = false;
							dialogStart.cancel();
							if (!isSuccessfulCharging) {
								if (timeouttask != null)
									timeouttask.cancel();
								dialogStart.dismiss();
								gotoChargingParamActivity("启动充电超时，请重试!");
							} else {
								if (timeouttask != null)
									timeouttask.cancel();
							}
						} else {
							dialogStart.setMessage("正在获取信息，请稍等...  "
									+ ((timeouts / 1000) - (Long) msg.obj));
						}
						break;
					case 1://停止充电超时处理
						// Stop timeout: while sp_chargingstatus, as last read, is begin or
						// charging, the session goes to Entry_Order; otherwise the task just
						// stops. Before the limit the stop button shows the countdown, e.g. (48).
						if (isTimeOut) {
							isTimeOut = false;
							if (cinfo != null
									&& ("charging".equals(sp_chargingstatus)
									|| "begin".equals(sp_chargingstatus))) {
								if (timeouttask != null)
									timeouttask.cancel();
								Entry_Order();// 动作命令超时，进入挂单支付流程
							} else {
								if (timeouttask != null)
									timeouttask.cancel();
							}
						} else {
							btn_stopcharging.setEnabled(false);
							btn_stopcharging.setText("正在停止..."
									+ "("
									+ ((timeouts / 1000) - ((Long) msg.obj))
									+ ")");
						}
						break;
					case 2://获取信息超时处理 - 启动充电
						// Information timeout: close the screen with a retry message.
						if (isTimeOut) {
							isTimeOut = false;
							dialogStart.cancel();
							if (timeouttask != null)
								timeouttask.cancel();
							toast("获取信息超时，请重试！");
							finish();
						} else
							dialogStart.setMessage("正在获取信息，请稍等...  "
									+ ((timeouts / 1000) - (Long) msg.obj));
						break;
					default:
						break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/*
	 * 进入挂单支付流程
	 */
	private void Entry_Order(){
		User_Behavior_Analysis.UploadUser_Behavior("首页",
				"充电中页面",
				"停止充电超时，进入挂单",
				"",
				0);
		// Sends the charger number and port. An empty reply or a false result restores the stop
		// button; any other result shows the confirmation dialog. The loading dialog is dismissed
		// only when the reply has a result key.
		WebServiceUtils wsu=new WebServiceUtils() ;
		wsu.Entry_Order(getAccount(), sp_chargernumber, chargePort,
				new WebServiceUtils.WebServiceCallBack() {
					@Override
					public void ResultCallBack(String result) {
						try {
							if ("".equals(result)) {
								if (timeouttask != null)
								{
									isTimeOut=false;
									timeouttask.cancel();
								}
								toast("挂单失败，请稍候再试！");
								btn_stopcharging.setEnabled(true);
								btn_stopcharging.setText("停止充电");
							} else {
								Map<String, Object> resultMap = JsonTool
										.Json2Map(result);
								if (resultMap.containsKey("result")) {//判断返回结果是false的情况
									if ("false".equals(String
											.valueOf(resultMap
													.get("result")))) {
										if (timeouttask != null)
										{
											isTimeOut=false;
											timeouttask.cancel();
										}
										toast("挂单失败，请稍候再试！");
										btn_stopcharging.setEnabled(true);
										btn_stopcharging.setText("停止充电");
									}else
									{
										showEntry_OrderDialog();
									}
									DisMissLoadingDialog();
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}
	/*
	 * 挂单反馈提示
	 */
	private void showEntry_OrderDialog(){
		// A dialog the user cannot cancel; its cancel button is hidden, and the confirm button
		// closes this screen.
		final Dialog dialog = new Dialog(this,R.style.rechargedialog);
		View view = LayoutInflater.from(this).inflate(R.layout.recharge_dialog_layout, null);
		dialog.setContentView(view);
		TextView btn_cancel_recharge = (TextView) view.findViewById(R.id.btn_cancel);
		TextView btn_gorecharge =(TextView) view.findViewById(R.id.btn_go_recharge);
		TextView tv_dialog_context  =(TextView) view.findViewById(R.id.tv_context);
		TextView tv_title1  =(TextView) view.findViewById(R.id.tv_titile);
		tv_dialog_context.setText("充电桩通讯故障，若仍在充电中，可按急停按钮或拔枪停止充电");
		btn_gorecharge.setText("确定");
		DisMissLoadingDialog();
		tv_title1.setText("挂单成功");
		btn_cancel_recharge.setVisibility(View.GONE);
		dialog.setCancelable(false);
		btn_gorecharge.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (ClickGuard.INSTANCE.isFastClick()) {
					//防止重复点击
					return;
				}
				dialog.dismiss();
				finish();
			}
		});
		dialog.show();
	}
	/** 接收服务器推送广播 **/
	// --定义接收服务器推送的长连接消息的广播
	private MessageReceiver mMessageReceiver;
	// --定义标记, 判断界面是否在前台
	public static boolean isForeground = false;
	// --Extra
	private String extras;
	// --标题
	private TextView tv_title;
	// --信息加载提示框
	private ProgressDialog dialog, dialogStart;
	// --当前充电桩信息
	private Ws_ChargerInfo_new cinfo;
	// --充电记录
	private ChargingRecord crecord;
	// --加载框
	private Dialog noticeDialog;
	// --充电中标识
	private boolean ischarging = false;
	// --对话框
	private AlertDialog.Builder builder;
	// --webservice 实例
	WebServiceUtils wsu = new WebServiceUtils();
	// --充电订单唯一标识
	private String sp_recordrowid = "";
	/**
	 * Last status read from the stored settings; checked against begin, charging, finish and pay.
	 */
	private String sp_chargingstatus="";
	// --充电桩编号
	private String sp_chargernumber;
	// --启动充电次数
	private int startchargingcount = 0;
	// --停止充电次数
	private int stopchargingcount = 0;
	// --充电类型
	private String chargingtype = "auto";
	// --充电启动值
	private float chargingvalue = 0;
	// --充电类型
	private String ctype = "Auto";
	// --充电启动值
	private int cvalue = 0;
	// --充的能量
	private float energyconsumer = 0;
	// --充电时长
	private float chargetime = 0;
	// --充电二维码
	private String qrcode = "";
	// --充电枪编号
	private String chargePort = "0";
	// --订单编号
	private String orderno = "";
	// --订单状态
	private String orderstatus;
	// --错误信息
	private String errormsg = "";
	// --是否启动充电成功
	private boolean isSuccessfulCharging = false;
	// --充电中数据控件
	private TextView tv_charge_pipe_name,tv_power,tv_electric,tv_voltage,tv_full_time,tv_soc,tv_charge_power,tv_charge_time,tv_charge_money;
	private HoloCircularProgressBar mHoloCircularProgressBar;
	private  HoloCircularProgressBar mHoloCircularProgressBar_inner;
	private  ObjectAnimator mProgressBarAnimator;
	private  ObjectAnimator mProgressBarAnimator_inner;
	private LinearLayout ll_soc_contain,llayout_gotoback;
	/**
	 * SOC as a fraction from 0 to 1. The outer ring's restart listener reads it when it fires, so
	 * a restart uses the latest value.
	 */
	float soc;
	/**
	 * Latest session data from getChargingData; null until the first successful reply.
	 */
	Charging_Running_Data charging_running_data;

	private void animate(final HoloCircularProgressBar holoCircularProgressBar,
						 final Animator.AnimatorListener listener,final float ffmpeg_soc) {
		// The outer ring sweeps to full over 3000 ms as an activity indicator, and the SOC goes to
		// the inner ring.
		final float progress = 1f;
		int duration = 3000;
		animate(holoCircularProgressBar, listener, progress, duration,ffmpeg_soc);
	}

	private void animate(final HoloCircularProgressBar holoCircularProgressBar,final Animator.AnimatorListener listener,final float progress, final int duration,final float progress_inner) {

		// The outer animator repeats indefinitely, so its end listeners run only when it is ended
		// explicitly. The inner one runs once over 2000 ms to the SOC.
		mProgressBarAnimator = ObjectAnimator.ofFloat(holoCircularProgressBar,
				"progress", progress);
		mProgressBarAnimator.setDuration(duration);

		mProgressBarAnimator_inner = ObjectAnimator.ofFloat(mHoloCircularProgressBar_inner, "progress", progress_inner);
		mProgressBarAnimator_inner.setDuration(2000);

		mProgressBarAnimator.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationCancel(final Animator animation) {
			}

			@Override
			public void onAnimationEnd(final Animator animation) {
				// Leaves the outer ring full once the animation is ended.
				holoCircularProgressBar.setProgress(progress);
			}

			@Override
			public void onAnimationRepeat(final Animator animation) {
			}

			@Override
			public void onAnimationStart(final Animator animation) {
			}
		});
		if (listener != null) {
			mProgressBarAnimator.addListener(listener);
		}
		mProgressBarAnimator.setRepeatMode(ValueAnimator.RESTART);
		mProgressBarAnimator.setRepeatCount(ValueAnimator.INFINITE);
		mProgressBarAnimator
				.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

					@Override
					public void onAnimationUpdate(
							final ValueAnimator valueAnimator) {
						// Copies each animated value into the ring, alongside the property
						// animation on progress.
						holoCircularProgressBar
								.setProgress((Float) valueAnimator
										.getAnimatedValue());
					}
				});
		holoCircularProgressBar.setMarkerProgress(progress);
		mHoloCircularProgressBar_inner.setMarkerProgress(progress_inner);
		mProgressBarAnimator.start();
		mProgressBarAnimator_inner.start();
	}
}
