/*
 * Shows the details of one order, identified by the order number passed in the launching intent.
 * onCreate reads that number and wires every view in initViews. loadOrderData then asks ApiClient
 * for the order, and its callback parses up to three optional sections (appointment, charging,
 * parking) into the three order fields. bindOrderInfo fills the shared status, payment and
 * discount rows and then calls the three per-section binders. For a charging order the callback
 * afterwards builds a QR payload, which a tap on the QR image opens in a larger view; other clicks
 * go back or on to the balance screen for paying an unpaid order.
 */
package com.welbeno.wckc.order;

import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welbeno.wckc.Activity_BigImage;
import com.welbeno.wckc.R;
import com.welbeno.wckc.net.ApiClient;
import com.welbeno.wckc.po.BespeakOrderInfo;
import com.welbeno.wckc.po.ChargingOrderInfo;
import com.welbeno.wckc.po.ParkingrateOrderInfo;
import com.welbeno.wckc.tools.util.AppUtils;
import com.welbeno.wckc.tools.util.BaseActivity;
import app.util.ClickGuard;
import com.google.zxing.WriterException;
import com.zxing.encode.QrCodeEncoder;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Acts as its own click listener, so the back layout, pay button, problem text, comment button and
 * QR image all route to onClick; the two inner classes handle copying the order number.
 */
public class Activity_OrderRecord_details extends BaseActivity implements View.OnClickListener {
    private ProgressDialog progressDialog;
    private ImageView qrCodeImage;
    /**
     * Null until a charging order has been loaded and its payload built; onClick checks for null,
     * so taps on the QR image before then do nothing.
     */
    StringBuilder qrContent;

    private LinearLayout bespeakInfoLayout,chargingInfoLayout,parkingInfoLayout,backLayout,orderPayLayout,saleTypeLayout,amountPayableLayout,discountAmountLayout,totalAmountLayout,discountLayout,orderPriceLayout,discountAfterPriceLayout;
    private RelativeLayout payInfoLayout;
    private Button payButton,commentButton;
    private TextView saleTypeTitleText,saleTypeValueText,orderStatusText,orderNoText,copyOrderNoText,siteNameText,bespeakDurationText,bespeakStartTimeText,bespeakPriceText;
    private TextView chargingCostText,chargingDurationText,chargingStartTimeText,chargingEnergyText,chargingPriceText,parkingChargeModeText,parkingDurationText,parkingStartTimeText,parkingPriceUnitText,parkingPriceText;
    private TextView payTypeText,amountPayableText,orderProblemText,discountText,discountAmountText,totalAmountText,discountAfterPriceText,orderPriceText,discountTitleText;
    private ImageView payIcon;

