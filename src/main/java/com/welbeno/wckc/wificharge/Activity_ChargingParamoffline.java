/*
 * Sets up a charge over a direct Wi-Fi link to a charging pile. The activity joins the pile's
 * Wi-Fi, opens a socket, asks for the pile's state and then sends a start command built from the
 * mode the user picked. Wi-Fi and socket events arrive through getResult, getReceiveMessage and
 * getReceiveMessageError and become numbered messages on socketHandler, which drives the
 * connection steps and the screen on the main thread. The mode and amount are picked in a bottom
 * popup with two wheels, kept in selectedMode and payAmount, and read back by buildChargeCommand
 * when the start command goes out. A separate polling path, refreshRunnable with
 * pileStatusHandler, queries pile status from the server and follows up on a charge whose stored
 * status is pay.
 */
package com.welbeno.wckc.wificharge;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.welbeno.wckc.R;
import com.welbeno.wckc.widget.WheelView;
import com.welbeno.wckc.interfaceI.ReceiveMessageCallback;
import com.welbeno.wckc.interfaceI.ResultCallBack;
import com.welbeno.wckc.charger.Activity_SelectReadyChargerPort;
import com.welbeno.wckc.db.ChargingRecordDao;
import com.welbeno.wckc.net.ApiClient;
import com.welbeno.wckc.order.Activity_AllOrder_Balance;
import com.welbeno.wckc.po.ChargerRecord;
import com.welbeno.wckc.po.ChargingRecord;
import com.welbeno.wckc.po.MyBespeakInfo;
import com.welbeno.wckc.po.Ws_ChargerInfo_new;
import com.welbeno.wckc.po.ws_ChargerPile;
import com.welbeno.wckc.tools.util.AppUtils;
import com.welbeno.wckc.tools.util.BaseActivity;
import app.util.ClickGuard;
import app.util.AppLog;
import com.welbeno.wckc.tools.util.MainApplication;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Activity_ChargingParamoffline extends BaseActivity implements OnClickListener, ReceiveMessageCallback, ResultCallBack {
	/**
	 * Option rows; initViews registers the close row and the four mode rows with onClick, where
	 * each mode row opens its own path and close finishes the activity.
	 */
	private LinearLayout closeLayout,// 关闭界面
			autoLayout,// 自动充满
			timeLayout,// 按时间
			energyLayout,// 按电量
			moneyLayout,// 按金额
			chargeDescriptionLayout,// 充电规则
			chargerPortLayout;

	private TextView titleView, chargerNameView, chargerNumberView, chargerLevelView,chooseTypeView, autoTextView, timeTextView, energyTextView,
			moneyTextView, appointmentView, chargerPortView, chargerPortNameView, chargerPortStatusView,statusMsgView;
	private TextView inputTypeView,inputElecPressView;
	private TextView pileTypeView;
	private TextView chargeDescriptionView;
	private RadioButton rbAuto, rbTime, rbEnergy, rbMoney, chargerPortRadio;
	private Button startButton, resetButton;
	/**
	 * chargerNumber comes from the launching intent: its last character is the gun number and the
	 * rest is the pile number sent in every command. deviceTime is taken from the pile's status
	 * reply and passed back in the start command.
	 */
	private String chargerNumber, savedChargerNumber, deviceTime;
	/**
	 * Loaded from shared preferences in onResume; refreshRunnable uses recordId to find the local
	 * charging record when the stored status is pay.
	 */
	private String recordId = "", chargingStatus = "";
	/**
	 * One flag per mode, so applyChargeModeUi repaints the radio buttons and labels only when the
	 * mode really changes.
	 */
	private boolean autoSelected = false;
	private boolean timeSelected = false;
	private boolean energySelected = false;
	private boolean moneySelected = false;

	private AlertDialog.Builder abbuilder;
	private ImageView chargerPortDetailView;
	private boolean pileBusy = false;

	ApiClient chargerQuery = new ApiClient();
	private Ws_ChargerInfo_new chargerInfo;
	private ChargingRecord chargingRecord;
	/**
	 * Empty until a mode is committed, then auto, time, money or energy; set only by
	 * selectAutoMode or a dialog confirm, and read by buildChargeCommand.
	 */
	private String selectedMode = "";// 选中充电方式
	/**
	 * Committed amount: seconds for time, yuan for money, the energy count for energy, and 0 for
	 * auto; e.g. 1 hour 30 minutes is stored as 5400.
	 */
	private int payAmount = 0;// 选中充电值
	String statusText = "";
	String lastCommand = null;
	/**
	 * Mode of the last tapped row; updateChargeTypeText reads it once, in onCreate, while it still
	 * holds Auto, so the label starts on the auto text.
	 */
	private String chargeType = "Auto";

	private MyBespeakInfo bookinfo = null;
	private boolean bespeakFlag = false;
	/**
	 * Zero-based gun number as a string; -1 means none is set, and then pileStatusHandler records
	 * the first ready gun instead of updating the button.
	 */
	private String chargerInterfaceNo = "-1";
	int pileIndex = 0;
	private String chargerCode = "";
	private boolean pileReady = false;
	@SuppressLint("NewApi")
	private String remark = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_PROGRESS);
		AppLog.logInfoWithTag("life", "onCreate");
		requestWindowFeature(9);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.activity_chargingparamset_new_offline);

		if("null".equals(this.getIntent().getStringExtra("chargernumber"))){
			chargerNumber = this.getIntent().getStringExtra("chargernumber");
			AppLog.logInfoWithTag("aa",chargerNumber);
		}else{
			chargerNumber = this.getIntent().getStringExtra("chargernumber");
			AppLog.logInfoWithTag("aa",this.getIntent().getStringExtra("chargernumber"));
		}
		//设置默认充电枪
		if(chargerNumber!=null&&chargerNumber.length()>2){
			// Takes the gun from the last character and makes it zero-based: for 12345672 the last
			// digit 2 gives "1". This needs more than two characters, and a non-digit last
			// character makes parseInt throw.
			chargerInterfaceNo = (Integer.parseInt(chargerNumber.substring(chargerNumber.length()-1,chargerNumber.length()))-1)+"";
		}
		// Hands socketHandler to the Wi-Fi setup; with the callback registered just below, scan
		// and join outcomes come back through getResult.
		initWifi(this,chargerNumber,socketHandler);
		//回调MainWifiAdmin对象
		setmWifiAdminCallback(this);
		// initViews must run before updateChargeTypeText, which writes to chooseTypeView; the
		// loading dialog stays up until the first status reply (case 80) or a failure closes the
		// page.
		initViews();
		updateChargeTypeText();
		ShowLoadingDialog("连接中...");

	}

	@Override
	public void getReceiveMessage(int socketId, byte[] requestData,  String data) {
		AppLog.logInfoWithTag("aa", "接收桩返回信息转成16进制字符串：=="+CommandUtil.bytesToHexString(requestData));
		// Only socket 0 is handled; replies on any other id are logged and dropped.
		if(socketId==0){
			int length = requestData.length;
			boolean isPacketCorrect = checkPacket(requestData);
			if(isPacketCorrect){
				handleSocketReply(requestData,data);
			}else{
				toast("桩返回数据格式有误！");
			}
		}
	}

	private void handleSocketReply(byte[] requestData, String data) {
		// Reads the command code from a fixed position in the hex string: 80 is the status reply
		// to the version request and 82 the reply to the start command; other codes are ignored.
		String command = CommandUtil.getApartofString(data,	1, 0x15, false);
		AppLog.logInfoWithTag("aa","命令返回："+command);
		Message msg;
		switch (command) {
		        case "80":
					// Packs gun availability into obj and the connection flag into arg1 and posts
					// them, so the UI work in case 80 runs on the handler's thread; parseInt
					// throws if that field is not decimal.
					msg = socketHandler.obtainMessage();
					msg.what = 80;
					msg.obj = CommandUtil.getApartofString(data, 2, 0x29, true);
					msg.arg1 = Integer.parseInt(CommandUtil.getApartofString(data, 1, 0x2b, false));
					// Kept in a field because the start command sent later from case 80 must carry
					// the pile's own time.
					deviceTime = CommandUtil.getApartofString(data,7,0x2c,false);
					AppLog.logInfoWithTag("aa","读版本号回复充电设备状态--枪是否可用:"+msg.obj);
					AppLog.logInfoWithTag("aa","读版本号回复枪连接状态:"+msg.arg1);
					AppLog.logInfoWithTag("aa","devicetime:"+deviceTime);
					socketHandler.sendMessage(msg);
					break;
		        case "82":
					msg = socketHandler.obtainMessage();
					msg.what = 82;
					// obj carries a field shown in the failure toast, and arg1 the result flag,
					// where 1 means the charge started.
					msg.obj = CommandUtil.getApartofString(data, 1, 0x19,false);
					msg.arg1 = Integer.parseInt(CommandUtil.getApartofString(data, 1, 0x18,false));
					socketHandler.sendMessage(msg);
					break;
				default:
					break;
			}
	}

	/**
	 * Message codes: 1 opens Wi-Fi, 2 and 4 connect the socket, 998 connected, 80 status reply, 82
	 * start reply, 994 start timeout, 995 connect failure, 1000 close the page.
	 */
	Handler socketHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			AppLog.logInfoWithTag("aa","收到消息："+msg.what);
			switch (msg.what) {
			case 1://开始扫描wifi
				mWifiAdmin.openWifi(Activity_ChargingParamoffline.this);
				break;
			case 2:
			case 4://建立socket连接
				// The socket is set up on a new thread rather than the main thread; pressing start
				// sends 2 again and opens a fresh connection the same way.
				new Thread(socketConnectRunnable).start();
				break;
			case 3:
				break;
            case 998://socket连接成功
				AppLog.logInfoWithTag("aa","收到socket连接成功");
				// Whether or not start was pressed, the first request on a new connection is the
				// version and status query; the start command goes out only once its reply reaches
				// case 80.
				if(startRequested==0){
					// The pile number is chargerNumber without its last character, e.g. 1234567
					// for 12345672.
					byte[] data =	CommandUtil.hexStringToBytes(CommandUtil.getDeviceVersion(chargerNumber.substring(0,chargerNumber.length()-1), chargerInterfaceNo, getAccount()));
					mSocket.sendMessage(data);
				}else{
					byte[] data =	CommandUtil.hexStringToBytes(CommandUtil.getDeviceVersion(chargerNumber.substring(0,chargerNumber.length()-1), chargerInterfaceNo, getAccount()));
					mSocket.sendMessage(data);
				}
				break;
			case 80://设备状态返回
				String devS = (String) msg.obj;
					// 0002 means idle and enables the start button, 0003 means someone is
					// charging, and any other code marks the gun unavailable.
					if("0002".equals(devS)){
						chargerPortStatusView.setText("(空闲)");
						startButton.setText("启动充电");
						startButton.setBackgroundResource(R.drawable.btn_bg);
						startButton.setEnabled(true);
					}else if("0003".equals(devS)){
						chargerPortStatusView.setText("(充电中)");
						startButton.setText("已有人在充电，请稍后再试");
						startButton.setBackgroundResource(R.drawable.btn_bg_red);
						startButton.setEnabled(false);
					}else{
						chargerPortStatusView.setText("(暂不可用)");
						startButton.setText("暂不可用");
						startButton.setBackgroundResource(R.drawable.btn_bg_red);
						startButton.setEnabled(false);
					}
				String wifiState = msg.arg1+"";
				AppLog.logInfoWithTag("aa","枪可以状态:"+devS);
				AppLog.logInfoWithTag("aa","枪连接状态:"+wifiState);
				// The warning line is hidden only when the connection flag is 1.
				statusMsgView.setVisibility("1".equals(wifiState)?View.GONE:View.VISIBLE);
				chargerNumberView.setText(chargerNumber.substring(0,chargerNumber.length()-1));
				// Shows the gun one-based: interface "1" becomes 2号枪.
				chargerPortNameView.setText(Integer.parseInt(chargerInterfaceNo) + 1 + "号枪");
				//已点击启动时发送启动充电命令并开始超时计时
				if(startRequested==1){
					byte[] data = CommandUtil.hexStringToBytes(CommandUtil.startCharging(buildChargeCommand(), chargerNumber.substring(0,chargerNumber.length()-1), chargerInterfaceNo, getAccount(),deviceTime));
					mSocket.sendMessage(data);
					socketHandler.sendEmptyMessageDelayed(994, 60 * 1000);
				}else{
					DisMissLoadingDialog();
				}
				break;
			case 82://启动充电返回结果
				// On success the charger number and a charging status are saved to preferences,
				// the running screen opens and this page finishes; the pending 994 is removed
				// first, since it would otherwise still fire 60 seconds after the start command.
				DisMissLoadingDialog();
				String result = msg.arg1 + "";
				AppLog.logInfoWithTag("aa","启动充电结果"+result);
				if("1".equals(result)){
					DisMissLoadingDialog();
					//充电成功
					AppUtils.saveChargerNumber(chargerNumber);
					AppUtils.saveChargingStatus("charging");
					Intent mIntent = new Intent(Activity_ChargingParamoffline.this, Activity_ChargingRunningoffline.class);
					mIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(mIntent);
					socketHandler.removeMessages(994);
					finish();
				}else{
					// A failed start keeps the page open; startRequested stays 1, so any later
					// status reply on this page sends the start command again.
					toast("启动失败"+msg.obj);
					socketHandler.removeMessages(994);
				}
				break;
			case 994://连接超时
				// No start reply within 60 seconds: the page closes.
				DisMissLoadingDialog();
				toast("连接超时，请重试");
				finish();
				break;
			case 995://socket连接失败
				// A connection failure shows a toast and closes the page two seconds later through
				// message 1000.
				toast("与桩连接socket失败");
				socketHandler.sendEmptyMessageDelayed(1000, 2000);
				break;
			case 1000://关闭界面
				finish();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * initSocket gets socketHandler, whose 998 and 995 cases cover connection success and failure;
	 * the socket callback is registered right after, so pile replies reach getReceiveMessage.
	 */
	Runnable socketConnectRunnable = new Runnable() {
		@Override
		public void run() {
			initSocket(socketHandler);
			setSocketCallback(Activity_ChargingParamoffline.this);
		}
	};

	Handler refreshHandler = new Handler();

	/**
	 * While the stored status is empty or ready, queries the server and reposts itself every 15
	 * seconds. When the status is pay, it opens settlement for the finished record if one is
	 * found, clears the stored session and does not repost. Any other status stops polling. An
	 * exception is printed and ends the cycle.
	 */
	Runnable refreshRunnable = new Runnable() {
		@Override
		public void run() {
			try {
				chargingStatus = AppUtils.getSpString(MainApplication.instance.SP_CHARGINGINFO_STATUS);
				if ("".equals(chargingStatus) || "ready".equals(chargingStatus)) {
					//查询枪口状态,15秒后再次刷新
					String interfaceNo = chargerInfo.getChargingPile().size() == 1
							? chargerInfo.getChargingPile().get(0).getChargeinterfaceno() : "";
					// With exactly one gun the query names it, otherwise it passes an empty
					// interface number; the raw result text is forwarded to pileStatusHandler as
					// message 1 under the key result.
					chargerQuery.queryChargerPiles(getAccount(), chargerCode, interfaceNo, new ApiClient.ResultCallback() {
						@Override
						public void ResultCallBack(String result) {
							Message message = new Message();
							message.what = 1;
							Bundle bundle = new Bundle();
							bundle.putCharSequence("result", result);
							message.setData(bundle);
							pileStatusHandler.sendMessage(message);
						}
					});
					refreshHandler.postDelayed(this, 15000);
				} else if ("pay".equals(chargingStatus)) {
					// No stored record id ("" or "0") skips the lookup, but the preference keys
					// below are still reset.
					if (!"".equals(recordId) && !"0".equals(recordId)) {
						Map<String, String> params = new HashMap<>();
						params.put("chargingrecordrowid", recordId);
						List<ChargingRecord> records = ChargingRecordDao.queryChargingRecords(params);
						if (records.size() > 0) {
							chargingRecord = records.get(0);
							// Only records of type 0 that also have a matching charger record lead
							// to the settlement page, which gets that record's order number.
							if (chargingRecord.getRecordtype() == 0) {
								ChargerRecord chargerRecord = ChargingRecordDao.queryChargerRecord(chargingRecord.getChargernumber(),
										chargingRecord.getAccount(), String.valueOf(chargingRecord.getTransactionid()));
								if (chargerRecord != null) {
									//跳转到订单结算页面
									Intent intent = new Intent();
									Bundle bundle = new Bundle();
									bundle.putString("orderno", chargerRecord.getOrderno());
									bundle.putBoolean("isoffline", false);
									intent.putExtras(bundle);
									intent.setClass(Activity_ChargingParamoffline.this, Activity_AllOrder_Balance.class);
									intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(intent);
									finish();
								}
							}
						}
					}
					// Clears status, record id and charger number, so a later run takes the
					// polling branch.
					AppUtils.putSpString(MainApplication.instance.SP_CHARGINGINFO_STATUS, "");
					AppUtils.putSpString(MainApplication.instance.SP_CHARGINGINFO_RECORDID, "0");
					AppUtils.putSpString(MainApplication.instance.SP_CHARGINGINFO_CHARGERNUM, "");
				} else {
					// Drops any pending repost, so polling ends here.
					refreshHandler.removeCallbacks(this);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	Handler pileStatusHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String result = msg.getData().getString("result");
			// An empty or missing result is ignored and leaves the screen as it is.
			if (result == null || "".equals(result)) {
				return;
			}
			if (msg.what == 1) {
				List list = AppUtils.parseList(result, "chargingpile", ws_ChargerPile.class);
				if (list != null && list.size() > 0) {
					chargerPortDetailView.setVisibility(View.VISIBLE);
					// Replaces chargerInfo's pile list, so the port selection page and
					// onActivityResult index into this same list.
					chargerInfo.setChargingPile(list);
					for (int i = 0; i < list.size(); i++) {
						ws_ChargerPile pile = (ws_ChargerPile) list.get(i);
						// With no gun set, only the first ready pile is recorded in pileIndex and
						// the loop returns; if no pile is ready, pileIndex keeps its old value.
						if ("-1".equals(chargerInterfaceNo)) {
							//未指定枪口时记录第一个空闲枪口
							if ("ready".equalsIgnoreCase(pile.getChargestatus())) {
								pileIndex = i;
								return;
							}
						} else if (chargerInterfaceNo.equalsIgnoreCase(pile.getChargeinterfaceno())) {
							updateChargeButton(pile.getChargestatus(), pile.getChargepointstatus());
							chargerInfo.setChargestatus(pile.getChargestatus());
							chargerInfo.setChargepointstatus(pile.getChargepointstatus());
							return;
						}
					}
				}
			}
		}
	};

	/**
	 * Time is formatted from seconds by AppUtils.formatDuration, money is shown in yuan and energy
	 * in 度; any other value, including the initial Auto, shows the auto label.
	 */
	void updateChargeTypeText(){
		if("time".equalsIgnoreCase(chargeType)){
			chooseTypeView.setText("充电时间:" + AppUtils.formatDuration(payAmount));
		}else if("money".equalsIgnoreCase(chargeType)){
			chooseTypeView.setText("充电金额:" + payAmount + "元");
		}else if("Energy".equalsIgnoreCase(chargeType)){
			chooseTypeView.setText("充电电量:" + payAmount + "度");
		}else{
			chooseTypeView.setText("自动充满");
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		AppLog.logInfoWithTag("life", "onResume");


		savedChargerNumber = AppUtils.getSpString(MainApplication.instance.SP_CHARGINGINFO_CHARGERNUM);
		recordId = AppUtils.getSpString(MainApplication.instance.SP_CHARGINGINFO_RECORDID);
		chargingStatus = AppUtils.getSpString(MainApplication.instance.SP_CHARGINGINFO_STATUS);
	}

	/**
	 * The popup is shown first, then bindDialogViews fills it, and filling places the wheels at
	 * selectedTens and selectedUnits, so callers set those two before calling. Alpha 0.5 dims the
	 * page until DialogDismissListener restores it.
	 */
	public void showWheelDialog(String chargeType) {
		LayoutInflater layoutInflater = LayoutInflater.from(this);
		View contentView = layoutInflater.inflate(R.layout.wheel_dialog_layout, null);

		layoutInflater = LayoutInflater.from(this);

		popupWindow = new PopupWindow(contentView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);

		popupWindow.setOnDismissListener(new DialogDismissListener());
		setWindowAlpha(0.5f);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);

		PaintDrawable cd = new PaintDrawable(0x55000000);
		popupWindow.setBackgroundDrawable(cd);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setAnimationStyle(R.style.popupwindow_bottom);

		View rootview = getWindow().getDecorView();
		popupWindow.showAtLocation(rootview, Gravity.BOTTOM, 0, 0);

		bindDialogViews(contentView,chargeType);
	}

	@Override
	public void getResult(int event) {
		switch (event){
			case 1:
				ScanAndConnectTargetWifi(socketHandler,chargerNumber,chargerNumber);
				AppLog.logInfoWithTag("bb","搜索wifi成功回调");
				break;
			case 2:
				mWifiAdmin.release();
				AppLog.logInfoWithTag("bb","连接指定wifi成功");
				socketHandler.sendEmptyMessageDelayed(2,5 * 1000);
				break;
			default:
				break;
		}
	}

	@Override
	public void getReceiveMessageError(byte[] requestData) {
		toast("与桩连接socket失败");
		socketHandler.sendEmptyMessageDelayed(1000, 2000);
	}

	/**
	 * Alpha below 1 together with FLAG_DIM_BEHIND dims the page behind the popup; the flag is
	 * added on every call, including the restore to 1.
	 */
	public void setWindowAlpha(float paramFloat) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = paramFloat;
		getWindow().setAttributes(lp);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	}

	private void bindDialogViews(View convertView,String chargeType) {
		dialogTitleView = (TextView) convertView.findViewById(R.id.tv_dialog_title);
		confirmButton = (Button) convertView.findViewById(R.id.btn_confirm);
		cancelButton = (Button) convertView.findViewById(R.id.btn_cancel);
		provinceWheel = (WheelView) convertView.findViewById(R.id.id_province);
		cityWheel = (WheelView) convertView.findViewById(R.id.id_city);
		provinceWheel.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
			@Override
			public void onSelected(int selectedIndex, String item) {
				// fillWheels gives both wheels offset 2, so subtracting 2 turns the reported index
				// into the list position; for these lists the position equals the value, e.g.
				// position 7 holds "7".
				selectedTens = selectedIndex - 2;
			}
		});
		cityWheel.setOnWheelViewListener(new WheelView.OnWheelViewListener() {

			@Override
			public void onSelected(int selectedIndex, String item) {
				selectedUnits = selectedIndex - 2;
				super.onSelected(selectedIndex, item);
			}
		});
		// Wiring the listeners also runs initDialog, which loads the wheel items and title for
		// this mode.
		setupDialogListeners(chargeType);
	}

    /**
     * Left and right wheel picks: hours and minutes for time, tens and units digits for money and
     * energy. The select*Mode methods preset them, the wheel listeners update them, and reset and
     * auto zero them.
     */
    private int selectedTens = 0, selectedUnits = 0;

    /**
     * One instance per dialog button, each holding the mode the dialog was opened for; both read
     * the shared wheel picks from the activity fields.
     */
    class ChargeDialogClickListener implements OnClickListener {
		private String chargeMode = "";
		private int chargeValue = 0;

		public ChargeDialogClickListener(String chargeMode) {
			this.chargeMode = chargeMode;
		}

		@Override
		public void onClick(View v) {
			if (ClickGuard.INSTANCE.isFastClick()) {
				return;
			}
			switch (v.getId()) {
			case R.id.btn_cancel:
				popupWindow.dismiss();
				setWindowAlpha(1);
				break;
			case R.id.btn_confirm:
				// A total of zero is rejected with a toast and the dialog stays open.
				if ((selectedTens + selectedUnits) == 0) {
					toast("必须大于0", "err");
				} else {
					// chargevalue is empty when the left wheel is 0, so the labels drop the
					// leading zero: tens 0 and units 5 shows 5元, tens 2 and units 5 shows 25元.
					String chargevalue = selectedTens == 0 ? "" : selectedTens + "";
					
					if ("time".equalsIgnoreCase(this.chargeMode)) {
						if("".equals(chargevalue)){
							chooseTypeView.setText("充电时间:" + selectedUnits + "分钟");
							// Stored in seconds: 45 minutes alone gives 2700, and 1 hour 30
							// minutes gives (1*60+30)*60 = 5400.
							chargeValue = selectedUnits * 60;
						}else{
							chooseTypeView.setText("充电时间:" + chargevalue + "小时" + selectedUnits + "分钟");
							chargeValue = (Integer.parseInt(chargevalue)*60+selectedUnits) *60;
						}
					} else if ("money".equalsIgnoreCase(this.chargeMode)) {
						chooseTypeView.setText("充电金额:" + chargevalue + selectedUnits + "元");
						// Two digits give 1 to 99, e.g. 2 and 5 give 25.
						chargeValue = (selectedTens * 10) + selectedUnits;
					} else {
						chooseTypeView.setText("充电电量:" + chargevalue + selectedUnits + "度");
						chargeValue = (selectedTens * 10) + selectedUnits;
					}

					// Only a positive value for a non-auto mode is committed: selectedMode and
					// payAmount change here, applyChargeModeUi repaints the mode row, and the
					// popup closes.
					if(!"auto".equalsIgnoreCase(this.chargeMode) && chargeValue>0){
						selectedMode = chargeMode;
						payAmount = chargeValue;
						applyChargeModeUi();
						popupWindow.dismiss();
						setWindowAlpha(1);
					}
				}
			}
		}
	}

	/**
	 * Restores full alpha on every dismissal, including taps outside the popup and the back key,
	 * not just the cancel button.
	 */
	class DialogDismissListener implements PopupWindow.OnDismissListener {

		@Override
		public void onDismiss() {
			setWindowAlpha(1);
		}
	}

	private Button confirmButton, cancelButton;
	PopupWindow popupWindow = null;

	private WheelView provinceWheel, cityWheel;
	private TextView dialogTitleView;


	/**
	 * The item arrays must exist before fillWheels hands them to the wheels, so this order
	 * matters.
	 */
	private void initDialog(String chargeMode) {

		fillWheelItems(chargeMode);

		fillWheels(chargeMode);

		updateDialogHint(chargeMode);
	}

	/**
	 * Loads the item arrays and selects the preset picks, so reopening a mode shows its last
	 * committed amount.
	 */
	private void fillWheels( String mode) {

        provinceWheel.setOffset(2);

        provinceWheel.setItems(Arrays.asList(hourItems));
		provinceWheel.setSeletion(selectedTens);
		cityWheel.setOffset(2);
        cityWheel.setItems(Arrays.asList(minuteItems));
		cityWheel.setSeletion(selectedUnits);
		cityWheel.setVisibility(View.VISIBLE);
	}
	//左侧滚轮选项
	private String[] hourItems;
	//右侧滚轮选项
	private String[] minuteItems;

	/**
	 * Time gets hours 0–23 and minutes 0–59; money and energy get digits 0–9 on each wheel, which
	 * caps them at 99. An unmatched mode leaves the previous arrays in place.
	 */
	private void fillWheelItems(String chargeMode) {

		if ("time".equalsIgnoreCase(chargeMode)) {
			hourItems =new String[24];
			minuteItems =new String[60];

			for (int i = 0; i < hourItems.length; i++) {
				hourItems[i] = i+"";
			}
			for (int i = 0; i < minuteItems.length; i++) {
				minuteItems[i] = i+"";
			}
		}
		if("money".equalsIgnoreCase(chargeMode)){
			hourItems =new String[10];
			minuteItems =new String[10];
			for (int i = 0; i < hourItems.length; i++) {
				hourItems[i] = i+"";
				minuteItems[i] = i+"";
			}
		}
		if ("energy".equals(chargeMode)) {
			hourItems =new String[10];
			minuteItems =new String[10];
			for (int i = 0; i < hourItems.length; i++) {
				hourItems[i] = i+"";
				minuteItems[i] = i+"";
			}
		}
	}

	private void updateDialogHint(String chargeMode) {
		String hintString = "";
		if ("time".equalsIgnoreCase(chargeMode)) {
			hintString = "请设置充电时间:(单位：小时/分钟)";
		}
		if ("money".equalsIgnoreCase(chargeMode)) {
			hintString = "请设置充电金额:(单位:元)";
		}
		if ("energy".equalsIgnoreCase(chargeMode)) {
			hintString = "请设置充电电量:(单位:度)";
		}
		dialogTitleView.setText(hintString);
	}

	/**
	 * Cancel and confirm each get their own listener instance for the same mode; this runs after
	 * the popup is already on screen.
	 */
	private void setupDialogListeners(String chargeMode) {
		cancelButton.setOnClickListener(new ChargeDialogClickListener(chargeMode));
		confirmButton.setOnClickListener(new ChargeDialogClickListener(chargeMode));
		initDialog(chargeMode);
	}

	/**
	 * Binds the layout views and registers this activity as the click listener for close, the four
	 * mode rows, start and reset.
	 */
	private void initViews() {
		abbuilder = new AlertDialog.Builder(this);

		inputTypeView = (TextView) findViewById(R.id.tv_input_type);
		inputElecPressView = (TextView) findViewById(R.id.tv_input_elec_press);
		pileTypeView = (TextView) findViewById(R.id.tv_pile_type);

		chargeDescriptionView = (TextView) findViewById(R.id.tv_charge_description);

		closeLayout = (LinearLayout) findViewById(R.id.llayout_close);
		closeLayout.setOnClickListener(this);


		autoLayout = (LinearLayout) findViewById(R.id.llayout_auto);
		autoLayout.setOnClickListener(this);

		timeLayout = (LinearLayout) findViewById(R.id.llayout_time);
		timeLayout.setOnClickListener(this);

		energyLayout = (LinearLayout) findViewById(R.id.llayout_energy);
		energyLayout.setOnClickListener(this);

		moneyLayout = (LinearLayout) findViewById(R.id.llayout_money);
		moneyLayout.setOnClickListener(this);

		chargeDescriptionLayout = (LinearLayout) findViewById(R.id.llayout_charge_description);

		titleView = (TextView) findViewById(R.id.tv_dialog_title);

		chargerNameView = (TextView) findViewById(R.id.tv_charging_s_name);
		chargerNumberView = (TextView) findViewById(R.id.tv_charging_number);
		chooseTypeView = (TextView) findViewById(R.id.tv_choose_type);
		chargerLevelView = (TextView) findViewById(R.id.tv_chargerlevel);
		rbAuto = (RadioButton) findViewById(R.id.rb_auto);
		rbTime = (RadioButton) findViewById(R.id.rb_time);
		rbEnergy = (RadioButton) findViewById(R.id.rb_energy);
		rbMoney = (RadioButton) findViewById(R.id.rb_money);
		autoTextView = (TextView) findViewById(R.id.tv_auto);
		timeTextView = (TextView) findViewById(R.id.tv_time);
		energyTextView = (TextView) findViewById(R.id.tv_energy);
		moneyTextView = (TextView) findViewById(R.id.tv_money);
		startButton = (Button) findViewById(R.id.btn_start_charging);
		startButton.setOnClickListener(this);
		resetButton = (Button) findViewById(R.id.btn_reset);
		resetButton.setOnClickListener(this);

		appointmentView = (TextView) findViewById(R.id.tv_isappointment);
		chargerPortLayout = (LinearLayout) findViewById(R.id.llayout_chargerport);
		chargerPortView = (TextView) findViewById(R.id.tv_chargerport);
		chargerPortNameView = (TextView) findViewById(R.id.tv_chargerportname);
		chargerPortStatusView = (TextView) findViewById(R.id.tv_chargerportstatus);
		chargerPortDetailView = (ImageView) findViewById(R.id.iv_chargerportdetail);
		chargerPortRadio = (RadioButton) findViewById(R.id.rb_chargerport);
		statusMsgView = (TextView) findViewById(R.id.tv_statusmsg);
	}

	@Override
	public void onClick(View v) {
		// ClickGuard drops repeated taps before any case runs.
		if(ClickGuard.INSTANCE.isFastClick()){
			return;
		}
		switch (v.getId()) {
			// Each radio id falls through into its row's case, so the radio button and the row run
			// the same code.
			case R.id.rb_auto:
				chargeType = "auto";
			case R.id.llayout_auto:
				chargeType = "auto";
				selectAutoMode();
				break;
			// chargerInfo goes to the selection page through the application map, not the intent;
			// the chosen index comes back in onActivityResult with request code 0.
			case R.id.llayout_chargerport:
				// 进入枪口选择页面
				MainApplication.instance.addMap("chargerinfo", chargerInfo);
				Intent mIntent = new Intent();
				mIntent.setClass(this, Activity_SelectReadyChargerPort.class);
				mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(mIntent, 0);
				break;
			case R.id.rb_time:
				chargeType = "time";
			case R.id.llayout_time:
				chargeType = "time";
			    selectTimeMode();
				break;
			case R.id.rb_money:
				chargeType = "money";
			case R.id.llayout_money:
				chargeType = "money";
				selectMoneyMode();
				break;
			case R.id.rb_energy:
				chargeType = "energy";
			case R.id.llayout_energy:
				chargeType = "energy";
				selectEnergyMode();
				break;
			// 重置
			case R.id.btn_reset:
				// Clears the label and the wheel picks and, when a wheel mode is committed,
				// reopens that dialog at zero; selectedMode and payAmount keep their values until
				// a new confirm.
				chooseTypeView.setText("充电方式");
				selectedTens = 0;
				selectedUnits = 0;
				if (!"".equals(selectedMode) && !"auto".equalsIgnoreCase(selectedMode)) {
					showWheelDialog(selectedMode);
				}

				break;
			case R.id.llayout_refresh:
				// Removes any pending run before posting, so only one polling loop is active.
				refreshHandler.removeCallbacksAndMessages(null);
				refreshHandler.post(refreshRunnable);
				break;
			case R.id.llayout_close:
				this.finish();
				break;
			case R.id.btn_start_charging:



				AppLog.logInfoWithTag("aa","点了启动");

				ShowLoadingDialog("正在启动");

				// Marks start as requested and reconnects through message 2; the start command
				// itself goes out in case 80 once the pile's status reply arrives.
				startRequested = 1;
				socketHandler.sendEmptyMessage(2);
                break;
			default:
				break;
		}
	}

	/**
	 * 根据选中的充电模式动态生成充电数据包
	 */
	public String buildChargeCommand() {
		// The mode code is 02 for time, 03 for money, 01 for energy and 00 for auto or no choice.
		// Time is turned from seconds into minutes first, e.g. 5400 becomes 90, then passed to
		// HighFillZero with 2 as its first argument and followed by 00.
		if ("time".equalsIgnoreCase(selectedMode)) {
			return "02"+ CommandUtil.HighFillZero(2,(payAmount/60)+"",false)+"00";
		}
		if ("money".equalsIgnoreCase(selectedMode)) {
			return "03"+ CommandUtil.HighFillZero(2,payAmount+"",false)+"00";
		}
		if ("energy".equalsIgnoreCase(selectedMode)) {
			return "01"+ CommandUtil.HighFillZero(2,payAmount+"",false)+"00";
		}

		return "00";
	}

	/**
	 * 0 until start is pressed, then 1; case 80 uses it to choose between sending the start
	 * command and just closing the loading dialog.
	 */
	int startRequested = 0;

	/**
	 * Auto is committed at once without a dialog, and applyChargeModeUi sets payAmount to 0.
	 */
	private void selectAutoMode() {
			selectedTens = 0;
			selectedUnits = 0;
			selectedMode = "auto";
			applyChargeModeUi();
	}

	private void selectMoneyMode() {
		// Reopening money presets the wheels from the committed amount, e.g. 25 gives tens 2 and
		// units 5; if another mode is committed, the wheels start at 0.
		if (payAmount > 0 && "money".equalsIgnoreCase(selectedMode)) {
			selectedTens = payAmount / 10;
			selectedUnits = payAmount % 10;
		}else{
			selectedTens = 0;
			selectedUnits = 0;
		}
		showWheelDialog("money");
	}

	private void selectTimeMode() {
		if (payAmount > 0 && "time".equalsIgnoreCase(selectedMode)) {
			//充电时间单位为秒
			selectedTens = payAmount / 3600;
			selectedUnits = (payAmount%3600)/60 ;
		}else{
			selectedTens = 0;
			selectedUnits = 0;
		}
		showWheelDialog("time");
	}

	private void selectEnergyMode() {
		if (payAmount > 0 && "energy".equalsIgnoreCase(selectedMode)) {
			// Same split as money: a committed 37 reopens at tens 3 and units 7.
			selectedTens = payAmount / 10;
			selectedUnits = payAmount % 10;

		}else{
			selectedTens = 0;
			selectedUnits = 0;
		}
		showWheelDialog("energy");
	}

	/**
	 * Each branch repaints only when its flag is clear, so confirming a new amount in the mode
	 * already selected leaves the row as it is; for non-auto modes the amount label is written by
	 * the dialog, and only auto writes it here.
	 */
	private void applyChargeModeUi() {
		if ("auto".equalsIgnoreCase(selectedMode)) {
			payAmount = 0;
			if (!autoSelected) {
				autoSelected = true;
				timeSelected = false;
				energySelected = false;
				moneySelected = false;
				selectedMode = "auto";
				rbAuto.setChecked(true);
				rbTime.setChecked(false);
				rbEnergy.setChecked(false);
				rbMoney.setChecked(false);
				autoTextView.setTextColor(-1810418);
				timeTextView.setTextColor(-13421773);
				energyTextView.setTextColor(-13421773);
				moneyTextView.setTextColor(-13421773);
				chooseTypeView.setText("自动充满");
			}
		}else if("money".equalsIgnoreCase(selectedMode)){
			if (!moneySelected) {
				autoSelected = false;
				timeSelected = false;
				energySelected = false;
				moneySelected = true;
				selectedMode = "money";
				rbAuto.setChecked(false);
				rbTime.setChecked(false);
				rbEnergy.setChecked(false);
				rbMoney.setChecked(true);
				autoTextView.setTextColor(-13421773);
				timeTextView.setTextColor(-13421773);
				energyTextView.setTextColor(-13421773);
				moneyTextView.setTextColor(-1810418);
			}
		}else if ("time".equalsIgnoreCase(selectedMode)) {
			if (!timeSelected) {
				timeSelected = true;
				autoSelected = false;
				energySelected = false;
				moneySelected = false;
				selectedMode = "time";
				rbAuto.setChecked(false);
				rbTime.setChecked(true);
				rbEnergy.setChecked(false);
				rbMoney.setChecked(false);
				autoTextView.setTextColor(-13421773);
				timeTextView.setTextColor(-1810418);
				energyTextView.setTextColor(-13421773);
				moneyTextView.setTextColor(-13421773);
			}
		}else if ("energy".equalsIgnoreCase(selectedMode)) {
			if (!energySelected) {
				energySelected = true;
				autoSelected = false;
				timeSelected = false;
				moneySelected = false;
				selectedMode = "energy";
				rbAuto.setChecked(false);
				rbTime.setChecked(false);
				rbEnergy.setChecked(true);
				rbMoney.setChecked(false);
				moneyTextView.setTextColor(-13421773);
				autoTextView.setTextColor(-13421773);
				timeTextView.setTextColor(-13421773);
				energyTextView.setTextColor(-1810418);
			}
		}
	}

	/**
	 * Maps the server's pile status onto the start button: ready enables it and shows the warning
	 * line unless the point status is available, while charging, faulted, offline, chargestop and
	 * any unknown value disable it with matching text. nopile leaves the button untouched.
	 */
	private void updateChargeButton(String chargerStatus,String chargerPortStatus) {
		if ("ready".equalsIgnoreCase(chargerStatus)) {
			if("available".equalsIgnoreCase(chargerPortStatus)){
				statusMsgView.setVisibility(View.GONE);
			}else{
				statusMsgView.setVisibility(View.VISIBLE);
			}
			pileReady = true;
				startButton.setText("启动充电");
				startButton.setBackgroundResource(R.drawable.btn_bg);
				startButton.setEnabled(true);
		} else if ("charging".equalsIgnoreCase(chargerStatus)) {
			if(!pileBusy){
			startButton.setBackgroundResource(R.drawable.btn_bg_red);
			startButton.setEnabled(false);
			startButton.setText("已有人在充电,请稍候再试");
			}
		} else if ("faulted".equalsIgnoreCase(chargerStatus)) {
			startButton.setEnabled(false);
			startButton.setBackgroundResource(R.drawable.btn_bg_red);
			startButton.setText("暂不可用");
		} else if ("offline".equalsIgnoreCase(chargerStatus)) {
			startButton.setEnabled(false);
			startButton.setBackgroundResource(R.drawable.btn_bg_red);
			startButton.setText("桩离线,请稍候再试");
		} else if ("chargestop".equalsIgnoreCase(chargerStatus)) {
			startButton.setEnabled(false);
			startButton.setBackgroundResource(R.drawable.btn_bg_red);
			startButton.setText("桩已停止充电,等待拔枪结算");
		} else if ("nopile".equalsIgnoreCase(chargerStatus)) {
			//nopile 时不更新按钮
		}else{
			startButton.setEnabled(false);
			startButton.setBackgroundResource(R.drawable.btn_bg_red);
			startButton.setText("状态未知,请稍候再试");
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		AppLog.logInfoWithTag("life", "onStart");
	}

	@Override
	protected void onPause() {
		super.onPause();
		AppLog.logInfoWithTag("life", "onPause");
	}

	@Override
	protected void onStop() {
		super.onStop();
		AppLog.logInfoWithTag("life", "onStop");
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		AppLog.logInfoWithTag("life", "onRestart");
	}

	@Override
	protected void onDestroy() {
		// Releases the Wi-Fi helper, which getResult also releases once the target network is
		// joined.
		super.onDestroy();
		AppLog.logInfoWithTag("life", "onDestroy");
		mWifiAdmin.release();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 0 && resultCode == RESULT_OK) {

			int index = data.getExtras().getInt("index");
			ws_ChargerPile pile = chargerInfo.getChargingPile().get(index);
			if (!"ready".equalsIgnoreCase(pile.getChargestatus())) {
				return;
			}
			// A numeric interface number becomes the chosen gun and is shown one-based, e.g. "0"
			// shows 1号充电桩; a non-numeric one is only displayed and leaves chargerInterfaceNo
			// unchanged.
			if (AppUtils.isNumeric(pile.getChargeinterfaceno())) {
				chargerInterfaceNo = pile.getChargeinterfaceno();
				pileIndex = index;
				chargerPortNameView.setText(Integer.valueOf(pile.getChargeinterfaceno()) + 1 + "号充电桩");
			} else {
				chargerPortNameView.setText(pile.getChargeinterfaceno() + "号充电桩");
			}
			chargerPortView.setText(pile.getChargeinterfaceno());
			chargerPortStatusView.setText("(空闲)");
			pileReady = true;
		}
	}

	//暂不校验数据包
	private boolean checkPacket(byte[] data) {
		return true;
	}
}
