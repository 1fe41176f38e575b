/*
 * Shows the signed-in user's wallet: the account balance, a bonus amount, and entry points to the
 * ledger, coupon, recharge and refund screens. onCreate builds the handler first, then binds the
 * views and opens a loading dialog. On each onResume, if the user is logged in, a ChargingTask for
 * "UserMoney" goes to TaskExecutor along with that handler. The handler's reply closes the dialog,
 * parses the response string, and fills in the balance, the bonus and the recharge button. The
 * parsed balance string is shared state: a recharge tap passes it on as the "money" extra.
 */
package com.welbeno.wckc.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welbeno.wckc.R;
import com.welbeno.wckc.charger.Activity_ChargingOrder_Coupon_v2;
import com.welbeno.wckc.refund.Activity_Refund;
import com.welbeno.wckc.tools.util.AppUtils;
import com.welbeno.wckc.tools.util.BaseActivity;
import com.welbeno.wckc.tools.util.ChargingTask;
import app.util.ClickGuard;
import com.welbeno.wckc.tools.util.EventTracker;
import com.welbeno.wckc.tools.util.TaskExecutor;

public class Activity_MyWallet extends BaseActivity implements View.OnClickListener {

    private boolean loaded=false;
    private Handler handler;
    /**
     * Starts empty, so a recharge tap before the first reply arrives sends "" as the "money"
     * extra. A reply with no usable user_money turns it into "0".
     */
    private String balance="";
    private String largess;
    private LinearLayout backLayout;
    private LinearLayout ledgerLayout;
    private LinearLayout couponLayout;
    private LinearLayout rechargeLayout;
    private TextView titleText,rightTitleText;
    private TextView balanceText, couponCountText,rechargeHintText;
    private String refundState = "";
    private TextView largessText;
    private Button rechargeButton;
    private View refundView;
    private String minimumSum = "0.00";
    private int count = 0;