    /**
     * Set from the "orderno" intent extra in onCreate, then sent to the server, captured by the
     * copy listeners and forwarded to the balance screen.
     */
    private String orderNo = "";
    /**
     * Each of the three order fields is null when the response has no usable section of that kind;
     * every binder checks them separately, and more than one may be set at once.
     */
    private BespeakOrderInfo bespeakOrder;
    private ChargingOrderInfo chargingOrder;
    private ParkingrateOrderInfo parkingrateOrder;
    private ApiClient orderRepository = new ApiClient();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_allorder_details);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Must run before initViews, because the copy listeners take their own copy of orderNo
        // when they are built; reading it afterwards would leave them holding the empty default.
        // The intent must carry extras.
        this.orderNo = this.getIntent().getExtras().getString("orderno");
        initViews();
        // Starts the asynchronous load; the views must already exist, since the callback writes
        // into them.
        loadOrderData();
        fullScreen(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initViews() {
        // The spinner cannot be dismissed by the user and stays up until bindOrderInfo cancels it
        // when the response arrives.
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);

        backLayout = findViewById(R.id.llayout_back);
        payInfoLayout = findViewById(R.id.rlayout_payinfo);
        commentButton = findViewById(R.id.btn_ordercomment);
        payButton = findViewById(R.id.btn_orderpay);
        orderPayLayout = findViewById(R.id.llayout_orderpay);
        amountPayableLayout = findViewById(R.id.llayout_amountpayable);
        orderStatusText = findViewById(R.id.tv_orderstatus);
        amountPayableText = findViewById(R.id.tv_amountpayable);
        payTypeText = findViewById(R.id.tv_paytype);
        orderProblemText = findViewById(R.id.tv_orderproblem);
        payIcon = findViewById(R.id.iv_payicon);
        backLayout.setOnClickListener(this);
        payButton.setOnClickListener(this);
        orderProblemText.setOnClickListener(this);
        commentButton.setOnClickListener(this);


        bespeakInfoLayout = findViewById(R.id.llayout_bespeakorderinfo);

        orderNoText = findViewById(R.id.tv_orderno);
        copyOrderNoText = findViewById(R.id.tv_copyorderno);
        siteNameText = findViewById(R.id.tv_sitename);
        bespeakDurationText = findViewById(R.id.tv_bespeaktimeconsume);
        bespeakStartTimeText = findViewById(R.id.tv_bespeakstarttime);
        bespeakPriceText = findViewById(R.id.tv_bespeakprice);
        // Both copy listeners receive the number from the intent, not the number later shown from
        // the response.
        orderNoText.setOnLongClickListener(new CopyOrderNoLongClickListener(orderNo));
        copyOrderNoText.setOnClickListener(new CopyOrderNoClickListener(orderNo));

        chargingInfoLayout = findViewById(R.id.llayout_chargingorderinfo);

        chargingCostText = findViewById(R.id.tv_chargingcostinfo);
        chargingStartTimeText = findViewById(R.id.tv_chargingstarttime);
        chargingDurationText = findViewById(R.id.tv_chargingtimeconsume);
        chargingEnergyText = findViewById(R.id.tv_chargingenergconsume);
        chargingPriceText = findViewById(R.id.tv_chargingprice);


        parkingInfoLayout = findViewById(R.id.llayout_parkingrateorderinfo);

        parkingDurationText = findViewById(R.id.tv_parkingratetimeconsume);
        parkingStartTimeText = findViewById(R.id.tv_parkingratestarttime);
        parkingChargeModeText = findViewById(R.id.tv_parkingratechargemode);
        parkingPriceUnitText = findViewById(R.id.tv_parkingratepriceunit);
        parkingPriceText = findViewById(R.id.tv_parkingrateprice);

        // Discount and price rows are shown or hidden by bindOrderInfo depending on the charging
        // order's discount factors and self-support flag.
        discountAfterPriceText = findViewById(R.id.tv_discount_after_price) ;
        orderPriceText = findViewById(R.id.tv_order_price) ;
        discountText =  findViewById(R.id.tv_discount) ;
        discountAmountText =  findViewById(R.id.tv_discount_amount) ;
        totalAmountText = findViewById(R.id.tv_total_amount) ;
        discountTitleText = findViewById(R.id.tv_discount_title) ;
        discountLayout = findViewById(R.id.linea_discount) ;
        discountAmountLayout = findViewById(R.id.linea_discount_amount) ;
        totalAmountLayout = findViewById(R.id.linea_total_amount) ;
        orderPriceLayout = findViewById(R.id.linea_order_price) ;
        discountAfterPriceLayout = findViewById(R.id.linea_discount_after_price) ;

        saleTypeLayout  =  findViewById(R.id.linea_sale_type);
        saleTypeTitleText = findViewById(R.id.tv_sale_type_title);
        saleTypeValueText = findViewById(R.id.tv_sale_type_value);

        qrCodeImage = findViewById(R.id.iv_qrcode);
        qrCodeImage.setOnClickListener(this);
    }

    private void loadOrderData() {
        progressDialog.setMessage("数据加载中，请稍等");
        progressDialog.show();
        // The callback receives the raw JSON, and AppUtils.parseJsonField pulls each named object
        // into its class; the binders treat a null result as "no such section".
        orderRepository.getOrderDetail(getAccount(), this.orderNo, new ApiClient.ResultCallback() {
            @Override
            public void ResultCallBack(String jsonString) {
                bespeakOrder = AppUtils.parseJsonField(jsonString, "appointment", BespeakOrderInfo.class);
                chargingOrder = AppUtils.parseJsonField(jsonString, "charging", ChargingOrderInfo.class);
                parkingrateOrder =AppUtils.parseJsonField(jsonString, "parkingrate", ParkingrateOrderInfo.class);
                bindOrderInfo();
                // Only charging orders get a QR code, so for other orders qrContent stays null and
                // the QR tap is ignored.
                if (chargingOrder == null) return;
                // The QR payload is built only after the views are bound, from the charging order (if any).
                // It joins order number, upper-cased device code, start, end and address with
                // commas, then appends the current time. The content therefore differs on every
                // load. Only exceptions of type WriterException are handled here.
                try {
                    qrContent = new StringBuilder();
                    qrContent.append(chargingOrder.getOrderno() + ",")
                            .append(AppUtils.getDeviceCode().toUpperCase() + ",")
                            .append(chargingOrder.getSdatadate() + ",")
                            .append(chargingOrder.getEdatadate() + ",")
                            .append(chargingOrder.getAddress() + ",")
                            .append(AppUtils.getCurrentTime());
                    // If the encoder throws WriterException, the image stays unchanged but
                    // qrContent is already set, so a tap still opens the big image with the
                    // payload text.
                    qrCodeImage.setImageBitmap(QrCodeEncoder.createQrCode(qrContent.toString()));
                } catch (WriterException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void bindOrderInfo() {
        // Cancels the spinner before any binding, so it is gone even if a later step fails
        // partway.
        progressDialog.cancel();

        // These start empty and are overwritten by each section present, in the order appointment,
        // charging, parking, so the last non-null section decides status, pay type and amount; the
        // same precedence applies to the order number and site name texts.
        String paytype = "";
        String orderstatus = "";
        String amountpayable = "";

        if(bespeakOrder != null){
            paytype = bespeakOrder.getPaytype();
            orderstatus = bespeakOrder.getStatus();
            amountpayable = bespeakOrder.getAmountpayable();

            orderNoText.setText(bespeakOrder.getOrderno());
            siteNameText.setText(bespeakOrder.getAddress() + "-" + bespeakOrder.getParkinglot() + "桩");
        }

        if(chargingOrder != null){
            paytype = chargingOrder.getPaytype();
            orderstatus = String.valueOf(chargingOrder.getStatus());
            amountpayable = chargingOrder.getTotaltamount();

            orderNoText.setText(chargingOrder.getOrderno());
            siteNameText.setText(chargingOrder.getAddress());

            // Self-supported charging orders ("1") show a unit price equal to the service fee plus
            // the electricity price, e.g. 0.60 + 0.80 = 1.40, passed through formatPrice with the
            // per-kWh suffix.
            if("1".equals(chargingOrder.getSelfsupport())){
                orderPriceLayout.setVisibility(View.VISIBLE);
                orderPriceText.setText(AppUtils.formatPrice("" +(Double.parseDouble(chargingOrder.getServiceFee()) + Double.parseDouble(chargingOrder.getElectricityPrice())))+ "元/度");
            }else {
                orderPriceLayout.setVisibility(View.GONE);
            }
            // A service discount applies when service_agio is neither empty nor "1.00"; it shows
            // the discount, order price and total rows and titles them as a service-fee discount.
            if(!"".equals(chargingOrder.getService_agio()) && !"1.00".equals(chargingOrder.getService_agio())){
                discountAfterPriceLayout.setVisibility(View.GONE);
                orderPriceLayout.setVisibility(View.VISIBLE);
                totalAmountLayout.setVisibility(View.VISIBLE);
                discountAmountLayout.setVisibility(View.VISIBLE);
                discountLayout.setVisibility(View.VISIBLE);
                DecimalFormat df = new DecimalFormat("####0.0");
                // The factor is shown times ten with one decimal, so "0.85" becomes 8.5 followed
                // by the discount suffix.
                discountText.setText(df.format(Double.parseDouble(chargingOrder.getService_agio())*10)+"折");
                discountAmountText.setText("¥"+chargingOrder.getDiscountPrice());
                discountTitleText.setText("服务费折扣");
                discountAfterPriceText.setText(chargingOrder.getAgioprice() + "元/度");
                orderPriceText.setText(AppUtils.formatPrice("" +(Double.parseDouble(chargingOrder.getServiceFee()) + Double.parseDouble(chargingOrder.getElectricityPrice())))+ "元/度");
                if(!"1".equals(chargingOrder.getSelfsupport())){
                    discountAfterPriceLayout.setVisibility(View.GONE);
                }
            }else {
                discountAmountLayout.setVisibility(View.GONE);
                discountLayout.setVisibility(View.GONE);
                discountAfterPriceLayout.setVisibility(View.GONE);
            }
            // The order-wide discount (total_agio not empty, "1.00" or "0.00") is checked after
            // the service discount and writes the same rows, so when both apply its title and
            // factor are what remain.
            if(!"".equals(chargingOrder.getTotal_agio()) && !"1.00".equals(chargingOrder.getTotal_agio()) && !"0.00".equals(chargingOrder.getTotal_agio())){
                discountAfterPriceLayout.setVisibility(View.GONE);
                orderPriceLayout.setVisibility(View.VISIBLE);
                totalAmountLayout.setVisibility(View.VISIBLE);
                discountAmountLayout.setVisibility(View.VISIBLE);
                discountLayout.setVisibility(View.VISIBLE);
                DecimalFormat df = new DecimalFormat("####0.0");
                discountText.setText(df.format(Double.parseDouble(chargingOrder.getTotal_agio())*10)+"折");
                discountAmountText.setText("¥"+chargingOrder.getDiscountPrice());
                discountTitleText.setText("订单折扣");
                discountAfterPriceText.setText(chargingOrder.getAgioprice() + "元/度");
                orderPriceText.setText(AppUtils.formatPrice("" +(Double.parseDouble(chargingOrder.getServiceFee()) + Double.parseDouble(chargingOrder.getElectricityPrice())))+ "元/度");
                if(!"1".equals(chargingOrder.getSelfsupport())){
                    discountAfterPriceLayout.setVisibility(View.GONE);
                }
            }else {
                // Without an order discount, the discount rows are hidden only if there was also
                // no service discount, so rows shown by a service discount above stay visible.
                if("".equals(chargingOrder.getService_agio()) || "1.00".equals(chargingOrder.getService_agio())){
                    discountAmountLayout.setVisibility(View.GONE);
                    discountLayout.setVisibility(View.GONE);
                    discountAfterPriceLayout.setVisibility(View.GONE);
                }
                if("1".equals(chargingOrder.getSelfsupport())){
                    orderPriceLayout.setVisibility(View.VISIBLE);
                }else {
                    orderPriceLayout.setVisibility(View.GONE);
                }
            }
            // This final check overrides every earlier visibility choice for the order price row:
            // it shows only for self-supported orders with status "4". orderstatus still holds the
            // charging status here because the parking section is read later.
            if("1".equals(chargingOrder.getSelfsupport()) && "4".equals(orderstatus)){
                orderPriceLayout.setVisibility(View.VISIBLE);
            }else {
                orderPriceLayout.setVisibility(View.GONE);
            }
            // This total may later be replaced by "¥0.00" for status "8" or by "---" for statuses
            // "7" and "5".
            totalAmountText.setText("¥"+chargingOrder.getAmountpayable());
        }

        if(parkingrateOrder != null){
            paytype = parkingrateOrder.getPaytype();
            orderstatus = parkingrateOrder.getStatus();
            amountpayable = parkingrateOrder.getAmountpayable();

            orderNoText.setText(parkingrateOrder.getOrderno());
            siteNameText.setText(parkingrateOrder.getAddress() + "-" + parkingrateOrder.getParkinglot() + "桩");
        }

        // The icon is made visible before the status branches because pay type "3" hides it again.
        payIcon.setVisibility(View.VISIBLE);
        // Status "8" hides the payment area and zeroes the total; only status "3" shows the pay
        // button and amount rows; status "4" shows the payment info row with icon and label chosen
        // by pay type. Under status "4", an unlisted pay type leaves the status text and icon
        // unchanged.
        if ("8".equals(orderstatus)) {
            orderPayLayout.setVisibility(View.GONE);
            payButton.setVisibility(View.GONE);
            orderStatusText.setText("交易完成");
            payIcon.setBackgroundResource(R.drawable.pay_free);
            payTypeText.setText("免单");
            totalAmountText.setText("¥0.00");
        } else if("5".equals(orderstatus)){
            orderStatusText.setText("交易完成");
            payIcon.setBackgroundResource(R.drawable.unpaid);
            payTypeText.setText("未知");
        } else if("7".equals(orderstatus)){
            orderStatusText.setText("挂单");
            payIcon.setBackgroundResource(R.drawable.unpaid);
            payTypeText.setText("订单未完成");
        } else if ("4".equals(orderstatus)) {
            payInfoLayout.setVisibility(View.VISIBLE);
            if ("0".equals(paytype)) {
                orderStatusText.setText("交易完成");
                payIcon.setBackgroundResource(R.drawable.pay_alipay);
                payTypeText.setText("支付宝支付");
            } else if ("1".equals(paytype)) {
                orderStatusText.setText("交易完成");
                payIcon.setBackgroundResource(R.drawable.pay_wechat);
                payTypeText.setText("微信支付");
            } else if ("2".equals(paytype)) {
                orderStatusText.setText("交易完成");
                payIcon.setBackgroundResource(R.drawable.pay_union);
                payTypeText.setText("银联支付");
            } else if ("3".equals(paytype)) {
                orderStatusText.setText("交易完成");
                payIcon.setBackgroundResource(R.drawable.pay_coupon);
                payIcon.setVisibility(View.GONE);
                payTypeText.setText("抵扣券支付");
            } else if ("8".equals(paytype)) {
                orderStatusText.setText("交易完成");
                payIcon.setBackgroundResource(R.drawable.pay_balance);
                payTypeText.setText("钱包支付");
            }
        } else if ("3".equals(orderstatus)) {
            orderStatusText.setText("未支付");
            payIcon.setBackgroundResource(R.drawable.unpaid);
            payTypeText.setText("请支付订单");
            amountPayableLayout.setVisibility(View.VISIBLE);
            orderPayLayout.setVisibility(View.VISIBLE);
            payButton.setVisibility(View.VISIBLE);
        } else {
            orderStatusText.setText("未知");
            payIcon.setBackgroundResource(R.drawable.unpaid);
            payTypeText.setText("未知");
        }

        // Written only when non-empty; outside statuses "8", "7" and "5", which show fixed text,
        // the amount is parsed with Float.valueOf and so must be numeric.
        if (AppUtils.isNotEmpty(amountpayable)) {
            if ("8".equals(orderstatus)) {
                amountPayableText.setText("¥0.00");
            } else {
                if ("7".equals(orderstatus) || "5".equals(orderstatus)) {
                    amountPayableText.setText("---");
                    totalAmountText.setText("---");
                } else {
                    amountPayableText.setText("¥" + AppUtils.formatAmount(Float.valueOf(amountpayable)));
                }

            }
        }

        // The sale-type row appears only for a charging order with a non-empty sale type, showing
        // its title and total.
        if (chargingOrder != null && !"".equals(chargingOrder.getSaletype())) {
            saleTypeLayout.setVisibility(View.VISIBLE);
            if(chargingOrder != null){
                saleTypeTitleText.setText(chargingOrder.getSaletype());
                saleTypeValueText.setText(chargingOrder.getSaletotle());
            }
        }else {
            saleTypeLayout.setVisibility(View.GONE);
        }
        // The per-section binders run last so each shows or hides its own block after the shared
        // rows are set.
        bindBespeakInfo();
        bindChargingInfo();
        bindParkingInfo();
    }

    /**
     * Shows the appointment block with its duration in minutes, order time and price, or hides it
     * when there is no appointment section.
     */
    private void bindBespeakInfo() {
        if(bespeakOrder != null){
            bespeakInfoLayout.setVisibility(View.VISIBLE);
            bespeakDurationText.setText(bespeakOrder.getAppointmentTime() + "分钟");
            bespeakStartTimeText.setText(bespeakOrder.getOrdertime());
            bespeakPriceText.setText(bespeakOrder.getPrice() + "元");
        }else{
            bespeakInfoLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Unlike the other two binders, this one does not hide the charging block when there is no
     * charging order; its visibility is then left as it was.
     */
    private void bindChargingInfo() {
        if(chargingOrder != null){
            chargingInfoLayout.setVisibility(View.VISIBLE);

            String electricityPrice ="未知";
            try {
                // An empty electricity price means the order carries four period prices instead,
                // which must all parse as floats.
                if("".equalsIgnoreCase(chargingOrder.getElectricityPrice()))
                {
                    float price1 = Float.valueOf(chargingOrder.getPrice1());
                    float price2 = Float.valueOf(chargingOrder.getPrice2());
                    float price3 = Float.valueOf(chargingOrder.getPrice3());
                    float price4 = Float.valueOf(chargingOrder.getPrice4());

                    float price = 0.0f;
                    // Example: prices 1.0, 0.6, 1.0 and 1.2 differ, so the sorted array starts
                    // with 0.6 and that value gets the starting-price suffix; four equal prices
                    // are shown plainly.
                    if (price1 == price2 && price2 == price3 && price3 == price4) {
                        price = price1;
                        electricityPrice = AppUtils.formatAmount(price) + "元/" + getResources().getString(R.string.energy_unit);
                    } else {
                        // different period prices: show the lowest one as a starting price
                        float[] _price = {price1, price2, price3, price4};
                        AppUtils.sortAscending(_price);
                        price = _price[0];
                        electricityPrice = AppUtils.formatAmount(price) + "元/" + getResources().getString(R.string.energy_unit)+" 起";
                    }
                }
                else {
                    // A non-empty price is parsed directly; a parse failure in any branch lands in
                    // the catch and keeps the unknown default text.
                    electricityPrice = AppUtils.formatAmount(Float.valueOf(chargingOrder.getElectricityPrice())) + "元/" + getResources().getString(R.string.energy_unit);
                }

            }catch (Exception ex)
            {
                // keep the default text when a price can't be parsed
            }


            // The service fee is shown as received, without the formatting applied to the
            // electricity price.
            chargingCostText.setText("电    费："+ electricityPrice +
                                    "\n服务费："+chargingOrder.getServiceFee()+"元/度");
            chargingStartTimeText.setText(chargingOrder.getSdatadate());

            // When AppUtils.isNumeric rejects the time value, the duration falls back to 0 instead
            // of failing to parse.
            int timeConsume = 0;
            String _st = chargingOrder.getTimeconsume();
            if (AppUtils.isNumeric(_st)) {
                timeConsume = Integer.valueOf(chargingOrder.getTimeconsume());
            }
            chargingDurationText.setText(AppUtils.formatDuration((long) timeConsume));
            chargingEnergyText.setText(chargingOrder.getEnergconsume() + " 度");
            chargingPriceText.setText(chargingOrder.getCdtotaltamount() + "元");
        }
    }

    private void bindParkingInfo() {
        if(parkingrateOrder != null){
            parkingInfoLayout.setVisibility(View.VISIBLE);

            // Stays 0 if either timestamp fails to parse, so the duration then shows as zero.
            long parkingSecond = 0;

            try {
                Date s = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(parkingrateOrder.getStartTime());
                Date d = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(parkingrateOrder.getEndTime());
                // Example: start 10:00:00 and end 11:30:00 on the same day give 5,400,000 ms,
                // divided by 1000 to 5400 seconds before formatting.
                parkingSecond = d.getTime() - s.getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }

            parkingDurationText.setText(AppUtils.formatDuration(parkingSecond / 1000));
            parkingStartTimeText.setText(parkingrateOrder.getStartTime());
            // The charge mode text is set only for types "1" to "3"; any other value leaves the
            // text view unchanged.
            if("1".equals(parkingrateOrder.getParkingrate_type())) {
                parkingChargeModeText.setText("无");
            } else if("2".equals(parkingrateOrder.getParkingrate_type())){
                parkingChargeModeText.setText("按时间收费");
            } else if("3".equals(parkingrateOrder.getParkingrate_type())){
                parkingChargeModeText.setText("按电量收费");
            }
            // smallest_unit appears twice: it is the minimum billing period in minutes, and
            // shorter parking is charged as that full period.
            parkingPriceUnitText.setText(parkingrateOrder.getUnitPrice() + "/小时" + "(不足" + parkingrateOrder.getSmallest_unit() + "分钟，按" + parkingrateOrder.getSmallest_unit() + "分钟计)");
            parkingPriceText.setText(parkingrateOrder.getTctotalAmount() + "元");
        }else{
            parkingInfoLayout.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onDestroy() {
        // Dismissing a still-showing dialog before destruction avoids leaking its window, e.g.
        // when the activity is destroyed before the response arrives.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Taps that ClickGuard reports as coming too soon after the previous one are dropped
        // before dispatch.
        if (ClickGuard.INSTANCE.isFastClick()){
            return;
        }
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.llayout_back: {
                finish();
                break;
            }
            // Opens the balance screen for paying this order and closes this one;
            // FLAG_ACTIVITY_CLEAR_TOP reuses an existing balance screen in the task and clears
            // what sits above it.
            case R.id.btn_orderpay: {
                intent.putExtra("orderno",orderNo);
                intent.setClass(this, Activity_AllOrder_Balance.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                break;
            }
            case R.id.iv_qrcode:{
                // No payload exists for non-charging orders or before the response arrives, so the
                // tap is ignored.
                if (qrContent == null) {
                    break;
                }
                Intent intent_bi = new Intent(this,Activity_BigImage.class);
                // The big-image screen receives the payload text under "sb_qrdata", not the
                // rendered bitmap.
                intent_bi.putExtra("sb_qrdata",qrContent.toString());
                startActivity(intent_bi);
                overridePendingTransition(R.anim.zoomin,R.anim.zoomout);
                break;
            }
            default:
                break;
        }
    }

    /**
     * On a long press of the order number text, copies the number captured at construction to the
     * clipboard and shows a toast.
     */
    class CopyOrderNoLongClickListener implements View.OnLongClickListener {
        private String orderNo = "";

        public CopyOrderNoLongClickListener(String orderno) {
            this.orderNo = orderno;
        }

        @Override
        public boolean onLongClick(View v) {
            ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            cmb.setPrimaryClip(ClipData.newPlainText("orderno", this.orderNo));
            toast("订单号已复制到剪切板！");
            // Returning false reports the long press as not consumed, so the view's own handling
            // of the gesture still runs.
            return false;
        }

    }

    /**
     * Gives the same copy behaviour to a plain tap on the separate copy label, using the number
     * captured at construction.
     */
    class CopyOrderNoClickListener implements View.OnClickListener {
        private String orderNo = "";

        public CopyOrderNoClickListener(String orderno) {
            this.orderNo = orderno;
        }

        @Override
        public void onClick(View v) {
            ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            cmb.setPrimaryClip(ClipData.newPlainText("orderno", this.orderNo));
            toast("订单号已复制到剪切板！");
        }

    }

}
