/*
 * Shows the settlement screen for one order number, fills it from the server's booking, charging
 * and parking records, and pays the order with or without a coupon. onCreate binds the views and
 * then calls loadOrderInfo, which requests the promotion list and the order. The order response
 * triggers the usable-coupon query, and that reply posts message 1 to the handler. The handler
 * shows the selected coupon and asks the server for the payable amount, and applyPromotion then
 * redraws the discount rows. The amount strings, coupon fields and loaded orders are shared fields
 * that these callbacks overwrite in whatever order responses arrive.
 */
package com.welbeno.wckc.order;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welbeno.wckc.R;
import com.welbeno.wckc.callback.ResponseCallback;
import com.welbeno.wckc.charger.Activity_ChargingOrder_Coupon_v2;
import com.welbeno.wckc.net.ApiClient;
import com.welbeno.wckc.json.JsonParser;
import com.welbeno.wckc.net.OrderApi;
import com.welbeno.wckc.po.BespeakOrderInfo;
import com.welbeno.wckc.po.ChargingOrderInfo;
import com.welbeno.wckc.po.CouponBean;
import com.welbeno.wckc.po.ParkingrateOrderInfo;
import com.welbeno.wckc.po.UserPromotion;
import com.welbeno.wckc.tools.util.AppUtils;
import com.welbeno.wckc.tools.util.BaseActivity;
import app.util.ClickGuard;
import com.welbeno.wckc.tools.util.MainApplication;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 结算信息页面
 */
public class Activity_AllOrder_Balance extends BaseActivity implements View.OnClickListener {

    /**
     * 界面视图
     */
    private LinearLayout backButton;

    private TextView titleView;

    private TextView orderNoView;

    private TextView addressView;

    private TextView orderTimeView;

    private TextView bespeakTimeView;

    private TextView bespeakPriceView;

    private TextView chargingEnergyView;

    private TextView chargingPriceView;

    private TextView parkingTimeView;

    private TextView parkingPriceView;

    private LinearLayout couponLayout;

    private TextView promotionCountView;

    private TextView promotionView;

    private TextView amountPayableView;

    private TextView totalAmountView;

    private TextView discountTitleView;

    private TextView discountView;

    private Button submitButton;

    private CheckBox couponCheckBox;

    private TextView couponView;

    private LinearLayout bespeakLayout;

    private LinearLayout chargingLayout;

    private LinearLayout parkingLayout;

    private LinearLayout discountLayout;

    // 折扣显示
    private LinearLayout saleTypeLayout;
    private TextView saleTypeTitleView;
    private TextView saleTypeValueView;

    /**
     * 传入数据
     */
    private String orderNo = "";

    // 设置值
    private String totalAmount = "0";
    /**
     * Holds the payable amount as a server string from the last loaded order or the latest
     * fetchPayableAmount reply; applyPromotion parses it as a float and falls back to 0 when it is
     * not numeric.
     */
    private String payableAmount = "0";
    /**
     * Set only from a charging order, and shown as a raw string when the coupon box is unchecked.
     */
    private String originalAmount;
    private String fetchedAmount;

    private String orderStatus = "8";
    /**
     * Promotion or coupon id passed to the coupon picker and matched against promotion ids in
     * applyPromotion. It is separate from couponCode, which is the value sent when paying.
     */
    private String couponId = "";

    private String couponType = "0";
    /**
     * Set by a promotion id match or a picker result and never reset in this class; once true,
     * applyPromotion keeps the discount rows visible.
     */
    private boolean promotionApplied = false;
    private double promotionPrice = 0;

    private List<UserPromotion> promotionList;
    private List<CouponBean> couponList;
    /**
     * Index into couponList of the coupon the handler displays. It starts at the first entry and
     * changes only in selectCouponByCode.
     */
    private int selectedCouponIndex = 0;

    private BespeakOrderInfo bespeakOrder;
    private ChargingOrderInfo chargingOrder;
    private ParkingrateOrderInfo parkingOrder;

