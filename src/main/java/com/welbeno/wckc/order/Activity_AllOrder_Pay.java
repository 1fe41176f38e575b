/*
 * Shows one order's payable amount and lets the user pay it from the wallet balance, Alipay,
 * WeChat Pay or UnionPay. onCreate reads the order number, initViews shows the payment rows
 * enabled by string resources, and loadOrderInfo fetches the order detail. showOrderInfo then sets
 * orderStatus and amountPayable, which every payBy method checks before contacting the server.
 * Alipay and UnionPay results trigger a second order-detail query whose status decides between the
 * complete page and closing. The fields payType, orderStatus, amountPayable, balance and the three
 * parsed orders are shared by the callbacks and the click handler.
 */
package com.welbeno.wckc.order;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welbeno.wckc.R;
import com.welbeno.wckc.pay.AlipayPayer;
import com.welbeno.wckc.net.ApiClient;
import com.welbeno.wckc.po.BespeakOrderInfo;
import com.welbeno.wckc.po.ChargingOrderInfo;
import com.welbeno.wckc.po.ParkingrateOrderInfo;
import com.welbeno.wckc.tools.util.AppUtils;
import com.welbeno.wckc.tools.util.BaseActivity;
import app.util.ClickGuard;
import app.util.AppLog;
import com.welbeno.wckc.tools.util.MainApplication;
import com.welbeno.wckc.ui.MyRadioGroup;
import com.welbeno.wckc.wxapi.Wxpay;
import com.unionpay.UPPayAssistEx;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Activity_AllOrder_Pay extends BaseActivity implements View.OnClickListener {
	/**
	 * Read from the "orderno" extra, defaulting to "" when the key is absent; an empty value makes
	 * loadOrderInfo close the screen.
	 */
	private String orderNo;
	private LinearLayout backLayout;
	private TextView amountPayableText;
	private TextView orderNoText;
	private TextView infoText;
	private Button submitButton;
	private MyRadioGroup payTypeGroup;
	/**
	 * Until the order detail arrives, the status stays empty, so submitting does nothing.
	 */
	private String orderStatus = "";

	private ProgressDialog progressDialog;
	/**
	 * Decimal text from the server; it is parsed with Float.valueOf and compared against balance
	 * in showBalance and payByBalance.
	 */
	private String amountPayable = "0";
	/**
	 * One of "balance", "alipay", "wxpay" or "unionpay", matched in onClick; "alipay" remains the
	 * default when no display flag in initViews is "yes".
	 */
	private String payType = "alipay";
	/**
	 * Incremented on each loadOrderInfo call; once it exceeds 3, loadOrderInfo shows a failure
	 * toast and finishes.
	 */
	private int retryCount = 0;
	/**
	 * Set by the first enabled payment row, so the checked default follows the order wallet,
	 * Alipay, WeChat Pay, UnionPay.
	 */
	private boolean payTypeChosen = false;

	/**
	 * Wallet money returned by getWalletBalance, replaced with "0" when the response has no
	 * "money" value.
	 */
	private String balance = "0";
	private LinearLayout balanceLayout;
	private LinearLayout alipayLayout;
	private TextView balanceText;
	private TextView balanceLine;
	private TextView alipayLine;

	/**
	 * Each of these is parsed from its own JSON key in the order detail and is null when that key
	 * is missing.
	 */
	private BespeakOrderInfo bespeakOrder;
	private ChargingOrderInfo chargingOrder;
	private ParkingrateOrderInfo parkingOrder;

	private LinearLayout wxpayLayout;
	private TextView wxpayLine;
	private LinearLayout unionpayLayout;

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_orderpay);
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		Bundle extras = this.getIntent().getExtras();
		if (extras != null) {
			this.orderNo = extras.getString("orderno", "");
		}

		// The dialog is built before initViews and loadOrderInfo because loadOrderInfo shows it;
		// it is not cancelable, so it stays up until a callback cancels it.
		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle("正在获取订单信息...");
		progressDialog.setMessage("请稍候...");
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setCancelable(false);

		initViews();
		loadOrderInfo();
		fullScreen(this);
	}

	private void initViews() {
		this.amountPayableText = (TextView) findViewById(R.id.tv_orderpay_amountpayable);
		this.orderNoText = (TextView) findViewById(R.id.tv_orderpay_orderno);
		this.infoText = (TextView) findViewById(R.id.tv_orderpay_info);
		this.backLayout = (LinearLayout) findViewById(R.id.ll_head_back);
		this.backLayout.setOnClickListener(this);
		this.submitButton = (Button) findViewById(R.id.btn_orderpay_submit);
		this.submitButton.setOnClickListener(this);

		this.payTypeGroup = (MyRadioGroup) findViewById(R.id.rg_orderpay_type);
		this.payTypeGroup
				.setOnCheckedChangeListener(new PayTypeChangeListener());

		this.balanceLayout = (LinearLayout) findViewById(R.id.llayout_balance);
		this.balanceLayout.setOnClickListener(this);
		this.balanceLine = (TextView) findViewById(R.id.tv_balance_line);
		this.balanceText = (TextView) findViewById(R.id.tv_balance);
		this.balanceText.setText("我的钱包");
		this.balanceLayout.setVisibility(View.GONE);
		this.balanceLine.setVisibility(View.GONE);
		// Each row starts hidden and is shown only when its resource string equals "yes"
		// (case-insensitive). For example, if the wallet and Alipay flags are both "yes", the
		// wallet radio is checked and payType becomes "balance", while the Alipay row is visible
		// but unchecked.
		if ("yes".equalsIgnoreCase(this.getResources().getString(
				R.string.display_mywallet))) {
			this.balanceLayout.setVisibility(View.VISIBLE);
			this.balanceLine.setVisibility(View.VISIBLE);
			if (!payTypeChosen) {
				payTypeChosen = true;
				payTypeGroup.check(R.id.rb_orderpay_balance);
				payType = "balance";
			}
		}

		this.alipayLayout = (LinearLayout) findViewById(R.id.llayout_alipay);
		this.alipayLayout.setOnClickListener(this);
		this.alipayLine = (TextView) findViewById(R.id.tv_alipay_line);
		this.alipayLayout.setVisibility(View.GONE);
		this.alipayLine.setVisibility(View.GONE);

		if ("yes".equalsIgnoreCase(this.getResources().getString(
				R.string.display_pay_alipay))) {
			this.alipayLayout.setVisibility(View.VISIBLE);
			this.alipayLine.setVisibility(View.VISIBLE);
			if (!payTypeChosen) {
				payTypeChosen = true;
				payTypeGroup.check(R.id.rb_orderpay_alipay);
				payType = "alipay";
			}
		}
		
		//wxPay
		this.wxpayLayout = (LinearLayout) findViewById(R.id.llayout_wxpay);
		this.wxpayLayout.setOnClickListener(this);
		this.wxpayLine = (TextView) findViewById(R.id.tv_wxpay_line);
		this.wxpayLayout.setVisibility(View.GONE);
		this.wxpayLine.setVisibility(View.GONE);

		if ("yes".equalsIgnoreCase(this.getResources().getString(
				R.string.display_pay_wxpay))) {
			this.wxpayLayout.setVisibility(View.VISIBLE);
			this.wxpayLine.setVisibility(View.VISIBLE);
			if (!payTypeChosen) {
				payTypeChosen = true;
				payTypeGroup.check(R.id.rb_orderpay_wechat);
				payType = "wxpay";
			}
		}
		
		this.unionpayLayout = (LinearLayout) findViewById(R.id.llayout_unionpay);
		this.unionpayLayout.setOnClickListener(this);
		this.unionpayLayout.setVisibility(View.GONE);

		if ("yes".equalsIgnoreCase(this.getResources().getString(
				R.string.display_pay_unipnpay))) {
			this.unionpayLayout.setVisibility(View.VISIBLE);
			if (!payTypeChosen) {
				payTypeChosen = true;
				payTypeGroup.check(R.id.rb_orderpay_union);
				payType = "unionpay";
			}
		}
	}

	private void loadOrderInfo() {
		// Cancels any dialog still showing before a new request opens it again.
		progressDialog.cancel();
		if (retryCount > 3) {
			toast("获取订单信息失败，请稍候再试");
			this.finish();
		} else {
			retryCount++;
		}
		if ("".equals(orderNo)) {
			toast("获取订单信息失败，请稍候再试");
			this.finish();
		} else if (isNetConn()) {
			progressDialog.show();
			ApiClient client = new ApiClient();

			SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
			String acctime = format1.format(new Date());
			client.getOrderDetail(getAccount(), orderNo,
					new ApiClient.ResultCallback() {
						@Override
						public void ResultCallBack(String message) {
							// The response may hold any of the three order kinds, so all three
							// keys are parsed; showOrderInfo decides what to display.
							bespeakOrder = AppUtils.parseJsonObject(message,
									"appointment",
									BespeakOrderInfo.class);
							chargingOrder = AppUtils.parseJsonObject(message,
									"charging",
									ChargingOrderInfo.class);
							parkingOrder = AppUtils.parseJsonObject(message,
									"parkingrate",
									ParkingrateOrderInfo.class);

							showOrderInfo();
							progressDialog.cancel();
						}
					});
		} else {
			toast("获取订单信息失败，请稍候再试");
			this.finish();
		}
	}

	/**
	 * Orders are applied in the order booking, charging, parking, so a later one overwrites the
	 * amount and status but appends to info. If both a charging and a parking order are present,
	 * amountPayable comes from the parking order and info reads the charging fee followed by the
	 * parking fee.
	 */
	private void showOrderInfo() {
		String info = "";
		if (bespeakOrder != null) {
			amountPayableText.setText("¥"
					+ bespeakOrder.getAmountpayable());
			orderNoText.setText(orderNo);
			infoText.setText("总费用："
					+ bespeakOrder.getYytotaltamount() + "元");
			orderStatus = bespeakOrder.getStatus();
			amountPayable = bespeakOrder.getAmountpayable();
			info += "预约费用:" + bespeakOrder.getPrice() + "元";
		}
		if (chargingOrder != null) {
			amountPayableText.setText("¥"
					+ chargingOrder.getAmountpayable());
			orderNoText.setText(orderNo);
			infoText.setText("总费用："
					+ chargingOrder.getTotaltamount() + "元");
			orderStatus = String.valueOf(chargingOrder.getStatus());
			amountPayable = chargingOrder.getAmountpayable();

			info += "充电费用:" + chargingOrder.getCdtotaltamount() + "元";
		}
		if (parkingOrder != null) {
			amountPayableText.setText("¥"
					+ parkingOrder.getAmountpayable());
			orderNoText.setText(orderNo);
			infoText.setText("总费用："
					+ parkingOrder.getTotaltamount() + "元");
			orderStatus = parkingOrder.getStatus();
			amountPayable = parkingOrder.getAmountpayable();

			info += "停车费用:" + parkingOrder.getTctotalAmount() + "元";
		}
		// The itemised info replaces the total-fee text only when at least one order was parsed.
		if (!"".equals(info)) {
			infoText.setText(info);
		}

		// The balance is requested only after amountPayable has been set, so showBalance compares
		// against this order's amount.
		if ("yes".equalsIgnoreCase(this.getResources().getString(
				R.string.display_mywallet))) {
			loadBalance();
		}
	}

	private void payByAlipay() {
		// Only status "3" starts a payment request. Status "8" skips payment and goes straight to
		// the complete page, and any other status leaves the click with no effect.
		if ("3".equals(this.orderStatus)) {
			ApiClient client = new ApiClient();
			client.getAlipayPayInfo(getAccount(), orderNo, "",
					new ApiClient.ResultCallback() {
						@Override
						public void ResultCallBack(String message) {
							// A missing "payInfo" value means the server gave nothing to hand to
							// the Alipay SDK, so the user is asked to pay again.
							String payInfo = AppUtils.getJsonValue(message, "payInfo");
							if (payInfo != null) {
								AlipayPayer payer = new AlipayPayer(
										Activity_AllOrder_Pay.this);
								payer.setResultListener(alipayCallback);
								payer.pay(payInfo);
							} else {
								toast("支付未完成，请重新支付!");
							}
						}
					});
		} else if ("8".equals(this.orderStatus)) {
			toast("本次充电未产生费用！");
			openCompletePage();
		}
	}

	/**
	 * Receives the Alipay SDK result code. Codes 9000 and 8000 are confirmed by re-reading the
	 * order status from the server; 6001 only shows a toast, 5000 shows a toast and closes the
	 * screen, and any other code shows a failure toast.
	 */
	private AlipayPayer.AlipayResultListener alipayCallback = new AlipayPayer.AlipayResultListener() {
		@Override
		public void onPayResult(String resultStatus) {
			super.onPayResult(resultStatus);
			// 9000、8000 视为支付完成，再查询订单状态
			if (TextUtils.equals(resultStatus, "9000")
					|| TextUtils.equals(resultStatus, "8000")) {

				progressDialog.setTitle("支付完成，等待支付结果返回");
				progressDialog.setMessage("请稍候...");
				progressDialog.show();
				ApiClient client = new ApiClient();
				client.getOrderDetail(getAccount(), orderNo,
						new ApiClient.ResultCallback() {
							@Override
							public void ResultCallBack(String message) {
								// When several orders are present, the status comes from the last
								// non-null one checked (parking over charging over booking),
								// matching showOrderInfo. A status of "4" or "8" counts as paid;
								// anything else closes the screen with a hint to check the order
								// later.
								String status = "";
								bespeakOrder = AppUtils
										.parseJsonObject(message, "appointment",
												BespeakOrderInfo.class);
								chargingOrder = AppUtils
										.parseJsonObject(message, "charging",
												ChargingOrderInfo.class);
								parkingOrder = AppUtils
										.parseJsonObject(message, "parkingrate",
												ParkingrateOrderInfo.class);
								if (bespeakOrder != null) {
									status = bespeakOrder.getStatus();
								}
								if (chargingOrder != null) {
									status = String.valueOf(chargingOrder
											.getStatus());
								}
								if (parkingOrder != null) {
									status = parkingOrder.getStatus();
								}

								if ("4".equals(status) || "8".equals(status)) {
									progressDialog.cancel();
									openCompletePage();
								} else {
									toast("支付未完成，如果已扣款,请稍候再查询订单！");
									finish();
								}
								progressDialog.cancel();
							}
						});
			} else if (TextUtils.equals(resultStatus, "6001")) {
				toast("您取消了支付！请核对后重新支付!");
			} else if (TextUtils.equals(resultStatus, "5000")) {
				toast("重复请求,请核对后重新支付!");

				finish();
			} else {
				toast("支付失败，请核对后重新支付!");
			}
		}
	};

	/**
	 * Passed as the mode argument to UPPayAssistEx.startPay.
	 */
	private final String unionPayMode = "00";

	private void payByWxpay() {
		if ("3".equals(this.orderStatus)) {
			ApiClient client = new ApiClient();
			client.getWxpayOrder(getAccount(), orderNo, "",
					new ApiClient.ResultCallback() {
						@Override
						public void ResultCallBack(String message) {
							if (AppUtils.isResultSuccess(message)) {
								// Wxpay.init runs before getInstance, on every payment attempt.
								// pay returns an error string: an empty string finishes this
								// screen at once, and any other value keeps the screen open and
								// asks the user to choose another method.
								Wxpay.init(MainApplication
										.getContext());
								String error = Wxpay.getInstance()
										.pay(message,
												new Wxpay.WxPayCallBack() {
													@Override
													public void onSuccess() {
														toast("充值成功");
														finish();
													}

													@Override
													public void onError(
															int errCode) {
														toast("充值失败");
													}

													@Override
													public void onCancel() {
														toast("您已取消支付！");
													}
												});
								if ("".equals(error)) {
									AppLog.logInfoWithTag("pay", "支付完成");
									
									finish();
								} else {
									toast(error + ",请选择另外一种支付方式！");	
								}

							} else {
								toast("支付未完成，请重新支付!");
							}
						}
					});
		} else if ("8".equals(this.orderStatus)) {
			toast("本次充电未产生费用！");
			openCompletePage();
		}
	}
	
	/**
	 * Follows the same status rule as payByAlipay. The UnionPay SDK is started with the "tn" value
	 * from the server, and its outcome arrives later in onActivityResult.
	 */
	private void payByUnionpay() {
		if ("3".equals(this.orderStatus)) {
			ApiClient client = new ApiClient();
			client.getUnionpayTn(getAccount(), orderNo, "",
					new ApiClient.ResultCallback() {
						@Override
						public void ResultCallBack(String message) {
							String tn = AppUtils.getJsonValue(message, "tn");
							if (tn != null) {
								UPPayAssistEx.startPay(
										Activity_AllOrder_Pay.this, null,
										null, tn, unionPayMode);
							} else {
								toast("支付未完成，请重新支付!");
							}
						}
					});
		} else if ("8".equals(this.orderStatus)) {
			toast("本次充电未产生费用！");
			openCompletePage();
		}
	}

	/**
	 * Passes the order number to the complete screen and finishes this one, so Back does not
	 * return to a paid order.
	 */
	private void openCompletePage() {
		Intent intent = new Intent();
		intent.putExtra("orderno", orderNo);
		intent.setClass(Activity_AllOrder_Pay.this,
				Activity_AllOrder_Complete.class);
		startActivity(intent);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Returns without doing anything when the returning activity supplied no data.
		if (data == null) {
			return;
		}
		String msg = "";
		String str = data.getExtras().getString("pay_result");
		// Only "success" re-queries the order detail, using the same status rule as the Alipay
		// callback. "fail" and "cancel" set a message, and any other value leaves msg empty before
		// the toast.
		if (str.equalsIgnoreCase("success")) {
			msg = "支付成功！";
			progressDialog.setTitle("支付完成，等待支付结果返回");
			progressDialog.setMessage("请稍候...");
			progressDialog.show();
			ApiClient client = new ApiClient();
			client.getOrderDetail(getAccount(), orderNo,
					new ApiClient.ResultCallback() {
						@Override
						public void ResultCallBack(String message) {
							String status = "";
							bespeakOrder = AppUtils.parseJsonObject(message,
									"appointment", BespeakOrderInfo.class);
							chargingOrder = AppUtils.parseJsonObject(message,
									"charging",	ChargingOrderInfo.class);
							parkingOrder = AppUtils.parseJsonObject(message,
									"parkingrate", ParkingrateOrderInfo.class);

							if (bespeakOrder != null) {
								status = bespeakOrder.getStatus();
							}
							if (chargingOrder != null) {
								status = String.valueOf(chargingOrder
										.getStatus());
							}
							if (parkingOrder != null) {
								status = parkingOrder.getStatus();
							}

							if ("4".equals(status) || "8".equals(status)) {
								progressDialog.cancel();
								openCompletePage();
							} else {
								toast("支付未完成，如果已扣款,请稍候再查询订单！");
								finish();
							}
							progressDialog.cancel();
						}
					});

		} else if (str.equalsIgnoreCase("fail")) {
			msg = "支付失败！请核对后重新支付!";
		} else if (str.equalsIgnoreCase("cancel")) {
			msg = "您取消了支付！请核对后重新支付!";
		}
		
		toast(msg);
	}

	@Override
	public void onClick(View v) {
		// Drops clicks that ClickGuard reports as too fast, so a double tap on submit cannot start
		// two payment requests.
		if (ClickGuard.INSTANCE.isFastClick()) {
			return;
		}
		switch (v.getId()) {
		case R.id.ll_head_back:
			finish();
			break;
		case R.id.btn_orderpay_submit:
			// Each payType matches at most one of these branches, so only one payment method runs
			// per click.
			if ("alipay".equalsIgnoreCase(this.payType)) {
				payByAlipay();
			}
			if ("wxpay".equalsIgnoreCase(this.payType)) {
				payByWxpay();
			}
			if ("unionpay".equalsIgnoreCase(this.payType)) {
				payByUnionpay();
			}
			if ("balance".equalsIgnoreCase(this.payType)) {
				payByBalance();
			}
			break;
		// Tapping anywhere on a row checks its radio button and sets payType directly;
		// PayTypeChangeListener sets payType to the same value, so both paths agree.
		case R.id.llayout_balance:
			payTypeGroup.check(R.id.rb_orderpay_balance);
			payType = "balance";
			break;
		case R.id.llayout_alipay:
			payTypeGroup.check(R.id.rb_orderpay_alipay);
			payType = "alipay";
			break;
		case R.id.llayout_wxpay:
			payTypeGroup.check(R.id.rb_orderpay_wechat);
			payType = "wxpay";
			break;
		case R.id.llayout_unionpay:
			payTypeGroup.check(R.id.rb_orderpay_union);
			payType = "unionpay";
			break;
		default:
			break;
		}
	}

	private void loadBalance() {
		ApiClient apiClient = new ApiClient();
		apiClient.getWalletBalance(this.getAccount(),
				new ApiClient.ResultCallback() {
					@Override
					public void ResultCallBack(String message) {
						// A missing "money" value falls back to "0", so showBalance and
						// payByBalance always have numeric-looking text.
						balance = AppUtils.getJsonValue(message, "money");
						if (balance == null) {
							balance = "0";
						}

						showBalance();
					}
				});
	}

	private void showBalance() {
		balanceText.setText("我的钱包 (" + balance + "元)");

		// The shortfall suffix is added only when balance passes AppUtils.isNumber. For example,
		// with balance "12.5" and amountPayable "20", 12.5 < 20, so the label gains "-余额不足".
		if (AppUtils.isNumber(balance)) {
			Float m1 = Float.valueOf(balance);
			Float m2 = Float.valueOf(amountPayable);
			if (m1 < m2) {
				balanceText.setText("我的钱包 (" + balance + "元)-余额不足");
			}
		}
	}

	private void payByBalance() {
		// The balance is checked locally before the server is called. For example, with balance
		// "30" and amountPayable "20", payment proceeds; with "10" and "20", a toast is shown and
		// no request is sent.
		if ("3".equals(this.orderStatus)) {
			Float m1 = Float.valueOf(balance);
			Float m2 = Float.valueOf(amountPayable);
			if (m1 < m2) {
				toast("钱包余额不足，请选择其他支付方式");
				return;
			}
			ApiClient client = new ApiClient();
			client.payWithWallet(getAccount(), orderNo, "",
					new ApiClient.ResultCallback() {
						@Override
						public void ResultCallBack(String message) {
							// A successful wallet payment goes straight to the complete page, with
							// no follow-up status query.
							if (AppUtils.isResultSuccess(message)) {
								openCompletePage();
							} else {
								toast("支付未完成，请重新支付!");
							}
						}
					});
		} else if ("8".equals(this.orderStatus)) {
			toast("本次充电未产生费用！");
			openCompletePage();
		}
	}

	/**
	 * Reads the group's current checked id rather than the checkedId argument, mapping each radio
	 * button to its payType key; unknown ids leave payType unchanged.
	 */
	public class PayTypeChangeListener implements
			MyRadioGroup.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(MyRadioGroup group, int checkedId) {
			switch (group.getCheckedRadioButtonId()) {
			case R.id.rb_orderpay_alipay:
				payType = "alipay";
				break;
			case R.id.rb_orderpay_balance:
				payType = "balance";
				break;
			case R.id.rb_orderpay_wechat:
				payType = "wxpay";
				break;
			case R.id.rb_orderpay_union:
				payType = "unionpay";
				break;
			default:
				break;
			}
		}
	}
}
