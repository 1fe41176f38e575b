/*
 * Shows the current account's service reminders as a paged list, ten per request, with
 * pull-to-refresh and load-more, and opens a matching screen when a reminder is tapped. When not
 * logged in, the request still goes out with an empty account. onCreate sets up the views and
 * list, then makes the first loadData call. Each reply is parsed in the network callback into
 * messageList and totalSize, then turned into a code: -1 for rows, -2 for no rows, -3 for failure.
 * RemindHandler applies that code to the views, replacing the shown rows while the pull-to-refresh
 * spinner is showing and appending to them otherwise. loadedCount, pageIndex and totalSize
 * together decide whether load-more fetches another page.
 */
package com.welbeno.wckc.remind_message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.welbeno.wckc.R;
import com.welbeno.wckc.recycleAdapter.ListBaseAdapter;
import com.welbeno.wckc.recycleAdapter.SuperViewHolder;
import com.welbeno.wckc.net.ApiClient;
import com.welbeno.wckc.callback.ResponseCallback;
import com.welbeno.wckc.charger.Activity_ChargingOrder_Coupon_v2;
import com.welbeno.wckc.json.JsonParser;
import com.welbeno.wckc.order.Activity_MonthOrder;
import com.welbeno.wckc.order.Activity_Monthly_Payment_Detail;
import com.welbeno.wckc.order.Activity_OrderRecord_details_v2;
import com.welbeno.wckc.po.Remind_Message_Bean;
import com.welbeno.wckc.refund.Activity_Refund_History_Detail;
import com.welbeno.wckc.tools.util.AppUtils;
import com.welbeno.wckc.tools.util.BaseActivity;
import app.util.ClickGuard;
import com.welbeno.wckc.tools.util.DateUtil;
import com.welbeno.wckc.tools.util.EventTracker;
import com.welbeno.wckc.tools.util.WebPageLauncher;
import com.welbeno.wckc.user.Activity_MyWallet;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnNetWorkErrorListener;
import com.github.jdsjlzx.recyclerview.LuRecyclerView;
import com.github.jdsjlzx.recyclerview.LuRecyclerViewAdapter;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 服务提醒
 */
