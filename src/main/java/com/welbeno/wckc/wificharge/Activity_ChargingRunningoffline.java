/*
 * Drives one offline charging session with a charge point over its own Wi-Fi network and a direct
 * socket instead of a server. After onCreate starts the Wi-Fi setup, getResult connects to the
 * network and then posts message 2, which opens the socket on a worker thread. Raw socket replies
 * reach getReceiveMessage, which hex-encodes them; handleCommand reads the command code and posts
 * a message to messageHandler, which updates the views, sends the next status query or stop
 * command, or closes the screen. The fields commandCode, stopRequested and queryCount tie these
 * steps together.
 */
package com.welbeno.wckc.wificharge;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.welbeno.wckc.R;
import com.welbeno.wckc.interfaceI.ReceiveMessageCallback;
import com.welbeno.wckc.interfaceI.ResultCallBack;
import com.welbeno.wckc.net.SocketHelper;
import com.welbeno.wckc.po.Ws_ChargerInfo_new;
import com.welbeno.wckc.tools.util.AppUtils;
import com.welbeno.wckc.tools.util.BaseActivity;
import app.util.ClickGuard;
import app.util.AppLog;
import com.welbeno.wckc.tools.util.MainApplication;

import java.util.Timer;
import java.util.TimerTask;

public class Activity_ChargingRunningoffline extends BaseActivity implements View.OnClickListener, ResultCallBack, ReceiveMessageCallback {

	/**
	 * Measures elapsed time against timeoutMillis; its fields and the start time live in the
	 * enclosing activity.
	 */
	public class TimeoutCheckTask extends TimerTask {
		int position;

		@Override
		public void run() {
			// The result depends on startTimeMillis having been set first; while it is 0 the
			// difference is the whole epoch time, which is far past the limit.
			elapsedMillis = System.currentTimeMillis() - startTimeMillis;

			// With the 60000 ms limit, a task that finds 60001 ms elapsed marks the session as
			// timed out and cancels itself, so the timer stops calling it.
			if (elapsedMillis > timeoutMillis) {
				timedOut = true;
				cancel();
			} else {
				timedOut = false;
			}

			// Holds the elapsed time in whole seconds, for example 61500 ms becomes 61.
			Message message = new Message();
			message.what = position;
			message.obj = elapsedMillis / 1000;
		}
	}

	private AlertDialog.Builder dialogBuilder = null;
	private Dialog dialog = null;

	// 视图
	private TextView chargingTypeView = null;
	private TextView chargingValueView = null;
	private TextView chargingStateView = null;
	private TextView chargerStatusView = null;
	private TextView startTimeView = null;
	private TextView chargePointNameView = null;
	private LinearLayout backLayout = null;
	private LinearLayout priceLayout = null;
	private LinearLayout feesLayout = null;
	private LinearLayout startTimeLayout = null;
	private LinearLayout transactionIdLayout = null;
	private ImageView priceDetailIcon = null;
	private TextView priceView = null;
	private TextView feesView = null;
	private TextView transactionIdView = null;
	private Button stopButton = null;
	private ProgressDialog waitDialog = null;
	private ProgressDialog stopDialog = null;

	// 数据
	private Ws_ChargerInfo_new chargerInfo;
	private boolean isInitialized = false;

	SocketHelper socketHelper = new SocketHelper();

	private String chargerNum;
	private String recordId = "";
	private String chargingStatus = "";
	private int retryCount = 0;
	private int pollCount = 0;
	private String chargeMode = "auto";
	private float chargeRate = 0.0f;
	private String chargeModeLabel = "Auto";
	private int chargeValueType = 0;
	private float chargeValue = 0;

	Timer timer = new Timer();
	TimeoutCheckTask timeoutTask;
	/**
	 * Counts status replies that did not report charging; message 84 gives up once this passes 12.
	 */
	int queryCount;

	// 超时时间
	private int timeoutMillis = 60000;
	/**
	 * Written by TimeoutCheckTask on the Timer thread.
	 */
	private boolean timedOut = false;

	// 开始时间
	private long startTimeMillis = 0;

	private long elapsedMillis = 0;

	private String lastRecord = "";
	private String recordTime = "";
	private String chargeAmount = "0";
	public static boolean isForeground = false;
	private String commandCode = "";