    /**
     * Built before initViews and before onResume posts the task, so the handler passed to
     * ChargingTask is already set when the task is created.
     */
    private void initHandler() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Only messages with what 8 are handled. The payload is msg.obj turned into a
                // string and read field by field with AppUtils.getFieldValue.
                if (msg.what==8){
                    DisMissLoadingDialog();
                    String result = msg.obj.toString();
                    balance = AppUtils.getFieldValue(result, "user_money");
                    largess = AppUtils.getFieldValue(result, "user_largess");
                    refundState = AppUtils.getFieldValue(result, "state");
                    minimumSum = AppUtils.getFieldValue(result, "minimumsum");
                    // A state of "1" disables the button and relabels it "退款中". In this branch the
                    // balance is shown without the " 元" suffix and the bonus text is left as it
                    // was.
                    if ("1".equalsIgnoreCase(refundState)) {
                        balanceText.setText(balance);
                        rechargeButton.setText("退款中");
                        rechargeButton.setClickable(false);
                    } else {
                        // A null balance passes the first test, since "".equals(null) is false,
                        // and is then caught by the null check. This branch also makes the button
                        // clickable again if an earlier reply had disabled it.
                        if (!"".equals(balance) && balance != null) {
                            rechargeButton.setClickable(true);
                            rechargeButton.setText("去充值");
                            balanceText.setText(balance + " 元");
                            largessText.setText(largess+" 元");
                        } else {
                            // Stored as "0" so a later recharge tap passes a number rather than ""
                            // or null. The bonus text is not updated in this branch.
                            balance = "0";
                            balanceText.setText("0 元");
                        }
                    }
                }
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mywallet);
        initHandler();
        initViews();
        fullScreen(this);
        // Not cancelable; it is dismissed only inside the what 8 branch of the handler.
        ShowLoadingDialog("数据加载中...", false);
    }

    private void initViews() {
        refundView = findViewById(R.id.tv_refund);
        rechargeHintText = (TextView) findViewById(R.id.tv_rechargehint);
        largessText = (TextView) findViewById(R.id.tv_largess);

        rechargeButton = (Button) findViewById(R.id.btn_go_recharge);
        titleText = (TextView) findViewById(R.id.tv_tiele_left);

        backLayout = (LinearLayout) findViewById(R.id.llayout_back);
        backLayout.setOnClickListener(this);
        rightTitleText = (TextView) findViewById(R.id.tv_tiele_right);
        rightTitleText.setVisibility(View.VISIBLE);
        rightTitleText.setOnClickListener(this);
        rightTitleText.setText("明细");

        couponLayout = (LinearLayout) findViewById(R.id.llayout_mywallet_coupon);
        couponLayout.setOnClickListener(this);

        titleText.setText("账户余额");

        couponLayout.setVisibility(View.GONE);
        // The coupon row starts hidden and is shown only when the display_mywallet_mycoupon string
        // resource equals "yes", ignoring case.
        if (getResources().getString(R.string.display_mywallet_mycoupon).equalsIgnoreCase("yes")) {
            couponLayout.setVisibility(View.VISIBLE);
        }

        ledgerLayout = (LinearLayout) findViewById(R.id.llayout_mywallet_ledger);
        ledgerLayout.setOnClickListener(this);
        rechargeLayout = (LinearLayout) findViewById(R.id.llayout_mywallet_recharge);
        rechargeLayout.setOnClickListener(this);
        rechargeButton.setOnClickListener(this);
        refundView.setOnClickListener(this);

        balanceText = (TextView) findViewById(R.id.tv_balance);
        couponCountText = (TextView) findViewById(R.id.tv_couponcount);
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (isLogin()) {
            TaskExecutor.getInstance().execute(new ChargingTask(getAccount(), "UserMoney", handler));
            "yes".equalsIgnoreCase(getResources().getString(R.string.display_mywallet_mycoupon));
        }
    }

    @Override
    public void onClick(View v) {
        // ClickGuard drops taps that follow the previous one too closely, so a double tap opens
        // one screen, not two.
        if (!ClickGuard.INSTANCE.isFastClick()) {
            switch (v.getId()) {
                case R.id.llayout_back:
                    finish();
                    break;
                // The title-bar "明细" text and the ledger row open the same Activity_LedgerRecord,
                // but only this path logs an EventTracker event.
                case R.id.tv_tiele_right:
                    Intent intent1 = new Intent();
                    intent1.setClass(this,Activity_LedgerRecord.class);
                    startActivity(intent1);
                    EventTracker.onEvent("我的","账户余额","打开账户明细页面");
                    break;
                case R.id.llayout_mywallet_ledger:
                     Intent intent11 = new Intent();
                    intent11.setClass(this,Activity_LedgerRecord.class);
                    startActivity(intent11);
                    break;
                case R.id.llayout_mywallet_coupon:
                    Intent intent2 = new Intent();
                    intent2.setClass(this, Activity_ChargingOrder_Coupon_v2.class);
                    startActivity(intent2);
                    EventTracker.onEvent("我的","账户余额","打开优惠券页面");
                    break;
                // The recharge row and the recharge button share one branch. Both pass the current
                // balance string, which may still be "" before the first reply.
                case R.id.llayout_mywallet_recharge:
                case R.id.btn_go_recharge:
                    Intent intent3 = new Intent();
                    intent3.putExtra("money", balance);
                    intent3.setClass(this, Activity_Recharge.class);
                    startActivity(intent3);
                    EventTracker.onEvent("我的","账户余额","打开充值页面");
                    break;
                case R.id.tv_refund:
                    startActivity(new Intent(this, Activity_Refund.class));
                    EventTracker.onEvent("我的","账户余额","打开退款页面");
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending message so handleMessage cannot update the views of a destroyed
        // activity; the anonymous Handler keeps a reference to this activity.
        handler.removeCallbacksAndMessages(null);
    }

}
