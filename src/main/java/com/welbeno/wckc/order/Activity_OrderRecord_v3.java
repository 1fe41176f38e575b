/*
 * Shows the charging orders for the account from getAccount() as a paged list with pull-down
 * refresh and pull-up load-more, and opens invoice, monthly-statement and order-detail screens.
 * Each load posts the account, a page size of 10 and the current page index. The response callback
 * parses the page into fields and sends StatusHandler one of three codes, and the handler updates
 * the status view, appends rows and stops the refresh indicators. Paging depends on pageIndex,
 * loadedCount and totalCount together, and refresh resets the first two and empties the adapter
 * before reloading.
 */
package com.welbeno.wckc.order;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.classic.common.MultipleStatusView;
import com.welbeno.wckc.R;
import com.welbeno.wckc.recycleAdapter.ListBaseAdapter;
import com.welbeno.wckc.recycleAdapter.SuperViewHolder;
import com.welbeno.wckc.net.ApiClient;
import com.welbeno.wckc.config.ApiConfig;
import com.welbeno.wckc.databinding.ActivityOrderlistItemBinding;
import com.welbeno.wckc.json.JsonParser;
import com.welbeno.wckc.helper.RequestHelper;
import com.welbeno.wckc.interfaceI.OrderListItemClick;
import com.welbeno.wckc.callback.ResponseCallback;
import com.welbeno.wckc.po.ActionItem;
import com.welbeno.wckc.po.OrderList_item;
import com.welbeno.wckc.tools.util.AppUtils;
import com.welbeno.wckc.tools.util.BaseActivity;
import app.util.ClickGuard;
import com.welbeno.wckc.tools.util.EventTracker;
import com.welbeno.wckc.tools.util.MainApplication;
import com.welbeno.wckc.tools.util.WebPageLauncher;
import com.welbeno.wckc.ui.More_Popup;
import com.welbeno.wckc.user.Activity_MyInvoice;
import com.github.jdsjlzx.recyclerview.LuRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 充电订单记录
 */
