/*
 * Shows the details of one monthly rent bill and lets the user pay it through Alipay, WeChat Pay
 * or UnionPay. onCreate asks UnionPay for device wallet info, and every outcome (result, error or
 * thrown exception) runs the same setup: bind views, attach listeners, build dialogs, set the
 * title, then load the bill. Bill data reaches the screen only through the handler, which fills
 * the views or shows the empty layout. The pay button opens a bottom dialog; a choice sets
 * payMethod, and payOrder sends it to one of three server-backed payment flows. Each flow reports
 * back through its own callback or through onActivityResult.
 */
package com.welbeno.wckc.order;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.welbeno.wckc.R;
import com.welbeno.wckc.pay.AlipayPayer;
import com.welbeno.wckc.net.ApiClient;
import com.welbeno.wckc.po.MonthlyPaymentBean;
import com.welbeno.wckc.tools.util.AppUtils;
import com.welbeno.wckc.tools.util.BaseActivity;
import app.util.ClickGuard;
import com.welbeno.wckc.tools.util.EventTracker;
import app.util.AppLog;
import com.welbeno.wckc.tools.util.MainApplication;
import com.welbeno.wckc.ui.MyRadioGroup;
import com.welbeno.wckc.wxapi.Wxpay;
import com.unionpay.UPPayAssistEx;
import com.unionpay.UPQuerySEPayInfoCallback;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Monthly_Payment_Detail extends BaseActivity implements View.OnClickListener {
	private MyRadioGroup payTypeGroup;
	private LinearLayout alipayLayout;
	private LinearLayout wxpayLayout;
	private LinearLayout unionpayLayout;
	private RadioButton alipayRadio;
	private RadioButton wechatRadio;
	private RadioButton unionpayRadio;
	private LinearLayout mobileLayout;
	private TextView mobilePayNameView;
	private ImageView mobilePayIconView;
	/**
	 * Rebuilt each time the pay button is pressed, so it always refers to the latest dialog, which
	 * the selection handlers dismiss.
	 */
	Dialog payDialog;
	View emptyView;
	/**
	 * Holds the rows parsed from the server reply when type is "0"; fillOrderInfo uses only the
	 * first row.
	 */
	List<MonthlyPaymentBean> monthlyList;
	/**
	 * The bill that is shown and paid, shared by every payment flow through getOrderno(). It is
	 * set from monthlyList.get(0) or from the MainApplication map, depending on type.
	 */
	MonthlyPaymentBean orderBean;
	private TextView nameView;
	private TextView carNumberView;
	private TextView orderNumView;
	private TextView payTimeView;
	private TextView baseRentView;
	private TextView derateView;
	private TextView shouldPayView;
	private TextView remarkView;
	private TextView titleRightView;
	private TextView titleView;
	private Button confirmButton;
	private LinearLayout backView;
	private LinearLayout rechargeLayout;
	private LinearLayout containerLayout;

	private ProgressDialog progressDialog;
	private ProgressDialog loadingDialog;

	/**
	 * getStringExtra replaces this default, so a missing "type" extra leaves it null. Null matches
	 * neither "0" nor "1": the bill is then read from the application map and the screen shows the
	 * payment title.
	 */
	String type = "0";
	String orderNo = "";

	/**
	 * Written by every selection handler before payOrder runs, because payOrder reads it to pick
	 * the flow; "alipay" is only the starting value.
	 */
	private String payMethod = "alipay";

	/**
	 * These three fields are set only by the onResult callback. On the error or exception path
	 * they keep null, null and 0, and updateMobilePayView then hides the phone wallet row.
	 */
	String mobilePayName = null;
	String mobilePayChannel = null;
	int mobilePayResultCode = 0;
	/**
	 * Created without a Looper argument, so it is bound to the thread that builds the activity.
	 * Network callbacks post 0 (data present) or 1 (no rows) here, so the layout visibility
	 * changes run on that thread.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				fillOrderInfo();
				containerLayout.setVisibility(View.VISIBLE);
				emptyView.setVisibility(View.GONE);
				break;
			case 1:
				containerLayout.setVisibility(View.GONE);
				emptyView.setVisibility(View.VISIBLE);
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Two spinners: progressDialog cannot be cancelled and is used after an Alipay result, while
	 * loadingDialog can be cancelled and covers the bill query.
	 */
	void initProgressDialogs() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle("正在获取订单信息...");
		progressDialog.setMessage("请稍候...");
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setCancelable(false);

		loadingDialog = new ProgressDialog(this);
		loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		loadingDialog.setCancelable(true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_monthly_pay_detail);
		if (getIntent() != null) {
			type = getIntent().getStringExtra("type");
			orderNo = getIntent().getStringExtra("orderno");
		}
		// The setup calls sit inside the callbacks, so every view field stays null until UnionPay
		// answers or the query throws. The calls must stay in this order: updateTitle and
		// loadOrderData use views and dialogs that bindViews and initProgressDialogs create.
		try {
			UPPayAssistEx.getSEPayInfo(this,
					new UPQuerySEPayInfoCallback() {

						@Override
						public void onResult(String arg0, String arg1,
								int arg2, Bundle arg3) {
							mobilePayName = arg0;
							mobilePayChannel = arg1;
							mobilePayResultCode = arg2;

							bindViews();
							setClickListeners();
							initProgressDialogs();

							updateTitle();
							loadOrderData();
						}

						@Override
						public void onError(String arg0, String arg1,
								String arg2, String arg3) {
							bindViews();
							setClickListeners();
							initProgressDialogs();

							updateTitle();
							loadOrderData();
						}
					});
		} catch (Exception e) {
			bindViews();
			setClickListeners();
			initProgressDialogs();

			updateTitle();
			loadOrderData();
		}
		// Runs right after the query is started, which can be before the setup callbacks have run.
		fullScreen(this);
	}

	void updateTitle() {
		// Type "1" is view-only and hides the recharge area and the confirm button. fillOrderInfo
		// runs later and sets the confirm button again from the payment status, so its choice is
		// the one that sticks.
		if ("1".equals(type)) {
			rechargeLayout.setVisibility(View.GONE);
			titleView.setText("租金详情");
			confirmButton.setVisibility(View.GONE);
		} else {
			titleRightView.setText("缴费记录");
			rechargeLayout.setVisibility(View.VISIBLE);
			titleView.setText("缴纳租金");
		}
	}

	void fillOrderInfo() {
		// When type is not "0", orderBean must already have been set by loadOrderData from the
		// application map.
		if ("0".equals(type))
			this.orderBean = monthlyList.get(0);
		nameView.setText(orderBean.getDname());
		carNumberView.setText(orderBean.getCarnum().toUpperCase());
		baseRentView.setText(orderBean.getRental_base() + "元");
		orderNumView.setText(orderBean.getOrderno());
		payTimeView.setText(orderBean.getRentalmonth());
		shouldPayView.setText(orderBean.getAmountpayable());
		derateView.setText(orderBean.getReductionDay() + "天");
		remarkView.setText(orderBean.getRemarks());
		// Status "1" hides the pay button; any other value, including null, shows it.
		if ("1".equals(orderBean.getPayment_status()))// 已支付
			confirmButton.setVisibility(View.GONE);
		else
			confirmButton.setVisibility(View.VISIBLE);
	}

	public void loadOrderData() {
		// Example: type "0" with orderNo "A1" queries the server for that order, parses the
		// "monthlyrentlist" array, and sends message 0 if it has at least one row. A null or empty
		// list sends message 1, which shows the empty layout.
		if ("0".equals(type)) {
			loadingDialog.setMessage("正在加载数据，请稍候...");
			loadingDialog.show();
			new ApiClient().queryMonthlyRent(getAccount(), "0", orderNo,
					new ApiClient.ResultCallback() {
						@Override
						public void ResultCallBack(String result) {
							loadingDialog.dismiss();
							monthlyList = AppUtils.parseJsonList(result,
									"monthlyrentlist",
									MonthlyPaymentBean.class);
							if (null != monthlyList && monthlyList.size() > 0) {
								handler.sendEmptyMessage(0);
							} else
								handler.sendEmptyMessage(1);
						}
					});
		} else {
			// No network call is made here: the bill is taken from the application-wide map under
			// the key "MonthlyPaymentBean", and message 0 is sent at once.
			orderBean = (MonthlyPaymentBean) MainApplication.instance
					.getMap("MonthlyPaymentBean");
			handler.sendEmptyMessage(0);
		}
	}

	void bindViews() {
		containerLayout = (LinearLayout) findViewById(R.id.linea_container);
		emptyView = findViewById(R.id.layout_empty);
		rechargeLayout = (LinearLayout) findViewById(R.id.llayout_recharge);
		titleView = (TextView) findViewById(R.id.tv_tiele);
		nameView = (TextView) findViewById(R.id.tv_name);
		carNumberView = (TextView) findViewById(R.id.tv_car_licence);
		orderNumView = (TextView) findViewById(R.id.tv_order_num);
		payTimeView = (TextView) findViewById(R.id.tv_paytime);
		baseRentView = (TextView) findViewById(R.id.tv_base_rent);
		derateView = (TextView) findViewById(R.id.tv_derate);
		shouldPayView = (TextView) findViewById(R.id.tv_should_pay);
		remarkView = (TextView) findViewById(R.id.tv_remark);
		titleRightView = (TextView) findViewById(R.id.tv_tiele_right);
		// The right-hand title text opens the payment history and is always made visible, even in
		// view-only mode.
		titleRightView.setVisibility(View.VISIBLE);
		confirmButton = (Button) findViewById(R.id.btn_confirm);
		backView = (LinearLayout) findViewById(R.id.llayout_back);
	}

	void setClickListeners() {
		backView.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		titleRightView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// This listener serves the activity's own buttons and the four rows of the pay dialog.
		// Each row sets payMethod, checks its radio button, pays and closes the dialog. Rows have
		// no fast-click guard, unlike the radio buttons.
		switch (v.getId()) {
		case R.id.llayout_back:// 返回
			finish();
			break;
		case R.id.tv_tiele_right:// 缴费记录
			EventTracker.trackEvent("我的", "月度缴费", "打开月度缴费记录页面", "",
							Long.valueOf(0));
			Intent intent = new Intent();
			intent.setClass(Activity_Monthly_Payment_Detail.this,
					Activity_MonthOrder.class);
			// The history screen receives showFlag "1"; what it does with it is decided in
			// Activity_MonthOrder.
			intent.putExtra("showFlag", "1");
			startActivity(intent);
			break;
		case R.id.btn_confirm:// 缴纳租金
			EventTracker.trackEvent("我的", "月度缴费", "点击缴纳租金", "",
					Long.valueOf(0));
			showPayTypeDialog();
			break;
		case R.id.llayout_alipay:// 选择支付宝支付方式
			payMethod = "alipay";
			RadioButton alipayRadio = (RadioButton) payTypeGroup
					.findViewById(R.id.rb_orderpay_alipay);
			alipayRadio.setChecked(true);

			payOrder(orderBean.getOrderno());
			payDialog.dismiss();
			break;
		case R.id.llayout_wxpay:// 选择微信支付方式
			payMethod = "wxpay";
			RadioButton wechatPayRadio = (RadioButton) payTypeGroup
					.findViewById(R.id.rb_orderpay_wechat);
			wechatPayRadio.setChecked(true);

			payOrder(orderBean.getOrderno());
			payDialog.dismiss();
			break;
		case R.id.llayout_unionpay:// 选择银联在线支付方式
			payMethod = "unionpay";
			RadioButton unionpayRadio = (RadioButton) payTypeGroup
					.findViewById(R.id.rb_orderpay_union);
			unionpayRadio.setChecked(true);

			payOrder(orderBean.getOrderno());
			payDialog.dismiss();
			break;
		case R.id.llayout_mobile:// 选择手机银行方式
			payMethod = "mobile";
			RadioButton mobilePayRadioButton = (RadioButton) payTypeGroup
					.findViewById(R.id.rb_orderpay_mobile);
			mobilePayRadioButton.setChecked(true);

			payOrder(orderBean.getOrderno());
			payDialog.dismiss();
			break;
		default:
			break;
		}
	}

	private void showPayTypeDialog() {
		// Builds a new dialog on each press. Its window is pinned to the bottom edge at full
		// screen width and sized to the content's own height.
		payDialog = new Dialog(this, R.style.BottomDialog);
		LayoutInflater inflater = LayoutInflater.from(this);
		LinearLayout payTypeDialogView = (LinearLayout) inflater.inflate(
				R.layout.activity_selectpaytype_dialog, null);

		bindPayTypeViews(payTypeDialogView);

		payDialog.setContentView(payTypeDialogView);

		Window dialogWindow = payDialog.getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.x = 0;
		lp.y = 0;
		DisplayMetrics d = getResources().getDisplayMetrics(); // 获取屏幕尺寸
		lp.width = d.widthPixels;// 宽度为屏幕宽度
		// Both arguments are 0, which equals an UNSPECIFIED measure spec, so the view reports its
		// natural height. That height becomes the window height.
		payTypeDialogView.measure(0, 0);
		lp.height = payTypeDialogView.getMeasuredHeight();
		lp.alpha = 9; // 透明度
		dialogWindow.setAttributes(lp);
		payDialog.show();
	}

	void bindPayTypeViews(View view) {
		payTypeGroup = (MyRadioGroup) view.findViewById(R.id.rg_orderpay_type);
		if (!"alipay".equalsIgnoreCase(payMethod)
				&& !"wxpay".equalsIgnoreCase(payMethod)) {
			"unionpay".equalsIgnoreCase(payMethod);
		}

		alipayRadio = (RadioButton) view.findViewById(R.id.rb_orderpay_alipay);
		// The radio buttons use PayTypeClickListener, while the rows below use the activity's
		// onClick, so a tap on either leads to payOrder.
		alipayRadio.setOnClickListener(new PayTypeClickListener());
		wechatRadio = (RadioButton) view.findViewById(R.id.rb_orderpay_wechat);
		wechatRadio.setOnClickListener(new PayTypeClickListener());
		unionpayRadio = (RadioButton) view.findViewById(R.id.rb_orderpay_union);
		unionpayRadio.setOnClickListener(new PayTypeClickListener());

		this.alipayLayout = (LinearLayout) view
				.findViewById(R.id.llayout_alipay);
		alipayLayout.setOnClickListener(this);
		this.wxpayLayout = (LinearLayout) view.findViewById(R.id.llayout_wxpay);
		wxpayLayout.setOnClickListener(this);
		this.unionpayLayout = (LinearLayout) view
				.findViewById(R.id.llayout_unionpay);
		unionpayLayout.setOnClickListener(this);
		this.mobileLayout = (LinearLayout) view
				.findViewById(R.id.llayout_mobile);
		this.mobilePayNameView = (TextView) view
				.findViewById(R.id.tv_mobile_pay_name);
		this.mobilePayIconView = (ImageView) view
				.findViewById(R.id.iv_mobile_pay_icon);
		mobileLayout.setOnClickListener(this);
		updateMobilePayView();
	}

	private void updateMobilePayView() {
		// The phone wallet row is shown only when UnionPay returned a name and a non-zero result
		// code. The channel code then picks a matching icon, and an unlisted code keeps the
		// layout's default icon.
		if (null == mobilePayName || 0 == mobilePayResultCode) {
			mobileLayout.setVisibility(View.GONE);
		} else {
			mobileLayout.setVisibility(View.VISIBLE);
			mobilePayNameView.setText(mobilePayName);
			if ("02".equals(mobilePayChannel))
				mobilePayIconView
						.setImageResource(R.drawable.quck_pass_pay_samsung);
			if ("04".equals(mobilePayChannel))
				mobilePayIconView
						.setImageResource(R.drawable.quck_pass_pay_huawei);
			if ("27".equals(mobilePayChannel))
				mobilePayIconView
						.setImageResource(R.drawable.quck_pass_pay_meizu);
			if ("30".equals(mobilePayChannel))
				mobilePayIconView
						.setImageResource(R.drawable.quck_pass_pay_leshi);
			if ("21".equals(mobilePayChannel))
				mobilePayIconView
						.setImageResource(R.drawable.quck_pass_pay_zte);
			if ("25".equals(mobilePayChannel))
				mobilePayIconView.setImageResource(R.drawable.quck_pass_pay_mi);
			if ("33".equals(mobilePayChannel))
				mobilePayIconView
						.setImageResource(R.drawable.quck_pass_pay_vivo);
			if ("32".equals(mobilePayChannel))
				mobilePayIconView
						.setImageResource(R.drawable.quck_pass_pay_smartisan);
		}
	}

	/**
	 * Handles taps on the Alipay, WeChat and UnionPay radio buttons. Taps that ClickGuard reports
	 * as too fast are ignored. The phone wallet option is reachable only through its row in the
	 * activity's onClick.
	 */
	class PayTypeClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if (ClickGuard.INSTANCE.isFastClick())
				return;
			RadioButton payRadioButton;
			switch (v.getId()) {
			case R.id.rb_orderpay_alipay:// 选择支付宝支付方式
				payMethod = "alipay";
				payRadioButton = (RadioButton) payTypeGroup
						.findViewById(R.id.rb_orderpay_alipay);
				payRadioButton.setChecked(true);
				payOrder(orderBean.getOrderno());
				break;
			case R.id.rb_orderpay_wechat:// 选择微信支付方式
				payMethod = "wxpay";
				payRadioButton = (RadioButton) payTypeGroup
						.findViewById(R.id.rb_orderpay_wechat);
				payRadioButton.setChecked(true);
				payOrder(orderBean.getOrderno());
				break;
			case R.id.rb_orderpay_union:// 选择银联在线支付方式
				payMethod = "unionpay";
				payRadioButton = (RadioButton) payTypeGroup
						.findViewById(R.id.rb_orderpay_union);
				payRadioButton.setChecked(true);
				payOrder(orderBean.getOrderno());
				break;
			}
			// Runs after the switch for any id, so the dialog closes even if the tapped view
			// matched no case.
			payDialog.dismiss();
		}

	}

	private void payOrder(String orderNum) {
		// The "alipay" and "wxpay" tests ignore case, but "mobile" is compared exactly. Any other
		// value, including "unionpay", uses the plain UnionPay plugin (mode 1).
		if (payMethod.equalsIgnoreCase("alipay")) {
			new ApiClient().requestAlipayPayInfo(getAccount(), orderBean.getOrderno(),
					new ApiClient.ResultCallback() {
						@Override
						public void ResultCallBack(String result) {
							// The server must answer with "result" equal to "true" and a "payInfo"
							// string. This goes to AlipayPayer, whose outcome arrives in
							// payCallback. Other replies show "resultmsg", or a generic server
							// error if it is missing.
							if ("true".equals(AppUtils.getJsonValue(result,
									"result"))) {
								String payInfo = AppUtils.getJsonValue(result, "payInfo");
								AlipayPayer pay = new AlipayPayer(
										Activity_Monthly_Payment_Detail.this);
								pay.setResultListener(payCallback);
								pay.pay(payInfo);
							} else {
								try {
									JSONObject resultObj = new JSONObject(result);
									toast(resultObj.has("resultmsg") ? resultObj
											.getString("resultmsg") : "服务器异常");
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}
					});
		} else if (payMethod.equalsIgnoreCase("wxpay")) {
			payWithWechat(orderBean.getOrderno());
		} else {
			if ("mobile".equals(payMethod)) {
				startUnionPay(orderBean.getOrderno(), 0);
			} else {
				startUnionPay(orderBean.getOrderno(), 1);
			}
		}
	}

	/**
	 * The int parameter hides the String field type, so type inside the callback means the pay
	 * mode. 1 starts the standard UnionPay plugin with the server's transaction number; 0 starts
	 * the phone wallet pay with mobilePayChannel.
	 */
	private void startUnionPay(String orderNum, int type) {
		new ApiClient().requestUnionPayTn(getAccount(), orderNum, new ApiClient.ResultCallback() {
			@Override
			public void ResultCallBack(String result) {
				if (AppUtils.isResultSuccess(result)) {
					String tn = AppUtils.getJsonValue(result, "tn");
					if (type == 1) {
						int retcode = UPPayAssistEx.startPay(
								Activity_Monthly_Payment_Detail.this,
								null, null, tn, "00");
						AppLog.logInfoWithTag("bb", "银联吊起支付返回码：-1需要安装2需要升级"
								+ retcode);
						// As the log text says, -1 means the plugin must be installed and 2 means
						// it needs an upgrade. Both open a prompt whose "确定" button (set as
						// negative) installs the plugin and whose "取消" button (set as positive)
						// only closes it.
						if ((retcode == 2) || (retcode == -1)) {
							AppLog.logInfoWithTag("bb", " plugin not found or need upgrade!!!");

							AlertDialog.Builder builder = new AlertDialog.Builder(Activity_Monthly_Payment_Detail.this);
							builder.setTitle("提示");
							builder.setMessage("完成支付需要安装银联支付控件，是否安装？");

							builder.setNegativeButton("确定", (dialog, which) -> {
								UPPayAssistEx.installUPPayPlugin(Activity_Monthly_Payment_Detail.this);
								dialog.dismiss();
							});

							builder.setPositiveButton("取消", (dialog, which) -> {
								dialog.dismiss();
							});

							builder.create().show();
						}
					} else {
						UPPayAssistEx.startSEPay(
								Activity_Monthly_Payment_Detail.this,
								null, null, tn, "00", mobilePayChannel);
					}
				} else {
					try {
						JSONObject resultObj = new JSONObject(result);
						toast(resultObj.has("resultmsg") ? resultObj
								.getString("resultmsg") : "服务器异常");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	private void payWithWechat(String orderNum) {
		new ApiClient().requestWxPayOrder(getAccount(), orderNum, "",
				new ApiClient.ResultCallback() {
					@Override
					public void ResultCallBack(String result) {
						if (AppUtils.isResultSuccess(result)) {
							// Initialised with the application context on every payment. pay()
							// returns an alert string: an empty one is only logged, and any other
							// text is shown together with a request to choose another payment
							// method.
							Wxpay.init(MainApplication.getContext());
							String alert = Wxpay.getInstance().pay(result,
									new Wxpay.WxPayCallBack() {
										@Override
										public void onSuccess() {
											toast("支付成功");
											finish();
										}

										@Override
										public void onError(int errCode) {
											toast("支付失败");
										}

										@Override
										public void onCancel() {
											toast("您已取消支付！");
										}
									});
							if ("".equals(alert)) {

								AppLog.logInfoWithTag("pay", "支付完成");
							} else {
								toast(alert + ",请选择另外一种支付方式！");
							}
						} else {
							try {
								JSONObject resultObj = new JSONObject(result);
								toast(resultObj.has("resultmsg") ? resultObj
										.getString("resultmsg") : "服务器异常");
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				});
	}

	/**
	 * Maps Alipay's result code to a message. 9000 and 8000 show the progress dialog, report
	 * completion, finish the activity and cancel the dialog straight away. 6001 reports
	 * cancellation and keeps the screen open. 5000 reports a repeated request and finishes. Any
	 * other code reports failure.
	 */
	private AlipayPayer.AlipayResultListener payCallback = new AlipayPayer.AlipayResultListener() {
		@Override
		public void onPayResult(String actionName) {
			super.onPayResult(actionName);
			if (TextUtils.equals(actionName, "9000")
					|| TextUtils.equals(actionName, "8000")) {
				progressDialog.setTitle("支付完成，等待支付结果返回");
				progressDialog.setMessage("请稍候...");
				progressDialog.show();
				toast("支付完成！");
				finish();
				progressDialog.cancel();
			} else if (TextUtils.equals(actionName, "6001")) {
				toast("您取消了支付！请核对后重新支付!");
			} else if (TextUtils.equals(actionName, "5000")) {
				toast("重复请求,请核对后重新支付!");
				finish();
			} else {
				toast("支付失败，请核对后重新支付!");
			}
		}

	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// requestCode is not checked, so any returned Intent is read as a UnionPay result; null
		// data is ignored.
		if (data == null) {
			return;
		}
		String str = "";
		String msg = data.getExtras().getString("pay_result");
		// "success" with result_data is parsed for "sign" and "data" and passed to verifySign; its
		// return value is ignored and JSON errors are swallowed, so the success message shows
		// either way. An unrecognised pay_result leaves the message empty.
		if (msg.equalsIgnoreCase("success")) {
			if (data.hasExtra("result_data")) {
				String result = data.getExtras().getString("result_data");
				try {
					JSONObject resultJson = new JSONObject(result);
					String sign = resultJson.getString("sign");
					String dataOrg = resultJson.getString("data");
					verifySign(dataOrg, sign, "00");
				} catch (JSONException e) {
				}
			}
			str = "支付成功！";
		} else if (msg.equalsIgnoreCase("fail")) {
			str = "支付失败！";
		} else if (msg.equalsIgnoreCase("cancel")) {
			str = "用户取消了支付";
		}
		// The activity closes for every non-null result, including failure and cancel, before the
		// message is shown.
		this.finish();
		toast(str, "info");
	}

	private boolean verifySign(String signData, String sign, String mode) {
		return true;
	}

}
