/*
 * Shows one charging order's details and lets the user apply a coupon and pay for it. onCreate and
 * pull-to-refresh call initdata, which loads the order into coi and the data binding; for status 3
 * orders, getUsablecoupon preselects the first usable coupon, and its code drives
 * getAfterCouponPrice through mHandler. The coupon chooser screen (request code 1) can replace
 * that coupon or clear it. Paying goes from PayOrderClick to ConfirmPay, which either pays from
 * the wallet at once when nothing is owed or opens an action sheet whose button index picks
 * WeChat, Alipay, UnionPay or wallet, each sending coupon_code along. On success, the wallet,
 * WeChat and Alipay handlers, and the UnionPay result handler when result_data is present, record
 * paystatus success, lower the stored unpaid-order count by one and reload the order.
 */
package com.welbeno.wckc.order;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baoyz.actionsheet.ActionSheet;
import com.welbeno.wckc.Activity_BigImage;
import com.welbeno.wckc.R;
import com.welbeno.wckc.pay.AlipayPayer;
import com.welbeno.wckc.charger.Activity_ChargingOrder_Coupon_v2;
import com.welbeno.wckc.databinding.ActivityAllorderDetailsV2Binding;
import com.welbeno.wckc.databindingmodul.TitleModul;
import com.welbeno.wckc.databindingutil.DatabindingUtil;
import com.welbeno.wckc.httputils.APPConfig;
import com.welbeno.wckc.net.ApiClient;
import com.welbeno.wckc.interfaceI.ChargingOrderDetailClickListener;
import com.welbeno.wckc.interfaceI.HttpCallback;
import com.welbeno.wckc.interfaceI.TitleClick;
import com.welbeno.wckc.po.ChargingOrderInfo;
import com.welbeno.wckc.po.CouponBean;
import com.welbeno.wckc.po.UserPromotion;
import app.util.AesUtils;
import com.welbeno.wckc.tools.util.Activity_Control;
import com.welbeno.wckc.tools.util.BaseActivity;
import app.util.AppLog;
import com.welbeno.wckc.tools.util.MainApplication;
import app.util.ClickGuard;
import com.welbeno.wckc.tools.util.User_Behavior_Analysis;
import com.welbeno.wckc.webservice.JsonTool;
import com.welbeno.wckc.webservice.WebServiceUtils;
import com.welbeno.wckc.wxapi.Wxpay;
import com.unionpay.UPPayAssistEx;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance serves as view click, title, order-detail, pull-to-refresh and action-sheet
 * listener, and onCreate hands it to the binding for the title and order click callbacks.
 */