    /**
     * Code of the coupon sent to payOrder. pay clears it when the coupon box is unchecked.
     */
    String couponCode;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so
     * network callbacks post message 1 here to update the coupon views on that thread.
     */
    Handler messageHandler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 1 is the only message handled. It comes from the coupon query, from checking
            // the coupon box and from selectCouponByCode.
            if (msg.what == 1) {
                if (couponList != null && couponList.size() > 0) {
                    showCouponInfo(couponList.get(selectedCouponIndex));
                    couponView.setClickable(true);
                    couponCheckBox.setVisibility(View.VISIBLE);
                    // Each time a coupon is shown, the server is asked again for the payable
                    // amount with that coupon. Its reply then runs applyPromotion.
                    fetchPayableAmount(couponList.get(selectedCouponIndex).getCoupon_code());
                    couponCode = couponList.get(selectedCouponIndex).getCoupon_code();
                } else {
                    couponView.setText("暂无可用优惠券");
                    couponView.setClickable(false);
                    couponCheckBox.setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * Builds a label from the coupon kind, what it deducts from and its value. For example, a type
     * "2" coupon with amount "0.85" becomes the discount label followed by 8.5 (before formatting)
     * and the 折 suffix.
     */
    private void showCouponInfo(CouponBean couponBean) {
        StringBuilder value = new StringBuilder();
        if ("1".equals(couponBean.getCoupon_type())) {
            value.append("代金券");
        }
        if ("2".equals(couponBean.getCoupon_type())) {
            value.append("折扣券");
        }

        // derate_type must be an integer string, or parseInt throws NumberFormatException. Values
        // other than 1, 2 or 3 add no deduction label.
        int derateType = Integer.parseInt(couponBean.getDerate_type());
        switch (derateType) {
            case 1:
                value.append("-抵扣电费");
                break;

            case 2:
                value.append("-抵扣服务费");
                break;

            case 3:
                value.append("-抵扣总费用");
                break;
        }

        // The formatted amount is used only by the discount branch. If the amount is not numeric,
        // parseFloat below receives the raw string and throws.
        String amount = couponBean.getAmount();
        if (AppUtils.isNumber(amount)) {
            amount = AppUtils.formatAmount(Float.valueOf(amount));
        }

        //代金卷
        if ("1".equals(couponBean.getCoupon_type())) {
            // The voucher branch appends the coupon's amount string unformatted, followed by 元.
            value.append(":" + couponBean.getAmount() + "元");
        }
        // 折扣卷
        if ("2".equals(couponBean.getCoupon_type())) {
            // The amount is a fraction, and times ten it gives the 折 figure; for example, 0.9 × 10
            // = 9.
            float amountFloat = Float.parseFloat(amount);
            String  cutoff = AppUtils.formatAmount(amountFloat * 10);
            value.append(cutoff+"折");
        }

        couponView.setText(value.toString());
    }

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_allorder_balance);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // The order number comes from the "orderno" extra and stays "" without one. With an empty
        // order number, loadOrderInfo requests nothing and the loading dialog is never dismissed.
        if (null != getIntent().getExtras()) {
            Bundle extras = getIntent().getExtras();
            orderNo = extras.getString("orderno", "");
        }

        // The dialog is dismissed only in the order query callback.
        ShowLoadingDialog("数据加载中...");

        // 绑定视图
        bindViews();

        // 获取和绑定订单数据
        loadOrderInfo();

        fullScreen(this);
    }

    /**
     * Runs from the order query callback each time a reply arrives, whether or not that reply
     * reports success. On failure the coupon list and coupon view stay as they were.
     */
    private void loadUsableCoupons() {

        // 查询可用的优惠卷
        Map<String, String> options = new HashMap<String, String>();
        options.put("orderno", orderNo);
        ApiClient.request("usableCouponData", options, new ResponseCallback() {
            @Override
            public void onSuccess(String responseInfo) {
                // The list is replaced before message 1 is posted, so the handler reads the new
                // list and shows the entry at the current index.
                couponList = JsonParser.parseList(responseInfo, CouponBean.class);
                messageHandler.sendEmptyMessage(1);
            }

            @Override
            public void onFailure(String responseInfo) {
            }
        });
    }

