/*
 * Screen that shows the refundable wallet balance and a paged list of recharge records, each of
 * which opens a refund request. Each onResume fetches the wallet through loadWalletData. The first
 * successful wallet reply triggers loadRecords for page 1, and later resumes and pull-to-refresh
 * reset the counters and reload from page 1. loadRecords asks for pages of 10, parses the reply
 * into rechargeList and totalCount, and then, on the UI thread, sends -1 (rows), -2 (empty) or -3
 * (failure) to RefundHandler, which appends rows or sets up a retry. Both requests share the
 * params map, pageIndex, loadedCount, totalCount and refundInfo, and row taps and the header tips
 * do nothing until refundInfo has been set.
 */
package com.welbeno.wckc.refund;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;

import com.welbeno.wckc.R;
import com.welbeno.wckc.databinding.ActivityRechargelistItemBinding;
import com.welbeno.wckc.databinding.RefundLayoutBinding;
import com.welbeno.wckc.entity.TitleBarConfig;
import com.welbeno.wckc.net.ApiClient;
import com.welbeno.wckc.listener.ClickHandler;
import com.welbeno.wckc.interfaceI.OrderListItemClick;
import com.welbeno.wckc.callback.ResponseCallback;
import com.welbeno.wckc.recycleAdapter.ListBaseAdapter;
import com.welbeno.wckc.recycleAdapter.SuperViewHolder;
import com.welbeno.wckc.json.JsonParser;
import com.welbeno.wckc.order.Activity_MonthOrder;
import com.welbeno.wckc.order.OrderRecordExpandableListViewAdapter_2;
import com.welbeno.wckc.po.RechargeBean;
import com.welbeno.wckc.po.RefundInfo;
import com.welbeno.wckc.tools.util.AppUtils;
import com.welbeno.wckc.tools.util.BaseActivity;
import app.util.ClickGuard;
import com.welbeno.wckc.tools.util.EventTracker;
import app.util.AppLog;
import com.welbeno.wckc.tools.util.MainApplication;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnNetWorkErrorListener;
import com.github.jdsjlzx.recyclerview.LuRecyclerView;
import com.github.jdsjlzx.recyclerview.LuRecyclerViewAdapter;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class Activity_Refund extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, ClickHandler,OrderRecordExpandableListViewAdapter_2.onItemClickInterface {
    RefundLayoutBinding binding;
    private LinearLayout backLayout;
    private  SwipeRefreshLayout refreshLayout = null;
    private LuRecyclerView recyclerView = null;
    private LuRecyclerViewAdapter recyclerAdapter = null;
    /**
     * The handler is created in a field initializer on the main thread, so the messages from
     * loadRecords are handled there.
     */
    private RefundHandler handler = new RefundHandler(this);
    /**
     * Holds only the most recently parsed page, replaced on each successful reply; the adapter
     * keeps the accumulated rows.
     */
    List<RechargeBean> rechargeList;
    private RechargeListAdapter listAdapter = null;
    /**
     * Shared by both requests; each request clears it and refills it before calling ApiClient.
     */
    Map<String,String> params=new HashMap<>();
    private int pageIndex = 1;//加载第几页
    /**
     * The total record count across all pages, taken from the reply's dataSize and compared with
     * loadedCount to decide whether another page exists.
     */
    private int  totalCount = 0;
    /**
     * Held by each instance. It is reset to 0 before each reload from page 1, in onRefresh and in
     * onResume after the first load.
     */
    private int loadedCount;
    int selectedRow;
    int selectedColumn;
    /**
     * Stays null until loadWalletData succeeds; the tips, row taps and the per-row money binding
     * all check it first.
     */
    RefundInfo refundInfo;
    /**
     * Taken from MainApplication's map on each resume and then removed from it, so a stored status
     * is seen by one resume only.
     */
    String payStatus="";//充值后回调支付状态
    boolean firstLoad=true;//第一次加载不立即拉取充值数据
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.refund_layout);
        // initViews must run before initRecyclerView, because it creates listAdapter, which
        // initRecyclerView wraps and configures.
        initViews();
        initRecyclerView();
        fullScreen(this);
        // This dialog is closed by the records callbacks or by a wallet failure, so it can stay up
        // until a records reply arrives.
        ShowLoadingDialog("数据加载中");
        TitleBarConfig pageConfig=new TitleBarConfig(true,getString(R.string.refundtitle),true,getString(R.string.refund_history));
        binding.setTitleModul(pageConfig);
        binding.setTitleClick(this);
        fullScreen(this,-1);
        setStatusBar();
        initHeaderListeners();
    }
    private void initHeaderListeners() {
        Drawable drawable = getResources().getDrawable(R.drawable.icon_explan_refund);
        // setCompoundDrawables draws using the drawable's own bounds, so without this 45 by 45
        // pixel box the icons would not appear.
        drawable.setBounds(0, 0,45,45);
        binding.container.tvUnRefund.setCompoundDrawables(null, null, drawable, null);
        binding.container.tvRefundOrder.setCompoundDrawables(null, null, drawable, null);
        binding.container.tvUnRefund.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventTracker.onEvent("我的","申请退款","点击金额说明");
                // refundInfo is assigned only when loadWalletData succeeds; until then the tip has
                // nothing to show.
                if(refundInfo==null){
                    return;
                }
                showHintDialog(Activity_Refund.this, "提示",refundInfo.getRefundDesc(), "", null, "知道了", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Activity_Refund.this.DissMissHintDialog();
                    }
                });
            }
        });
        binding.container.tvRefundOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventTracker.onEvent("我的","申请退款","点击帮助提示");
                if(refundInfo==null){
                    return;
                }
                showHintDialog(Activity_Refund.this, "提示",refundInfo.getDescription(), "", null, "知道了", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Activity_Refund.this.DissMissHintDialog();
                    }
                });
            }
        });



    }
    @Override
    protected void onResume() {
        super.onResume();
        // The cast assumes whatever was stored under paystatus is a String; a missing entry gives
        // null.
        payStatus = (String) MainApplication.instance.getMap("paystatus");
        MainApplication.instance.removeMap("paystatus");
        //每次都刷新顶部金额
        loadWalletData();
        if(listAdapter!=null){
            listAdapter.notifyDataSetChanged();
        }
        // The listAdapter.clear() below relies on initViews having created the adapter in
        // onCreate.
        if(!firstLoad){//非第一次加载，自动刷新列表
            // This is the same reset as onRefresh: the count, the last page and the adapter rows
            // are cleared, and then page 1 is requested.
            loadedCount = 0;
            if (rechargeList != null) rechargeList.clear();
            listAdapter.clear();
            refreshLayout.setRefreshing(true);
            recyclerView.setRefreshing(true);
            pageIndex = 1;
            loadRecords();
        }
    }
    private void initViews(){
        refreshLayout = (SwipeRefreshLayout)findViewById(R.id.recharge_swipe_container);
        recyclerView=(LuRecyclerView)findViewById(R.id.list);
        if (refreshLayout != null) {
            // Moves the spinner's end position down by 48dp, converted to pixels for this device.
            refreshLayout.setProgressViewOffset(false, 0, AppUtils.dip2px(this, 48.0F));
            refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                    android.R.color.holo_red_light,
                    android.R.color.holo_orange_light,
                    android.R.color.holo_green_light);
            refreshLayout.setOnRefreshListener(this);
        }
        // Shows the spinner from the start; it is stopped when loadRecords replies, or when the
        // wallet request fails.
        refreshLayout.setRefreshing(true);
        listAdapter = new RechargeListAdapter(this);
        backLayout = (LinearLayout)this.findViewById(R.id.llayout_goback);
        backLayout.setOnClickListener(this);
    }
    private void initRecyclerView(){
        recyclerView=(LuRecyclerView)findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The wrapper adapter lets LuRecyclerView add its load-more footer around listAdapter's
        // rows.
        recyclerAdapter = new LuRecyclerViewAdapter(listAdapter);
        recyclerView.setAdapter(recyclerAdapter);
        listAdapter.setItemListener(new OrderListItemClick() {
            //充值记录 监听点击事件
            @Override
            public void itemCick(View view, Object o) {
                EventTracker.onEvent("我的","申请退款","打开申请退款页面");
                // As the tips, a row opens only once the wallet data has arrived.
                if(refundInfo==null){
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("orderNo",((RechargeBean)o).getOrderno());
                intent.putExtra("nowmoney",refundInfo.getRefund_fee_Money());
                intent.setClass(Activity_Refund.this, Activity_Refund_Detail.class);
                startActivity(intent);
            }
        });
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // For example, with totalCount 25 and pages of 10, the counts go 10, 20, 25,
                // fetching pages 2 and 3; at 25 the next scroll calls setNoMore instead of
                // fetching.
                if(loadedCount < totalCount){
                    pageIndex += 1;
                    loadRecords();
                }else{
                    recyclerView.setNoMore(true);
                }
            }
        });
        initLoadingStyle();

    }
    //初始化文案和颜色
    private void initLoadingStyle(){
        recyclerView.setFooterViewColor(R.color.colorAccent,R.color.black,android.R.color.white);
        recyclerView.setFooterViewHint("拼命加载中","已经全部为你呈现了","网络不给力啊，点击再试一次吧");
    }
    //加载钱包信息
    private void  loadWalletData(){
        params.clear();
        params.put("account",getAccount());
        ApiClient.getWalletData("walletData", params, new ResponseCallback() {
            @Override
            public void onSuccess(String result){
                // A successful reply replaces refundInfo, and binding.setData pushes the new
                // balance into the header.
                refundInfo= JsonParser.parseObject(result,RefundInfo.class);
                AppLog.logInfoWithTag("aa","余额"+result);
                binding.setData(refundInfo);
                //首次加载时拉取充值记录
                if(firstLoad){
                    loadRecords();
                    // The flag is cleared right after the first records request is sent, so from
                    // then on onResume reloads the list itself and this callback only refreshes
                    // the balance.
                    firstLoad=false;
                }

            }
            @Override
            public void onFailure(String error) {
                // The records wait for the wallet; the next resume asks for both again.
                DisMissLoadingDialog();
                refreshLayout.setRefreshing(false);
                toast("网络中断，请稍候再试");
            }
        });

    }
    //加载充值记录
    private void  loadRecords(){
        params.clear();
        params.put("account",getAccount());
        // The page size of 10 matches the refreshComplete(10) calls in RefundHandler.
        params.put("pageContent","10");
        // The page number is 1-based; it is reset to 1 on refresh and raised by the load-more
        // listener.
        params.put("index",pageIndex+"");
        ApiClient.getRechargeRecords("", params, new ResponseCallback() {
            @Override
            public void onSuccess(final String result) {
                try {
                    Map maps= JsonParser.parseMap(result);
                    Object rechargeData=maps.get("chargeRecordData");
                    // A reply without the records (an error reply) takes the failure path.
                    if(rechargeData==null){
                        onFailure(result);
                        return;
                    }
                    rechargeList= JsonParser.parseList(rechargeData.toString(),RechargeBean.class);
                    // Concatenating with an empty string turns whatever type the parser produced
                    // into text for parseInt, for example 25 becomes "25" and then 25.
                    totalCount=Integer.parseInt(maps.get("dataSize")+"");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The spinner and handler work run on the UI thread; a null rechargeList sends no
                // message, so the list is left as it was.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DisMissLoadingDialog();
                        refreshLayout.setRefreshing(false);
                        if(rechargeList!=null){
                            if(rechargeList.size()>0){
                                handler.sendEmptyMessage(-1);
                            }else{
                                handler.sendEmptyMessage(-2);
                            }
                        }
                    }
                });


            }
            @Override
            public void onFailure(String error) {
                // As on success the spinner stops first, so the list shows its retry.
                DisMissLoadingDialog();
                refreshLayout.setRefreshing(false);
                handler.sendEmptyMessage(-3);
            }
        });
    }
    private void refreshAdapter(){
        listAdapter.notifyDataSetChanged();
    }
    /**
     * loadedCount grows by each page's size, for example 10 + 10 + 5 = 25, and that total is what
     * onLoadMore compares with totalCount.
     */
    private void appendRecords(List<RechargeBean> rechargeList){
        listAdapter.addAll(rechargeList);
        loadedCount += rechargeList.size();
    }
    @Override
    public void onItemOnClick(String orderNo,int row,int column) {
        selectedRow = row;
        selectedColumn = column;
        Intent intent = new Intent();
        intent.putExtra("orderNo",orderNo);
        intent.setClass(this, Activity_Refund_Detail.class);
        startActivity(intent);
    }
    @Override
    public void onClick(View view) {
        // isFastClick filters out repeated taps, so a double tap cannot start two screens.
        if (!ClickGuard.INSTANCE.isFastClick()) {
            int i = view.getId();
            if(i== R.id.llayout_goback) {
                finish();
            }else if(i==R.id.llayout_invoice){
                // The monthly-order screen opens only while the network is up; otherwise the user
                // just sees a toast.
                if (isNetConn()) {//如果网络连接正常
                    Intent intent = new Intent();
                    intent.setClass(this, Activity_MonthOrder.class);
                    intent.putExtra("showFlag", "0");
                    startActivity(intent);
                    overridePendingTransition(R.anim.scale_anim_in, R.anim.slide_out_left);//相应动画
                } else {
                    toast("网络中断，请稍候再试");
                }
            }
        }
    }
    @Override
    public void onRefresh() {
        loadedCount = 0;
        if (rechargeList != null) rechargeList.clear();
        listAdapter.clear();
        refreshLayout.setRefreshing(true);
        recyclerView.setRefreshing(true);
        pageIndex = 1;
        loadRecords();
    }

    @Override
    public void goBackClick(View view) {
        finish();
    }

    @Override
    public void rightTitleClick(View view) {
        // Opens the refund history screen, with the same debounce as onClick.
        if (!ClickGuard.INSTANCE.isFastClick()) {
            EventTracker.onEvent("我的","申请退款","打开退款记录页面");
            startActivity(new Intent(this,Activity_Refund_History.class));
        }
    }


    private class RechargeListAdapter extends ListBaseAdapter<RechargeBean> {
        OrderListItemClick itemListener;
        public RechargeListAdapter(Context context){
            super(context);
        }
        @Override
        public int getLayoutId() {
            return R.layout.activity_rechargelist_item;
        }

        @Override
        public void onBindItemHolder(SuperViewHolder holder, int position) {
            ActivityRechargelistItemBinding binding = DataBindingUtil.bind(holder.itemView);
            binding.setData(mDataList.get(position));
            binding.setClick(itemListener);
            // Rows bound before the wallet reply carry no money value; the notifyDataSetChanged in
            // onResume binds them again.
            if(refundInfo!=null){
                binding.setMoney(refundInfo.getRefund_fee_Money());
            }
            // The displayed index is 1-based, so position 0 shows as 1.
            binding.setIndex(position+1);
            binding.executePendingBindings();
        }
        public void setItemListener(OrderListItemClick itemListener){
            this.itemListener=itemListener;
        }
    }
    private class RefundHandler extends Handler {
        /**
         * The weak reference lets the activity be collected while messages are still queued; the
         * check below then drops such messages.
         */
        private WeakReference<Activity_Refund> activityRef;
        RefundHandler(Activity_Refund activity) {
            this.activityRef = new WeakReference<>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            final Activity_Refund activity = activityRef.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            switch (msg.what) {
                //网络加载失败
                case -3:
                    // During a pull-to-refresh the list only stops loading; otherwise a retry is
                    // attached to the footer's error state.
                    if( Activity_Refund.this.refreshLayout.isRefreshing()){
                        activity.refreshLayout.setRefreshing(false);
                        activity.recyclerView.refreshComplete(10);
                        activity.refreshAdapter();
                    }else{
                        activity.recyclerView.setOnNetWorkErrorListener(new OnNetWorkErrorListener() {
                            @Override
                            public void reload() {
                                activity.recyclerView.refreshComplete(10);
                                activity.refreshAdapter();
                                // The retry requests the current pageIndex again, which after a
                                // failed load-more is the page that failed.
                                loadRecords();
                            }
                        });
                    }
                    break;
                //请求无数据
                case -2:
                    if ( activity.refreshLayout.isRefreshing()) {
                        // This clears the list and rechargeList on an empty reply, so stale rows
                        // from an earlier page do not remain.
                        activity.rechargeList.clear();
                        activity.listAdapter.clear();
                        activity.refreshAdapter();
                    }
                    if ( Activity_Refund.this.refreshLayout.isRefreshing()) {
                        activity.refreshLayout.setRefreshing(false);
                    }
                    activity.rechargeList.clear();
                    activity.refreshAdapter();
                    break;
                //请求到数据
                case -1:
                    if ( activity.refreshLayout.isRefreshing()) {
                        //下拉刷新
                        activity.listAdapter.clear();
                        loadedCount = 0;
                        pageIndex = 1;
                    }
                    // Appends the page parsed by loadRecords, which is held in the activity's
                    // rechargeList field.
                    activity.appendRecords(rechargeList);
                    if ( Activity_Refund.this.refreshLayout.isRefreshing()) {
                        activity.refreshLayout.setRefreshing(false);
                    }
                    // refreshComplete with the page size takes the list's footer out of its
                    // loading state.
                    activity.recyclerView.refreshComplete(10);
                    activity.refreshAdapter();
                    break;
                default:
                    break;
            }
        }
    }

}
