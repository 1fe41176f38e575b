/*
 * Shows the refund detail of one recharge order and lets the user submit a refund request for it.
 * onCreate reads the orderNo and nowmoney extras, sets up pull-to-refresh and calls loadDetail,
 * which fetches and binds RefundActionInfo; each refresh repeats that call. The refund button
 * reaches refundClick through the RefundClick binding, which calls submitRefund. A return_code of
 * 0 hides the button and calls loadDetail again to show the new state. The params map is shared by
 * both requests and is rebuilt before each one.
 */
package com.welbeno.wckc.refund;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.welbeno.wckc.R;
import com.welbeno.wckc.databinding.RefundDetailBinding;
import com.welbeno.wckc.databindingmodul.RefundClick;
import com.welbeno.wckc.entity.TitleBarConfig;
import com.welbeno.wckc.net.ApiClient;
import com.welbeno.wckc.listener.ClickHandler;
import com.welbeno.wckc.callback.ResponseCallback;
import com.welbeno.wckc.json.JsonParser;
import com.welbeno.wckc.po.RefundActionInfo;
import com.welbeno.wckc.tools.util.AppUtils;
import com.welbeno.wckc.tools.util.BaseActivity;
import com.welbeno.wckc.tools.util.EventTracker;
import app.util.AppLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Refund_Detail extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,RefundClick, ClickHandler {
    RefundDetailBinding binding;
    private  SwipeRefreshLayout refreshLayout = null;
    private String orderNo;
    private String nowMoney;
    Map<String,String> params = new HashMap<>();
    RefundActionInfo refundAction;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.refund_detail);
        setStatusBar();
        // getExtras() must not be null, so this screen has to be started with extras.
        // Activity_Refund's row tap supplies both keys, but onItemOnClick sends only orderNo,
        // which leaves nowMoney null.
        orderNo=getIntent().getExtras().getString("orderNo");
        nowMoney=getIntent().getExtras().getString("nowmoney");
        // The refresh layout is set up before loadDetail, so stopRefreshing in the callback finds
        // it.
        initRefreshLayout();
        loadDetail();
        fullScreen(this);
        ShowLoadingDialog("数据加载中");
        TitleBarConfig pageConfig=new TitleBarConfig(true,getString(R.string.refundtitle),false,getString(R.string.refund_history));
        binding.setTitleModul(pageConfig);
        binding.setTitleClick((ClickHandler)this);
        binding.setRefundClick((RefundClick)this);
        fullScreen(this,-1);
        binding.setNowmoney(nowMoney);
    }
    private void initRefreshLayout(){
        refreshLayout = (SwipeRefreshLayout)findViewById(R.id.recharge_swipe_container);
        if (refreshLayout != null) {
            refreshLayout.setProgressViewOffset(false, 0, AppUtils.dip2px(this, 48.0F));
            refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                    android.R.color.holo_red_light,
                    android.R.color.holo_orange_light,
                    android.R.color.holo_green_light);
            refreshLayout.setOnRefreshListener(this);
        }
    }
    private void loadDetail(){
        params.clear();
        params.put("account",getAccount());
        params.put("orderNo",orderNo);
        ApiClient.getRefundDetail("chargeRecordData", params, new ResponseCallback() {
            @Override
            public void onSuccess(String result) {
                // Each reply replaces refundAction, and binding.setData redraws the detail from
                // it.
                refundAction= JsonParser.parseObject(result,RefundActionInfo.class);
                AppLog.logInfoWithTag("aa","余额"+result);
                binding.setData(refundAction);
                DisMissLoadingDialog();
                stopRefreshing();
            }
            @Override
            public void onFailure(String error) {
                DisMissLoadingDialog();
                stopRefreshing();
            }
        });

    }
    private void stopRefreshing(){
        if (refreshLayout != null) {
            // Posting to the view's queue runs setRefreshing on the UI thread, whatever thread the
            // callback arrived on.
            refreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(false);
                }
            });
        }
    }
    @Override
    public void onRefresh() {
        loadDetail();
    }

    @Override
    public void goBackClick(View view) {
        finish();
    }

    @Override
    public void rightTitleClick(View view) {

    }

    @Override
    public void refundClick(View v, String refundOrderNo) {
        EventTracker.onEvent("我的","申请退款详情","点击提交申请");
        // The "please wait" dialog is closed by every path of submitRefund: success, parse error
        // and failure.
        ShowLoadingDialog("请稍候");
        submitRefund(refundOrderNo);

    }
    //申请退款请求
    public void submitRefund(String orderNo){
        params.clear();
        params.put("account",getAccount());
        params.put("refundOrderNo",orderNo);
        ApiClient.applyRefund("", params, new ResponseCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    DisMissLoadingDialog();
                    JSONObject object = new JSONObject(result);
                    int statusCode = object.getInt("return_code");
                    String statusMsg = object.getString("return_msg");
                    // The server's message is shown whatever the code; only 0 changes the screen.
                    showSnackbar(binding.getRoot(), statusMsg, "", 0, null, null);
                    if(statusCode==0){
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Hiding the button prevents a second submission, and loadDetail
                                // then fetches the updated refund state.
                                binding.btnConfirm.setVisibility(View.GONE);
                                loadDetail();
                            }
                        });

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // The request may have gone through even though the reply could not be read,
                    // so the user is told to refresh rather than retry.
                    showSnackbar(binding.getRoot(), "提交结果未知，请稍后刷新查看", "", 0, null, null);
                }
            }
            @Override
            public void onFailure(String error) {
                // A network failure only closes the dialog; the button stays visible, so the user
                // can tap it again.
                DisMissLoadingDialog();
            }
        });

    }

}