	/**
	 * Set to 1 only by the stop confirmation; message 998 reads it to choose between a status
	 * query and a stop command.
	 */
	int stopRequested = 0;

	private boolean isStopping = false; // 正在停止充电

	// 消息处理
	Handler messageHandler = new Handler() {

		// Runs on the main thread, so it may touch views and dialogs; the socket and Wi-Fi
		// callbacks reach the UI only by posting here.
		public void handleMessage(Message msg) {
			AppLog.logInfoWithTag("aa", "发送消息：" + msg.what);
			switch (msg.what) {

				// 1000 is the delayed close used after socket failures.
				case 1000:
					Activity_ChargingRunningoffline.this.finish();

					break;

				case 1:
					mWifiAdmin.openWifi(Activity_ChargingRunningoffline.this);

					break;

				case 2:
					new Thread(socketInitTask).start();
					break;

				case 4:
					new Thread(socketInitTask).start();
					break;

				// 995 reports that the socket could not connect, then closes the screen two
				// seconds later through 1000.
				case 995:
					toast("与桩连接socket失败");
					Activity_ChargingRunningoffline.this.messageHandler.sendEmptyMessageDelayed(1000,
							2000L);

					break;

				case 996:
					ShowLoadingDialog("正在停止充电，请稍候...");
					// commandCode is split into a prefix and a last digit, and one is subtracted
					// from that digit. For example, "ABC2" gives "ABC" and "1". The code needs a
					// last character that is a digit, or parseInt throws.
					String sendCmd = CommandUtil.stopCharging(
							commandCode.substring(0, commandCode.length() - 1),
							(Integer.parseInt(commandCode.substring(commandCode.length() - 1)) - 1) + "",
							Activity_ChargingRunningoffline.this.getAccount());

					byte[] cmd = CommandUtil.hexStringToBytes(sendCmd);

					mSocket.sendMessage(cmd);

					break;

				case 5:
					DisMissLoadingDialog();
					break;

				// Reply to a status query. The device id in the reply must match the account,
				// zero-padded to 8 characters, before its status is trusted.
				case 84: {
					// 读取充电状态
					String chargingStatus = "" + msg.arg1;
					AppLog.logInfoWithTag("aa", "读充电状态回复" + chargingStatus);
					AppLog.logInfoWithTag("aa", "发送消息获取的id:" + msg.getData().getString("id"));
					AppLog.logInfoWithTag(
							"aa",
							"发送消息获取的id和账号是否相等:"
									+ CommandUtil.HighFillZero(
											8,
											Activity_ChargingRunningoffline.this.getAccount(), false)
											.toString()
											.equals(msg.getData().getString("id")));
					if (CommandUtil.HighFillZero(8, Activity_ChargingRunningoffline.this.getAccount(),
							false).toString().equals(msg.getData().getString("id"))) {

						AppLog.logInfoWithTag("aa", "设备状态" + chargingStatus);

						// 充电设备状态
						if ("3".equals(chargingStatus)) {
							// 充电中
							Activity_ChargingRunningoffline.this.DisMissLoadingDialog();
							// Status 3 means charging: the loading dialog closes, the serial is
							// shown, and the pipe-status and charge-type rows are hidden.
							chargingStateView.setText("充电中");
							transactionIdView.setText("" + msg.obj);
							findViewById(R.id.linea_pipestatus).setVisibility(View.GONE);// 隐藏枪状态
							findViewById(R.id.linea_chargetype).setVisibility(View.GONE);// 隐藏充电类型
							// Builds the start time from parts 7 down to 2 of the transaction
							// serial, read as year (prefixed with "20"), month, day, hour, minute
							// and second.
							startTimeView
									.setText("20"
											+ CommandUtil.getApartofString("" + msg.obj, 1, 7, false)
											+ "年"
											+ CommandUtil
													.getApartofString("" + msg.obj, 1, 6, false)
											+ "月"
											+ CommandUtil
													.getApartofString("" + msg.obj, 1, 5, false)
											+ "日 "
											+ CommandUtil
													.getApartofString("" + msg.obj, 1, 4, false)
											+ "时"
											+ CommandUtil
													.getApartofString("" + msg.obj, 1, 3, false)
											+ "分"
											+ CommandUtil
													.getApartofString("" + msg.obj, 1, 2, false)
											+ "秒");

						} else {
							// The count starts at 0 and is only increased after this check, so
							// replies 1 to 13 each schedule another query and the 14th ends the
							// session. That gives roughly 65 seconds of polling at 5-second
							// intervals.
							if (Activity_ChargingRunningoffline.this.queryCount > 12) {
								AppUtils.saveChargeState("finish");
								AppUtils.saveChargeSerial("1111111111111111");
								AppLog.logInfoWithTag("aa", "账号不对");
								toast("充电已结束");
								Activity_ChargingRunningoffline.this.finish();
								break;
							}

							AppLog.logInfoWithTag("aa", "读取充电中状态次数" + Activity_ChargingRunningoffline.this.queryCount);
							Activity_ChargingRunningoffline.this.queryCount++;
							// 998 sends the next query five seconds later, or the stop command if
							// one was requested in the meantime.
							messageHandler.sendEmptyMessageDelayed(998, 5000L);
						}
					} else {
						// When the id does not match, the session is treated as ended: the state
						// is saved as finished, the serial is reset, and the screen closes after
						// three seconds through 997.
						this.sendEmptyMessageDelayed(997, 3000);
						AppUtils.saveChargeState("finish");
						AppUtils.saveChargeSerial("1111111111111111");
						AppLog.logInfoWithTag("aa", "账号不对");
						toast("充电已结束");
					}
					break;
				}

				case 83: {
					String result = "" + msg.arg1;

					// A result of 1 means the stop succeeded; any other value keeps the screen
					// open and shows the reason carried in obj.
					if (1 == msg.arg1) {
						// 停止充电成功
						AppUtils.saveChargeState("finish");
						AppUtils.saveChargeSerial("1111111111111111");
						toast("停止充电成功");
						finish();
					} else {
						// 停止充电失败
						toast("停止充电失败" + msg.obj);
					}
					break;
				}
				case 85: {
					DisMissLoadingDialog();
					finish();
					break;
				}
				// Sends either a status query or, once stopRequested is 1, the stop command; both
				// use the same commandCode split as case 996.
				case 998:
					if (stopRequested == 0) {
						mSocket.sendMessage(CommandUtil.hexStringToBytes(CommandUtil.getWifiChargeStatus(commandCode.substring(0,
								commandCode.length() - 1), (Integer.parseInt(commandCode.substring(
								commandCode.length() - 1)) - 1)
								+ "", Activity_ChargingRunningoffline.this.getAccount())));
						break;
					}

					mSocket.sendMessage(CommandUtil.hexStringToBytes(CommandUtil.stopCharging(commandCode.substring(0,
							commandCode.length() - 1), (Integer.parseInt(commandCode.substring(
							commandCode.length() - 1)) - 1)
							+ "", Activity_ChargingRunningoffline.this.getAccount())));

					messageHandler.sendEmptyMessageDelayed(994, 60000L);
					break;
				case 997:
					// 关闭
					finish();
					break;

				default:
					break;
			}
		}
	};

