/*
 * Shows the completion screen for one order. It takes the order number from the launching intent's
 * "orderno" extra and displays it, then asks ApiClient.queryOrderInfo for that order under the
 * current account. The reply is parsed into up to three order kinds, and showAmountPayable writes
 * the payable amount from whichever are present. A spinner that the user cannot cancel covers the
 * wait, and every clickable view simply closes the screen.
 */
package com.welbeno.wckc.order;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welbeno.wckc.R;
import com.welbeno.wckc.net.ApiClient;
import com.welbeno.wckc.po.BespeakOrderInfo;
import com.welbeno.wckc.po.ChargingOrderInfo;
import com.welbeno.wckc.po.ParkingrateOrderInfo;
import com.welbeno.wckc.tools.util.AppUtils;
import com.welbeno.wckc.tools.util.BaseActivity;
import app.util.ClickGuard;

public class Activity_AllOrder_Complete extends BaseActivity implements View.OnClickListener {
    // 显示框
    private TextView orderNoText, amountPayableText, titleText;
    // 订单号
    private String orderNo;
    /**
     * Each of these three is parsed from its own key of the same query reply and is checked for
     * null before use.
     */
    private BespeakOrderInfo bespeakOrderInfo;
    private ChargingOrderInfo chargingOrderInfo;
    private ParkingrateOrderInfo parkingrateOrderInfo;
    // 进度框
    private ProgressDialog progressDialog;
    // 按钮控件
    private Button orderInfoButton, gotoMainButton;
    // 返回布局
    private LinearLayout backLayout;
    // 定义访问次数
    private int retryCount = 0;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_complete);
        // Keeps the soft keyboard from showing when the screen opens.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // 获取订单号
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            // A missing "orderno" extra gives the empty string, which loadOrderInfo treats as a
            // failure; with no extras at all, orderNo stays null.
            orderNo = bundle.getString("orderno", "");
        }

        // 进度框
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("正在获取订单信息...");
        progressDialog.setMessage("请稍候...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Not cancelable, so the spinner stays until the reply callback or a failure path closes
        // it.
        progressDialog.setCancelable(false);

        // 初始化控件
        initViews();

        // The views must exist before this call, because loadOrderInfo writes the order number
        // into orderNoText at once.
        loadOrderInfo();

        fullScreen(this);
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        // 显示框
        amountPayableText = (TextView) findViewById(R.id.tv_ordercomplete_amountpayable);
        // 按钮控件
        orderInfoButton = (Button) findViewById(R.id.btn_ordercomplete_orderinfo);
        gotoMainButton = (Button) findViewById(R.id.btn_ordercomplete_gotomain);
        // 返回布局
        backLayout = (LinearLayout) findViewById(R.id.llayout_back);
        // The back row is hidden on this screen, so leaving goes through the two buttons, though
        // its click listener is still set below.
        backLayout.setVisibility(View.GONE);
        // 填充订单号
        orderNoText = (TextView) findViewById(R.id.tv_ordercomplete_orderno);
        // 布局名称
        titleText = (TextView) findViewById(R.id.tv_title);
        titleText.setText("订单完成");
        // 监听
        orderInfoButton.setOnClickListener(this);
        gotoMainButton.setOnClickListener(this);
        backLayout.setOnClickListener(this);
    }

    /**
     * 获取订单信息
     */
    private void loadOrderInfo() {
        // Closes any spinner left from an earlier call before it is shown again below.
        progressDialog.cancel();
        // 渲染界面
        orderNoText.setText(orderNo);

        // retryCount counts calls to this method, and more than three prior calls report failure
        // and finish. A single call from onCreate moves the count from 0 to 1.
        if (retryCount > 3) {
            toast("获取订单信息失败，请稍候再试");
            finish();
        } else {
            retryCount++;
        }

        progressDialog.show();

        // Putting the literal first keeps a null orderNo from throwing here.
        if ("".equals(orderNo)) {
            toast("获取订单信息失败，请稍候再试");
            progressDialog.dismiss();
            finish();
            return;
        }

        if (!isNetConn()) {
            toast("网络中断，请稍候再试");
            progressDialog.dismiss();
            finish();
            return;
        }

        // The result arrives later through the callback, and the spinner stays up until then.
        ApiClient orderService = new ApiClient();
        orderService.queryOrderInfo(getAccount(), orderNo, new ApiClient.ResultCallback() {
            @Override
            public void ResultCallBack(String data) {
                bespeakOrderInfo = AppUtils.parseObject(data, "appointment", BespeakOrderInfo.class);
                chargingOrderInfo = AppUtils.parseObject(data, "charging", ChargingOrderInfo.class);
                parkingrateOrderInfo = AppUtils.parseObject(data, "parkingrate", ParkingrateOrderInfo.class);

                // 刷新界面
                showAmountPayable();
                progressDialog.cancel();
            }
        });
    }

    /**
     * 刷新界面加载数据
     */
    private void showAmountPayable() {
        progressDialog.cancel();

        // 应付金额
        if (bespeakOrderInfo != null) {
            amountPayableText.setText(bespeakOrderInfo.getAmountpayable());
        }
        if (chargingOrderInfo != null) {
            amountPayableText.setText(chargingOrderInfo.getAmountpayable());
        }
        if (parkingrateOrderInfo != null) {
            amountPayableText.setText(parkingrateOrderInfo.getAmountpayable());
        }
    }

    @Override
    public void onClick(View v) {
        // Drops a click that ClickGuard judges too soon after the previous one.
        if (ClickGuard.INSTANCE.isFastClick()) return;
        // All three targets only close this screen.
        switch (v.getId()) {
            case R.id.btn_ordercomplete_orderinfo://查看订单
                finish();
                break;
            case R.id.btn_ordercomplete_gotomain://回到主页
                finish();
                break;
            case R.id.llayout_back://返回
                finish();
                break;
        }
    }

}
