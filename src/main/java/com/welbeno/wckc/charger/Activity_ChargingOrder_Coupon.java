/*
 * Shows the user's coupons, either as a plain list or, when an order number is passed in, as
 * choices for that order, and returns the chosen coupon to the caller. onCreate reads the extras,
 * and setupViews sets the title and submit button by mode, then calls loadCoupons. The ApiClient
 * callback hands the JSON to showCoupons, which fills the list through CouponListAdapter. The
 * adapter reports taps through OnItemClickListener, which stores couponId and couponType, and the
 * submit button turns them into the activity result.
 */
package com.welbeno.wckc.charger;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welbeno.wckc.CouponListAdapter;
import com.welbeno.wckc.R;
import com.welbeno.wckc.net.ApiClient;
import com.welbeno.wckc.po.UserPromotion;
import com.welbeno.wckc.tools.util.AppUtils;
import com.welbeno.wckc.tools.util.BaseActivity;

import java.util.List;

/**
 * 充电优惠券页面
 */
public class Activity_ChargingOrder_Coupon extends BaseActivity implements View.OnClickListener,
        CouponListAdapter.ItemClickListener {
    private Button submitButton;
    private ListView couponListView;
    private LinearLayout closeLayout;
    private ProgressDialog progressDialog;
    private LinearLayout couponLayout, emptyLayout;
    private TextView titleText;
    /**
     * An empty orderNo means browse mode. If the bundle exists but lacks "orderno", getString
     * gives null, and the "".equals checks then treat the screen as order mode.
     */
    private String orderNo = "", unusedString = "", couponId = "", couponType = "";
    private List<UserPromotion> coupons;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_coupon);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            orderNo = bundle.getString("orderno");
            couponId = bundle.getString("couponid");
        }
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("正在获取优惠券信息...");
        progressDialog.setMessage("请稍候...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        bindViews();
        setupViews();
        fullScreen(this);
    }

    /**
     * 初始化控件
     */
    private void bindViews() {
        closeLayout = (LinearLayout) findViewById(R.id.llayout_close);
        titleText = (TextView) findViewById(R.id.tv_title);
        couponLayout = (LinearLayout) findViewById(R.id.llayout_coupon);
        couponListView = (ListView) findViewById(R.id.lv_coupon);
        emptyLayout = (LinearLayout) findViewById(R.id.llayout_notdata);
        submitButton = (Button) findViewById(R.id.bt_submit);
    }

    private void setupViews() {
        closeLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        // In browse mode the submit button is hidden, so a coupon result can only be returned in
        // order mode.
        if ("".equals(orderNo)) {
            titleText.setText("优惠券");
            submitButton.setVisibility(View.GONE);
        } else {
            titleText.setText("使用优惠券");
            submitButton.setVisibility(View.VISIBLE);
        }
        loadCoupons();
    }

    /**
     * 控件事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_submit://使用优惠券
                try {
                    // couponType is set only through OnItemClickListener, so an incoming couponId
                    // alone still returns RESULT_CANCELED.
                    if ("".equals(couponId) || "".equals(couponType)) {
                        setResult(RESULT_CANCELED);
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("couponid", couponId);
                        intent.putExtra("coupontype", couponType);
                        setResult(RESULT_OK, intent);
                    }
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.llayout_close: {//关闭
                // Close always cancels, whatever coupon was tapped.
                setResult(RESULT_CANCELED);
                finish();
            }
            break;
            default:
                break;
        }
    }

    private void loadCoupons() {
        progressDialog.show();
        ApiClient apiClient = new ApiClient();
        // The mode picks both the request and the JSON key: queryPromotions is read under
        // "promotion", and queryPromotionList for orderNo under "promotionList".
        if ("".equals(orderNo)) {
            apiClient.queryPromotions(getAccount(), new ApiClient.ResultCallback() {
                @Override
                public void ResultCallBack(String jsonResult) {
                    // An empty or null reply only hides the spinner; the list and empty layouts
                    // keep their layout defaults.
                    if (jsonResult == null || "".equals(jsonResult)) {
                        progressDialog.cancel();
                    } else {
                        showCoupons(jsonResult, "promotion");
                    }
                }
            });
        } else {
            apiClient.queryPromotionList(getAccount(), orderNo, new ApiClient.ResultCallback() {
                @Override
                public void ResultCallBack(String jsonResult) {
                    if (jsonResult == null || "".equals(jsonResult)) {
                        progressDialog.cancel();
                    } else {
                        showCoupons(jsonResult, "promotionList");
                    }
                }
            });
        }
    }

    private void showCoupons(String jsonResult, String key) {
        progressDialog.cancel();
        // A null parse result shows the empty layout plus a toast, while an empty list shows the
        // empty layout without a toast.
        coupons = AppUtils.parseList(jsonResult, key, UserPromotion.class);
        if (coupons != null) {
            if (coupons.size() > 0) {
                CouponListAdapter couponAdapter = new CouponListAdapter(Activity_ChargingOrder_Coupon.this, coupons, couponId);
                // Browse mode replaces the three-argument adapter with the four-argument one
                // passing true; order mode keeps the first one. couponId is passed in both cases
                // for the preselected entry.
                if ("".equals(orderNo)) {
                    couponAdapter = new CouponListAdapter(Activity_ChargingOrder_Coupon.this, coupons, couponId, true);
                }
                couponListView.setAdapter(couponAdapter);
                couponLayout.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
            } else {
                couponLayout.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            }
        } else {
            couponLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            toast("你还没有优惠券，请留意优惠信息！");
        }
    }

    @Override
    public void OnItemClickListener(String id, String type) {
        couponId = id;
        couponType = type;
    }
}