	/**
	 * Wi-Fi callback. Code 1 means the target network was found and a connection is started; code
	 * 2 means it is connected.
	 */
	@Override
	public void getResult(int resultCode) {
		switch (resultCode) {
			case 1:
				ScanAndConnectTargetWifi(messageHandler, commandCode, commandCode);

				AppLog.logInfoWithTag("aa", "搜索wifi成功回调");
				break;
			case 2:
				mWifiAdmin.release();
				AppLog.logInfoWithTag("aa", "连接指定wifi成功");
				// After the Wi-Fi helper is released, message 2 opens the socket three seconds
				// later.
				messageHandler.sendEmptyMessageDelayed(2, 3000L);
				break;
			default:
				break;
		}
	}

	/**
	 * socketResult 0 is a normal reply. The data is converted to a hex string once, and both
	 * branches work on text.
	 */
	@Override
	public void getReceiveMessage(int socketResult, byte[] data, String sendState) {
		final String orderId = CommandUtil.bytesToHexString(data);
		AppLog.logInfoWithTag("aa", "接收桩返回信息转成16进制字符串：" + "==" + orderId);
		if (socketResult == 0) {
			int length = data.length;

			// Frames with this prefix are decoded as a charge record first; other frames are
			// handed on unchanged as sendState.
			if (orderId.startsWith("88868688")) {
				String tempOrderId = CommandUtil.decodeChargeRecord(orderId);
				handleCommand(tempOrderId);
			} else if (isValidFrame(data)) {
				handleCommand(sendState);
			} else {
				toast("桩返回数据格式有误！");
			}
		} else if (socketResult == 2) {
			if ("99".equals(sendState)) {
			}
		}
	}

