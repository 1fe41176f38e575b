/*
 * Builds a full-screen popup that offers wallet, WeChat, Alipay and UnionPay payment for one order
 * number, and routes a paid or fee-free order to the completion screen. The constructor inflates
 * the layout, sets up the window and the visible rows, then fetches the order so that showdata can
 * fill the shared fields orderstatus, amountpayable and money. The pay handlers read those fields,
 * so a click only does anything after the order reply has set orderstatus to "3" or "8". Server
 * calls return through WebServiceUtils callbacks, and every success path ends in
 * gotoCompleteActivity.
 */
package com.welbeno.wckc.order;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welbeno.wckc.R;
import com.welbeno.wckc.pay.AlipayPayer;
import com.welbeno.wckc.po.BespeakOrderInfo;
import com.welbeno.wckc.po.ChargingOrderInfo;
import com.welbeno.wckc.po.ParkingrateOrderInfo;
import com.welbeno.wckc.tools.util.Activity_Control;
import com.welbeno.wckc.tools.util.MainApplication;
import app.util.ClickGuard;
import com.welbeno.wckc.webservice.WebServiceUtils;
import com.unionpay.UPPayAssistEx;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 订单支付方式选择弹窗
 * 
 */
public class Activity_AllOrder_Pay_PopupWindown extends PopupWindow implements
		View.OnClickListener {
	/**
	 * The order of these calls matters: initdata shows the dialog and writes into the TextViews,
	 * so the dialog must exist and initUI must have bound the views first. The field initialisers
	 * below run before this body, so orderno and the other defaults are already set.
	 */
	public Activity_AllOrder_Pay_PopupWindown(final Activity context,
			String orderno) {
		this.orderno = orderno;
		this.context = context;

		// Inflating with a null parent means the layout's own root layout parameters are ignored;
		// the window size comes from initPopupWindow instead.
		conentView = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.activity_orderpay_popupwindow, null);

		dialog = new ProgressDialog(context);
		dialog.setTitle("正在获取订单信息...");
		dialog.setMessage("请稍候...");
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// The dialog cannot be dismissed by the user, so only the code's cancel calls remove it.
		dialog.setCancelable(false);
		initPopupWindow();
		initUI();
		initdata();
	}

	private Activity context;
	private View conentView;
	private ProgressDialog dialog;

	private TextView tv_amountpayable;

	private TextView tv_pay_balance;
	private TextView tv_pay_wxpay;
	private TextView tv_pay_alipay;
	private TextView tv_pay_union;

	private BespeakOrderInfo boi;
	private ChargingOrderInfo coi;
	private ParkingrateOrderInfo poi;

	private String orderno = "";

	/**
	 * The status starts empty, so until the order reply arrives each pay button matches no
	 * branch and does nothing.
	 */
	private String orderstatus = "";
	private String amountpayable = "0";
	private String money = "0";

	private int checkcount = 0;

	/**
	 * 初始化弹窗
	 */
	private void initPopupWindow() {
		// 设置弹窗的View
		this.setContentView(conentView);
		// 设置弹出窗体的宽
		this.setWidth(LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(LayoutParams.MATCH_PARENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);

		// Outside touches and the background drawable set below together let a tap outside the
		// content close the popup.
		this.setOutsideTouchable(true);
		update();

		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0x90000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.AnimBottom);
	}

	/**
	 * 初始化UI界面
	 * */
	private void initUI() {
		if (conentView != null) {

			LinearLayout llayout_gotoback = (LinearLayout) conentView
					.findViewById(R.id.llayout_gotoback);

			LinearLayout llayout_pay_balance = (LinearLayout) conentView
					.findViewById(R.id.llayout_pay_balance);
			LinearLayout llayout_pay_wxpay = (LinearLayout) conentView
					.findViewById(R.id.llayout_pay_wxpay);
			LinearLayout llayout_pay_alipay = (LinearLayout) conentView
					.findViewById(R.id.llayout_pay_alipay);
			LinearLayout llayout_pay_union = (LinearLayout) conentView
					.findViewById(R.id.llayout_pay_union);

			// Each pay row is shown only when its string resource equals "yes", compared ignoring
			// case, so the set of methods is configured through resources rather than code.
			if ("yes".equalsIgnoreCase(MainApplication.instance
					.getResources().getString( R.string.display_mywallet))) {
				llayout_pay_balance.setVisibility(LinearLayout.VISIBLE);
			} else {
				llayout_pay_balance.setVisibility(LinearLayout.GONE);
			}
			if ("yes".equalsIgnoreCase(MainApplication.instance
					.getResources().getString( R.string.display_pay_wxpay))) {
				llayout_pay_wxpay.setVisibility(LinearLayout.VISIBLE);
			} else {
				llayout_pay_wxpay.setVisibility(LinearLayout.GONE);
			}
			if ("yes".equalsIgnoreCase(MainApplication.instance
					.getResources().getString( R.string.display_pay_alipay))) {
				llayout_pay_alipay.setVisibility(LinearLayout.VISIBLE);
			} else {
				llayout_pay_alipay.setVisibility(LinearLayout.GONE);
			}
			if ("yes".equalsIgnoreCase(MainApplication.instance
					.getResources().getString( R.string.display_pay_unipnpay))) {
				llayout_pay_union.setVisibility(LinearLayout.VISIBLE);
			} else {
				llayout_pay_union.setVisibility(LinearLayout.GONE);
			}

			tv_amountpayable = (TextView) conentView
					.findViewById(R.id.tv_amountpayable);
			tv_pay_balance = (TextView) conentView
					.findViewById(R.id.tv_pay_balance);
			tv_pay_wxpay = (TextView) conentView
					.findViewById(R.id.tv_pay_wxpay);
			tv_pay_alipay = (TextView) conentView
					.findViewById(R.id.tv_pay_alipay);
			tv_pay_union = (TextView) conentView
					.findViewById(R.id.tv_pay_union);

			// These settings run after the resource checks, so for the balance, Alipay and
			// UnionPay rows they take precedence over the flags above.
			llayout_pay_balance.setEnabled(false);
			tv_pay_balance.setTextColor(0xff999999);
			llayout_pay_alipay.setVisibility(View.GONE);
			tv_pay_alipay.setTextColor(0xff999999);
			llayout_pay_union.setVisibility(View.GONE);
			tv_pay_union.setTextColor(0xff999999);

			// All rows share this one listener; onClick tells them apart by view id.
			llayout_gotoback.setOnClickListener(this);

			llayout_pay_balance.setOnClickListener(this);
			llayout_pay_wxpay.setOnClickListener(this);
			llayout_pay_alipay.setOnClickListener(this);
			llayout_pay_union.setOnClickListener(this);

		} else {
			return;
		}
	}

	/**
	 * 加载订单信息
	 * */
	private void initdata() {
		// Cancelling first keeps a dialog from a previous call from staying up under the new one.
		dialog.cancel();

		// checkcount counts calls here: the first four raise it from 0 to 4, and a fifth call
		// finds 4 > 3, shows the failure toast and dismisses the popup.
		if (checkcount > 3) {
			Activity_Control.showToast("获取订单信息失败，请稍候再试", context);
			dismiss();
		} else {

			checkcount++;

		}

		dialog.show();

		// An empty order number cannot be looked up, so the popup closes with the failure message
		// instead of calling the server.
		if ("".equals(orderno)) {

			dialog.cancel();
			Activity_Control.showToast("获取订单信息失败，请稍候再试", context);
			dismiss();

		} else {

			WebServiceUtils wsu = new WebServiceUtils();

			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			sdf.format(new Date());

			wsu.getOrderInfo(Activity_Control.getAccount(), orderno,
					new WebServiceUtils.WebServiceCallBack() {

						@Override
						public void ResultCallBack(String result) {
							// One reply is parsed under three keys; each order object stays null
							// when its key is absent, and showdata relies on that to choose the
							// order type.
							boi = Activity_Control.analysisJSON(result,
									"appointment", BespeakOrderInfo.class);

							coi = Activity_Control.analysisJSON(result,
									"charging", ChargingOrderInfo.class);

							poi = Activity_Control.analysisJSON(result,
									"parkingrate", ParkingrateOrderInfo.class);

							showdata();
							dialog.cancel();
						}
					});

		}

	}

	/**
	 * 填充数据
	 * */
	private void showdata() {

		// The three checks run in sequence, so if several objects are non-null the last one wins:
		// a parking order overrides a charging order, which overrides an appointment.
		if (boi != null) {

			tv_amountpayable.setText("¥" + boi.getAmountpayable());

			orderstatus = boi.getStatus();
			amountpayable = boi.getAmountpayable();

		}

		if (coi != null) {

			tv_amountpayable.setText("¥" + coi.getAmountpayable());

			// Appending "" turns the charging status into a String so it can be compared with the
			// string codes used by the pay methods.
			orderstatus = coi.getStatus() + "";
			amountpayable = coi.getAmountpayable();

		}

		if (poi != null) {

			tv_amountpayable.setText("¥" + poi.getAmountpayable());

			orderstatus = poi.getStatus();
			amountpayable = poi.getAmountpayable();

		}

		// The balance is fetched only when the wallet row is enabled, so money stays "0"
		// otherwise.
		if ("yes".equalsIgnoreCase(MainApplication.instance
				.getResources().getString( R.string.display_mywallet))) {
			getUserBalance();
		}

	}

	private void getUserBalance() {

		WebServiceUtils wsu = new WebServiceUtils();
		wsu.getUserMoney(Activity_Control.getAccount(), new WebServiceUtils.WebServiceCallBack() {
			
			@Override
			public void ResultCallBack(String result) {
				money = Activity_Control.analysisJSON(result, "money");
				// A missing "money" value falls back to "0", so initWalleData and balancepay never
				// parse null.
				if (money == null) {
					money = "0";

				}

				initWalleData();
			}
		});

	}

	private void initWalleData() {
		tv_pay_balance.setText("钱包支付 (" + money + "元)");
		
		// The comparison runs only when money parses as a float; for example money "5.5" against
		// amountpayable "12" adds the shortage note to the label, while "20" against "12" leaves
		// the plain label.
		if (Activity_Control.isFloatNum(money)) {
			if (Float.valueOf(money) < Float.valueOf(amountpayable)) {
				tv_pay_balance.setText("钱包支付 (" + money + "元)-余额不足");
			}
		}

	}

	@Override
	public void onClick(View v) {
		// ClickGuard drops clicks that come too quickly after the previous one, so a double tap
		// cannot start two payments.
		if (!ClickGuard.INSTANCE.isFastClick()) {
			switch (v.getId()) {

			case R.id.llayout_gotoback:
				dismiss();
				break;

			case R.id.llayout_pay_balance:

				 balancepay();

				break;

			// The WeChat row has no action; a click on it does nothing.
			case R.id.llayout_pay_wxpay:

				break;

			case R.id.llayout_pay_alipay:

				alipay();
				break;

			case R.id.llayout_pay_union:

				 unionpay();

				break;

			default:
				break;
			}
		}
	}

	private void balancepay() {
		// Only status "3" starts a payment and status "8" skips straight to completion; any other
		// status makes the click do nothing.
		if ("3".equals(orderstatus)) {

			// For example money "10" and amountpayable "15.5" gives 10 < 15.5, so the toast is
			// shown and no request is sent.
			if (Float.valueOf(money) < Float.valueOf(amountpayable)) {
				Activity_Control.showToast("钱包余额不足，请选择其他支付方式", context);
				
				return;
			}			

			WebServiceUtils wsu = new WebServiceUtils();

			wsu.OrderPayByBalance(Activity_Control.getAccount(), orderno, "",
					new WebServiceUtils.WebServiceCallBack() {

						@Override
						public void ResultCallBack(String result) {

							// The boolean form of analysisJSON decides success; only then does the
							// flow move on to the completion screen.
							if (Activity_Control.analysisJSON(result)) {

								gotoCompleteActivity();

							} else {
								Activity_Control.showToast("支付未完成，请重新支付!", context);

							}
						}
					});

		} else if ("8".equals(orderstatus)) {

			Activity_Control.showToast("本次充电未产生费用！", context);
			gotoCompleteActivity();

		}
	}

	private void unionpay() {
		if ("3".equals(orderstatus)) {

			WebServiceUtils wsu = new WebServiceUtils();

			// The server issues a transaction number for this order; a reply without "tn" shows a
			// toast instead of opening the UnionPay plugin.
			wsu.GetUnionpayTN(Activity_Control.getAccount(), "", orderno,
					new WebServiceUtils.WebServiceCallBack() {

						@Override
						public void ResultCallBack(String result) {

							String TN = Activity_Control.analysisJSON(result,
									"tn");

							if (TN != null) {

								// mMode is passed unchanged as the plugin's mode argument. The
								// plugin's result is not handled in this class.
								UPPayAssistEx.startPay(context, null, null, TN,
										mMode);

							} else {
								Activity_Control.showToast("支付未完成，请重新支付!", context);

							}
						}
					});

		} else if ("8".equals(orderstatus)) {

			Activity_Control.showToast("本次充电未产生费用！", context);
			gotoCompleteActivity();

		}
	}

	private final String mMode = "00";

	private AlipayPayer.AlipayResultListener mAlipayListener = new AlipayPayer.AlipayResultListener() {

		@Override
		public void onPayResult(String resultcode) {
			super.onPayResult(resultcode);

			// Only the "9000" and "8000" codes lead to a server check; every other code shows a
			// toast and closes the popup without querying the order.
			if (TextUtils.equals(resultcode, "9000")
					|| TextUtils.equals(resultcode, "8000")) {

				dialog.setTitle("支付完成，等待支付结果返回");
				dialog.setMessage("请稍候...");
				dialog.show();
				WebServiceUtils wsu = new WebServiceUtils();

				// Instead of trusting the client result, the order is fetched again and its status
				// decides the outcome.
				wsu.getOrderInfo(Activity_Control.getAccount(), orderno,
						new WebServiceUtils.WebServiceCallBack() {

							@Override
							public void ResultCallBack(String result) {

								String payStatus = "";

								boi = Activity_Control.analysisJSON(result,
										"appointment", BespeakOrderInfo.class);
								coi = Activity_Control.analysisJSON(result,
										"charging", ChargingOrderInfo.class);
								poi = Activity_Control.analysisJSON(result,
										"parkingrate",
										ParkingrateOrderInfo.class);

								// The same last-non-null-wins order as showdata picks the status,
								// so a parking order's status takes precedence.
								if (boi != null) {
									payStatus = boi.getStatus();
								}

								if (coi != null) {
									payStatus = coi.getStatus() + "";
								}

								if (poi != null) {
									payStatus = poi.getStatus();
								}

								// Only status "4" or "8" counts as paid; anything else, including
								// an empty string when no order object parsed, tells the user to
								// check the order later.
								if ("4".equals(payStatus)
										|| "8".equals(payStatus)) {
									dialog.cancel();
									gotoCompleteActivity();
								} else {
									Activity_Control.showToast(
											"支付未完成，如果已扣款,请稍候再查询订单！", context);
									dismiss();
								}

								dialog.cancel();
							}
						});

			} else if (TextUtils.equals(resultcode, "6001")) {
				Activity_Control.showToast("您取消了支付！请核对后"
						+ "重新支付!", context);
				dismiss();
			} else if (TextUtils.equals(resultcode, "5000")) {
				Activity_Control.showToast("重复请求,请核对后"
						+ "重新支付!", context);
				dismiss();
			} else {
				Activity_Control.showToast("支付失败，请核对后" + "重新支付!", context);
				dismiss();
			}

		}
	};

	private void alipay() {

		if ("3".equals(orderstatus)) {

			WebServiceUtils wsu = new WebServiceUtils();

			wsu.GetAlipayInfo(Activity_Control.getAccount(), "", orderno,
					new WebServiceUtils.WebServiceCallBack() {

						@Override
						public void ResultCallBack(String result) {

							String payinfo = Activity_Control.analysisJSON(
									result, "payInfo");

							if (payinfo != null) {

								// A new payer is created on every click and uses the shared
								// mAlipayListener, so all Alipay results go through the same
								// status check.
								AlipayPayer alipay = new AlipayPayer(context);

								alipay.setResultListener(mAlipayListener);

								alipay.pay(payinfo);

							} else {
								Activity_Control.showToast("支付未完成，请重新支付!", context);

							}
						}
					});

		} else if ("8".equals(orderstatus)) {

			Activity_Control.showToast("本次充电未产生费用！", context);
			gotoCompleteActivity();

		}

	}

	/**
	 * The order number is passed as the "orderno" extra. Finishing the host activity and
	 * dismissing this popup keep the user from coming back to a paid order's pay screen.
	 */
	private void gotoCompleteActivity() {
		Intent intent = new Intent();
		intent.putExtra("orderno", orderno);
		intent.setClass(context, Activity_AllOrder_Complete.class);
		context.startActivity(intent);
		context.finish();
		dismiss();
	}

	/**
	 * 显示popupWindow
	 */
	public void showPopupWindow() {

		// Calling this while the popup is visible closes it, so one button can both open and close
		// it.
		if (!this.isShowing()) {

			this.showAtLocation(conentView, Gravity.BOTTOM, 0, 0);

		} else {

			this.dismiss();

		}

	}
}
