/*
 * Lets the user pick a payment method and returns the choice to the caller. The "paytype" extra,
 * "alipay" when absent, decides which radio button starts checked. Any accepted tap on a row or
 * radio button stores the matching string in payType, checks that radio, and finishes the screen
 * at once with RESULT_OK. The union option is disabled in both its radio button and its row.
 */
package com.welbeno.wckc.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.welbeno.wckc.R;
import com.welbeno.wckc.tools.util.BaseActivity;
import app.util.ClickGuard;
import com.welbeno.wckc.ui.MyRadioGroup;

public class Activity_SelectPayType extends BaseActivity implements View.OnClickListener {

    private RadioButton alipayRadio, wechatRadio, unionRadio;
    private LinearLayout alipayLayout, wxpayLayout, unionpayLayout;
    private String payType = "alipay";
    private MyRadioGroup payTypeGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selectpaytype_dialog);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The default also covers a bundle that lacks the key; with no bundle at all, payType
            // keeps its field default "alipay".
            payType = bundle.getString("paytype", "alipay");
        }
        initViews();
        fullScreen(this);
    }

    private void initViews() {
        payTypeGroup = (MyRadioGroup) findViewById(R.id.rg_orderpay_type);
        // The comparison ignores case, so "WXPAY" checks the wechat button. A value matching none
        // of the three leaves every button unchecked, and payType keeps that value until a tap
        // replaces it.
        if ("alipay".equalsIgnoreCase(payType)) {
            ((RadioButton) payTypeGroup.findViewById(R.id.rb_orderpay_alipay)).setChecked(true);
        } else if ("wxpay".equalsIgnoreCase(payType)) {
            ((RadioButton) payTypeGroup.findViewById(R.id.rb_orderpay_wechat)).setChecked(true);
        } else if ("unionpay".equalsIgnoreCase(payType)) {
            ((RadioButton) payTypeGroup.findViewById(R.id.rb_orderpay_union)).setChecked(true);
        }
        alipayRadio = (RadioButton) findViewById(R.id.rb_orderpay_alipay);
        alipayRadio.setOnClickListener(new PayTypeClickListener());
        wechatRadio = (RadioButton) findViewById(R.id.rb_orderpay_wechat);
        wechatRadio.setOnClickListener(new PayTypeClickListener());
        unionRadio = (RadioButton) findViewById(R.id.rb_orderpay_union);
        // A disabled view does not run its click listener on touch, so with both union controls
        // disabled only alipay and wxpay can be chosen by tapping.
        unionRadio.setEnabled(false);
        unionRadio.setOnClickListener(new PayTypeClickListener());
        alipayLayout = (LinearLayout) findViewById(R.id.llayout_alipay);
        alipayLayout.setOnClickListener(this);
        wxpayLayout = (LinearLayout) findViewById(R.id.llayout_wxpay);
        wxpayLayout.setOnClickListener(this);
        unionpayLayout = (LinearLayout) findViewById(R.id.llayout_unionpay);
        unionpayLayout.setEnabled(false);
        unionpayLayout.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // A tap rejected by ClickGuard neither changes the choice nor closes the screen.
        if (!ClickGuard.INSTANCE.isFastClick()) {
            switch (v.getId()) {
                case R.id.llayout_alipay:
                    payType = "alipay";
                    ((RadioButton) payTypeGroup.findViewById(R.id.rb_orderpay_alipay)).setChecked(true);
                    break;
                case R.id.llayout_wxpay:
                    payType = "wxpay";
                    ((RadioButton) payTypeGroup.findViewById(R.id.rb_orderpay_wechat)).setChecked(true);
                    break;
                case R.id.llayout_unionpay:
                    payType = "unionpay";
                    ((RadioButton) payTypeGroup.findViewById(R.id.rb_orderpay_union)).setChecked(true);
                    break;
            }
            // Runs after the switch, so every accepted tap ends the screen; there is no separate
            // confirm step.
            returnResult();
        }
    }

    /**
     * Applies the same logic as onClick to the radio buttons themselves. Each radio gets its own
     * instance, and all of them write the shared payType field.
     */
    public class PayTypeClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (!ClickGuard.INSTANCE.isFastClick()) {
                switch (v.getId()) {
                    case R.id.rb_orderpay_alipay:
                        payType = "alipay";
                        ((RadioButton) payTypeGroup.findViewById(R.id.rb_orderpay_alipay)).setChecked(true);
                        break;
                    case R.id.rb_orderpay_wechat:
                        payType = "wxpay";
                        ((RadioButton) payTypeGroup.findViewById(R.id.rb_orderpay_wechat)).setChecked(true);
                        break;
                    case R.id.rb_orderpay_union:
                        payType = "unionpay";
                        ((RadioButton) payTypeGroup.findViewById(R.id.rb_orderpay_union)).setChecked(true);
                        break;
                }
                returnResult();
            }
        }
    }

    /**
     * Called only after a tap has set payType, so the extra is always "alipay", "wxpay" or
     * "unionpay", read by the caller's onActivityResult.
     */
    private void returnResult() {
        Intent intent = new Intent();
        intent.putExtra("paytype", payType);
        setResult(RESULT_OK, intent);
        finish();
    }
}
