/*
 * Shows the signed-in account's messages in a paged list with pull-to-refresh and load-more,
 * deletes a message on swipe, and opens a detail popup or another screen when a message is tapped.
 * loadMessages requests one page, stores the parsed page and the server total in the shared
 * messages and totalCount fields, and posts a code to ListHandler. ListHandler then appends the
 * page, shows the empty view or ends the refresh on the main thread. A refresh restarts from page
 * one with loadedCount at zero, and load-more advances pageIndex only while loadedCount is below
 * totalCount. A delete goes through the API and returns through DeleteHandler, which finds the
 * same bean in the adapter and removes it.
 */
package com.welbeno.wckc.user;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welbeno.wckc.R;
import com.welbeno.wckc.adapter.SwipeMenuAdapter;
import com.welbeno.wckc.net.ApiClient;
import com.welbeno.wckc.callback.ResponseCallback;
import com.welbeno.wckc.charger.Activity_ChargingOrder_Coupon_v2;
import com.welbeno.wckc.json.JsonParser;
import com.welbeno.wckc.order.Activity_Monthly_Payment;
import com.welbeno.wckc.order.Activity_OrderRecord_2;
import com.welbeno.wckc.po.UserMessageBean;
import com.welbeno.wckc.refund.Activity_Refund_History_Detail;
import com.welbeno.wckc.tools.util.AppUtils;
import com.welbeno.wckc.tools.util.BaseActivity;
import app.util.ClickGuard;
import com.welbeno.wckc.tools.util.WebPageLauncher;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnNetWorkErrorListener;
import com.github.jdsjlzx.recyclerview.LuRecyclerView;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class Activity_Message extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    private LinearLayout backLayout;
    private TextView titleView;
    /**
     * Read from the "messagetype" extra. It only chooses the header title, and Bundle.getInt gives
     * 0 when the extra is absent.
     */
    private int messageType = 0;// 消息类型
    /**
     * The total reported by the server as "messageSize". Load-more compares it with loadedCount to
     * decide whether another page exists.
     */
    private int totalCount = 0;
    /**
     * The latest page parsed in loadMessages, which ListHandler's -1 case appends. It is replaced
     * on every successful reply.
     */
    private List<UserMessageBean> messages;
    private final int pageSize = 10;
    /**
     * Counts the items appended since the last reset. onRefresh and the -1 case both reset it to 0
     * while a refresh is in progress.
     */
    private int loadedCount = 0;
    private LuRecyclerView recyclerView = null;
    private SwipeRefreshLayout refreshLayout;
    private com.github.jdsjlzx.recyclerview.LuRecyclerViewAdapter recyclerAdapter = null;
    private ListHandler listHandler = new ListHandler(this);
    /**
     * One-based page number, sent to the server as "index".
     */
    private int pageIndex = 1;
    DeleteHandler deleteHandler;

    // -1: a page of messages arrived, -2: no messages, -3: stop refreshing or retry on network error
    private class ListHandler extends Handler {
        private WeakReference<Activity_Message> activityRef = null;

        ListHandler(Activity_Message activity) {
            super();
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final Activity_Message activity = activityRef.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            switch (msg.what) {
                case -1:
                    // Detaches the empty view in case an earlier empty result installed it.
                    recyclerView.removeView(emptyView);
                    setFooterStyle();
                    // During a pull-to-refresh the new page replaces the list instead of extending
                    // it, so the adapter and counters are reset to page one before the page is
                    // appended.
                    if (refreshLayout.isRefreshing()) {
                        messageAdapter.clear();
                        loadedCount = 0;
                        pageIndex = 1;
                    }
                    appendMessages(messages);
                    if (refreshLayout.isRefreshing()) {
                        activity.refreshLayout.setRefreshing(false);
                    }
                    // Ends the list's loading state for this page. It runs for load-more as well
                    // as for refresh.
                    activity.recyclerView.refreshComplete(pageSize);
                    notifyAdapterChanged();
                    break;
                case -2:
                    // Only a refresh clears the adapter, so an empty page during load-more keeps
                    // the pages already shown.
                    if (refreshLayout.isRefreshing()) {
                        messageAdapter.clear();
                    }
                    if (refreshLayout.isRefreshing()) {
                        activity.refreshLayout.setRefreshing(false);
                    }
                    // An empty result shows the empty view only when no messages remain displayed.
                    if (messageAdapter.getDataList().size() == 0) {
                        messageAdapter.clear();
                        activity.recyclerAdapter.removeFooterView();
                        activity.recyclerView.setEmptyView(emptyView);
                    } else {
                        activity.recyclerView.refreshComplete(pageSize);
                    }
                    notifyAdapterChanged();
                    break;
                case -3:
                    // A failure during refresh only stops the spinner. A failure during load-more
                    // installs a reload action on the list's network-error footer, which requests
                    // the same pageIndex again.
                    if (refreshLayout.isRefreshing()) {
                        activity.refreshLayout.setRefreshing(false);
                        activity.recyclerView.refreshComplete(pageSize);
                        notifyAdapterChanged();
                    } else {
                        activity.recyclerView.setOnNetWorkErrorListener(new OnNetWorkErrorListener() {
                            @Override
                            public void reload() {
                                activity.recyclerView.refreshComplete(pageSize);
                                notifyAdapterChanged();
                                loadMessages();
                            }
                        });
                    }
                    break;
            }
        }
    }

    /**
     * Holds the displayed beans. recyclerAdapter wraps it, and every position used by the click
     * and delete listeners indexes its data list.
     */
    SwipeMenuAdapter messageAdapter = null;
    /**
     * Shared by loadMessages, which clears it before each request. Deletes build their own map
     * instead.
     */
    Map<String, String> params = new HashMap<>();

    private void notifyAdapterChanged() {
        recyclerAdapter.notifyDataSetChanged();
    }

    /**
     * loadedCount grows by the size actually returned. For example, pages of 10, 10 and 3 give 23,
     * which matches a totalCount of 23 and stops load-more.
     */
    private void appendMessages(List<UserMessageBean> moreData) {
        messageAdapter.addAll(moreData);
        loadedCount += moreData.size();
    }

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_message);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // With no extras, messageType stays 0.
            messageType = bundle.getInt("messagetype");
        }
        // initTitleBar must run before initViews because it assigns emptyView, which ListHandler
        // uses. The onRefresh call at the end of initViews starts the first request.
        initTitleBar();
        // Dismissed by either callback of loadMessages.
        ShowLoadingDialog("数据加载中");
        fullScreen(this);
        initViews();
        // Used only from delete callbacks, which start from a user swipe.
        deleteHandler = new DeleteHandler(this);
    }

    private void initViews() {
        refreshLayout = findViewById(R.id.swipe_refresh_layout);
        recyclerView = findViewById(R.id.list);

        if (refreshLayout != null) {
            // Places the refresh spinner's resting position 48dp from the top.
            refreshLayout.setProgressViewOffset(false, 0, AppUtils.dp2px(this, 48.0F));
            refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
            refreshLayout.setOnRefreshListener(this);
        }
        messageAdapter = new SwipeMenuAdapter(this);
        messageAdapter.setOnDelListener(new SwipeMenuAdapter.onSwipeListener() {

            @Override
            public void onDel(final int position) {
                // Type 0 messages are refused locally and no request is sent. The tapped message
                // is captured here and located again when the delete succeeds.
                final UserMessageBean bean = messageAdapter.getDataList().get(position);
                if (bean.getMessagetype() == 0) {
                    toast("系统消息不可删除");
                    return;
                }
                // A local map, so a delete leaves the shared params of a page request untouched.
                Map<String, String> params = new HashMap<>();
                params.put("account", getAccount());
                params.put("messageId", bean.getMessageid());
                ApiClient.deleteMessage("", params, new ResponseCallback() {

                    @Override
                    public void onSuccess(String result) {
                        // The handler was created on the main thread, so the removal runs there
                        // whatever thread this callback uses.
                        Message message = deleteHandler.obtainMessage();
                        message.what = 4;
                        // The bean is sent instead of the position because the list can change
                        // before the reply arrives.
                        message.obj = bean;
                        deleteHandler.sendMessage(message);
                    }

                    @Override
                    public void onFailure(String result) {
                        deleteHandler.sendEmptyMessage(5);
                    }
                });
            }

            @Override
            public void onTop(int pos) {
            }
        });
        messageAdapter.setonItemClickListener(new SwipeMenuAdapter.onItemClickListener() {

            @Override
            public void onClick(int position) {
                UserMessageBean bean = messageAdapter.getDataList().get(position);
                onMessageClick(bean, bean.getMessagetype());
            }

            @Override
            public void onLongClick(int position) {
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerAdapter = new com.github.jdsjlzx.recyclerview.LuRecyclerViewAdapter(messageAdapter);
        recyclerView.setAdapter(recyclerAdapter);

        com.github.jdsjlzx.ItemDecoration.DividerDecoration divider = new com.github.jdsjlzx.ItemDecoration.DividerDecoration.Builder(this, recyclerAdapter).setHeight(R.dimen.default_divider_height).setPadding(R.dimen.default_divider_padding).setColorResource(R.color.cccccc).build();
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(divider);
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                // For example, with loadedCount 20 and totalCount 23 this requests page 3. At 23
                // of 23 the no-more footer is shown instead.
                if (loadedCount < totalCount) {
                    pageIndex += 1;
                    loadMessages();
                } else {
                    recyclerView.setNoMore(true);
                }
            }
        });

        setFooterStyle();
        // Starts the first request and shows the refresh spinner.
        onRefresh();
    }

    private void removeItem(int position) {
        messageAdapter.getDataList().remove(position);
        messageAdapter.notifyDataSetChanged();

        // When a middle item is removed, the rest are rebound so their positions update. For
        // example, removing index 1 of 5 leaves 4 items and rebinds 3 items starting at index 1.
        // Removing the last item skips this.
        if (position != messageAdapter.getDataList().size()) {
            messageAdapter.notifyItemRangeChanged(position, messageAdapter.getDataList().size() - position);
        }
        // Removing the last remaining message shows the empty view through the -2 case.
        if (messageAdapter.getDataList().size() == 0) {
            listHandler.sendEmptyMessage(-2);
        }
    }

    private void setFooterStyle() {
        recyclerView.setFooterViewColor(R.color.colorAccent, R.color.black, android.R.color.white);
        recyclerView.setFooterViewHint("拼命加载中", "已经全部为你呈现了", "网络不给力啊，点击再试一次吧");
    }

    /**
     * Types 0 and 1 show the message text in a popup, and types 2, 3 and 4 open a screen. Type 5
     * opens a refund detail using extras as the order number, and type 10 opens extras as a web
     * page. Any other type does nothing.
     */
    private void onMessageClick(UserMessageBean model, int messagetype) {
        switch (messagetype) {
            case 0:
                showDetailPopup(model.getMessagecontent());
                break;
            case 1:
                showDetailPopup(model.getMessagecontent());
                break;
            case 2:
                Intent intent4 = new Intent();
                intent4.setClass(Activity_Message.this, Activity_ChargingOrder_Coupon_v2.class);
                startActivity(intent4);
                break;
            case 3:
                Intent intent3 = new Intent();
                intent3.setClass(Activity_Message.this, Activity_OrderRecord_2.class);
                intent3.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent3);
                break;
            case 4:
                Intent intent = new Intent();
                intent.setClass(Activity_Message.this, Activity_Monthly_Payment.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            case 5:
                // A missing or empty extras value makes the tap do nothing.
                String orderNo = model.getExtras();
                if (orderNo != null && !"".equals(orderNo)) {
                    Intent intent2 = new Intent();
                    intent2.putExtra("orderNo", orderNo);
                    intent2.setClass(Activity_Message.this, Activity_Refund_History_Detail.class);
                    startActivity(intent2);
                }
                break;
            case 10:
                String rechargeUrl = model.getExtras();
                if (rechargeUrl != null && !"".equals(rechargeUrl)) {
                    WebPageLauncher.open("首页", Activity_Message.this, "阅读消息", rechargeUrl, true, false);
                }
                break;
        }
    }

    /**
     * Holds the popup most recently shown, so its close click can dismiss it. Each tap creates a
     * new one.
     */
    PopupWindow detailPopup = null;

    private void initTitleBar() {
        emptyView = findViewById(R.id.emptyview);
        backLayout = findViewById(R.id.llayout_back);
        titleView = findViewById(R.id.tv_header);
        backLayout.setOnClickListener(this);
        // Any other type leaves the header text as the layout sets it.
        switch (messageType) {
            case 0:
                titleView.setText("系统消息");
                break;
            case 1:
                titleView.setText("个人消息");
                break;
            case 2:
                titleView.setText("消息中心");
                break;
        }
    }

    View emptyView;

    private void showDetailPopup(String content) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.activity_message_detail, null);
        // A full-size focusable popup. The transparent background lets touches outside it dismiss
        // it.
        detailPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        detailPopup.setTouchable(true);
        detailPopup.setFocusable(true);
        detailPopup.setOutsideTouchable(true);
        ColorDrawable colorDrawable = new ColorDrawable(0x00000000);
        detailPopup.setBackgroundDrawable(colorDrawable);
        detailPopup.setAnimationStyle(R.style.AnimationPreview);
        TextView messagecontentView = contentView.findViewById(R.id.tv_message_content_detail);
        messagecontentView.setText(content);
        LinearLayout llayout_top = contentView.findViewById(R.id.llayout_top);
        llayout_top.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Taps in quick succession are ignored.
                if (!ClickGuard.INSTANCE.isFastClick()) {
                    detailPopup.dismiss();
                }
            }
        });
        // Anchored below the back bar.
        detailPopup.showAsDropDown(backLayout);
    }

    private void loadMessages() {
        params.clear();
        params.put("account", getAccount());
        // Page size and index are sent as decimal strings, for example "10" and "1".
        params.put("pageContent", pageSize + "");
        params.put("index", pageIndex + "");
        ApiClient.getMessageList("", params, new ResponseCallback() {

            @Override
            public void onSuccess(String result) {
                try {
                    Map<String, Object> json = JsonParser.parseMap(result);
                    // A reply without the messages (an error reply) takes the failure path.
                    if (json.get("messageData") == null) {
                        onFailure(result);
                        return;
                    }
                    messages = JsonParser.parseList(json.get("messageData").toString(), UserMessageBean.class);
                    totalCount = Integer.parseInt(json.get("messageSize") + "");
                } catch (JSONException e) {
                    e.printStackTrace();
                    onFailure(result);
                    return;
                }
                // The parsed fields are handed to ListHandler from the main thread.
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        DisMissLoadingDialog();
                        // A null list only shows the empty view and leaves the refresh state as it
                        // is.
                        if (messages != null) {
                            if (messages.size() > 0) {
                                listHandler.sendEmptyMessage(-1);
                            } else {
                                listHandler.sendEmptyMessage(-2);
                            }
                        } else {
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }

            @Override
            public void onFailure(String result) {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        DisMissLoadingDialog();
                        listHandler.sendEmptyMessage(-3);
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View arg0) {
        // Rapid repeat taps are ignored.
        if (!ClickGuard.INSTANCE.isFastClick()) {
            switch (arg0.getId()) {
                case R.id.llayout_back:
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Drops pending delete results so none are handled after destruction.
        deleteHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    // 4: message deleted (obj is the deleted message), 5: delete failed
    class DeleteHandler extends Handler {

        private WeakReference<Activity_Message> activityRef = null;

        public DeleteHandler(Activity_Message activity) {
            activityRef = new WeakReference<Activity_Message>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (activityRef.get() == null || activityRef.get().isFinishing()) {
                return;
            }
            switch (msg.what) {
                case 4:
                    final int position = messageAdapter.getDataList().indexOf(msg.obj);
                    if (position >= 0) {
                        removeItem(position);
                    }
                    toast("删除成功");
                    break;
                case 5:
                    toast("删除失败");
                    break;
            }
        }
    }

    @Override
    public void onRefresh() {
        // Resets paging before the request. ListHandler's -1 case resets again when the reply
        // arrives while refreshing.
        loadedCount = 0;
        refreshLayout.setRefreshing(true);
        recyclerView.setRefreshing(true);
        pageIndex = 1;
        loadMessages();
    }
}
