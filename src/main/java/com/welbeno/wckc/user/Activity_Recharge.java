/*
 * Drives the account top-up screen: the user picks an amount and a payment channel, and the chosen
 * channel's SDK is started with order data fetched from the server. onCreate first asks the
 * UnionPay SDK which phone-vendor pay app is present; the answer, an error or a thrown exception
 * all lead to refreshPayView, which builds the views and wires the listeners. onClick and
 * PayTypeRadioListener write the shared payType field, and startPayment reads it to choose among
 * Alipay, WeChat Pay and the two UnionPay modes. Results return through paymentCallback, the Wxpay
 * callback, onActivityResult, or an app-wide "wxpaysuccess" flag that onResume checks and onPause
 * resets.
 */
package com.welbeno.wckc.user;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.welbeno.wckc.R;
import com.welbeno.wckc.pay.AlipayPayer;
import com.welbeno.wckc.net.ApiClient;
import com.welbeno.wckc.tools.util.AppUtils;
import com.welbeno.wckc.tools.util.BaseActivity;
import app.util.ClickGuard;
import app.util.AppLog;
import com.welbeno.wckc.tools.util.MainApplication;
import com.welbeno.wckc.ui.MyClickableSpan;
import com.welbeno.wckc.ui.MyRadioGroup;
import com.welbeno.wckc.wxapi.Wxpay;
import com.unionpay.UPPayAssistEx;
import com.unionpay.UPQuerySEPayInfoCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Recharge extends BaseActivity implements View.OnClickListener, View.OnTouchListener{
    /**
     * Holds one of "wxpay" (the default), "alipay", "unionpay" or "mobile"; startPayment branches
     * on it, and refreshPayView and initPayTypeViews use it to choose the icon and the checked
     * radio.
     */
    private String payType = "wxpay";    //当前支付类型
    private LinearLayout rechargeInputLayout;                // 输入金额部分布局
    /**
     * Upper bound checked against the parsed amount in the btn_next branch; the note text and the
     * toasts write 3000 out separately, so changing this does not change them.
     */
    private float maxAmount = 3000;         // 一次充值最大金额限制
    private String defaultText = "";        //默认文本
    private TextView noteText;                //充值说明文本

    // 充值金额按钮
    private Button value1Button;
    private Button value2Button;
    private Button value3Button;
    private Button value4Button;
    private Button value5Button;
    private Button value6Button;

    /**
     * Built when the field initializers run, while value1Button..value6Button are still null, so
     * each slot holds null until initViews stores the found Buttons directly in the array; the
     * individual fields stay null.
     */
    Button[] valueButtons =
            new Button[]{value1Button,value2Button,value3Button,value4Button,value5Button,value6Button};

    // 账户充值
    private LinearLayout accountLayout;
    private TextView accountTitleText;

    // 充值渠道
    private LinearLayout payTypeLayout;
    private ImageView payTypeIcon;
    private TextView payTypeText;
    private EditText moneyEdit;
    private Button nextButton;
    private MyRadioGroup payTypeGroup;
    private RadioButton alipayRadio;
    private RadioButton wechatRadio;
    private RadioButton unionRadio;
    private LinearLayout alipayLayout;
    private LinearLayout wxpayLayout;
    private LinearLayout unionpayLayout;

    //手机安装app
    private LinearLayout mobileLayout;
    private TextView mobileNameText;
    private ImageView mobileIconView;
    /**
     * These three are filled only by the getSEPayInfo result callback; until it fires the name
     * stays null and updateMobileView hides the phone-pay option.
     */
    String mobileName = null;   //手机内置app名称 银联接口返回
    String mobileCode = null; // 手机Pay类型代码
    int mobileFlag = 0;  //手机内置app是否可用 不为0时可用

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        try {
            // The view setup in refreshPayView runs only after this query answers, so the layout
            // has no listeners until onResult, onError or the catch block below gets there; all
            // three paths end in refreshPayView.
            UPPayAssistEx.getSEPayInfo(this, new UPQuerySEPayInfoCallback() {
                @Override
                public void onResult(String name, String code, int active, Bundle extras) {
                    // These are stored before refreshPayView so that updateMobileView, reached
                    // through initViews, already sees the new values.
                    mobileName = name;
                    mobileCode = code;
                    mobileFlag = active;
                    //更新支付方式界面
                    refreshPayView();
                }

                @Override
                public void onError(String s, String s1, String s2, String s3) {
                    // On error the mobile fields keep their defaults (null name, flag 0), so the
                    // phone-pay row stays hidden.
                    refreshPayView();
                }
            });

        }
        catch ( Exception e )
        {
            // Building the views here too keeps the screen usable when the SDK call itself throws.
            refreshPayView();
            e.printStackTrace();

        }

    }

    /**
     * 刷新支付方式界面
     */
    void refreshPayView(){
        // initViews finds every view again, registers listeners and resets the amount to the first
        // preset, so each call also discards any amount typed before it.
        initViews();
        if(payType.equalsIgnoreCase("alipay")){
            payTypeIcon.setImageResource(R.drawable.pay_alipay);
            payTypeText.setText("支付宝充值");
        }else if(payType.equalsIgnoreCase("wxpay")){
            payTypeIcon.setImageResource(R.drawable.pay_wechat);
            payTypeText.setText("微信充值");
        }else if(payType.equalsIgnoreCase("unionpay")){
            payTypeIcon.setImageResource(R.drawable.pay_union);
            payTypeText.setText("银联充值");
        }
        fullScreen(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A value in the application-wide map outlives this activity; when it reads "success" on
        // return to the screen, the recharge is treated as done and the screen closes.
        Object wxpaysuccess = MainApplication.instance.getMap("wxpaysuccess");
        if ("success".equals(wxpaysuccess)) {
            finish();
        }
    }

    private void setupNoteSpan() {
        // Neither temp nor spanStrDefault is used below; the spanned text is built only from the
        // three pieces that follow.
        String temp = "充值说明：单次充值金额最高不超过3000元！充值金额仅限于支付充电费用，如需缴纳月租，请点击";
        SpannableString spanStrDefault = new SpannableString(temp);

        String rechargeMsg = "充值说明：单次充值金额最高不超过3000元！充值金额仅限于支付充电费用，如需缴纳月租，请点击";
        String rechargeMsgInput = "月租缴费";
        String rechargeMsgInput2 = "进行缴纳";

        String input = rechargeMsg + rechargeMsgInput + rechargeMsgInput2;

        SpannableString spanStr = new SpannableString(input);
        // The clickable, red and bold spans all cover the range from rechargeMsg.length() to that
        // length plus 4, exactly the characters of "月租缴费"; the whole text gets one base color
        // first and the later red span overrides it on that range.
        spanStr.setSpan(new MyClickableSpan(rechargeMsgInput, this),
                rechargeMsg.length(), (rechargeMsg + rechargeMsgInput).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        // 整段文字的颜色
        ForegroundColorSpan span1 = new ForegroundColorSpan(0xff77b3fc);
        spanStr.setSpan(span1, 0,
                (rechargeMsg + rechargeMsgInput + rechargeMsgInput2).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ForegroundColorSpan span3 = new ForegroundColorSpan(0xffff0000);
        spanStr.setSpan(span3, rechargeMsg.length(), (rechargeMsg + rechargeMsgInput).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        StyleSpan styleBold = new StyleSpan(Typeface.BOLD);
        spanStr.setSpan(styleBold, rechargeMsg.length(), (rechargeMsg + rechargeMsgInput).length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        noteText.setText(spanStr);

        // 设置响应
        noteText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Overwrites the flag with a value other than "success", so onResume finishes the screen
        // only when "success" was written after this pause.
        MainApplication.instance.addMap("wxpaysuccess", "unsuccsee");
    }

    private void initViews() {
        // 手机APP支付选项的布局
        mobileLayout = (LinearLayout) findViewById(R.id.llayout_mobile);
        mobileNameText = (TextView) findViewById(R.id.tv_mobile_pay_name);
        mobileIconView = (ImageView) findViewById(R.id.iv_mobile_pay_icon);
        // The row is wired here even when updateMobileView hides it; a hidden row gets no clicks.
        mobileLayout.setOnClickListener(this);
        // 现在就刷新这个View
        updateMobileView();

        // 充值说明
        noteText = (TextView) findViewById(R.id.textView);
        // Must come after noteText is found, since setupNoteSpan writes into it.
        setupNoteSpan();

        // 充值金额选择
        valueButtons[0] = (Button) findViewById(R.id.btn_value1);
        valueButtons[1] = (Button) findViewById(R.id.btn_value2);
        valueButtons[2] = (Button) findViewById(R.id.btn_value3);
        valueButtons[3] = (Button) findViewById(R.id.btn_value4);
        valueButtons[4] = (Button) findViewById(R.id.btn_value5);
        valueButtons[5] = (Button) findViewById(R.id.btn_value6);
        valueButtons[0].setOnClickListener(this);
        valueButtons[1].setOnClickListener(this);
        valueButtons[2].setOnClickListener(this);
        valueButtons[3].setOnClickListener(this);
        valueButtons[4].setOnClickListener(this);
        valueButtons[5].setOnClickListener(this);
        // 账户充值View
        accountLayout = (LinearLayout) findViewById(R.id.llayout_account);
        accountLayout.setOnClickListener(this);
        accountTitleText = (TextView) findViewById(R.id.tv_account_control_title);
        accountTitleText.setText("账户充值");

        // 切换选择充值渠道View
        payTypeLayout = (LinearLayout) findViewById(R.id.llayout_paytype);
        payTypeLayout.setOnClickListener(this);
        payTypeIcon = (ImageView) findViewById(R.id.iv_paytype);
        payTypeText = (TextView) findViewById(R.id.tv_paytype);
        // 输入充值金额
        moneyEdit = (EditText) findViewById(R.id.et_money);
        // All three callbacks in AmountTextWatcher are empty, so typing changes nothing but the
        // text itself.
        moneyEdit.addTextChangedListener(new AmountTextWatcher());
        // 提交充值金额
        nextButton = (Button) findViewById(R.id.btn_next);
        nextButton.setOnClickListener(this);

        // Null selects the branch that binds to this activity's own layout rather than to a popup
        // view.
        initPayTypeViews(null);
    }

    /**
     * 刷新与APP安装相关的View
     */
    void updateMobileView() {
        // The row needs both a name and a non-zero active flag from the SDK; a name with flag 0
        // still hides it.
        if (mobileName != null && mobileFlag != 0) {
            mobileLayout.setVisibility(View.VISIBLE);
            mobileNameText.setText(mobileName);
            // Each known code sets its own icon; an unknown code leaves whatever icon the layout
            // already had, while the name is still shown.
            if ("02".equals(mobileCode)) {
                mobileIconView.setImageResource(R.drawable.quck_pass_pay_samsung);
            }
            if ("04".equals(mobileCode)) {
                mobileIconView.setImageResource(R.drawable.quck_pass_pay_huawei);
            }
            if ("27".equals(mobileCode)) {
                mobileIconView.setImageResource(R.drawable.quck_pass_pay_meizu);
            }
            if ("30".equals(mobileCode)) {
                mobileIconView.setImageResource(R.drawable.quck_pass_pay_leshi);
            }
            if ("21".equals(mobileCode)) {
                mobileIconView.setImageResource(R.drawable.quck_pass_pay_zte);
            }
            if ("25".equals(mobileCode)) {
                mobileIconView.setImageResource(R.drawable.quck_pass_pay_mi);

            }
            if ("33".equals(mobileCode)) {
                mobileIconView.setImageResource(R.drawable.quck_pass_pay_vivo);
            }
            if ("32".equals(mobileCode)) {
                mobileIconView.setImageResource(R.drawable.quck_pass_pay_smartisan);
            }
        } else {
            mobileLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化渠道选择的View
     */
    void initPayTypeViews(View v) {
        // 如果不是调用选择支付渠道弹出窗，则初始化界面的选项
        if (v == null) {
            payTypeGroup = (MyRadioGroup) findViewById(R.id.rg_orderpay_type);
            // Checks the radio that matches the current payType; for "mobile" none of these
            // branches fires, so no radio is checked here.
            if (payType.equalsIgnoreCase("alipay")) {
                ((RadioButton) findViewById(R.id.rb_orderpay_alipay)).setChecked(true);
            } else if (payType.equalsIgnoreCase("wxpay")) {
                ((RadioButton) findViewById(R.id.rb_orderpay_wechat)).setChecked(true);
            } else if (payType.equalsIgnoreCase("unionpay")) {
                ((RadioButton) findViewById(R.id.rb_orderpay_union)).setChecked(true);
            }
            alipayRadio = (RadioButton) findViewById(R.id.rb_orderpay_alipay);
            alipayRadio.setOnClickListener(new PayTypeRadioListener());
            wechatRadio = (RadioButton) findViewById(R.id.rb_orderpay_wechat);
            wechatRadio.setOnClickListener(new PayTypeRadioListener());
            unionRadio = (RadioButton) findViewById(R.id.rb_orderpay_union);
            unionRadio.setOnClickListener(new PayTypeRadioListener());


            alipayLayout = (LinearLayout) findViewById(R.id.llayout_alipay);
            alipayLayout.setOnClickListener(this);
            wxpayLayout = (LinearLayout) findViewById(R.id.llayout_wxpay);
            wxpayLayout.setOnClickListener(this);
            unionpayLayout = (LinearLayout) findViewById(R.id.llayout_unionpay);
            unionpayLayout.setOnClickListener(this);

            // 金额
            rechargeInputLayout = (LinearLayout) findViewById(R.id.ll_recharge_input);
            // Matches the btn_value1 case in onClick, which also highlights 1 and sets "50"; the
            // input row's visibility is left as the layout declares it.
            highlightValueButton(1);
            moneyEdit.setText("50");
        } else {
            // 支付渠道选择弹出窗的选项的初始化，与上面的那个方法大同小异
            payTypeGroup = (MyRadioGroup) v.findViewById(R.id.rg_orderpay_type);
            if (payType.equalsIgnoreCase("alipay")) {
                ((RadioButton) this.payTypeGroup.findViewById(R.id.rb_orderpay_alipay)).setChecked(true);
            } else if (payType.equalsIgnoreCase("wxpay")) {
                ((RadioButton) this.payTypeGroup.findViewById(R.id.rb_orderpay_wechat)).setChecked(true);
            } else if (payType.equalsIgnoreCase("unionpay")) {
                ((RadioButton) this.payTypeGroup.findViewById(R.id.rb_orderpay_union)).setChecked(true);
            }
            alipayRadio = (RadioButton) v.findViewById(R.id.rb_orderpay_alipay);
            alipayRadio.setOnClickListener(new PayTypeRadioListener());
            wechatRadio = (RadioButton) v.findViewById(R.id.rb_orderpay_wechat);
            wechatRadio.setOnClickListener(new PayTypeRadioListener());

            unionRadio = (RadioButton) v.findViewById(R.id.rb_orderpay_union);
            // In this branch the UnionPay radio and its row are disabled, so only Alipay and
            // WeChat can be picked there.
            unionRadio.setEnabled(false);
            unionRadio.setOnClickListener(new PayTypeRadioListener());

            alipayLayout = (LinearLayout) v.findViewById(R.id.llayout_alipay);
            alipayLayout.setOnClickListener(this);
            wxpayLayout = (LinearLayout) v.findViewById(R.id.llayout_wxpay);
            wxpayLayout.setOnClickListener(this);
            unionpayLayout = (LinearLayout) v.findViewById(R.id.llayout_unionpay);
            unionpayLayout.setEnabled(false);
            unionpayLayout.setOnClickListener(this);
        }
    }

    /**
     * 高亮选择的充值金额
     *
     * @param i
     */
    private void highlightValueButton(int i) {
        // The argument is 1-based: i = 3 turns index 2 white on the selected background and the
        // other five black; a value outside 1..6, such as 0, leaves all six unselected.
        for (int j = 0; j < 6; j++) {
            if (j == i - 1) {
                valueButtons[j].setBackgroundResource(R.drawable.bg_round_city_textview_select);
                valueButtons[j].setTextColor(getResources().getColor(R.color.white));
            } else {
                valueButtons[j].setBackgroundResource(R.drawable.bg_round_city_textview);
                valueButtons[j].setTextColor(getResources().getColor(R.color.black));
            }
        }
    }

    @Override
    public void onClick(View v) {
        // A click that ClickGuard reports as too fast is dropped before any state changes.
        if (ClickGuard.INSTANCE.isFastClick()) {

            return;
        }
        // Stays 0 for every id except the six amount buttons; the block after the switch uses it
        // to decide whether the custom input row shows.
        int i = 0;
        switch (v.getId()) {
            case R.id.btn_value1:
                highlightValueButton(1);
                moneyEdit.setText("50");
                i = 1;
                break;
            case R.id.btn_value2:
                highlightValueButton(2);
                moneyEdit.setText("100");
                i = 2;
                break;
            case R.id.btn_value3:
                highlightValueButton(3);
                moneyEdit.setText("500");
                i = 3;
                break;
            case R.id.btn_value4:
                highlightValueButton(4);
                moneyEdit.setText("1000");
                i = 4;
                break;
            case R.id.btn_value5:
                highlightValueButton(5);
                moneyEdit.setText("3000");
                i = 5;
                break;
            case R.id.btn_value6:
                highlightValueButton(6);
                // The sixth button clears the amount, so btn_next fails to parse until the user
                // types a value.
                moneyEdit.setText("");
                i = 6;
                break;
            case R.id.llayout_paytype:
                break;
            case 2131296893:
                finish();
                break;
            case R.id.llayout_mobile:
                // Only reachable when updateMobileView made the row visible; startPayment maps
                // "mobile" to startUnionPayment with payMobile 0.
                payType = "mobile";
                ((RadioButton) payTypeGroup.findViewById(R.id.rb_orderpay_mobile)).setChecked(true);
                break;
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
            case R.id.btn_next:
                // Nothing at all happens when not logged in, since isLogin() guards the whole
                // branch.
                if (isLogin()) {
                    try {
                        // An empty or non-numeric field makes Float.valueOf throw, and the catch
                        // below shows the same toast as a too-small amount.
                        float amount = Float.valueOf(moneyEdit.getText().toString());
                        if (amount < 0.01f) {
                            toast("请输入正确的金额,最低0.01元");
                        } else if (amount > maxAmount) {
                            toast("单次充值金额最高不超过3000元");
                        } else if (amount >= maxAmount) {
                            // Once "我知道了" is tapped the "1" flag is stored through AppUtils, so
                            // later 3000 recharges skip the dialog; "点错了" only closes it and
                            // starts no payment.
                            if ("1".equals(AppUtils.getRentHintConfirmed())) {
                                // 标记为1表示已确认过提示，不再显示
                                startPayment(moneyEdit.getText().toString());
                            } else {
                                showHintDialog(this, "温馨提示", "充值金额仅限于支付充电费用，如需缴纳月租，请点击下方\"月租缴费\"功能进行缴纳" +
                                        "", "点错了", new View.OnClickListener() {
                                    public void onClick(View v) {
                                        DissMissHintDialog();
                                    }
                                }, "我知道了", new View.OnClickListener() {
                                    public void onClick(View v) {
                                        DissMissHintDialog();
                                        AppUtils.setRentHintConfirmed("1");
                                        // Re-reads the field at tap time rather than reusing the
                                        // parsed float, so the server gets the text as typed.
                                        startPayment(moneyEdit.getText().toString());
                                    }
                                });
                            }
                        } else {
                            startPayment(moneyEdit.getText().toString());
                        }
                    } catch (Exception e) {
                        toast("请输入正确的金额,最低0.01元");
                    }
                }
                break;
        }

        // Case 6 shows the input row and opens the keyboard on moneyEdit; cases 1..5 hide the row
        // and make the field unfocusable; i = 0 leaves both alone.
        if (i == 6) {
            if (rechargeInputLayout.getVisibility() != View.VISIBLE) {
                rechargeInputLayout.setVisibility(View.VISIBLE);
            }
            // 只有选择自定义金额时才能去获取焦点
            moneyEdit.setHint("请输入您要充值的金额");
            // Focus is granted only for the custom amount; presets turn it off again below.
            moneyEdit.setFocusable(true);
            moneyEdit.setFocusableInTouchMode(true);
            moneyEdit.requestFocus();
            InputMethodManager imm = (InputMethodManager) moneyEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(moneyEdit, 0);
        } else if (i <= 5 && i > 0) {
            if (rechargeInputLayout.getVisibility() != View.GONE) {
                rechargeInputLayout.setVisibility(View.GONE);
            }
            moneyEdit.setFocusable(false);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch that reaches the activity queues message 888 to messageHandler after 200 ms;
        // returning false reports the event as not consumed.
        messageHandler.sendEmptyMessageDelayed(888, 200);

        return false;
    }

    /* (non-Javadoc)
     * @see android.view.View.OnTouchListener#onTouch(android.view.View, android.view.MotionEvent)
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    /**
     * 支付
     */
    private AlipayPayer.AlipayResultListener paymentCallback = new AlipayPayer.AlipayResultListener() {
        // Alipay result codes: "9000" and "8000" count as completed, "6001" as cancelled by the
        // user, "5000" as a repeated request; any other code is reported as failure.
        @Override
        public void onPayResult(String resultStatus) {
            super.onPayResult(resultStatus);
            // resultStatus 为"9000"或"8000"时按支付完成处理
            if (TextUtils.equals(resultStatus, "9000") || TextUtils.equals(resultStatus, "8000")) {
                // 支付成功
                ShowLoadingDialog("支付完成，等待支付结果返回", false);
                toast("充值完成！");
                finish();
                DisMissLoadingDialog();
            } else if (TextUtils.equals(resultStatus, "6001")) {
                toast("您取消了支付！请核对后重新支付!");
                // 支付失败
            } else if (TextUtils.equals(resultStatus, "5000")) {
                toast("重复请求,请核对后重新支付!");
                // Unlike cancel and generic failure, a repeated request also closes the screen.
                finish();
                // 支付失败
            } else {
                toast("支付失败，请核对后重新支付!");
                // 支付失败
            }
        }

        ;
    };

    /**
     * 开始支付
     */
    private void startPayment(String money) {
        // Each channel's server callback dismisses this dialog as its first step.
        ShowLoadingDialog("请稍候...", false);
        if (payType.equalsIgnoreCase("alipay")) {
            ApiClient request = new ApiClient();
            request.requestAlipayPay(getAccount(), money, new ApiClient.ResultCallback() {

                public void ResultCallBack(String jsonBodyData) {
                    DisMissLoadingDialog();
                    // The server reply is read as a JSON string: a "result" of "true" means
                    // payInfo holds the order string for the Alipay SDK; otherwise "resultmsg" is
                    // shown.
                    String res = AppUtils.getJsonValue(jsonBodyData, "result");
                    if ("true".equals(res)) {
                        // 请求成功
                        res = AppUtils.getJsonValue(jsonBodyData, "payInfo");
                        AlipayPayer payer = new AlipayPayer(Activity_Recharge.this);
                        // paymentCallback must be set before pay() so the outcome reaches this
                        // activity.
                        payer.setResultListener(paymentCallback);
                        payer.pay(res);
                    } else {
                        res = AppUtils.getJsonValue(jsonBodyData, "resultmsg");
                        toast(res);
                    }
                }

            });
        } else if (payType.equalsIgnoreCase("wxpay")) {
            startWechatPay(money);
        } else if (payType.equals("unionpay")) {
            startUnionPayment(money, 1);
        } else if (payType.equals("mobile")) {
            startUnionPayment(money, 0);
        }
    }

    private void startWechatPay(String money) {
        ApiClient request = new ApiClient();
        request.requestWechatPay(getAccount(), money, new ApiClient.ResultCallback() {

            @Override
            public void ResultCallBack(String jsonBodyData) {
                DisMissLoadingDialog();
                if (AppUtils.isSuccess(jsonBodyData)) {
                    Wxpay f;
                    Context mContext = MainApplication.getContext();
                    // Initialized with the application context each time before getInstance() is
                    // called.
                    Wxpay.init(mContext);
                    f = Wxpay.getInstance();
                    // pay() returns a message string; an empty string is treated as a successful
                    // launch, and its success, error and cancel outcomes arrive through this
                    // callback.
                    String expStr = f.pay(jsonBodyData, new Wxpay.WxPayCallBack() {

                        @Override
                        public void onSuccess() {
                            toast("充值成功");
                            finish();
                        }

                        @Override
                        public void onError(int errCode) {
                            toast("充值失败");
                        }

                        @Override
                        public void onCancel() {
                            toast("您已取消支付！");
                        }
                    });
                    // Only the two listed messages produce a toast; any other non-empty string is
                    // not shown to the user.
                    if (!"".equals(expStr)) {
                        if ("手机没有安装微信".equalsIgnoreCase(expStr)) {
                            toast("手机没有安装微信");
                        } else if ("当前微信版本不支持支付功能，请更新最新版本".equalsIgnoreCase(expStr)) {
                            toast("当前微信版本不支持支付功能，请更新最新版本");
                        }
                    }
                } else {
                    toast("支付未完成，请重新支付!");
                }
            }
        });
    }

    private void startUnionPayment(String money, final int payMobile) {

        ApiClient request = new ApiClient();
        request.requestUnionPay(getAccount(), money, new ApiClient.ResultCallback() {

            @Override
            public void ResultCallBack(String jsonBodyData) {

                DisMissLoadingDialog();
                if (AppUtils.isSuccess(jsonBodyData)) {

                    // "tn" from the server reply is passed as the order number to both UnionPay
                    // entry points, with "00" as the mode argument.
                    String tn = AppUtils.getJsonValue(jsonBodyData, "tn");
                    // payMobile 1 (the "unionpay" channel) starts the UnionPay plugin; 0 (the
                    // "mobile" channel) starts the phone's own pay app using mobileCode from the
                    // onCreate query.
                    if (1 == payMobile) {
                        // 通过银联工具类启动支付插件
                        int ret = UPPayAssistEx.startPay(Activity_Recharge.this, null, null, tn, "00");
                        AppLog.logInfoWithTag("bb", "银联吊起支付返回码：-1需要安装2需要升级" + ret);
                        // Per the log text, -1 means the plugin must be installed and 2 that it
                        // must be upgraded; both cases offer the install dialog.
                        if (ret == 2 || ret == -1) {
                            // 需要重新安装控件

                            AlertDialog.Builder builder = new AlertDialog.Builder(Activity_Recharge.this);
                            builder.setTitle("提示");
                            builder.setMessage("完成支付需要安装银联支付控件，是否安装？");

                            // The install action sits on the negative button labelled "确定", and
                            // the positive button labelled "取消" only dismisses.
                            builder.setNegativeButton("确定", (dialog, which) -> {
                                UPPayAssistEx.installUPPayPlugin(Activity_Recharge.this);
                                dialog.dismiss();
                            });

                            builder.setPositiveButton("取消", (dialog, which) -> dialog.dismiss());
                            builder.create().show();
                        }
                    } else {
                        // mobileCode is the code stored by the getSEPayInfo callback; this path is
                        // reached only after that callback made the mobile row selectable.
                        UPPayAssistEx.startSEPay(Activity_Recharge.this, null, null, tn, "00", mobileCode);
                    }
                } else {
                    try {
                        JSONObject object = new JSONObject(jsonBodyData);
                        // A failure reply shows "resultmsg" when present; a missing key or
                        // unparsable JSON falls back to "服务器异常".
                        String msg = object.has("resultmsg") ? object.getString("resultmsg") : "服务器异常";
                        toast(msg);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        toast("服务器异常");
                    }

                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An activity result without an Intent is ignored.
        if (data == null) {
            return;
        }

        String msg = "";
    /*
     * 支付控件返回字符串:success、fail、cancel
     * 分别代表支付成功，支付失败，支付取消    */
        String str = data.getExtras().getString("pay_result");
        if (str.equalsIgnoreCase("success")) {

            // When present, result_data is parsed for "sign" and "data" and passed to verify; the
            // return value is not used, and a JSON error is swallowed, so the message below is
            // "支付成功！" in every success case.
            if (data.hasExtra("result_data")) {
                String result = data.getExtras().getString("result_data");
                try {
                    JSONObject resultJson = new JSONObject(result);
                    String sign = resultJson.getString("sign");
                    String dataOrg = resultJson.getString("data");
                    verify(dataOrg, sign, "00");
                } catch (JSONException e) {
                }
            }
            msg = "支付成功！";
        } else if (str.equalsIgnoreCase("fail")) {
            msg = "支付失败！";
        } else if (str.equalsIgnoreCase("cancel")) {
            msg = "用户取消了支付";
        }

        // A pay_result other than success, fail or cancel leaves msg empty, and the empty message
        // is still passed to toast.
        this.toast(msg, "info");
    }

    private boolean verify(String dataOrg, String sign, String serverMode) {
        return true;
    }

    /**
     * 充值金额更改监听
     */
    public class AmountTextWatcher implements TextWatcher {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    // RadioButton选择渠道
    class PayTypeRadioListener implements View.OnClickListener {

        /**
         * Maps each radio id to a payType value and re-checks that radio through payTypeGroup,
         * which after initPayTypeViews(v) refers to the group inside v.
         */
        @Override
        public void onClick(View v) {
            if (ClickGuard.INSTANCE.isFastClick()) {
                return;
            }
            switch (v.getId()) {
                case R.id.rb_orderpay_alipay:
                    payType = "alipay";
                    ((RadioButton) payTypeGroup.findViewById(R.id.rb_orderpay_alipay)).setChecked(true);
                    break;
                case R.id.rb_orderpay_mobile:
                    payType = "mobile";
                    ((RadioButton) payTypeGroup.findViewById(R.id.rb_orderpay_mobile)).setChecked(true);
                    break;
                case R.id.rb_orderpay_union:
                    payType = "unionpay";
                    ((RadioButton) payTypeGroup.findViewById(R.id.rb_orderpay_union)).setChecked(true);
                    break;
                case R.id.rb_orderpay_wechat:
                    payType = "wxpay";
                    ((RadioButton) payTypeGroup.findViewById(R.id.rb_orderpay_wechat)).setChecked(true);
                    break;
            }
        }
    }

    /**
     * Created as a field on the thread that constructs the activity; the only message it acts on
     * is 888, posted by onTouchEvent, which it logs before passing on to the base handler.
     */
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 888) {
                AppLog.logInfoWithTag("ws", "888");
            }
            super.handleMessage(msg);
        }
    };

}