	/**
	 * Any receive error closes the screen two seconds later through message 1000.
	 */
	@Override
	public void getReceiveMessageError(byte[] data) {
		messageHandler.sendEmptyMessageDelayed(1000, 2000);
	}

	/** 命令处理 */
	private void handleCommand(String tempOrderId) {
		// Part 21 of the decoded string holds the command code that selects the branch.
		String command = CommandUtil.getApartofString(tempOrderId, 1, 21, false);
		AppLog.logInfoWithTag("aa", "命令返回：" + command);
		Message message;
		switch (command) {
			case "83": {
				// 停止充电
				message = messageHandler.obtainMessage();
				message.what = 83;
				message.obj = CommandUtil.getApartofString(tempOrderId, 1, 25, false);// 停止充电原因
				// The stop result must be numeric text, or parseInt throws inside the socket
				// callback.
				message.arg1 = Integer.parseInt(CommandUtil.getApartofString(tempOrderId, 1, 24, false));// 停止充电结果

				AppLog.logInfoWithTag("aa", "停止充电返回结果:" + message.arg1);
				AppLog.logInfoWithTag("aa", "停止充电返回结果原因:" + message.obj);
				messageHandler.sendMessage(message);
			}
				break;

			case "84": {
				message = messageHandler.obtainMessage();
				message.what = 84;
				Bundle b = new Bundle();
				// Part 43 holds the device id that message 84 compares with the account; part 27
				// holds the transaction serial and part 24 the device status.
				String idcode = CommandUtil.getApartofString(tempOrderId, 8, 43, false);
				b.putString("id", idcode);
				AppLog.logInfoWithTag("aa", "获取充电状态返回id:" + idcode);
				message.obj = CommandUtil.getApartofString(tempOrderId, 16, 27, false);// 交易流水号
				message.arg1 = Integer.parseInt(CommandUtil.getApartofString(tempOrderId, 2, 24, true)); // 充电设备状态
				message.setData(b);
				AppLog.logInfoWithTag("aa", "获取充电状态返回交易流水号:" + message.obj);
				AppLog.logInfoWithTag("aa", "获取充电状态返回充电设备状态:" + message.arg1);
				messageHandler.sendMessage(message);
			}
				break;
			// Completion only shows a toast here; message 85 closes the screen two seconds later.
			case "85": {// 充电完成
				toast("充电完成！");
				messageHandler.sendEmptyMessageDelayed(85, 2000);
			}
				break;
			default:
				break;
		}
	}

	// every frame is accepted as valid
	private boolean isValidFrame(byte[] data) {
		// Because of this, every frame without the record prefix goes to handleCommand.
		return true;
	}

	/**
	 * The loading dialog stays up until a status reply of 3, a stop result or a close dismisses it
	 * or closes the screen.
	 */
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		setContentView(R.layout.activity_charging_v2);

		dialogBuilder = new AlertDialog.Builder(this);

		// The stored device name becomes commandCode, which is both the Wi-Fi target and the
		// source of the command prefix and index.
		commandCode = AppUtils.getDeviceName();

		// wifi
		initWifi(this, commandCode, this.messageHandler);
		// Registers this activity for the getResult Wi-Fi callbacks.
		setmWifiAdminCallback(this);
		initViews();
		ShowLoadingDialog("加载数据中...");

	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
		JPushInterface.clearAllNotifications(getApplicationContext());

		// isForeground is static, so other code can check whether this screen is showing; it is
		// cleared only in onDestroy.
		isForeground = true;
		// Reloads the stored charger number, record id and status every time the screen returns to
		// the foreground.
		chargerNum = AppUtils.getString(MainApplication.instance.SP_CHARGINGINFO_CHARGERNUM);
		recordId = AppUtils.getString(MainApplication.instance.SP_CHARGINGINFO_RECORDID);
		chargingStatus = AppUtils.getString(MainApplication.instance.SP_CHARGINGINFO_STATUS);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		isForeground = false;

		// The timer and task are cancelled so no timeout check runs after the activity is gone.
		if (timeoutTask != null)
			timeoutTask.cancel();

		timer.cancel();