    // 绑定视图
    private void bindViews() {

        couponCheckBox = (CheckBox) findViewById(R.id.ckbox_coupon);
        couponView = (TextView) findViewById(R.id.tv_coupon);

        // 优惠卷选择按钮
        couponCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Checking the box posts message 1, which shows the selected coupon again and
                // refetches the payable amount. Unchecking only changes the text, and pay then
                // sends an empty coupon code.
                if (b) {
                    // 选中当前优惠卷
                    messageHandler.sendEmptyMessage(1);
                } else {
                    couponView.setText("不使用优惠券");
                    // originalAmount is set only when a charging order loaded. It is shown without
                    // the ¥ prefix that showOrderInfo adds.
                    amountPayableView.setText(originalAmount);
                }
            }
        });

        // 优惠卷按钮
        couponView.setOnClickListener(this);

        // 折扣显示
        discountLayout = (LinearLayout)findViewById(R.id.linea_discount);

        // 返回按钮
        backButton = (LinearLayout) findViewById(R.id.llayout_back);
        backButton.setOnClickListener(this);

        // 标题
        titleView = (TextView) findViewById(R.id.tv_head);
        titleView.setText("订单结算");

        orderNoView = (TextView) findViewById(R.id.tv_allorder_orderno);
        addressView = (TextView) findViewById(R.id.tv_allorder_address);
        orderTimeView = (TextView) findViewById(R.id.tv_allorder_ordertime);

        bespeakTimeView = (TextView) findViewById(R.id.tv_allorder_bespeak_timeconsume);
        bespeakPriceView = (TextView) findViewById(R.id.tv_allorder_bespeak_price);

        chargingEnergyView = (TextView) findViewById(R.id.tv_allorder_charging_energy);
        chargingPriceView = (TextView) findViewById(R.id.tv_allorder_charging_price);

        parkingTimeView = (TextView) findViewById(R.id.tv_allorder_parking_timeconsume);
        parkingPriceView = (TextView) findViewById(R.id.tv_allorder_parking_price);

        couponLayout = (LinearLayout) findViewById(R.id.llayout_coupon);
        couponLayout.setOnClickListener(this);

        // 可用卷
        promotionCountView = (TextView) findViewById(R.id.tv_allorder_promotioncount);

        // 使用的优惠卷
        promotionView = (TextView) findViewById(R.id.tv_allorder_promotion);

        amountPayableView = (TextView) findViewById(R.id.tv_allorder_amountpayable);
        totalAmountView = (TextView) findViewById(R.id.tv_allorder_totaltamount);

        discountTitleView = (TextView) findViewById(R.id.tv_discount_title);
        discountView = (TextView) findViewById(R.id.tv_discount);

        // 确定按钮
        submitButton = (Button) findViewById(R.id.btn_order_submit);
        submitButton.setOnClickListener(this);

        // 不同页面
        bespeakLayout = (LinearLayout) findViewById(R.id.llayout_allorder_bespeak);
        chargingLayout = (LinearLayout) findViewById(R.id.llayout_allorder_charging);
        parkingLayout = (LinearLayout) findViewById(R.id.llayout_allorder_parking);

        saleTypeLayout = (LinearLayout)findViewById(R.id.linea_sale_type);
        saleTypeTitleView = (TextView)findViewById(R.id.tv_sale_type_title);
        saleTypeValueView = (TextView)findViewById(R.id.tv_sale_type_value);
    }

    /**
     * Counts calls to loadOrderInfo over the activity's life, including the immediate re-calls
     * made while there is no network.
     */
    private int retryCount = 0;

    // 获取订单数据
    private void loadOrderInfo() {

        // 防止死循环，超过3次不再重试
        if (retryCount > 3) {
            // The count goes 1, 2, 3, 4 on the first four calls, so the fifth call sees 4 > 3,
            // shows the message and closes the screen.
            toast("获取订单信息失败，请稍候再试");
            finish();
            return;
        } else {
            retryCount++;
        }

        // Both queries below are asynchronous. applyPromotion returns early if the order reply
        // arrives before the promotion list has been set.
        if (!"".equals(orderNo)) {
            if (isNetConn()) {
                // The promotions that applyPromotion matches; asked for ahead of the order.
                new ApiClient().queryPromotionList(getAccount(), orderNo,
                        result -> promotionList = AppUtils.parseList(result, "promotionList", UserPromotion.class));
                OrderApi orderApi = new OrderApi();
                DateFormat fmat = new SimpleDateFormat("yyyy-MM-dd");
                fmat.format(new Date());
                orderApi.queryOrder(getAccount(), orderNo, new OrderApi.ResultCallback() {
                    @Override
                    public void ResultCallBack(String content) {
                        // The coupon query starts before the success check, so coupons are
                        // requested even when the order reply reports failure.
                        loadUsableCoupons();
                        DisMissLoadingDialog();
                        if (AppUtils.isSuccess(content)) {
                            bespeakOrder = AppUtils.parseObject(content, "appointment", BespeakOrderInfo.class);
                            chargingOrder = AppUtils.parseObject(content, "charging", ChargingOrderInfo.class);
                            parkingOrder = AppUtils.parseObject(content, "parkingrate", ParkingrateOrderInfo.class);
                            // 隐藏优惠卷
                            if (bespeakOrder != null && (chargingOrder == null && parkingOrder == null)) {
                                // The coupon row is hidden only when the reply has a booking
                                // record and neither a charging nor a parking record.
                                setCouponVisible(false);
                            }
                            showOrderInfo();
                        }
                    }
                });
            } else {
                // Without a network the method calls itself at once, with no delay, until the
                // retry limit closes the screen.
                loadOrderInfo();
            }
        }
    }

    // 显示数据
    private void showOrderInfo() {

        // 预约订单数据
        if (bespeakOrder != null) {
            amountPayableView.setText("¥" + bespeakOrder.getAmountpayable());
            totalAmountView.setText("¥" + bespeakOrder.getYytotaltamount());
            orderStatus = bespeakOrder.getStatus();
            payableAmount = bespeakOrder.getAmountpayable();
            totalAmount = bespeakOrder.getYytotaltamount();

            bespeakLayout.setVisibility(View.VISIBLE);

            orderNoView.setText(bespeakOrder.getOrderno());
            addressView.setText(bespeakOrder.getAddress() + "-" + bespeakOrder.getParkinglot() + "桩");
            orderTimeView.setText(bespeakOrder.getStartTime());

            bespeakPriceView.setText(bespeakOrder.getPrice() + "元");
            bespeakTimeView.setText(bespeakOrder.getAppointmentTime() + "分钟");
        } else {
            // The three blocks below write to the same amount, status and order-number fields and
            // views. When several records are present the parking block wins, then charging, then
            // booking.
            bespeakLayout.setVisibility(View.GONE);
        }

        // 充电订单数据
        if (chargingOrder != null) {
            // Recorded so that unchecking the coupon box can restore the charging order's payable
            // amount.
            originalAmount = chargingOrder.getAmountpayable();
            amountPayableView.setText("¥" + chargingOrder.getAmountpayable());
            totalAmountView.setText("¥" + chargingOrder.getTotaltamount());
            // 显示折扣
            if(Double.parseDouble(chargingOrder.getDiscountPrice())>0) {
                // getDiscountPrice must be a numeric string, or parseDouble throws and the rest of
                // the screen is not filled.
                discountLayout.setVisibility(View.VISIBLE);
                discountView.setText("¥" + chargingOrder.getDiscountPrice());
            }else{
                discountLayout.setVisibility(View.GONE);
            }
            orderStatus = String.valueOf(chargingOrder.getStatus());
            payableAmount = chargingOrder.getAmountpayable();
            totalAmount = chargingOrder.getTotaltamount();

            chargingLayout.setVisibility(View.VISIBLE);

            orderNoView.setText(chargingOrder.getOrderno());
            addressView.setText(chargingOrder.getAddress());
            orderTimeView.setText(chargingOrder.getSdatadate());
            chargingEnergyView.setText(chargingOrder.getEnergconsume() + " 度");

            chargingPriceView.setText("¥" + chargingOrder.getCdtotaltamount());

            if (chargingOrder.getPromotion_id() != null) {
                "".equals(chargingOrder.getPromotion_id());
            }
            //折扣显示
            if(!"".equals(chargingOrder.getSaletype())){
                saleTypeLayout.setVisibility(View.VISIBLE);
                saleTypeTitleView.setText(chargingOrder.getSaletype());
                saleTypeValueView.setText(chargingOrder.getSaletotle());
            }else {
                saleTypeLayout.setVisibility(View.GONE);
            }
        } else {
            chargingLayout.setVisibility(View.GONE);
        }

        // 停车订单数据
        if (parkingOrder != null) {
            // The parking block clears the discount text to ¥0.00. applyPromotion may then rewrite
            // it if the order carries a promotion id.
            amountPayableView.setText("¥" + parkingOrder.getAmountpayable());
            totalAmountView.setText("¥" + parkingOrder.getTotaltamount());
            discountView.setText("¥0.00");
            orderStatus = parkingOrder.getStatus();
            payableAmount = parkingOrder.getAmountpayable();
            totalAmount = parkingOrder.getTotaltamount();

            parkingLayout.setVisibility(View.VISIBLE);
            orderNoView.setText(parkingOrder.getOrderno());
            addressView.setText(parkingOrder.getAddress() + "-" + parkingOrder.getParkinglot() + "桩");
            orderTimeView.setText(parkingOrder.getStartTime());

            // If either time fails to parse, the duration stays 0. For example, 10:00:00 to
            // 11:30:00 gives 5,400,000 ms, which is 5400 s after the division below.
            long timeConsume = 0;
            try {
                Date startTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(parkingOrder.getStartTime());
                Date endTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(parkingOrder.getEndTime());
                timeConsume = endTime.getTime() - startTime.getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
            parkingTimeView.setText(AppUtils.formatDuration(timeConsume / 1000));
            parkingPriceView.setText(parkingOrder.getTctotalAmount() + "元");

            if (parkingOrder.getPromotion_id() != null) {
                if (!"".equals(parkingOrder.getPromotion_id())) {
                    // Only a non-empty promotion id on a parking order applies a promotion from
                    // this method.
                    applyPromotion(parkingOrder.getPromotion_id());
                }
            }
        } else {
            parkingLayout.setVisibility(View.GONE);
        }
        //折扣显示
        if(chargingOrder != null && !"".equals(chargingOrder.getSaletype())){
            // This repeats the check inside the charging block and decides the final visibility of
            // the sale-type row, hiding it when there is no charging order.
            saleTypeLayout.setVisibility(View.VISIBLE);
            saleTypeTitleView.setText(chargingOrder.getSaletype());
            saleTypeValueView.setText(chargingOrder.getSaletotle());
        }else {
            saleTypeLayout.setVisibility(View.GONE);
        }
        // The discount row is forced visible at the end, whatever the branches above set.
        discountTitleView.setVisibility(View.VISIBLE);
        discountView.setVisibility(View.VISIBLE);
    }

    /**
     * Looks up the id in promotionList, shows what the promotion deducts, and recomputes the
     * discount as total minus payable. It is called from the parking branch with the order's
     * promotion id and from fetchPayableAmount with couponId.
     */
    private void applyPromotion(String selectedCouponCode) {
        // If the promotion query has not answered yet, the method returns before changing any
        // view.
        if (promotionList == null) return;

        UserPromotion promotion = null;
        for (int i = 0; i < promotionList.size(); i++) {
            UserPromotion candidate = promotionList.get(i);
            if (candidate.getId().equals(selectedCouponCode)) {
                promotion = candidate;
                couponId = selectedCouponCode;
                promotionApplied = true;
                break;
            }
        }

        // With no match, promotionPrice and couponType keep the values from an earlier call or
        // from the picker result.
        if (promotion != null) {
            promotionPrice = parsePrice(promotion.getCouponPrice());
            couponType = promotion.getCouponType();
        }

        String promotionInfo = "未使用";
        if (promotionPrice > 0) {
            // couponType must be an integer string, or Integer.valueOf throws. Types other than 1
            // and 2 leave the text as 未使用.
            switch (Integer.valueOf(couponType)) {
                case 1:
                    promotionInfo = "已使用1张,抵扣服务费" + AppUtils.formatPrice(promotionPrice) + "元";
                    break;
                case 2:
                    promotionInfo = "已使用1张,抵扣综合费用" + AppUtils.formatPrice(promotionPrice) + "元";
                    break;
            }
            promotionCountView.setVisibility(View.INVISIBLE);
        } else {
            promotionCountView.setVisibility(View.VISIBLE);
        }

        if (promotionApplied) {
            discountTitleView.setVisibility(View.VISIBLE);
            discountView.setVisibility(View.VISIBLE);
            discountView.setText("¥" + AppUtils.formatPrice(promotionPrice));
        } else {
            discountTitleView.setVisibility(View.GONE);
            discountView.setVisibility(View.GONE);
            discountView.setText("¥0.00");
        }

        promotionView.setText(promotionInfo);

        amountPayableView.setText("¥" + payableAmount);
        // 计算优惠
        float total = AppUtils.isNumber(totalAmount) ? Float.valueOf(totalAmount) : 0;
        // A non-numeric amount counts as 0. With total "30.00" and payable "25.50", the discount
        // is 4.5.
        float payable = AppUtils.isNumber(payableAmount) ? Float.valueOf(payableAmount) : 0;

        // The discount computed here overwrites the promotion price written above whenever it is
        // non-zero. When it is exactly 0, the promotion text stays.
        float discount = total - payable;

        if (discount > 0) {
            discountView.setText("¥" + AppUtils.formatAmount(discount));
        }

        // 应付金额大于总金额时显示总金额
        if (discount < 0) {
            // For example, total 20 and payable 25 gives −5, so the discount shows the total, 20.
            discountView.setText("¥" + AppUtils.formatAmount(total));
        }
        // The discount views end up visible even when the branch above hid them.
        discountTitleView.setVisibility(View.VISIBLE);
        discountView.setVisibility(View.VISIBLE);
    }

    /**
     * Null and "" both become 0. Any other non-numeric text makes parseDouble throw
     * NumberFormatException.
     */
    private double parsePrice(String value) {
        if (value == null) {
            return 0;
        }
        if("".equals(value)){
            return 0;
        }else{
            return Double.parseDouble(value);
        }
    }

    private void setCouponVisible(boolean couponVisible) {
        if (couponVisible) {
            // Showing the rows also requires the display_mycoupon string resource to equal "yes",
            // ignoring case. Hiding needs no such check, and hiding is the only way it is called
            // in this class.
            if ("yes".equalsIgnoreCase(getResources().getString(R.string.display_mycoupon))) {
                promotionCountView.setVisibility(View.VISIBLE);
                couponLayout.setVisibility(View.VISIBLE);
                discountView.setVisibility(View.VISIBLE);
                discountTitleView.setVisibility(View.VISIBLE);
            }
        } else {
            promotionCountView.setVisibility(View.GONE);
            couponLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat taps are dropped before any action runs, which avoids opening two pickers
        // or sending two payments.
        if (ClickGuard.INSTANCE.isFastClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.llayout_back:
                finish();
                break;
            case R.id.tv_coupon:
                if (!"".equals(orderNo)) {
                    Intent intent = new Intent();
                    intent.setClass(Activity_AllOrder_Balance.this, Activity_ChargingOrder_Coupon_v2.class);
                    intent.putExtra("orderno", orderNo);
                    intent.putExtra("couponid", couponId);

                    // Request code 1 is the one onActivityResult checks to read the picked coupon.
                    startActivityForResult(intent, 1);
                }
                break;
            case R.id.btn_order_submit:
                // Payment uses the charging order's number once it has loaded, else this order's.
                pay(getAccount(), chargingOrder != null ? chargingOrder.getOrderno() : orderNo);
                break;
        }
    }

    private void selectCouponByCode(String code) {
        // code must be non-null. If the coupon list never loaded or no code matches, the index
        // and display stay unchanged.
        for (int i = 0; couponList != null && i < couponList.size(); i++) {
            if (code.equals(couponList.get(i).getCoupon_code())) {
                selectedCouponIndex = i;
                messageHandler.sendEmptyMessage(1);
                break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            couponCode = data.getStringExtra("coupon_code");
            couponId = data.getStringExtra("couponid");
            couponType = data.getStringExtra("coupontype");
            // After a pick, applyPromotion shows the discount rows even when the id matches no
            // promotion.
            promotionApplied = true;
            // The checkbox listener runs only when the state changes. Its message 1 and the one
            // from selectCouponByCode are both handled after this method returns, so both use the
            // updated index.
            couponCheckBox.setChecked(true);
            selectCouponByCode(couponCode);
        }
    }

    // 支付
    void pay(String account, String orderno) {
        ShowLoadingDialog("支付中，请稍等...");
        OrderApi orderApi = new OrderApi();
        // An unchecked box clears the saved code, so the server charges without a coupon, and a
        // later check does not restore it.
        if (!couponCheckBox.isChecked()) {
            couponCode = "";
        }
        orderApi.payOrder(account, orderno, couponCode, new OrderApi.ResultCallback() {
            @Override
            public void ResultCallBack(String content) {
                if (AppUtils.isSuccess(content)) {
                    toast("支付成功");
                    // The outcome is stored in the app-wide map under "paystatus" for other
                    // screens to read. Only success closes this screen.
                    MainApplication.instance.addMap("paystatus", "success");
                    finish();
                } else {
                    MainApplication.instance.addMap("paystatus", "fault");
                    toast("扣款失败。请重试");
                }
                // The dialog is dismissed in both branches, so a failed payment leaves the screen
                // ready for another attempt.
                DisMissLoadingDialog();
            }

        });

    }

    /**
     * 获取实际支付金额
     */
    private void fetchPayableAmount(String couponCode) {

        // Asks the server what the order costs with the given coupon code, using the order number
        // passed in the intent.
        OrderApi orderApi = new OrderApi();
        orderApi.queryPayableAmount(getAccount(), orderNo, couponCode,
                new OrderApi.ResultCallback() {

                    @Override
                    public void ResultCallBack(String content) {
                        // The reply's amountpayable replaces payableAmount, and it is shown
                        // without the ¥ prefix until applyPromotion rewrites the view.
                        fetchedAmount = payableAmount = AppUtils.getValue(content, "amountpayable");
                        amountPayableView.setText(fetchedAmount);
                        if (payableAmount != null) {
                            // A null amount skips applyPromotion, so the discount stays as last
                            // computed. Otherwise the discount is recomputed as total minus the
                            // new payable amount.
                            applyPromotion(couponId);
                        }
                    }
                });
    }
}