public class Remind_Message_Activity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    TextView titleView;
    private LinearLayout backLayout;
    /**
     * Holds only the latest parsed page, not every row on screen; the adapter keeps the
     * accumulated rows. It is written in loadData's callback and read by RemindHandler.
     */
    List<Remind_Message_Bean> messageList;
    Remind_Message_Bean selectedMessage = null;
    private SwipeRefreshLayout refreshLayout = null;//下拉刷新
    private LuRecyclerView recyclerView = null;//列表
    private LuRecyclerViewAdapter recyclerViewAdapter = null;//header或footer适配器
    /**
     * Built while the activity is constructed, so its messages are handled on the main looper.
     * loadData reports each result to it by the codes -1, -2 and -3.
     */
    private RemindHandler handler = new RemindHandler(this);
    private RemindAdapter adapter = null;
    View emptyView;
    /**
     * Reused for every request: loadData clears it, then fills account, page size and page index
     * again.
     */
    Map<String, String> requestParams = new HashMap<>();//请求参数
    /**
     * Held by each instance of this screen. onRefresh and a refreshed -1 result reset it to 0.
     */
    private int loadedCount = 0;//已加载的条目数量
    /**
     * 1-based; load-more increments it before each request, and onRefresh and a refreshed -1
     * result set it back to 1.
     */
    private int pageIndex = 1;//当前页数
    /**
     * Total taken from remindMessageSize in each reply; load-more stops fetching once loadedCount
     * reaches it.
     */
    private int totalSize = 0;//数据总条数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.remind_message_layout1);
        // initViews must run before initRecyclerView, because initRecyclerView wraps the
        // RemindAdapter that initViews creates. Both must finish before loadData, since the
        // handler codes touch the adapter and the list.
        initViews();
        initRecyclerView();
        loadData();
        fullScreen(Remind_Message_Activity.this);
        // The dialog is dismissed when the first response arrives, or when its request fails.
        ShowLoadingDialog("数据加载中");
    }

    @Override
    protected void onResume() {
        super.onResume();

    }


    private void initViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText("服务提醒");
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiprefresh);
        recyclerView = (LuRecyclerView) findViewById(R.id.list);
        emptyView = findViewById(R.id.emptyview);
        if (refreshLayout != null) {
            // Keeps the spinner's start offset at 0 and moves its resting position 48dp down,
            // converted to pixels for this screen.
            refreshLayout.setProgressViewOffset(false, 0, AppUtils.dp2px(this, 48.0F));
            refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light,
                    android.R.color.holo_green_light);
            refreshLayout.setOnRefreshListener(this);
        }
        // Created here rather than in initRecyclerView, which relies on it being non-null.
        adapter = new RemindAdapter(this);
        backLayout = (LinearLayout) findViewById(R.id.llayout_back);
        backLayout.setOnClickListener(this);
    }

    /**
     * 初始化列表
     */

    private void initRecyclerView() {
        recyclerView = (LuRecyclerView) findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        //可添加header或footer的adapter
        recyclerViewAdapter = new LuRecyclerViewAdapter(adapter);
        recyclerView.setAdapter(recyclerViewAdapter);

        //加载更多的监听
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                //在这里请求服务器获取新数据显示
                if (loadedCount < totalSize) {
                    // Example with totalSize 25: pages of 10 bring loadedCount to 10, then 20, so
                    // load-more asks for pages 2 and 3. Page 3 adds 5, making 25, and the next
                    // load-more takes the else branch and shows the no-more footer.
                    pageIndex++;
                    loadData();
                } else {
                    recyclerView.setNoMore(true);
                }
            }
        });
        initLoadingText();
    }

    /**
     * 列表显示文字处理
     */

    private void initLoadingText() {
        //RecycleView的加载文字显示
        recyclerView.setFooterViewColor(R.color.colorAccent, R.color.black, R.color.f4f4f4);

        // The three footer texts are for loading in progress, everything shown, and a network
        // error that invites a tap to retry.
        recyclerView.setFooterViewHint("拼命加载中", "已经全部为你呈现了", "网络不给力啊，点击再试一次吧");
    }

    /**
     * 调用接口获取提醒消息数据
     */

    private void loadData() {
        requestParams.clear();
        if (AppUtils.isLoggedIn()) {
            requestParams.put("account", getAccount());
        } else {
            requestParams.put("account", "");
        }
        // Page size is fixed at 10, the same count passed to refreshComplete in every handler
        // branch.
        requestParams.put("pageContent", "10");
        requestParams.put("index", pageIndex + "");

        ApiClient.getRemindMessages("", requestParams, new ResponseCallback() {
            @Override
            public void onSuccess(String responseInfo) {
                try {
                    // remindMessageData holds this page's rows and remindMessageSize the server's
                    // total count.
                    Map<String, Object> response = JsonParser.parseMap(responseInfo);
                    // A reply without the messages (an error reply) takes the failure path.
                    if (response.get("remindMessageData") == null) {
                        onFailure(responseInfo);
                        return;
                    }
                    messageList = JsonParser.parseList(response.get("remindMessageData")
                            .toString(), Remind_Message_Bean.class);
                    // Concatenating with an empty string turns whatever number type the parser
                    // produced into text that parseInt can read.
                    totalSize = Integer.parseInt("" + response
                            .get("remindMessageSize"));
                } catch (JSONException e) {
                    // A parse error is only printed, and the UI step below still runs with
                    // whatever messageList holds.
                    e.printStackTrace();
                }
                // Posted with runOnUiThread so the dialog and the empty view are changed on the
                // main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DisMissLoadingDialog();
                        if (messageList != null) {
                            if (messageList.size() > 0) {
                                handler.sendEmptyMessage(-1);
                            } else {
                                handler.sendEmptyMessage(-2);
                            }
                        } else {
                            // A null list sends no handler code, so the spinner and the list
                            // footer are left as they were; only the empty view is shown.
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }

            @Override
            public void onFailure(String errString) {
                // Also reached from onSuccess when the reply carries no remindMessageData.
                DisMissLoadingDialog();
                handler.sendEmptyMessage(-3);
            }
        });
    }

    private void refreshAdapter() {
        // Redraws every row after the handler has cleared or appended adapter data.
        adapter.notifyDataSetChanged();
    }

    private void appendData(List<Remind_Message_Bean> list) {
        adapter.addAll(list);
        // loadedCount counts the rows appended so far; load-more compares it with totalSize to
        // decide whether to ask for another page.
        loadedCount += list.size();
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat taps are dropped before any branch runs.
        if (ClickGuard.INSTANCE.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.llayout_back:    //返回到上一页
                finish();
                break;

            case R.id.llayout_invoice:    //打开月租订单页面
                if (isNetConn()) {
                    Intent intent = new Intent();
                    intent.setClass(this, Activity_MonthOrder.class);
                    intent.putExtra("showFlag", "0");
                    startActivity(intent);
                    // Uses custom animations for entering the month order screen and leaving this
                    // one.
                    overridePendingTransition(R.anim.scale_anim_in, R.anim.slide_out_left);
                } else {
                    toast("网络中断，请稍候再试");
                }
                break;
        }
    }

    @Override
    public void onRefresh() {
        //已经加载的数量设置为0
        loadedCount = 0;
        //下拉刷新时自动显示“正在加载”
        refreshLayout.setRefreshing(true);
        // Setting refreshLayout to refreshing before the request matters, because RemindHandler
        // reads isRefreshing to decide whether the reply replaces the list or is appended to it.
        recyclerView.setRefreshing(true);
        //重新设置当前页数为1
        pageIndex = 1;
        loadData(); //请求网络数据
    }

    /**
     * 根据提醒消息类型打开对应页面
     *
     * @param messages 被点击的提醒消息
     */

    private void openMessage(Remind_Message_Bean messages) {

        // Separate from onClick's guard, because row taps reach openMessage directly from the
        // adapter.
        if (ClickGuard.INSTANCE.isFastClick()) {
            return;
        }
        // A reminder with an empty url opens nothing, whatever its type. getUrl must not return
        // null here, since length is called on it.
        if (messages.getUrl().length() > 0) {

            // The url field is used per type: as a web address for 0 and 6, as the order number
            // extra for 1 to 5, and as the url extra for 7. Any other type does nothing.
            switch (messages.type) {
                case "0": {
                    //直接跳转到活动页面（打开web页面）
                    WebPageLauncher.open("首页", this, messages.getType_title(), messages.getUrl(), false, false);
                    EventTracker.trackEvent("首页",
                            "消息中心",
                            "打开web页面");
                    break;
                }
                // Types 1 and 2 take the same path and open the same order detail screen.
                case "1": {
                    //跳转到充电单详情界面
                    Intent intent = null;
                    intent = new Intent();
                    intent.putExtra("orderno", messages.getUrl());
                    intent.setClass(this, Activity_OrderRecord_details_v2.class);
                    startActivity(intent);
                    // The url is passed along with the tracked event, together with a value of 0.
                    EventTracker.trackEventWithValue("首页",
                            "消息中心",
                            "打开订单详情页面",
                            messages.getUrl(), Long.valueOf(0));
                    break;
                }
                case "2": {
                    //跳转到充电单详情界面
                    Intent intent = null;
                    intent = new Intent();
                    intent.putExtra("orderno", messages.getUrl());
                    intent.setClass(this, Activity_OrderRecord_details_v2.class);
                    startActivity(intent);
                    EventTracker.trackEventWithValue("首页",
                            "消息中心",
                            "打开订单详情页面",
                            messages.getUrl(), Long.valueOf(0));
                    break;
                }
                case "3": {
                    Intent intent = new Intent();
                    intent.putExtra("orderno", messages.getUrl());
                    // Besides the order number, this screen receives type "1".
                    intent.putExtra("type", "1");
                    intent.setClass(this, Activity_Monthly_Payment_Detail.class);
                    startActivity(intent);
                    EventTracker.trackEvent("首页",
                            "消息中心",
                            "打开月租页面");
                    break;
                }
                case "4": {
                    Intent intent = null;
                    intent = new Intent();
                    //传递退款记录的详细的订单编号
                    intent.putExtra("orderNo", messages.getUrl());
                    // Types 4 and 5 put the number under orderNo with a capital N, while types 1
                    // to 3 use orderno.
                    intent.setClass(this, Activity_Refund_History_Detail.class);
                    startActivity(intent);
                    EventTracker.trackEvent("首页",
                            "消息中心",
                            "打开退款详情页面");
                    break;
                }
                case "5": {
                    Intent intent = null;
                    intent = new Intent();
                    intent.putExtra("orderNo", messages.getUrl());
                    intent.setClass(this, Activity_ChargingOrder_Coupon_v2.class);
                    startActivity(intent);
                    EventTracker.trackEvent("首页",
                            "消息中心",
                            "打开优惠券页面");
                    break;
                }
                case "6": {
                    //直接跳转到活动页面（打开web页面）
                    WebPageLauncher.open("首页", this, messages.getType_title(), messages.getUrl(), false, false);
                    EventTracker.trackEvent("首页",
                            "消息中心",
                            "打开web页面");
                    break;
                }
                case "7": {
                    Intent intent = new Intent();
                    // The wallet screen gets the reminder's type title and url as separate extras.
                    intent.putExtra("title", messages.getType_title());
                    intent.putExtra("url", messages.getUrl());
                    intent.setClass(this, Activity_MyWallet.class);
                    startActivity(intent);
                    EventTracker.trackEvent("首页",
                            "消息中心",
                            "打开账户余额页面");
                    break;
                }
            }

        } else {
            return;
        }
    }


    /**
     * Binds each reminder to remind_message_item_layout. Rows live in the base adapter's
     * mDataList, which addAll fills and clear empties.
     */
    private class RemindAdapter extends ListBaseAdapter<Remind_Message_Bean> {
        public RemindAdapter(Context context) {
            super(context);
        }

        @Override
        public int getLayoutId() {
            return R.layout.remind_message_item_layout;
        }

        @Override
        public void onBindItemHolder(SuperViewHolder holder, final int position) {
            LinearLayout remindLayout = holder.itemView.findViewById(R.id.ll_remind_container);
            TextView time = holder.itemView.findViewById(R.id.tv_remind_time);//时间
            TextView title = holder.itemView.findViewById(R.id.tv_remind_title);//标题
            TextView typeName = holder.itemView.findViewById(R.id.tv_remind_type_name);//类型
            TextView content = holder.itemView.findViewById(R.id.tv_remind_content);//内容
            ImageView typeIcon = holder.itemView.findViewById(R.id.iv_remind_type_icon);//类型图标

            // createTime is shown as year-month-day hours:minutes:seconds.
            time.setText(DateUtil.formatDate(mDataList.get(position).getCreateTime(), "yyyy-MM-dd HH:mm:ss"));
            title.setText(mDataList.get(position).getTitle());
            typeName.setText(mDataList.get(position).getType_title());
            content.setText(mDataList.get(position).getContent());
            // Glide loads the reminder's icon; DiskCacheStrategy.ALL keeps both the fetched data
            // and the decoded result in its disk cache.
            Glide.with(Remind_Message_Activity.this).load(mDataList.get(position).getIcon()).diskCacheStrategy(DiskCacheStrategy.ALL).into(typeIcon);
            // The lambda captures the position at bind time, so a tap opens the reminder at that
            // index in mDataList.
            remindLayout.setOnClickListener(v -> onItemClick(position, v));
        }

        private void onItemClick(int position, View v) {
            openMessage(mDataList.get(position));
        }
    }


    /**
     * Applies each load result to the views. Messages are skipped once the activity is finishing
     * or its weak reference has been cleared. Unqualified names such as refreshLayout and loadData
     * refer to the enclosing activity.
     */
    private class RemindHandler extends Handler {
        private WeakReference<Remind_Message_Activity> activityRef;

        RemindHandler(Remind_Message_Activity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            Remind_Message_Activity activity = activityRef.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            switch (msg.what) {
                case -3:
                    // A failed pull-to-refresh only stops the spinner and keeps the rows already
                    // shown.
                    if (refreshLayout.isRefreshing()) {
                        activity.refreshLayout.setRefreshing(false);
                        //数据全部加载完毕
                        activity.recyclerView.refreshComplete(10);
                        activity.refreshAdapter();
                    } else {
                        //显示加载失败View
                        activity.recyclerView.setOnNetWorkErrorListener(new OnNetWorkErrorListener() {

                            @Override
                            public void reload() {
                                //失败布局View点击监听
                                activity.recyclerView.refreshComplete(10);
                                activity.refreshAdapter();
                                loadData();
                            }
                        });
                    }
                    break;
                case -2:
                    // 没有数据
                    if (activity.refreshLayout.isRefreshing()) {
                        // A refresh that finds nothing drops the rows shown before it.
                        activity.adapter.clear();
                    }
                    // The adapter is cleared before the spinner is stopped, because both checks
                    // read the same refreshing state.
                    if (refreshLayout.isRefreshing()) {
                        activity.refreshLayout.setRefreshing(false);
                    }
                    // This is the empty page just received, so clearing it does not change the
                    // shown rows.
                    activity.messageList.clear();
                    activity.recyclerView.refreshComplete(10);
                    activity.refreshAdapter();
                    // The empty view is shown only if no rows remain, so an empty later page keeps
                    // earlier rows on screen.
                    if (activity.adapter.getItemCount() == 0) {
                        activity.emptyView.setVisibility(View.VISIBLE);
                    }
                    break;
                case -1:
                    // A refresh reply replaces the list: old rows are dropped and paging restarts
                    // at page 1 before the new page is appended.
                    if (activity.refreshLayout.isRefreshing()) {
                        activity.adapter.clear();
                        loadedCount = 0;
                        pageIndex = 1;
                    }
                    activity.appendData(messageList);
                    // The spinner is stopped only after the replace-or-append choice above, since
                    // that choice depends on it.
                    if (refreshLayout.isRefreshing()) {
                        activity.refreshLayout.setRefreshing(false);
                    }
                    //数据全部加载完毕
                    activity.recyclerView.refreshComplete(10);
                    activity.refreshAdapter();
                    break;
                default:
                    break;

            }
        }
    }
}