		// Both handlers drop their pending delayed messages, such as 998 in 5 seconds or 1000 in 2
		// seconds, so none of them sends commands or finishes an activity that is already
		// destroyed.
		finishHandler.removeCallbacksAndMessages(null);
		messageHandler.removeCallbacksAndMessages(null);
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}

	/**
	 * 初始化视图
	 * */
	private void initViews() {
		// waitDialog can be cancelled by the user; stopDialog cannot.
		waitDialog = new ProgressDialog(this);
		waitDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		waitDialog.setCancelable(true);

		stopDialog = new ProgressDialog(this);
		stopDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		stopDialog.setCancelable(false);

		chargePointNameView = (TextView) this.findViewById(R.id.chargingpointname_id);
		// The charge point name is shown only when chargerInfo is set and the name is neither null
		// nor empty.
		if ((null != chargerInfo) && !"".equals(chargerInfo.getChargepointname())
				&& null != chargerInfo.getChargepointname()) {
			chargePointNameView.setText(chargerInfo.getChargepointname());
		}
		backLayout = (LinearLayout) findViewById(R.id.default_back);
		backLayout.setOnClickListener(this);
		chargingTypeView = (TextView) findViewById(R.id.tv_chargingtype);
		chargingValueView = (TextView) findViewById(R.id.tv_chargingvalue);
		chargingStateView = (TextView) findViewById(R.id.tv_chargingstate);
		chargerStatusView = (TextView) findViewById(R.id.tv_chargerstatus);

		priceLayout = (LinearLayout) findViewById(R.id.llayout_chargingprice);
		feesLayout = (LinearLayout) findViewById(R.id.llayout_chargingfees);
		priceDetailIcon = (ImageView) findViewById(R.id.iv_pricedetail);
		priceView = (TextView) findViewById(R.id.tv_chargingprice);
		feesView = (TextView) findViewById(R.id.tv_chargingfees);

		stopButton = (Button) findViewById(R.id.btn_stopcharging);
		stopButton.setBackgroundResource(R.drawable.btn_bg_red);
		stopButton.setOnClickListener(this);
		stopButton.setEnabled(true);
		startTimeView = (TextView) findViewById(R.id.tv_starttime);
		transactionIdView = (TextView) findViewById(R.id.tv_transactionid);
		startTimeLayout = (LinearLayout) findViewById(R.id.llayout_starttime);
		transactionIdLayout = (LinearLayout) findViewById(R.id.llayout_transactionid);
	}

	@Override
	public void onClick(final View v) {
		// Taps that ClickGuard judges too quick are ignored, so the dialog is not stacked.
		if (!ClickGuard.INSTANCE.isFastClick()) {
			switch (v.getId()) {
				case R.id.default_back: // 返回

					finish();
					break;
				case R.id.btn_stopcharging: // 停止充电

					dialogBuilder.setTitle("停止充电");

					dialogBuilder.setMessage("你确定要停止充电吗？");

					dialogBuilder.setPositiveButton("继续充电",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});
					// The negative button is the one that stops charging; the positive button just
					// dismisses the dialog.
					dialogBuilder.setNegativeButton("停止充电",
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int which) {
									// Without an open socket the request is dropped, and
									// stopRequested stays 0.
									if (Activity_ChargingRunningoffline.this.mSocket == null) {
										AppLog.logInfoWithTag("aa", "发送前的socket");
										return;
									}
									// From now on every 998 message sends the stop command instead
									// of a status query.
									stopRequested = 1;
									ShowLoadingDialog("正在停止充电，请稍候...");
									// Message 2 opens a fresh socket connection on a worker
									// thread.
									messageHandler.sendEmptyMessage(2);

								}
							});

					dialog = dialogBuilder.create();
					dialog.show();
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Runs on its own thread, started by messages 2 and 4, so socket setup does not block the main
	 * thread; the callback is registered right after initSocket.
	 */
	Runnable socketInitTask = new Runnable() {

		@Override
		public void run() {
			initSocket(messageHandler);
			setSocketCallback(Activity_ChargingRunningoffline.this);

		}
	};

	/**
	 * Message 1 shows that the order has stopped and closes the screen; onDestroy clears any
	 * pending messages.
	 */
	Handler finishHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 1:
					toast("充电订单已停止！");
					finish();
					break;
				default:
					break;
			}
		}
	};

}