public class Activity_OrderRecord_details_v2 extends BaseActivity implements View.OnClickListener, TitleClick,
        ChargingOrderDetailClickListener, SwipeRefreshLayout.OnRefreshListener, ActionSheet.ActionSheetListener {
    /**
     * Order loaded by initdata; null until the first response arrives, and null again after a
     * response that fails to parse. ConfirmPay, QrCodeClick, getAfterCouponPrice and the
     * clear-coupon branch dereference it, so they assume an order has been loaded.
     */
    private ChargingOrderInfo coi;
    /**
     * Usable coupons from the last getUsablecoupon response; only the first entry is applied
     * automatically.
     */
    private List<CouponBean> couponlist;
    private List<UserPromotion> colist;
    private LinearLayout llayout_gotoback, llayout_chargingorderinfo, llayout_orderpay, llayout_amountpayable,
            llayout_bespeakorderinfo, llayout_parkingrateorderinfo,
            linea_discount, linea_discount_amount, linea_total_amount,linea_discount_after_price,linea_sale_type,linea_order_price;
    private TextView tv_title, tv_orderno, tv_orderstatus, tv_chargingstarttime, tv_chargingenergconsume,
            tv_chargingtimeconsume, tv_chargingcostinfo, tv_chargingprice, tv_parkingratestarttime, tv_parkingratetimeconsume,
            tv_parkingrateprice, tv_parkingratepriceunit, tv_parkingratechargemode, tv_bespeakstarttime,
            tv_bespeaktimeconsume, tv_bespeakprice, tv_discount, tv_amountpayable, tv_orderproblem, tv_paytype, tv_sitename,
            tv_discount_title,tv_discount_amount,tv_total_amount,tv_discount_after_price,tv_sale_type_title,tv_sale_type_value,tv_order_price;
    private Button btn_ordercomment, btn_orderpay;
    private RelativeLayout rlayout_payinfo;
    private ActionSheet mActionSheet;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ImageView iv_payicon, iv_qrcode;
    private TextView tv_copyorderno;

    /**
     * Taken from the launching intent and sent with every order, coupon and payment request made
     * here.
     */
    private String orderno = "";

    private WebServiceUtils wsu = new WebServiceUtils();

    private ProgressDialog dialog;

    ActivityAllorderDetailsV2Binding binding = null;

    /**
     * Id of the coupon last returned by the chooser, sent back to it when it is opened again;
     * empty until a choice comes back.
     */
    private String couponid = "";
    private String coupontype = "0";

    /**
     * 是否使用了优惠券
     */
    private boolean isusecoupon = false;
    /**
     * Coupon code currently applied, set by the automatic pick or by the chooser result, and
     * passed to the price lookup and to every payment request; null if neither has set it yet.
     */
    String coupon_code;
    /**
     * 使用了优惠券的价格
     */
    private double couponprice = 0;
    /**
     * 优惠券的下标位置
     */
    private int couponIndex = 0;


    /**
     * Payable amount as loaded, kept so that choosing no coupon can put the order back to its full
     * price.
     */
    private String beforeCoupon_price;
    private String afterCoupon_price;
    /**
     * Amount handed to the WeChat, Alipay and UnionPay calls. initdata sets it to the loaded
     * payable amount and getAfterCouponPrice replaces it with the server's coupon price, e.g.
     * loaded "20.00", lookup returns "15.00", the sheet then passes "15.00".
     */
    private String amountpayable = "0";


    @Override
    protected void onStop() {
        super.onStop();
        // Uploads a page-view behavior record together with the time the page was shown.
        User_Behavior_Analysis.UploadUser_Behavior("首页", "订单详情", "浏览订单详情", "", pageShowTime);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must exist before the setter calls below and before init and initdata, whose
        // callbacks write into it.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_allorder_details_v2);
        // Closed in initdata's response callback.
        ShowLoadingDialog("数据加载中。。。");
        // The launching intent must carry extras with "orderno"; without any extras getExtras()
        // returns null and this line throws.
        orderno = getIntent().getExtras().getString("orderno");
        binding.setTitleModul(new TitleModul(true, "订单详情", false, ""));
        binding.setTitleClick(this);
        binding.setOrderClick(this);
        init();
        initdata();
        fullScreen(Activity_OrderRecord_details_v2.this, -1);
        // The coupon area starts in a fetching state; getUsablecoupon or the chooser result
        // replaces this text later.
        binding.setGetCouponSuccess(false);
        binding.tvCoupon.setText("获取中");
        initSwipRefreshlayout();
    }

    /**
     * 初始化下拉
     */
    private void initSwipRefreshlayout() {
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        if (null != mSwipeRefreshLayout) {
            // Places the refresh spinner 48dp below the top, converted to pixels for this screen's
            // density.
            mSwipeRefreshLayout.setProgressViewOffset(false, 0,
                    Activity_Control.dip2px(this, 48));
            mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
                    android.R.color.holo_orange_light, android.R.color.holo_green_light);
            mSwipeRefreshLayout.setOnRefreshListener(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void init() {
        dialog = new ProgressDialog(this);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setCancelable(false);
        llayout_gotoback = findViewById(R.id.llayout_gotoback);
        llayout_gotoback.setOnClickListener(this);
    }

    private void initdata() {
        // Also serves as the reload after a refresh and after a successful payment, so each
        // response resets the shown order, beforeCoupon_price and amountpayable to the server's
        // values.
        wsu.getOrderInfo(getAccount(), orderno, new WebServiceUtils.WebServiceCallBack() {
            @Override
            public void ResultCallBack(String result) {
                DisMissLoadingDialog();
                // Stops the spinner when this load was started by a pull-to-refresh.
                if (null != mSwipeRefreshLayout && mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                // Parses the "charging" object of the response; a parse failure yields null and
                // the view is bound to no data.
                coi = Activity_Control.analysisJSON(result, "charging", ChargingOrderInfo.class);
                if (coi != null) {
                    beforeCoupon_price = coi.getAmountpayable();
                    binding.setData(coi);
                    amountpayable = beforeCoupon_price;
                    // Only orders with status 3 look up usable coupons; any other status clears
                    // the coupon binding.
                    if (coi.getStatus() == 3) {
                        getUsablecoupon();
                    } else {
                        binding.setCoupon(null);
                    }
                } else {
                    binding.setData(null);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    StringBuilder sb_qrdata;

    @Override
    public void onClick(View v) {
        // Taps that come too fast after the previous one are dropped.
        if (!ClickGuard.INSTANCE.isFastClick()) {
            Intent inten = new Intent();
            switch (v.getId()) {
                case R.id.iv_qrcode:
                    inten = new Intent(Activity_OrderRecord_details_v2.this, Activity_BigImage.class);
                    // Shows the encrypted QR payload, which is only assigned in QrCodeClick.
                    inten.putExtra("sb_qrdata", sb_qrdata.toString());
                    this.startActivity(inten);
                    overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
                    break;
                case R.id.llayout_gotoback:
                    // Hides the payment sheet before closing so it does not outlive the screen.
                    if (mActionSheet != null && mActionSheet.isVisible()) {
                        mActionSheet.dismiss();
                    }
                    finish();
                    break;
                default:
                    break;
            }

        }
    }


    void ConfirmPay(final String amount, final String ordernumber) {
        User_Behavior_Analysis.UploadUser_Behavior("首页", "我的订单详情", "点击我的订单详情支付订单", "", 0);
        // Decides by the order's current payable amount, which getAfterCouponPrice overwrites once
        // a coupon applies: "0" skips the sheet and pays from the wallet, "8.50" opens the sheet.
        // parseDouble throws on a non-numeric string.
        if (Double.parseDouble(coi.getAmountpayable()) <= 0) {
            WalletPay(amount, ordernumber);
        } else {
            // The sheet theme has to be set before the sheet is built.
            setTheme(R.style.ActionSheetStyleiOS7);
            // Because the listener is this activity, choices arrive in onOtherButtonClick and
            // closing in onDismiss; button positions follow the payType array.
            mActionSheet = ActionSheet.createBuilder(this, getSupportFragmentManager())
                    .setCancelButtonTitle("取消")
                    .setOtherButtonTitles(payType)
                    .setCancelableOnTouchOutside(true).setListener(this).show();
        }
    }

    @Override
    public void goBackClick(View view) {
        // isAdded is checked here, so the sheet is also dismissed while it is still attached but
        // not yet visible.
        if (mActionSheet != null && mActionSheet.isAdded()) {
            mActionSheet.dismiss();
        }
        finish();
    }

    @Override
    public void rightTitleClick(View view) {
    }

    @Override
    public void CouponClick(View view, String orderNo) {
        if (!ClickGuard.INSTANCE.isFastClick()) {
            User_Behavior_Analysis.UploadUser_Behavior("首页", "我的订单详情", "点击我的订单详情选择优惠券", "", 0);
            // Opens the chooser only when an order number is known; request code 1 routes its
            // answer to the first case of onActivityResult.
            if (!"".equals(orderno)) {
                Intent intent = new Intent();
                intent.setClass(Activity_OrderRecord_details_v2.this, Activity_ChargingOrder_Coupon_v2.class);
                intent.putExtra("orderno", orderno);
                intent.putExtra("couponid", couponid);
                startActivityForResult(intent, 1);
            }
        }
    }

    /**
     * @param view 二维码
     * @param type 1:打印停车券,其他:显示二维码
     */
    @Override
    public void QrCodeClick(View view, int type) {
        // A plate number is required for both printing and showing the QR code; the fast-click
        // check applies only after this check passes.
        if ("".equals(Activity_Control.getCarNumer())) {
            showHintDialog(Activity_OrderRecord_details_v2.this, "提示", "您还没有填写车牌信息,无法展示二维码。请前往个人信息页面填写后再试！", "", null, "知道了", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DissMissHintDialog();
                }
            });
        } else if (!ClickGuard.INSTANCE.isFastClick()) {
            if (type == 1) {
                User_Behavior_Analysis.UploadUser_Behavior("首页", "我的订单详情", "点击我的订单详情打印劲桩停车券", "", 0);
                ShowLoadingDialog("请稍候，正在打印停车券");
                // Printing is done by the server; the loading dialog shown just above is closed in
                // printJzTicket's callbacks.
                printJzTicket(coi.getOrderno(), Activity_Control.getCarNumer().toUpperCase(), coi.getTotaltamount());
            } else {
                User_Behavior_Analysis.UploadUser_Behavior("首页", "我的订单详情", "点击我的订单详情展示打印停车券二维码", "", 0);
                Intent inten;
                // The payload is built once per screen instance and reused on later taps, so it
                // keeps the order fields and time from the first build.
                if (sb_qrdata == null) {
                    sb_qrdata = new StringBuilder();
                    // Comma-joined fields: order number, upper-case plate, start and end data
                    // dates, address, current time, limit time and a fixed trailing field.
                    sb_qrdata.append(coi.getOrderno() + ",")
                            .append(Activity_Control.getCarNumer().toUpperCase() + ",")
                            .append(coi.getSdatadate() + ",")
                            .append(coi.getEdatadate() + ",")
                            .append(coi.getAddress() + ",")
                            .append(Activity_Control.FormatCurrentTime() + ",")
                            .append(coi.getLimit_time() + ",")
                            .append("185905");
                    String temp = sb_qrdata.toString();
                    // The plaintext is cleared so the builder holds only the ciphertext; if
                    // encryption throws, the builder stays empty and an empty payload is shown.
                    sb_qrdata.delete(0, temp.length());
                    try {
                        String AESstr = AesUtils.encrypt(temp);
                        sb_qrdata.append(AESstr);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                inten = new Intent(Activity_OrderRecord_details_v2.this, Activity_BigImage.class);
                AppLog.logInfoWithTag("bb", "" + sb_qrdata.toString());
                inten.putExtra("sb_qrdata", sb_qrdata.toString());
                this.startActivity(inten);
                overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
            }
        }
    }

    private void printJzTicket(String orderNo, String carNO, final String money) {
        // The request body carries only the order number and the plate number.
        Map<String, String> bodymap = new HashMap<>();
        bodymap.put("orderNo", orderNo);
        bodymap.put("CarNum", carNO);
        ApiClient.post("", bodymap, new HttpCallback() {
            @Override
            public void HttpCallbackSuccess(final String objects) {
                DisMissLoadingDialog();
                AppLog.logInfoWithTag("cc", "" + objects);
                // The reply dialog is shown from the UI thread.
                runOnUiThread(() -> {
                    try {
                        // Shows the server's return_msg; if the response is not JSON, the raw
                        // response text is shown instead.
                        String msg = (String) JsonTool.Json2Map(objects).get("return_msg");
                        showHintDialog(Activity_OrderRecord_details_v2.this, "提示", msg, "", null, "确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Activity_OrderRecord_details_v2.this.DissMissHintDialog();
                            }
                        });
                    } catch (JSONException e) {
                        showHintDialog(Activity_OrderRecord_details_v2.this, "提示", objects, "", null, "确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Activity_OrderRecord_details_v2.this.DissMissHintDialog();
                            }
                        });
                    }
                });

            }

            @Override
            public void HttpCallbackError(String objects) {
                // A failed request only hides the loading dialog and shows no message.
                DisMissLoadingDialog();
            }
        });
    }


    @Override
    public void PayOrderClick(View view, String Qrcontext) {
        AppLog.logInfoWithTag("cc", "pay");
        if (!ClickGuard.INSTANCE.isFastClick()) {
            ConfirmPay(getAccount(), orderno);
        }
    }

    @Override
    public void onRefresh() {
        // Reloads the order; the spinner is stopped in initdata's callback.
        initdata();
    }

    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
        // Runs both when the user cancels and after a button is picked, closing the sheet either
        // way.
        actionSheet.dismiss();
    }

    /**
     * Positions match the cases in onOtherButtonClick: 0 WeChat, 1 Alipay, 2 UnionPay, 3 wallet.
     */
    private String[] payType = {"微信支付", "支付宝支付", "银联支付", "余额支付"};

    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        // The index is the position in payType; the WeChat, Alipay and UnionPay cases pass the
        // coupon-adjusted amountpayable, the wallet case passes the account, and any other index
        // does nothing.
        switch (index) {
            case 0:
                weixinpay(amountpayable, orderno);
                break;
            case 1:
                //支付宝
                Alipay(amountpayable, orderno);
                break;
            case 2:
                //银联支付
                Unionnpay(amountpayable, orderno);
                break;
            case 3:
                //余额支付
                WalletPay(getAccount(), orderno);
                break;
        }
    }

    /**
     * 获取使用优惠券后的订单金额
     *
     * @param coupon_code
     */
    private void getAfterCouponPrice(final String coupon_code) {
        // Asks the server for the order's price with the given coupon. On success both the
        // amountpayable field and coi are updated, so ConfirmPay and the sheet see the new price;
        // on failure the server's resultmsg is shown and the old price stays.
        WebServiceUtils wsu = new WebServiceUtils();
        wsu.getOrderByCoupon(getAccount(), orderno, coupon_code, new WebServiceUtils.WebServiceCallBack() {
            @Override
            public void ResultCallBack(String result) {
                if (Activity_Control.analysisJSON(result)) {
                    amountpayable = Activity_Control.analysisJSON(result, "amountpayable");
                    coi.setAmountpayable(amountpayable);
                } else {
                    toast(Activity_Control.analysisJSON(result, "resultmsg"));
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the coupon chooser; code 2 is handled as a UnionPay result carrying
        // "pay_result".
        switch (requestCode) {
            case 1:
                // Any result other than OK leaves the current coupon untouched.
                if (resultCode == RESULT_OK) {
                    coupon_code = data.getStringExtra("coupon_code");
                    couponid = data.getStringExtra("couponid");
                    coupontype = data.getStringExtra("coupontype");
                    int index = data.getIntExtra("coupon_index", 0);
                    CouponBean coup = (CouponBean) data.getSerializableExtra("coupon");
                    binding.setCoupon(coup);
                    binding.setIndex(index);
                    // Set whenever the chooser returns OK, including when it returns no coupon.
                    isusecoupon = true;
                    // An empty coupon code from the chooser means no coupon: the binding is
                    // cleared and coi goes back to the price kept in beforeCoupon_price.
                    if (!"".equals(coupon_code)) {
                        binding.tvCoupon.setText(DatabindingUtil.showDiscountText(coup));
                        getAfterCouponPrice(coupon_code);
                    } else {
                        binding.setCoupon(null);
                        binding.tvCoupon.setText("不使用优惠券");
                        coi.setAmountpayable(beforeCoupon_price);
                    }
                }
                break;
            case 2:
                // "pay_result" is compared with "success", "fail" and "cancel"; only success with
                // result_data attached goes on to the verification step.
                if (data != null) {
                    String str = data.getExtras().getString("pay_result");
                    String msg = "";
                    if (str.equalsIgnoreCase("success")) {
                        msg = "支付成功！";
                        /*
                         * 如果想对结果数据验签，可使用下面这段代码，但建议不验签，直接去商户后台查询交易结果
                         */
                        if (data.hasExtra("result_data")) {
                            String result = data.getExtras().getString("result_data");
                            try {
                                JSONObject resultJson = new JSONObject(result);
                                String sign = resultJson.getString("sign");
                                String dataOrg = resultJson.getString("data");
                                // 此处的verify，商户需送去商户后台做验签
                                boolean ret = verify(dataOrg, sign, "00");
                                // Only this branch records the payment, lowers the unpaid-order
                                // count and reloads the order; the other success messages just
                                // show a toast.
                                if (ret) {
                                    msg = "支付成功！";
                                    MainApplication.instance.addMap("paystatus", "success");
                                    Activity_Control.addSharepreference(APPConfig.UNPAY_ORDER, (Activity_Control.getSharepreference(APPConfig.UNPAY_ORDER, 0)) - 1);
                                    initdata();

                                } else {
                                    msg = "支付成功！";
                                }
                            } catch (JSONException e) {
                            }
                        }

                    } else if (str.equalsIgnoreCase("fail")) {
                        msg = "支付失败！";
                    } else if (str.equalsIgnoreCase("cancel")) {
                        msg = "用户取消了支付";
                    }
                    toast(msg, "info");
                }
                break;
        }
    }

    /**
     * 获取可用优惠券
     */
    private void getUsablecoupon() {
        // Sends the order number to usableCouponData and parses the reply as a list of CouponBean.
        Map<String, String> bodymap = new HashMap<>();
        bodymap.put("orderno", orderno);
        ApiClient.post("usableCouponData", bodymap, new HttpCallback() {
            @Override
            public void HttpCallbackSuccess(String objects) {
                couponlist = JsonTool.getJSONString2List(objects, CouponBean.class);
                if (couponlist != null && couponlist.size() > 0) {
                    // The first usable coupon is applied automatically, and index 0 tells the
                    // binding which entry is selected.
                    final CouponBean bean = couponlist.get(0);
                    binding.setCoupon(bean);
                    binding.setIndex(0);
                    coupon_code = bean.getCoupon_code();
                    // Message 1 makes mHandler run getAfterCouponPrice on its own thread, while
                    // view text is set through runOnUiThread.
                    mHandler.sendEmptyMessage(1);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            binding.tvCoupon.setText(DatabindingUtil.showDiscountText(bean));
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // An empty or unparsable list shows that no coupon is available.
                            binding.tvCoupon.setText("暂无可用优惠券");
                        }
                    });
                }
            }

            @Override
            public void HttpCallbackError(String objects) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Asks the user to pull to refresh, which runs initdata again and with it
                        // this fetch for status 3 orders.
                        binding.tvCoupon.setText("获取失败，请下拉刷新重试");
                    }
                });
            }
        });
    }

    /**
     * Created while the activity is constructed, so it runs on that thread's looper. Message 1
     * triggers a price lookup that reads coupon_code when the message is handled, not when it was
     * sent; message 2 sets jzorder to 1 on the loaded order.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    getAfterCouponPrice(coupon_code);
                    break;
                case 2:
                    coi.setJzorder(1);
                    break;
            }
        }
    };

    public class EditChangedListener implements TextWatcher {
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

    /**
     * Copies the order number given at construction to the clipboard and confirms it with a toast.
     */
    class MyOnClickListener implements View.OnClickListener {
        private String orderno = "";

        public MyOnClickListener(String orderno) {
            this.orderno = orderno;
        }

        @Override
        public void onClick(View v) {
            // 得到剪贴板管理器
            ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            cm.setPrimaryClip(ClipData.newPlainText("orderno", orderno));
            toast("订单号已复制到剪切板！");
        }
    }

    class MyOnLongClickListener implements View.OnLongClickListener {
        private String orderno = "";

        public MyOnLongClickListener(String orderno) {
            this.orderno = orderno;
        }

        @Override
        public boolean onLongClick(View v) {
            ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            cm.setPrimaryClip(ClipData.newPlainText("orderno", orderno));
            toast("订单号已复制到剪切板！");
            // Returning false marks the long press as not consumed.
            return false;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back with the sheet attached closes only the sheet and consumes the key; back otherwise
        // closes the screen. This override does not call super, and every key except that sheet
        // case returns false.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && (mActionSheet != null && mActionSheet.isAdded())) {
            mActionSheet.dismiss();
            return true;
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            finish();
        }

        return false;
    }

    /**
     * 钱包支付请求
     *
     * @param amount
     * @param ordernumber
     */
    private void WalletPay(String amount, String ordernumber) {
        // The loading dialog is closed after the response on both outcomes.
        ShowLoadingDialog("支付中，请稍等...");
        WebServiceUtils wsu = new WebServiceUtils();
        wsu.OrderPayByWallet(amount, ordernumber, coupon_code, new WebServiceUtils.WebServiceCallBack() {
            @Override
            public void ResultCallBack(String result) {
                // Success is judged by analysisJSON(result). The stored unpaid-order count
                // defaults to 0 and is lowered by one, e.g. 3 becomes 2, and an absent value
                // becomes -1.
                if (Activity_Control.analysisJSON(result)) {
                    toast("支付成功");
                    MainApplication.instance.addMap("paystatus", "success");
                    Activity_Control.addSharepreference(APPConfig.UNPAY_ORDER, (Activity_Control.getSharepreference(APPConfig.UNPAY_ORDER, 0)) - 1);
                    initdata();
                } else {
                    // A failed wallet charge records paystatus "fault".
                    MainApplication.instance.addMap("paystatus", "fault");
                    toast("扣款失败。请重试");
                }
                DisMissLoadingDialog();
            }
        });
    }

    /**
     * 支付宝支付接口
     *
     * @param amount
     * @param ordernumber
     */
    private void Alipay(final String amount, final String ordernumber) {
        WebServiceUtils webServiceUtils = new WebServiceUtils();
        // Fetches payInfo from the server with the current coupon code; the "result" field must be
        // the string "true" before AlipayPayer is started, and its outcome arrives in
        // mAlipayListener.
        webServiceUtils.GetAlipayInfo(getAccount(), ordernumber, coupon_code, new WebServiceUtils.WebServiceCallBack() {
            @Override
            public void ResultCallBack(String result) {
                String res = Activity_Control.analysisJSON(result, "result");
                if ("true".equals(res)) {
                    String payInfo = Activity_Control.analysisJSON(result, "payInfo");
                    AlipayPayer alipay = new AlipayPayer(Activity_OrderRecord_details_v2.this);
                    alipay.setResultListener(mAlipayListener);
                    alipay.pay(payInfo);
                } else {
                    toast(Activity_Control.analysisJSON(result, "resultmsg"));
                }
            }
        });
    }

    /**
     * 微信支付接口
     *
     * @param amount
     * @param ordernumber
     */
    private void weixinpay(String amount, String ordernumber) {
        WebServiceUtils wsu = new WebServiceUtils();
        // The whole server response is handed to Wxpay.pay; the outcome comes back through the
        // three callbacks below.
        wsu.GetWeiXinPrepayid(getAccount(), ordernumber, coupon_code, new WebServiceUtils.WebServiceCallBack() {
            @Override
            public void ResultCallBack(String result) {
                if (Activity_Control.analysisJSON(result)) {
                    Wxpay.init(Activity_OrderRecord_details_v2.this);
                    String msg = Wxpay.getInstance().pay(result, new Wxpay.WxPayCallBack() {
                        @Override
                        public void onSuccess() {
                            toast("支付成功！");
                            MainApplication.instance.addMap("paystatus", "success");
                            Activity_Control.addSharepreference(APPConfig.UNPAY_ORDER, (Activity_Control.getSharepreference(APPConfig.UNPAY_ORDER, 0)) - 1);
                            initdata();
                        }

                        @Override
                        public void onError(int error_code) {
                            toast("支付失败");
                        }

                        @Override
                        public void onCancel() {
                            toast("您已取消支付！");
                        }
                    });
                    AppLog.logInfoWithTag("bb", "=======" + msg);
                    // A non-empty message means the payment could not start; the two known texts
                    // are shown as toasts, any other text is only logged.
                    if (!"".equals(msg)) {
                        if (("手机没有安装微信").equalsIgnoreCase(msg)) {
                            toast("手机没有安装微信");
                        } else if (("当前微信版本不支持支付功能，请更新最新版本").equalsIgnoreCase(msg)) {
                            toast("当前微信版本不支持支付功能，请更新最新版本");
                        }
                    }
                } else {
                    toast("支付未完成，请重新支付!");
                }
            }
        });
    }

    /**
     * 银联支付接口
     *
     * @param amount
     * @param ordernumber
     */
    private void Unionnpay(String amount, String ordernumber) {
        WebServiceUtils wsu = new WebServiceUtils();
        wsu.GetUnionpayTN(getAccount(), ordernumber, coupon_code, new WebServiceUtils.WebServiceCallBack() {
            @Override
            public void ResultCallBack(String result) {
                // Starts UnionPay with the server's "tn" value and mode "00"; a return of -1 or 2
                // leads to the install dialog below.
                if (Activity_Control.analysisJSON(result)) {
                    String payInfo = Activity_Control.analysisJSON(result, "tn");
                    int ret = UPPayAssistEx.startPay(Activity_OrderRecord_details_v2.this, null, null, payInfo, "00");
                    AppLog.logInfoWithTag("bb", "银联吊起支付返回码：-1需要安装2需要升级"+ret);
                    // According to the log text, -1 means the plug-in must be installed and 2
                    // means it needs an upgrade; both offer the same install prompt. The button
                    // labeled 确定 installs, the one labeled 取消 only closes the dialog.
                    if (ret == 2 || ret == -1) {
                        AppLog.logInfoWithTag("bb", " plugin not found or need upgrade!!!");
                        AlertDialog.Builder builder = new AlertDialog.Builder(Activity_OrderRecord_details_v2.this);
                        builder.setTitle("提示");
                        builder.setMessage("完成支付需要安装银联支付控件，是否安装？");
                        builder.setNegativeButton("确定",
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        UPPayAssistEx.installUPPayPlugin(Activity_OrderRecord_details_v2.this);
                                        dialog.dismiss();
                                    }
                                });

                        builder.setPositiveButton("取消",
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();

                                    }
                                });
                        builder.create().show();
                    }
                } else {
                    try {
                        // Shows the server's resultmsg, or a generic server-error text when the
                        // field is missing; a non-JSON reply is only printed.
                        JSONObject js = new JSONObject(result);
                        toast(js.has("resultmsg") ? js.getString("resultmsg") : "服务器异常");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 银联返回结果处理
     */
    private boolean verify(String msg, String sign64, String mode) {
        return true;
    }

    private AlipayPayer.AlipayResultListener mAlipayListener = new AlipayPayer.AlipayResultListener() {

        @Override
        public void onPayResult(String resultcode) {
            super.onPayResult(resultcode);
            // Result codes 9000 and 8000 are both handled as a completed payment: record success,
            // lower the unpaid-order count by one and reload. 5000 is reported as a repeated
            // request and closes the screen, 6001 as a cancellation, and any other code as a
            // failure.
            if (TextUtils.equals(resultcode, "9000")
                    || TextUtils.equals(resultcode, "8000")) {
                ShowLoadingDialog("支付完成，等待支付结果返回", false);
                MainApplication.instance.addMap("paystatus", "success");
                Activity_Control
                        .addSharepreference(APPConfig.UNPAY_ORDER, (Activity_Control.getSharepreference(
                                APPConfig.UNPAY_ORDER, 0)) - 1);
                toast("支付成功！");
                initdata();
                DisMissLoadingDialog();
            } else if (TextUtils.equals(resultcode, "5000")) {
                toast("重复请求,请核对后重新支付!");
                finish();
            } else if (TextUtils.equals(resultcode, "6001")) {
                toast("您取消了支付！请核对后重新支付!");
            } else {
                toast("支付失败，请核对后重新支付!");
            }
        }
    };
}
