/*
 * Shows one refund record, fetched by the refund order number passed in the "orderNo" extra, with
 * a three-step progress view and a cancel action. loadDetail queries the server and stores the
 * parsed detail. It then posts an empty message to detailHandler, which picks the step titles and
 * current step from refund_status and binds the detail. Pull-to-refresh calls loadDetail again. A
 * successful cancel reloads the detail and leaves status "5" in the application map; the list
 * screen copies it onto the row it opened.
 */
package com.welbeno.wckc.refund;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.welbeno.wckc.R;
import com.welbeno.wckc.databinding.RefundHistoryDetailBinding;
import com.welbeno.wckc.entity.TitleBarConfig;
import com.welbeno.wckc.net.ApiClient;
import com.welbeno.wckc.json.JsonParser;
import com.welbeno.wckc.listener.ClickHandler;
import com.welbeno.wckc.callback.ResponseCallback;
import com.welbeno.wckc.po.Refund_History_Detail;
import com.welbeno.wckc.tools.util.AppUtils;
import com.welbeno.wckc.tools.util.BaseActivity;
import app.util.ClickGuard;
import app.util.AppLog;
import com.welbeno.wckc.tools.util.MainApplication;
import com.welbeno.wckc.widget.StepView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Refund_History_Detail extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, ClickHandler, Refund_Cancel {

    Refund_History_Detail detail;
    RefundHistoryDetailBinding binding;
    private String orderNo;
    private SwipeRefreshLayout refreshLayout = null;
    Map<String, String> params = new HashMap<>();
    StepView stepView;
    /**
     * Default titles; the last title is replaced for statuses 3, 4 and 5.
     */
    String[] stepTitles = {"申请退款", "退款处理", "退款成功"};
    /**
     * Created without a looper argument during activity construction, so its messages run on the
     * main thread; loadDetail's UI updates all go through it.
     */
    Handler detailHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            stopRefreshing();
            super.handleMessage(msg);


            if ("3".equals(detail.getRefund_status())) {
                stepTitles = new String[]{"申请退款", "退款处理", "退款失败"};
            } else if ("4".equals(detail.getRefund_status())) {
                stepTitles = new String[]{"申请退款", "退款处理", "退款异常"};
            } else if ("5".equals(detail.getRefund_status())) {
                stepTitles = new String[]{"申请退款", "退款处理", "取消退款"};
            }

            // Statuses 3, 4 and 5 all show step 2. Any other status is used directly as the step
            // number, and parseInt throws on a null or non-numeric status.
            if ("3".equals(detail.getRefund_status())) {
                stepView.setCurrentStep(2);
            } else if ("4".equals(detail.getRefund_status()) || "5".equals(detail.getRefund_status())) {
                stepView.setCurrentStep(2);
            } else
                stepView.setCurrentStep(Integer.parseInt(detail.getRefund_status()));
            // The second array gives one empty subtitle per step, matching the three titles.
            stepView.setSteps(stepTitles, new String[]{"", "", ""});
            binding.setData(detail);

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.refund_history_detail);
        setStatusBar();
        // Requires the "orderNo" extra, which the list screen fills with the refund order number.
        orderNo = getIntent().getExtras().getString("orderNo");
        ShowLoadingDialog("数据加载中");
        initRefreshLayout();
        loadDetail();

        fullScreen(this);
        TitleBarConfig config = new TitleBarConfig(true, getString(R.string.refund_history_str), false, getString(R.string.refund_history));
        binding.setTitleModul(config);
        binding.setTitleClick((ClickHandler) this);
        binding.setRefundcancelclick((Refund_Cancel) this);
        fullScreen(this, -1);
        initStepView();
    }

    void initStepView() {
        stepView = findViewById(R.id.sv);
    }


    private void initRefreshLayout() {
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);

        if (refreshLayout != null) {
            // 设置想要的位置
            refreshLayout.setProgressViewOffset(false, 0,
                    AppUtils.dp2px(this, 48.0F));
            refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                    android.R.color.holo_red_light,
                    android.R.color.holo_orange_light,
                    android.R.color.holo_green_light);
            refreshLayout.setOnRefreshListener(this);
        }


    }


    private void loadDetail() {
        params.clear();
        params.put("account", getAccount());
        params.put("refundorderno", orderNo);
        ApiClient.queryRefundDetail("refundRecordData", params, new ResponseCallback() {
            @Override
            public void onSuccess(String s) {
                DisMissLoadingDialog();
                detail = JsonParser.parseObject(s, Refund_History_Detail.class);
                if (detail != null) {
                    // The remark is blanked when missing and for statuses 0, 1 and 2, so it is
                    // kept only for other statuses.
                    if (detail.getRemark() == null || "2".equals(detail.getRefund_status())
                            || "1".equals(detail.getRefund_status())
                            || "0".equals(detail.getRefund_status()))
                        detail.setRemark("");
                    detailHandler.sendEmptyMessage(1);
                }
            }

            @Override
            public void onFailure(String s) {
                DisMissLoadingDialog();
                stopRefreshing();
            }
        });
    }


    @Override
    public void onRefresh() {
        // Reloads with the same orderNo; detailHandler or onFailure stops the spinner.
        loadDetail();
    }

    void stopRefreshing() {
        if (refreshLayout != null)
            if (refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }
    }

    @Override
    public void goBackClick(View view) {
        finish();
    }

    @Override
    public void rightTitleClick(View view) {

    }

    @Override
    public void Refund_Cancel_Click(String orderNo) {
        // Taps that ClickGuard reports as fast clicks are ignored.
        if (!ClickGuard.INSTANCE.isFastClick())
            cancelRefund(orderNo);
    }

    private void cancelRefund(String orderNo) {
        AppLog.logInfoWithTag("bb", "取消退款：" + orderNo);
        params.clear();
        params.put("account", getAccount());
        // The request uses the loaded detail's order number, so detail must already be set; the
        // orderNo argument is only logged.
        params.put("refundOrderNo", detail.getRefundorderno());
        ShowLoadingDialog("处理中，请稍候");
        ApiClient.requestCancelRefund("", params, new ResponseCallback() {
            @Override
            public void onSuccess(String s) {
                DisMissLoadingDialog();

                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String msg = "发生未知错误";

                    if (jsonObject.has("return_msg")) {
                        msg = jsonObject.getString("return_msg");
                    }
                    // return_code is compared as text, so both a numeric 0 and a string "0" count
                    // as success.
                    if ("0".equals(jsonObject.get("return_code") + "")) {
                        loadDetail();
                        // "5" is the status whose step title is the cancel one; the list screen
                        // reads and removes this entry in onResume.
                        MainApplication.instance.addMap("item_status", "5");
                    }

                    // Shows return_msg, or the default unknown-error text when it is absent,
                    // whether or not the cancel succeeded.
                    showSnackbar(stepView, msg, "", 0, null, null);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(String s) {
                DisMissLoadingDialog();
            }
        });
    }
}