public class Activity_OrderRecord_v3 extends BaseActivity implements View.OnClickListener,
        OrderRecordExpandableListViewAdapter_2.onItemClickInterface,
        OnRefreshListener {

    //common views
    private MultipleStatusView statusView;

    //view widget
    private LinearLayout backButton;
    private LinearLayout invoiceLayout;
    private LinearLayout monthlyStatementLayout;

    private SmartRefreshLayout refreshLayout = null;
    private RecyclerView recyclerView = null;

    private More_Popup morePopup;
    /**
     * Built during field initialisation, so it binds to the thread that constructs the activity,
     * which is the main thread. Network callbacks reach the views only through messages posted to
     * it.
     */
    private StatusHandler statusHandler = new StatusHandler(this);
    private OrderListAdapter adapter = null;

    /**
     * Read from the application map and removed on each resume, so one payment result is applied
     * only once.
     */
    String payStatus = "";
    RequestHelper requestHelper = new RequestHelper();
    OrderList_item selectedOrder = null; //用于记录选中的item，订单
    /**
     * Number of orders added to the adapter so far. Load-more compares it with totalCount, and a
     * pull-down refresh resets it to 0.
     */
    private int loadedCount;

    /**
     * Reused for every request and cleared first in loadOrders, so no key from an earlier request
     * carries over.
     */
    Map<String, String> params = new HashMap<String, String>();

    /**
     * Page number sent as "index". Load-more raises it, a failed load lowers it again (never below
     * 1), and refresh sets it back to 1.
     */
    private int pageIndex = 1;
    /**
     * Order count from the last reply's "orderSize". Load-more stops asking once loadedCount
     * reaches it.
     */
    private int totalCount = 0;

    /**
     * The latest page, written in the network callback and read by StatusHandler when it appends.
     * Each load replaces it, and a parse error sets it to null.
     */
    List<OrderList_item> orders;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_orderrecord_v3);

        initViews();
        initRecyclerView();
        loadOrders(); //加载数据
        fullScreen(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The pay status is taken out of the shared map, then removed. A "success" value changes
        // only the order last opened from this list, and only if one was opened.
        payStatus = (String) MainApplication.instance.getMap("paystatus");
        MainApplication.instance.removeMap("paystatus");
        if ("success".equals(payStatus) && selectedOrder != null) {
            selectedOrder.setStatus(4);
        }
    }

    private void initViews() {
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        // Auto load-more is off, so a page is requested only when the user pulls up. Pulling up is
        // allowed even when the first page does not fill the screen.
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableLoadMoreWhenContentNotFull(true);
        statusView = (MultipleStatusView) findViewById(R.id.multipleStatusView);
        //显示加载
        statusView.showLoading();

        // initRecyclerView, which runs next, reassigns this field from rv_list, and the adapter is
        // attached to that view.
        recyclerView = (LuRecyclerView) findViewById(R.id.list);
        refreshLayout.setOnRefreshListener(this);//监听下拉刷新事件
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {//监听上拉加载事件
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshHeader) {
                // Example: with 10 loaded and totalCount 25, pulls request pages 2 and 3, and
                // loadedCount becomes 20 and then 25. The next pull finds 25 not below 25 and
                // shows the no-more-data footer without a request.
                if (loadedCount < totalCount) {
                    pageIndex++;
                    loadOrders(); //刷新
                } else {
                    refreshHeader.finishLoadMoreWithNoMoreData(); //完成上拉，显示没有更多数据
                }
            }
        });

        // Must exist before initRecyclerView, which attaches it and sets its click listener.
        adapter = new OrderListAdapter(this);

        backButton = (LinearLayout) findViewById(R.id.order_record_back_button);
        invoiceLayout = (LinearLayout) findViewById(R.id.llayout_invoice);
        monthlyStatementLayout = (LinearLayout) findViewById(R.id.ll_monthly_statement);

        backButton.setOnClickListener(this);
        // Hidden when AppUtils.getInvoiceFlag() returns 0, shown for any other value.
        invoiceLayout.setVisibility(AppUtils.getInvoiceFlag() == 0 ? View.GONE : View.VISIBLE);
        invoiceLayout.setOnClickListener(this);
        monthlyStatementLayout.setOnClickListener(this);

        // The order of the two addAction calls fixes the indexes 0 and 1 that
        // PopupItemClickListener switches on.
        morePopup = new More_Popup(getApplicationContext());
        morePopup.setItemOnClickListener(new PopupItemClickListener());
        morePopup.addAction(new ActionItem(this, "申请发票"));
        morePopup.addAction(new ActionItem(this, "我的发票"));
    }

    private void initRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.rv_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        adapter.setItemClickListener(new OrderListItemClick() {
            @Override
            public void itemCick(View view, Object obj) {
                // Kept so that onResume can update this order after the user returns from the
                // detail screen.
                selectedOrder = (OrderList_item) obj;
                Intent intent = new Intent();
                intent.putExtra("orderno", selectedOrder.getOrderno());
                //打开订单详情页
                intent.setClass(Activity_OrderRecord_v3.this, Activity_OrderRecord_details_v2.class);
                startActivity(intent);
                EventTracker.track("我的", "充电订单", "打开订单详情页面", selectedOrder.getOrderno(), 0L);
            }
        });
    }

    //加载数据
    private void loadOrders() {
        params.clear();
        params.put("account", getAccount());
        // Page size is fixed at 10 per request. "index" carries pageIndex as a decimal string.
        params.put("pageContent", "10");
        params.put("index", "" + pageIndex);
        ApiClient.post("", params, new ResponseCallback() {
            @Override
            public void onSuccess(String content) {
                Map map = null;
                try {
                    map = JsonParser.parseMap(content);
                    // A reply without the orders (an error reply) takes the failure path.
                    if (map.get("orderData") == null) {
                        onFailure(content);
                        return;
                    }
                    // orderSize goes through its string form, so a numeric or a string value in
                    // the map both parse. For example, 25 or "25" both give 25.
                    orders = JsonParser.parseList(map.get("orderData").toString(), OrderList_item.class);
                    totalCount = Integer.parseInt(map.get("orderSize") + "");
                } catch (JSONException e) {
                    e.printStackTrace();
                    orders = null;
                }
                // -1 means a non-empty page to append; -2 means an empty or unparsable page.
                if (orders != null && orders.size() > 0) {
                    statusHandler.sendEmptyMessage(-1);
                } else {
                    statusHandler.sendEmptyMessage(-2);
                }
            }

            @Override
            public void onFailure(String message) {
                statusHandler.sendEmptyMessage(-3); //请求失败
            }
        });
    }

    private void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }

    /**
     * loadedCount grows by the number of rows actually received, which can be fewer than 10 on the
     * last page.
     */
    private void appendOrders(List<OrderList_item> orders) {
        adapter.addAll(orders);
        loadedCount += orders.size();
    }

    @Override
    public void onClick(View v) {
        // Returns early when ClickGuard reports a repeat click, so a double tap does not open two
        // screens.
        if (ClickGuard.INSTANCE.isFastClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.order_record_back_button:
                finish();
                break;
            case R.id.llayout_invoice:
                // 网页版开发票
                WebPageLauncher.launch("我的", this, "开发票", ApiConfig.BASE_URL + "/h5/app/invoicehome.html", true, false);
                break;
            // The monthly statement opens only when isNetConn() reports a connection; otherwise
            // only a toast appears.
            case R.id.ll_monthly_statement:
                //月账单
                if (isNetConn()) {
                    Intent intent = new Intent();
                    intent.setClass(Activity_OrderRecord_v3.this, Activity_MonthOrder.class);
                    intent.putExtra("showFlag", "0");
                    startActivity(intent);
                    Activity_OrderRecord_v3.this.overridePendingTransition(R.anim.scale_anim_in, R.anim.slide_out_left);
                    EventTracker.track("我的", "充电订单", "打开开发票页面");
                } else {
                    toast("网络中断，请稍候再试");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshHeader) {
        // Counters are reset and the adapter emptied before the request, so page 1 is appended to
        // an empty list and not after the old rows.
        loadedCount = 0;
        pageIndex = 1;
        adapter.clear();
        loadOrders(); //刷新
    }

    //popup窗口按钮的点击事件监听
    private class PopupItemClickListener implements More_Popup.OnItemOnClickListener {
        @Override
        public void onItemClick(ActionItem item, int index) {
            switch (index) {
                case 0:
                    Intent intent = new Intent();
                    intent.setClass(Activity_OrderRecord_v3.this, Activity_AllOrder_Invoice.class);
                    // FLAG_ACTIVITY_CLEAR_TOP brings an existing instance of that screen in the
                    // task forward and closes the activities above it, instead of stacking a
                    // second copy.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    break;
                case 1:// 跳到我开的发票页面
                    Intent intent2 = new Intent();
                    intent2.setClass(Activity_OrderRecord_v3.this, Activity_MyInvoice.class);
                    startActivityForResult(intent2, 1);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onItemOnClick(String orderid, int index, int state) {

    }

    /**
     * Turns the codes from loadOrders into view updates. Because it is an inner class, it reads
     * orders from the enclosing activity when it appends.
     */
    private class StatusHandler extends Handler {
        private WeakReference<Activity_OrderRecord_v3> activityRef; //弱引用Activity,避免activity关闭时handler还在处理消息

        StatusHandler(Activity_OrderRecord_v3 activity) {
            this.activityRef = new WeakReference<Activity_OrderRecord_v3>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final Activity_OrderRecord_v3 activity = activityRef.get();
            //判断activity，如果已关闭，则不处理消息
            if (activity == null || activity.isFinishing()) {
                return;
            }
            switch (msg.what) {
                // Appends the page held in orders, ends both the refresh and load-more indicators,
                // then notifies the adapter.
                case -1:
                    activity.statusView.showContent();
                    activity.appendOrders(orders);
                    activity.refreshLayout.finishRefresh();//结束刷新
                    activity.refreshLayout.finishLoadMore();
                    activity.refreshAdapter();
                    break;
                case -2:
                    //表示没有数据集
                    activity.refreshAdapter();
                    activity.refreshLayout.finishRefresh();
                    activity.refreshLayout.finishLoadMore();
                    // The empty view appears only when no rows are loaded at all. An empty later
                    // page leaves the earlier rows on screen.
                    if (activity.adapter.getItemCount() == 0) {
                        activity.statusView.showEmpty();
                    } else {
                        //显示内容
                        activity.statusView.showContent();
                    }
                    break;
                // A failed load-more rolls pageIndex back, so the next pull asks for the same page
                // again. For example, a failure on page 3 leaves 2, and the next pull asks for 3
                // again.
                case -3:
                    //显示错误
                    if (activity.pageIndex > 1) {
                        activity.pageIndex--;
                    }
                    activity.refreshLayout.finishRefresh();
                    activity.refreshLayout.finishLoadMore();
                    activity.statusView.showError();
                    break;
                default:
                    break;
            }
        }
    }

    private class OrderListAdapter extends ListBaseAdapter<OrderList_item> {

        OrderListItemClick itemClickListener;

        public OrderListAdapter(Context context) {
            super(context);
        }

        @Override
        public void onBindItemHolder(SuperViewHolder holder, int position) {
            // executePendingBindings applies the new order at once instead of on the next frame,
            // so a recycled row does not briefly show the previous order.
            ActivityOrderlistItemBinding binding = (ActivityOrderlistItemBinding) DataBindingUtil.bind(holder.itemView);
            binding.setData(mDataList.get(position));
            binding.setClick(itemClickListener);
            // Row numbers are 1-based: position 0 shows 1.
            binding.setIndex(position + 1);
            binding.executePendingBindings();
        }

        public void setItemClickListener(OrderListItemClick listener) {
            itemClickListener = listener;
        }

        @Override
        public int getLayoutId() {
            return R.layout.activity_orderlist_item;
        }
    }
}
