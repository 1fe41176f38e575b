/*
 * Shows the coupons of an account, or, when an "orderno" extra is given, the coupons usable on
 * that order, and in order mode returns the chosen coupon to the caller as an activity result.
 * Creation reads the extras, builds the views, then starts a refresh. The refresh sets the title
 * and buttons for the mode and requests the matching list from ApiClient. A parsed non-empty list
 * is stored in couponList and handed to CouponHandler, which moves it into CouponAdapter and ends
 * the refresh indicators. In browse mode a typed or scanned code can be redeemed, after which the
 * list is cleared and fetched again.
 */
package com.welbeno.wckc.charger;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welbeno.wckc.R;
import com.welbeno.wckc.recycleAdapter.ListBaseAdapter;
import com.welbeno.wckc.recycleAdapter.SuperViewHolder;
import com.welbeno.wckc.callback.ResponseCallback;
import com.welbeno.wckc.net.ApiClient;
import com.welbeno.wckc.CouponListAdapter;
import com.welbeno.wckc.json.JsonParser;
import com.welbeno.wckc.po.CouponBean;
import com.welbeno.wckc.tools.util.AppUtils;
import com.welbeno.wckc.tools.util.BaseActivity;
import app.util.ClickGuard;
import com.welbeno.wckc.tools.util.EventTracker;
import app.util.AppLog;
import com.welbeno.wckc.tools.util.WebPageLauncher;
import com.github.jdsjlzx.recyclerview.LuRecyclerView;
import com.galravio.GalraVio_Activity;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_ChargingOrder_Coupon_v2 extends BaseActivity
        implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, CouponListAdapter.ItemClickListener
{
    /**
     * Running total of coupons appended through appendCoupons. It is static, so every instance
     * shares it; onRefresh and a -1 message handled while refreshing reset it to zero.
     */
    private static int loadedCount;
    EditText exchangeCodeEdit;
    ImageView qrImage;
    LinearLayout exchangeConfirmLayout;
    LinearLayout exchangeContainLayout;
    private Button submitButton;
    private LinearLayout cancelLayout;
    private TextView useCouponView;
    private TextView titleView;
    /**
     * Latest parsed server list, shared between onCouponDataLoaded, which writes it, and
     * CouponHandler, which appends it to the adapter.
     */
    private List<CouponBean> couponList;
    private LinearLayout noDataLayout;
    private LinearLayout couponLayout;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Empty means browse mode: all coupons of the account, with the exchange area shown. Any other
     * value means order mode: only usable coupons are listed, and a pick can be returned.
     */
    private String orderNo = "";
    private String pendingValue = "";
    /**
     * Current selection, seeded from the "couponid" extra; OnItemClickListener overwrites it
     * together with couponType. Both are sent back by the submit and use-coupon buttons.
     */
    private String couponId = "";
    private String couponType = "";
    private CouponAdapter couponAdapter = null;
    private LuRecyclerView recyclerView = null;
    private com.github.jdsjlzx.recyclerview.LuRecyclerViewAdapter recyclerAdapter = null;
    /**
     * Created by the field initializer, so it exists before onCreate triggers the first load that
     * posts to it.
     */
    private CouponHandler messageHandler = new CouponHandler(this);

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_coupon_v2);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // getString with a default turns a missing key into "", which the mode checks rely on.
            // Without extras, both fields keep their "" initializers.
            this.orderNo = bundle.getString("orderno", "");
            this.couponId = bundle.getString("couponid", "");
        }
        // The dialog is dismissed when a list request succeeds or fails, or when a redemption
        // ends.
        ShowLoadingDialog("加载中。。");
        // initViews must run before initRecycler. initRecycler ends in onRefresh, whose
        // updateButtonState uses titleView, submitButton, cancelLayout and exchangeContainLayout.
        initViews();
        initRecycler();
        fullScreen(this);

        // The use-coupon link is offered only in order mode. Its click returns RESULT_OK with an
        // empty coupon_code.
        if ("".equals(this.orderNo))
        {
            this.useCouponView.setVisibility(View.GONE);
        }
        else
        {
            this.useCouponView.setVisibility(View.VISIBLE);
        }
    }

    private void initRecycler()
    {
        this.refreshLayout = ((SwipeRefreshLayout)findViewById(2131297678));
        this.recyclerView = ((LuRecyclerView)findViewById(R.id.list));

        if (this.refreshLayout != null) {
            // Pull-to-refresh is wired to this activity's onRefresh, and the progress circle is
            // offset by 48dp converted to pixels.
            this.refreshLayout.setProgressViewOffset(false, 0, AppUtils.dp2px(this, 48.0F));

            this.refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
                    android.R.color.holo_orange_light, android.R.color.holo_green_light);
            this.refreshLayout.setOnRefreshListener(this);
        }
        this.couponAdapter = new CouponAdapter(this);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // LuRecyclerViewAdapter wraps CouponAdapter. Item clicks and the divider are attached to
        // the wrapper, while data is added to and cleared from CouponAdapter.
        this.recyclerAdapter = new com.github.jdsjlzx.recyclerview.LuRecyclerViewAdapter(this.couponAdapter);
        this.recyclerView.setAdapter(this.recyclerAdapter);

        com.github.jdsjlzx.ItemDecoration.DividerDecoration divider = new com.github.jdsjlzx.ItemDecoration.DividerDecoration.Builder(this, this.recyclerAdapter).setHeight(R.dimen.default_divider_height).setPadding(R.dimen.default_divider_padding).setColorResource(R.color.cccccc).build();

        this.recyclerView.setHasFixedSize(true);
        this.recyclerView.addItemDecoration(divider);
        setupItemClick();
        // Starts the first load at once, so the list request goes out during onCreate.
        onRefresh();
    }

    private void setupItemClick()
    {
        this.recyclerAdapter.setOnItemClickListener(new com.github.jdsjlzx.interfaces.OnItemClickListener()
        {
            @Override
            public void onItemClick(View v, int position)
            {
                // position indexes couponAdapter's own list, so the bean and the coupon_index sent
                // back refer to the same row.
                CouponBean coupon = Activity_ChargingOrder_Coupon_v2.this.couponAdapter.getDataList().get(position);
                // In order mode the pick is returned with RESULT_OK. It carries the couponId and
                // couponType held at this moment, from the intent or OnItemClickListener, plus the
                // clicked coupon's code, index and bean.
                if (!"".equals(Activity_ChargingOrder_Coupon_v2.this.orderNo))
                {
                    Intent data = new Intent();
                    data.putExtra("couponid", Activity_ChargingOrder_Coupon_v2.this.couponId);
                    data.putExtra("coupontype", Activity_ChargingOrder_Coupon_v2.this.couponType);
                    data.putExtra("coupon_code", coupon.getCoupon_code());
                    data.putExtra("coupon_index", position);
                    data.putExtra("coupon", coupon);
                    Activity_ChargingOrder_Coupon_v2.this.setResult(RESULT_OK, data);
                    Activity_ChargingOrder_Coupon_v2.this.finish();
                }
                else if ((coupon.getPage() != null) && (!"".equals(coupon.getPage()))) {
                    WebPageLauncher.open("我的", Activity_ChargingOrder_Coupon_v2.this, "阅读消息", coupon.getPage(), true, true);
                }
            }
        });
    }

    private void initViews()
    {
        this.useCouponView = ((TextView)findViewById(R.id.tv_is_usecoupon));
        this.useCouponView.setOnClickListener(this);
        this.submitButton = ((Button)findViewById(R.id.bt_submit));
        this.cancelLayout = ((LinearLayout)findViewById(2131296893));
        this.titleView = ((TextView)findViewById(2131298170));
        this.noDataLayout = ((LinearLayout)findViewById(R.id.llayout_notdata));
        this.couponLayout = ((LinearLayout)findViewById(R.id.llayout_coupon));

        this.exchangeConfirmLayout = ((LinearLayout)findViewById(R.id.ll_exchange_confirm));
        this.exchangeContainLayout = ((LinearLayout)findViewById(R.id.ll_exchange_contain));
        this.exchangeCodeEdit = ((EditText)findViewById(R.id.ed_input_exchange_code));
        this.qrImage = ((ImageView)findViewById(R.id.qr_iv));
        this.exchangeConfirmLayout.setOnClickListener(this);
        this.qrImage.setOnClickListener(this);
    }

    /**
     * Applies the mode to the title, submit button and exchange area, then fetches the list. It
     * runs on every refresh and on a network-error reload, so the two click listeners are
     * reassigned each time.
     */
    private void updateButtonState()
    {
        this.cancelLayout.setOnClickListener(this);
        this.submitButton.setOnClickListener(this);

        if ("".equals(this.orderNo))
        {
            this.titleView.setText("优惠券");
            this.submitButton.setVisibility(View.GONE);
            this.exchangeContainLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            this.titleView.setText("使用优惠券");
            this.submitButton.setVisibility(View.VISIBLE);
            this.exchangeContainLayout.setVisibility(View.GONE);
        }

        loadCouponList();
    }

    public void onClick(View v)
    {
        // Taps that ClickGuard reports as too fast are ignored before any branch runs.
        if (ClickGuard.INSTANCE.isFastClick()) {
            return;
        }
        switch (v.getId())
        {
            case 2131296893:
                // 0 is RESULT_CANCELED, so the caller sees the screen closed without a choice.
                setResult(0);
                finish();
                break;
            case R.id.qr_iv:
                Intent intent = new Intent(this, GalraVio_Activity.class);
                // Request code 1 is matched in onActivityResult, which accepts only result code 2
                // from this screen.
                startActivityForResult(intent, 1);
                EventTracker.onEvent("我的", "优惠券", "点击扫一扫");
                break;
            case R.id.ll_exchange_confirm:
                String cardNo = this.exchangeCodeEdit.getText().toString();
                // An empty code is flagged on the field itself, with no request and no dialog. The
                // tracking event is logged either way.
                if (cardNo.length() != 0)
                {
                    ShowLoadingDialog("兑换中...");
                    exchangeCoupon(cardNo);
                }
                else
                {
                    this.exchangeCodeEdit.setError("请输入兑换码");
                }

                EventTracker.onEvent("我的", "优惠券", "点击兑换");
                break;
            case R.id.tv_is_usecoupon:
                Intent data = new Intent();
                data.putExtra("couponid", this.couponId);
                data.putExtra("coupontype", this.couponType);
                data.putExtra("coupon_code", "");
                setResult(RESULT_OK, data);
                finish();
                break;
            case R.id.bt_submit:
                try
                {
                    // Submit needs both an id and a type. If either is empty the result is
                    // RESULT_CANCELED, otherwise it is RESULT_OK carrying the stored selection,
                    // and the screen finishes in both cases.
                    if (("".equals(this.couponId)) || ("".equals(this.couponType)))
                    {
                        setResult(0);
                    }
                    else
                    {
                        Intent intent1 = new Intent();
                        intent1.putExtra("couponid", this.couponId);
                        intent1.putExtra("coupontype", this.couponType);
                        intent1.putExtra("coupon_code", this.couponType);
                        setResult(RESULT_OK, intent1);
                    }
                    finish();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

                break;
        }
    }

    private void exchangeCoupon(String cardNo)
    {
        // Body for redeemCoupon: the account, plus the typed or scanned code under
        // certificateCode.
        Map params = new HashMap();
        params.put("account", getAccount());
        params.put("certificateCode", cardNo);

        ApiClient.redeemCoupon("", params, new ResponseCallback() {
            @Override
            public void onSuccess(String json) {
                // Emit on an io thread, handle the result on the main thread
                Observable.create((ObservableOnSubscribe<String>) emitter -> emitResponse(json, emitter))
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).onErrorReturn(throwable -> onRxError(throwable))
                        .subscribe(jsonString -> this.handleResponse(jsonString), err -> this.handleError(err));
            }

            private void emitResponse(String response, ObservableEmitter<String> emitter)
            {
                // Emits the single response and never completes; the chain needs only this one
                // onNext to reach handleResponse.
                emitter.onNext(response);

                AppLog.logInfoWithTag("bb", Thread.currentThread().getName());
            }

            private String onRxError(Throwable throwable)
            {
                AppLog.logInfoWithTag("bb", "rxjava 出错");
                return null;
            }

            // A JSONException thrown here is passed by the subscriber to its error consumer,
            // handleError. An unparseable reply therefore shows the server-error toast.
            private void handleResponse(String jsonString) throws JSONException
            {
                JSONObject jsonObject = new JSONObject(jsonString);

                // Success means a return_code of exactly the string "0". A missing code or any
                // other value takes the failure branch, which shows return_msg only if it is
                // present.
                if ((jsonObject.has("return_code")) &&
                        ("0".equals(jsonObject.getString("return_code")))) {
                    Activity_ChargingOrder_Coupon_v2.this.showToast("兑换成功");
                    // Clearing first matters. CouponHandler clears the adapter only while the
                    // refresh indicator is on, and loadCouponList does not turn it on, so without
                    // this the new list would be appended to the old one.
                    Activity_ChargingOrder_Coupon_v2.this.couponAdapter.clear();
                    Activity_ChargingOrder_Coupon_v2.this.loadCouponList();
                    Activity_ChargingOrder_Coupon_v2.this.DisMissLoadingDialog();
                }
                else {
                    Activity_ChargingOrder_Coupon_v2.this.DisMissLoadingDialog();
                    if (jsonObject.has("return_msg")) {
                        Activity_ChargingOrder_Coupon_v2.this.toast(jsonObject.getString("return_msg"));
                    }
                }
            }

            private void handleError(Throwable err)
            {
                Activity_ChargingOrder_Coupon_v2.this.toast("服务器异常");
                Activity_ChargingOrder_Coupon_v2.this.DisMissLoadingDialog();
            }

            private void dismissLoading()
            {
                Activity_ChargingOrder_Coupon_v2.this.DisMissLoadingDialog();
            }

            @Override
            public void onFailure(String error) {
                // A network failure only closes the dialog on the UI thread; unlike the list
                // loader, it shows no toast.
                Activity_ChargingOrder_Coupon_v2.this.runOnUiThread(() -> {
                    dismissLoading();
                });
            }
        });
    }

    /**
     * Chooses the endpoint by mode. Browse mode sends the account to getCouponData, and order mode
     * sends the order number to getUsableCouponData; both share the same success and failure
     * handlers.
     */
    private void loadCouponList()
    {
        Map params = new HashMap();
        if ("".equals(this.orderNo)) {
            params.clear();

            params.put("account", getAccount());

            ApiClient.getCouponData("couponData", params, new ResponseCallback()
            {
                @Override
                public void onSuccess(String response) {
                    Activity_ChargingOrder_Coupon_v2.this.onCouponDataLoaded(response, "");
                }

                @Override
                public void onFailure(String error)
                {
                    Activity_ChargingOrder_Coupon_v2.this.onCouponDataFailed();
                }
            });
        }
        else {
            params.clear();

            params.put("orderno", this.orderNo);

            ApiClient.getUsableCouponData("usableCouponData", params, new ResponseCallback()
            {
                @Override
                public void onSuccess(String response) {
                    Activity_ChargingOrder_Coupon_v2.this.onCouponDataLoaded(response, "");
                }

                @Override
                public void onFailure(String error)
                {
                    Activity_ChargingOrder_Coupon_v2.this.onCouponDataFailed();
                }
            });
        }
    }

    private void onCouponDataLoaded(String response, String result)
    {
        DisMissLoadingDialog();

        // The parse runs on the thread that called back and stores into the shared field before
        // the UI work is posted.
        this.couponList = JsonParser.parseArray(response, CouponBean.class);

        runOnUiThread(new Runnable()
        {
            public void run()
            {
                // A null parse result and an empty list are treated alike: the refresh indicators
                // stop and the no-data layout replaces the list.
                if (Activity_ChargingOrder_Coupon_v2.this.couponList != null)
                {
                    if (Activity_ChargingOrder_Coupon_v2.this.couponList.size() > 0)
                    {
                        // A non-empty list goes through CouponHandler's -1 case, which appends
                        // couponList to the adapter and ends the refresh.
                        Activity_ChargingOrder_Coupon_v2.this.messageHandler.sendEmptyMessage(-1);
                        Activity_ChargingOrder_Coupon_v2.this.couponLayout.setVisibility(View.VISIBLE);
                        Activity_ChargingOrder_Coupon_v2.this.noDataLayout.setVisibility(View.GONE);
                    }
                    else
                    {
                        Activity_ChargingOrder_Coupon_v2.this.stopRefreshing();
                        Activity_ChargingOrder_Coupon_v2.this.couponLayout.setVisibility(View.GONE);
                        Activity_ChargingOrder_Coupon_v2.this.noDataLayout.setVisibility(View.VISIBLE);
                    }

                }
                else
                {
                    Activity_ChargingOrder_Coupon_v2.this.stopRefreshing();
                    Activity_ChargingOrder_Coupon_v2.this.couponLayout.setVisibility(View.GONE);
                    Activity_ChargingOrder_Coupon_v2.this.noDataLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void stopRefreshing()
    {
        this.refreshLayout.setRefreshing(false);
        this.recyclerView.refreshComplete(10);
    }

    private void onCouponDataFailed()
    {
        runOnUiThread(new Runnable()
        {
            public void run()
            {
                Activity_ChargingOrder_Coupon_v2.this.DisMissLoadingDialog();
                Activity_ChargingOrder_Coupon_v2.this.stopRefreshing();
                Activity_ChargingOrder_Coupon_v2.this.toast("服务器异常");
            }
        });
    }

    /**
     * Callback of the CouponListAdapter.ItemClickListener interface. It only stores the id and
     * type for the later result intents.
     */
    @Override
    public void OnItemClickListener(String id, String type)
    {
        this.couponId = id;
        this.couponType = type;
    }

    /**
     * Resets the counter and turns both refresh indicators on before loading. The on state makes
     * CouponHandler replace the adapter's list instead of extending it.
     */
    public void onRefresh()
    {
        loadedCount = 0;
        this.refreshLayout.setRefreshing(true);
        this.recyclerView.setRefreshing(true);
        updateButtonState();
    }

    private void refreshList() {
        this.recyclerAdapter.notifyDataSetChanged();
    }

    /**
     * Adds the coupons to CouponAdapter and advances loadedCount by their number; for example, 3
     * coupons after a reset leave it at 3.
     */
    private void appendCoupons(ArrayList<CouponBean> coupons) {
        this.couponAdapter.addAll(coupons);
        loadedCount += coupons.size();
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only request code 1 with result code 2 is handled, and a null "result" extra leaves the
        // field unchanged.
        if ((requestCode == 1) && (resultCode == 2)) {
            String result = data.getStringExtra("result");
            if (result != null)
                this.exchangeCodeEdit.setText(result);
        }
    }

    /**
     * Binds one CouponBean per row into activity_order_coupon_item. It turns type codes into
     * labels, amounts into price or discount text, and server dates into a dotted validity range.
     */
    private class CouponAdapter extends ListBaseAdapter<CouponBean>
    {
        /**
         * Input format for sdate and edate; the second format is the display form.
         */
        SimpleDateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat dotDateFormat = new SimpleDateFormat("yyyy.MM.dd");

        public CouponAdapter(Context ctx)
        {
            super(ctx);
        }

        @Override
        public void onBindItemHolder(SuperViewHolder holder, int position)
        {
            CouponBean couponBean = mDataList.get(position);
            AppLog.logInfoWithTag("aa", couponBean.toString());

            RelativeLayout mainLayout = (RelativeLayout)holder.getView(R.id.rlayout_coupon_main);

            TextView typeview = (TextView)holder.getView(R.id.tv_coupon_coupontype);

            TextView priceview = (TextView)holder.getView(R.id.tv_coupon_couponprice);

            TextView promotionview = (TextView)holder.getView(R.id.tv_coupon_promotionid);

            TextView endtimeview = (TextView)holder.getView(R.id.tv_coupon_endtime);

            TextView operatorsNameview = (TextView)holder.getView(R.id.tv_coupon_operatorsname);

            TextView vouchertypeview = (TextView)holder.getView(R.id.tv_coupon_vouchertype);

            TextView meetDemandview = (TextView)holder.getView(R.id.tv_coupon_meet_demand);

            TextView usetimeview = (TextView)holder.getView(R.id.tv_coupon_usetime);
            TextView scope = (TextView)holder.getView(R.id.tv_scope);

            // derate_type must be an integer string. 1, 2 and 3 select a label, and any other
            // number leaves the view's text as it was.
            switch (Integer.parseInt(couponBean.getDerate_type()))
            {
                case 1:
                    typeview.setText("抵扣电费");
                    break;
                case 2:
                    typeview.setText("抵扣服务费");
                    break;
                case 3:
                    typeview.setText("抵扣总费用");
                    break;
                default:
                    break;
            }

            String amount = couponBean.getAmount();
            // Only a numeric amount is reformatted; a non-numeric one is kept as sent.
            if (AppUtils.isNumber(amount)) {
                amount = AppUtils.formatNumber(Float.valueOf(amount).floatValue());
            }

            // Coupon type 1 is shown as money. For amount "5" the text is "￥5", and the span over
            // index 0..1 sets the currency sign to 40 px.
            if ("1".equals(couponBean.getCoupon_type()))
            {
                SpannableString spannableString = new SpannableString("￥" + amount);
                AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(40);
                spannableString.setSpan(sizeSpan, 0, 1, 17);
                priceview.setText(spannableString);
            }

            // Coupon type 2 is shown as the amount times ten followed by 折, so 0.85 gives
            // formatNumber(8.5) plus 折. Float.parseFloat needs a numeric amount here. Other types
            // leave the price view untouched.
            if ("2".equals(couponBean.getCoupon_type()))
            {
                priceview.setText(AppUtils.formatNumber(Float.parseFloat(amount) * 10.0F) + "折");
            }

            vouchertypeview.setText(couponBean.getCouponTypeStr());

            // An empty sdate or edate, or one that does not parse as yyyy-MM-dd, leaves that side
            // of the range empty. The validity text then has a blank before or after the dash.
            String startTime = "";
            if (!"".equals(couponBean.getSdate()))
                try
                {
                    startTime = this.dotDateFormat.format(this.isoDateFormat.parse(couponBean.getSdate()));
                }
                catch (ParseException e) {
                    e.printStackTrace();
                }
            String endTime = "";
            if (!"".equals(couponBean.getEdate()))
                try
                {
                    endTime = this.dotDateFormat.format(this.isoDateFormat.parse(couponBean.getEdate()));
                }
                catch (ParseException e) {
                    e.printStackTrace();
                }
            // Operator name and use time are always hidden on these rows.
            operatorsNameview.setVisibility(View.GONE);
            meetDemandview.setText("" + couponBean.getMeetDemandStr());
            usetimeview.setVisibility(View.GONE);

            endtimeview.setText("有效期：" + startTime + " - " + endTime);

            scope.setText("" + couponBean.getScopeStr());
        }

        @Override
        public int getLayoutId()
        {
            return R.layout.activity_order_coupon_item;
        }
    }

    /**
     * Handles the messages posted from onCouponDataLoaded. It reaches the activity only through a
     * weak reference and skips a message once the activity is gone or finishing.
     */
    private class CouponHandler extends Handler
    {
        private WeakReference<Activity_ChargingOrder_Coupon_v2> activityRef;

        CouponHandler(Activity_ChargingOrder_Coupon_v2 activity)
        {
            this.activityRef = new WeakReference(activity);
        }

        public void handleMessage(Message msg)
        {
            final Activity_ChargingOrder_Coupon_v2 activity = this.activityRef.get();
            if ((activity == null) || (activity.isFinishing()))
                return;
            switch (msg.what)
            {
                // While refreshing, this case only ends the indicators and redraws. Otherwise it
                // installs a network-error reload that completes the list and loads again through
                // updateButtonState.
                case -3:
                    if (Activity_ChargingOrder_Coupon_v2.this.refreshLayout.isRefreshing()) {
                        activity.refreshLayout.setRefreshing(false);
                        activity.recyclerView.refreshComplete(10);
                        activity.refreshList();
                    } else {
                        activity.recyclerView
                                .setOnNetWorkErrorListener(new com.github.jdsjlzx.interfaces.OnNetWorkErrorListener()
                                {
                                    @Override
                                    public void reload() {
                                        activity.recyclerView.refreshComplete(10);
                                        activity.refreshList();
                                        Activity_ChargingOrder_Coupon_v2.this.updateButtonState();
                                    }
                                });
                    }
                    break;
                case -1:
                    // A refresh replaces the list: the adapter and loadedCount are cleared first.
                    // With the indicator off, couponList is appended to whatever the adapter
                    // already holds.
                    if (activity.refreshLayout.isRefreshing()) {
                        activity.couponAdapter.clear();
                        Activity_ChargingOrder_Coupon_v2.loadedCount = 0;
                    }
                    int curSize = activity.couponAdapter.getItemCount();

                    ArrayList data = new ArrayList();
                    for (int i = 0; (i < 10) && (data.size() + curSize < 34); i++) {
                        data.add(new CouponBean());
                    }
                    // Appends the shared couponList that onCouponDataLoaded parsed.
                    activity.appendCoupons((ArrayList) Activity_ChargingOrder_Coupon_v2.this.couponList);

                    if (Activity_ChargingOrder_Coupon_v2.this.refreshLayout.isRefreshing()) {
                        activity.refreshLayout.setRefreshing(false);
                    }
                    activity.recyclerView.refreshComplete(10);
                    activity.refreshList();
                    break;
            }
        }
    }
}
