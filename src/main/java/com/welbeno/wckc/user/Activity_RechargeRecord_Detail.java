/*
 * Shows one recharge order, identified by the "orderno" extra. Each onResume opens a
 * non-cancelable progress dialog and queries the recharge records filtered by that order number.
 * The first record returned becomes showRecord, and updateViews maps its ordertype and paytype
 * codes to an icon, a label, a status, and which rows and button are visible. A null or empty
 * result closes the dialog, shows a toast and ends the screen. onActivityResult reads a "paytype"
 * extra using the same strings Activity_SelectPayType returns, and sets the pay icon from it.
 */
package com.welbeno.wckc.user;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welbeno.wckc.R;
import com.welbeno.wckc.pay.AlipayPayer;
import com.welbeno.wckc.net.ApiClient;
import com.welbeno.wckc.po.RechargeRecord;
import com.welbeno.wckc.tools.util.AppUtils;
import com.welbeno.wckc.tools.util.BaseActivity;
import app.util.ClickGuard;

import java.util.List;

public class Activity_RechargeRecord_Detail extends BaseActivity implements View.OnClickListener {


    private LinearLayout backLayout, payTypeLayout, payTimeLayout;
    private TextView loadRecord, moneyText,payStatusText, orderNoText, rechargeMoneyText, orderTimeText, payTypeText, payTimeText;
    private Button payButton;
    private String orderNo = "";
    private RechargeRecord showRecord;
    private ProgressDialog loadingDialog;
    private ImageView payTypeIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rechargerecord_detail);

        // An empty "orderno" ends the screen with a toast. finish() does not return early, so the
        // rest of onCreate still builds the dialog and views, but an activity finished in onCreate
        // is not resumed, so no load runs.
        orderNo = getIntent().getExtras().getString("orderno", "");
        if ("".equals(orderNo)) {
            toast("与服务器失去连接，请稍候再试");
            finish();
        }
        // Shared by the record load and the Alipay callback; the callback changes its title before
        // showing it again.
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setTitle("正在获取订单信息...");
        loadingDialog.setMessage("请稍候...");
        loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        loadingDialog.setCancelable(false);
        initViews();
        fullScreen(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadRecordInfo();
    }

    private void initViews() {
        backLayout = (LinearLayout) findViewById(R.id.llayout_back);
        backLayout.setOnClickListener(this);
        loadRecord = (TextView) findViewById(R.id.tv_tiele_left);
        loadRecord.setText("充值详情");

        moneyText = (TextView) findViewById(R.id.tv_money);
        payStatusText = (TextView) findViewById(R.id.tv_paystatus);
        orderNoText = (TextView) findViewById(R.id.tv_orderno);
        rechargeMoneyText = (TextView) findViewById(R.id.tv_rechargemoney);
        orderTimeText = (TextView) findViewById(R.id.tv_ordertime);
        payTypeText = (TextView) findViewById(R.id.tv_paytype);
        payTimeText = (TextView) findViewById(R.id.tv_paytime);
        payTypeLayout = (LinearLayout) findViewById(R.id.llayout_paytype);
        payTimeLayout = (LinearLayout) findViewById(R.id.llayout_paytime);
        payButton = (Button) findViewById(R.id.btn_pay);
        payButton.setOnClickListener(this);
        payTypeIcon = (ImageView) findViewById(R.id.iv_paytype);
    }

    private void loadRecordInfo() {
        if (isLogin()) {
            // Shown before the request. Every callback path closes it, either directly or through
            // updateViews.
            loadingDialog.show();
            // The order number narrows the query. Only records.get(0) is used, even if more than
            // one record comes back.
            new ApiClient().queryRechargeRecords(getAccount(), orderNo, "", new ApiClient.ResultCallback() {
                @Override
                public void ResultCallBack(String response) {
                    List<RechargeRecord> records = AppUtils.parseList(response, "rechargerecord", RechargeRecord.class);
                    if (records != null) {
                        if (records.size() > 0) {
                            showRecord = records.get(0);
                            updateViews();
                        } else {
                            loadingDialog.cancel();
                            toast("与服务器失去连接，请稍候再试");
                            finish();
                        }
                    } else {
                        loadingDialog.cancel();
                        toast("与服务器失去连接，请稍候再试");
                        finish();
                    }
                }
            });
        }
    }

    private void updateViews() {
        loadingDialog.cancel();
        if (showRecord == null) {
            toast("与服务器失去连接，请稍候再试");
            finish();
        } else {
            moneyText.setText("¥" + showRecord.getMoney());
            String paytype = showRecord.getPaytype();
            String ordertype = showRecord.getOrdertype();
            // ordertype "1" sets only the icon and the "系统赠送" label; the pay-type and pay-time
            // rows and the pay button keep their layout visibility. An ordertype other than "0" or
            // "1" skips both branches, and only the shared fields below are filled.
            if ("1".equals(ordertype)) {
                payTypeIcon.setBackgroundResource(R.drawable.pay_free);
                payTypeText.setText("系统赠送");
            } else if ("0".equals(ordertype)) {
                payTypeLayout.setVisibility(View.VISIBLE);
                payTimeLayout.setVisibility(View.VISIBLE);
                // Example: ordertype "0" with paytype "1" shows the wechat icon, "微信充值" and "已完成",
                // and hides the pay button. A paytype outside "0" to "3" hides both rows and sets
                // the status to "等待付款", leaving the pay button visible.
                if ("0".equals(paytype)) {
                    payTypeIcon.setBackgroundResource(R.drawable.pay_alipay);
                    payTypeText.setText("支付宝充值");
                    payStatusText.setText("已完成");
                    payButton.setVisibility(View.GONE);
                } else if ("1".equals(paytype)) {
                    payTypeIcon.setBackgroundResource(R.drawable.pay_wechat);
                    payTypeText.setText("微信充值");
                    payStatusText.setText("已完成");
                    payButton.setVisibility(View.GONE);
                } else if ("2".equals(paytype)) {
                    payTypeIcon.setBackgroundResource(R.drawable.pay_union);
                    payTypeText.setText("银联充值");
                    payStatusText.setText("已完成");
                    payButton.setVisibility(View.GONE);
                } else if ("3".equals(paytype)) {
                    payTypeIcon.setBackgroundResource(R.drawable.pay_coupon);
                    payTypeText.setText("优惠券充值");
                    payStatusText.setText("已完成");
                    payButton.setVisibility(View.GONE);
                } else {
                    payTypeLayout.setVisibility(View.GONE);
                    payTimeLayout.setVisibility(View.GONE);
                    payStatusText.setText("等待付款");
                }
            }
            // Filled for every record, including the pay-time text even when its row is hidden.
            orderNoText.setText(showRecord.getOrderno());
            rechargeMoneyText.setText(showRecord.getMoney() + "元");
            orderTimeText.setText(showRecord.getOrdertime());
            payTimeText.setText(showRecord.getPaytime());
        }
    }


    /**
     * super.onPayResult runs first. Status "9000" or "8000" reopens the dialog with a waiting
     * title and shows a completion toast. "6001" shows a cancel toast. "5000" shows a
     * repeated-request toast and finishes the screen. Any other status shows a failure toast.
     */
    private AlipayPayer.AlipayResultListener payCallback = new AlipayPayer.AlipayResultListener() {
        @Override
            public void onPayResult(String resultStatus) {
                super.onPayResult(resultStatus);
                if (TextUtils.equals(resultStatus, "9000") || TextUtils.equals(resultStatus, "8000")) {
                    loadingDialog.setTitle("支付完成，等待支付结果返回");
                    loadingDialog.setMessage("请稍候...");
                    loadingDialog.show();
                    toast("充值完成！");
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

    private void startPay(String paytype) {
        if (!"alipay".equalsIgnoreCase(paytype)) {
            "wxpay".equals(paytype);
        }
    }

    @Override
    public void onClick(View v) {
        // ClickGuard ignores taps that come too quickly, so a double tap on the pay button is
        // handled once.
        if (!ClickGuard.INSTANCE.isFastClick()) {
            switch (v.getId()) {
                case R.id.llayout_back:
                    finish();
                    break;
                case R.id.btn_pay:
                    startPay("wxpay");
                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK result is read. The icon changes for the three known strings; any other
        // value leaves the icon as it was, and that value is still passed to startPay.
        if (resultCode == RESULT_OK) {
            String payType = data.getStringExtra("paytype");
            if ("alipay".equalsIgnoreCase(payType)) {
                payTypeIcon.setImageResource(R.drawable.pay_alipay);
            } else if ("wxpay".equalsIgnoreCase(payType)) {
                payTypeIcon.setImageResource(R.drawable.pay_wechat);
            } else if ("unionpay".equalsIgnoreCase(payType)) {
                payTypeIcon.setImageResource(R.drawable.pay_union);
            }
            startPay(payType);
        }
    }
}
