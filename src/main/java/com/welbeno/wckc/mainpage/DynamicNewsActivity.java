/*
 * Shows a paged, pull-to-refresh list of news items for the current city. loadData requests the
 * page in pageIndex, appends the parsed items to dynamicList, stores the server total in
 * totalCount, then sends a status code to ActivityHandler on the UI thread. The handler passes the
 * items from loadedCount onward to the adapter, ends the spinner or the footer, and on failure
 * arms a retry. Reaching the bottom raises pageIndex while loadedCount is below totalCount; a
 * swipe refresh resets the counters and the list, then reloads page 1.
 */
package com.welbeno.wckc.mainpage;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.welbeno.wckc.R;
import com.welbeno.wckc.adapter.DynamicNewsAdapter;
import com.welbeno.wckc.callback.ResponseCallback;
import com.welbeno.wckc.json.JsonParser;
import com.welbeno.wckc.net.ApiClient;
import com.welbeno.wckc.po.DynamicBean;
import com.welbeno.wckc.tools.util.AppUtils;
import com.welbeno.wckc.tools.util.BaseActivity;
import com.welbeno.wckc.tools.util.MainApplication;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnNetWorkErrorListener;
import com.github.jdsjlzx.recyclerview.LuRecyclerView;
import com.github.jdsjlzx.recyclerview.LuRecyclerViewAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class DynamicNewsActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {


    private SwipeRefreshLayout swipeRefreshLayout;
    private LuRecyclerView recyclerView;

    private DynamicNewsAdapter adapter;
    /**
     * Made visible only when dynamicList is null in the success callback.
     */
    View emptyView;
    private LinearLayout backLayout;
    /**
     * Wraps adapter so LuRecyclerView can add its load-more footer; adapter is built in initViews,
     * which is why onCreate calls initViews before initRecyclerView.
     */
    private LuRecyclerViewAdapter luAdapter;
    /**
     * Holds every item fetched since the last refresh; the same list is also given to
     * DynamicNewsAdapter in initViews.
     */
    private List<DynamicBean> dynamicList = new ArrayList<>();

    /**
     * Page number sent as "index", starting at 1.
     */
    private int pageIndex = 1;
    /**
     * Number of items already handed to the adapter, which is also where the handler starts
     * slicing dynamicList; after two full pages it is 40, so a third page is copied from index 40.
     */
    private int loadedCount = 0;
    /**
     * Server total from homePageSize; load-more stops once loadedCount reaches it.
     */
    private int totalCount = 0;

    /**
     * Reused for every request and cleared at the start of loadData.
     */
    Map<String, String> requestParams = new HashMap<>();
    /**
     * The handler keeps the activity through a WeakReference and drops messages once it is gone or
     * finishing.
     */
    private ActivityHandler handler = new ActivityHandler(this);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dynamic_list_layout);
        initViews();
        initRecyclerView();
        // Runs after both init methods so the adapter and listeners exist before any result
        // arrives.
        loadData();


        fullScreen(this);
    }

    private void initRecyclerView() {
        recyclerView = (LuRecyclerView) this.findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        luAdapter = new LuRecyclerViewAdapter(adapter);
        recyclerView.setAdapter(luAdapter);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // With totalCount 45 and loadedCount 40, page 3 is requested; at 45 the footer
                // switches to its no-more state.
                if (loadedCount < totalCount) {
                    pageIndex++;
                    loadData();
                } else {
                    recyclerView.setNoMore(true);
                }
            }
        });
        // 添加滚动监听
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Top edge of the first visible child, 0 for an empty list and negative once the
                // list has scrolled down.
                int topRowVerticalPosition = (recyclerView == null || recyclerView.getChildCount() == 0) ? 0 : recyclerView.getChildAt(0).getTop();
                // Pull-to-refresh is enabled only at the very top, so an upward scroll inside the
                // list is not taken as a refresh gesture.
                swipeRefreshLayout.setEnabled(topRowVerticalPosition >= 0);
            }
        });
        initLoadingHints();
    }

    /**
     * 界面加载提示
     */
    private void initLoadingHints() {
        recyclerView.setFooterViewColor(R.color.colorAccent, R.color.black, R.color.white);
        // The three hints are shown while loading, when everything is loaded, and after a network
        // error (tap to retry).
        recyclerView.setFooterViewHint("拼命加载中", "已全部为您呈现了", "网络不给力啊，点击再试一次吧");
    }

    private void initViews() {
        emptyView = findViewById(R.id.emptyview);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.id_pull_refresh_swipe);
        // The refresh layout is optional; without it the activity skips the spinner setup.
        if (swipeRefreshLayout != null) {
            // Draws the refresh indicator 48dp from the top.
            swipeRefreshLayout.setProgressViewOffset(false, 0, AppUtils.dp2px(this, 48.0F));
            swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
            swipeRefreshLayout.setOnRefreshListener(this);
        }
        adapter = new DynamicNewsAdapter(this, dynamicList);
        backLayout = (LinearLayout) this.findViewById(R.id.ll_left);
        backLayout.setOnClickListener(this);
    }

    /**
     * 请求数据
     */
    private void loadData() {
        requestParams.clear();
        // Page size 20, the same number passed to refreshComplete in the handler.
        requestParams.put("pageContent", "20");
        requestParams.put("index", "" + pageIndex);
        requestParams.put("status", "2");
        // The city is read from the global MainApplication instance on each request.
        requestParams.put("cityName", MainApplication.instance.getmCurrentCity());
        ApiClient.queryDynamicNews("", requestParams, new ResponseCallback() {
            @Override
            public void onSuccess(String data) {
                String new_msgs = "";
                try {
                    // return_data is itself a JSON string that holds homePageData (the items) and
                    // homePageSize (the total). On JSONException a failure is posted and the UI
                    // step below is skipped.
                    new_msgs = JsonParser.parseToMap(data).get("return_data").toString();
                    Map map = JsonParser.parseToMap(new_msgs);
                    // Items are added to dynamicList here on the callback thread; the handler
                    // later copies the new part starting at loadedCount.
                    dynamicList.addAll(JsonParser.parseToList(map.get("homePageData").toString(), DynamicBean.class));
                    // Appending "" lets homePageSize parse whether the map holds it as a number or
                    // as a string.
                    totalCount = Integer.parseInt(map.get("homePageSize") + "");
                } catch (JSONException e) {
                    e.printStackTrace();
                    postLoadFailure();
                    return;
                }
                // UI work and handler messages are posted through runOnUiThread.
                DynamicNewsActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DisMissLoadingDialog();
                        if (dynamicList != null) {
                            if (dynamicList.size() > 0) {
                                // -1 means items are present, -2 means the list is empty, and -3
                                // is a failed load.
                                handler.sendEmptyMessage(-1);
                            } else {
                                handler.sendEmptyMessage(-2);
                            }
                        } else {
                            emptyView.setVisibility(View.VISIBLE);

                        }

                    }
                });

            }

            @Override
            public void onFailure(String errorInfo) {
                // A network failure takes the same path as a parse failure: dismiss the dialog and
                // send -3.
                postLoadFailure();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_left) {
            finish();
        }
    }


    @Override
    public void onRefresh() {
        // Counters and the list are reset before loadData, so the page-1 results begin at index 0
        // of dynamicList.
        loadedCount = 0;
        // Both spinners are set; the handler checks swipeRefreshLayout.isRefreshing() to tell a
        // refresh from a load-more.
        swipeRefreshLayout.setRefreshing(true);
        recyclerView.setRefreshing(true);
        pageIndex = 1;
        this.dynamicList.clear();
        loadData();
    }

    private void notifyAdapter() {
        adapter.notifyDataSetChanged();
    }

    private void appendData(List<DynamicBean> list) {
        // Advancing loadedCount by the slice size keeps the start of the next slice aligned with
        // what the adapter already holds.
        adapter.addItems(list);
        loadedCount += list.size();
    }

    private void postLoadFailure() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DisMissLoadingDialog();
                handler.sendEmptyMessage(-3);
            }
        });
    }

    private class ActivityHandler extends Handler {
        private WeakReference<DynamicNewsActivity> activityRef;

        ActivityHandler(DynamicNewsActivity activity) {
            this.activityRef = new WeakReference<DynamicNewsActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // The activity may already be collected or finishing when a delayed message arrives.
            final DynamicNewsActivity activity = activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                switch (msg.what) {
                    case -1://刷新数据
                        // During a refresh the adapter is emptied and the counters reset, so the
                        // whole of dynamicList is treated as new.
                        if (activity.swipeRefreshLayout.isRefreshing()) {
                            // 刷新界面
                            activity.adapter.clearItems();
                            loadedCount = 0;
                            pageIndex = 1;
                        }
                        // 数据追加
                        activity.appendData(new ArrayList<>(dynamicList.subList(loadedCount, dynamicList.size())));
                        if (swipeRefreshLayout.isRefreshing()) {
                            // 结束刷新
                            activity.swipeRefreshLayout.setRefreshing(false);
                        }
                        // Tells the footer that a page of 20 has finished loading.
                        activity.recyclerView.refreshComplete(20);
                        // 通知列表
                        activity.notifyAdapter();
                        break;

                    case -2://您没有相关通知
                        if (activity.swipeRefreshLayout.isRefreshing()) {
                            activity.dynamicList.clear();
                        }
                        if (swipeRefreshLayout.isRefreshing()) {
                            // 结束刷新
                            activity.swipeRefreshLayout.setRefreshing(false);
                        }
                        // dynamicList is cleared in every case here, refreshing or not.
                        activity.dynamicList.clear();
                        // 通知列表
                        activity.notifyAdapter();
                        break;

                    case -3://刷新失败
                        // A failed refresh just ends the spinners; a failed load-more instead
                        // registers a reload action on the footer's error view.
                        if (swipeRefreshLayout.isRefreshing()) {
                            // 结束刷新
                            activity.swipeRefreshLayout.setRefreshing(false);
                            activity.recyclerView.refreshComplete(20);
                            // 通知列表
                            activity.notifyAdapter();
                        } else {
                            activity.recyclerView.setOnNetWorkErrorListener(new OnNetWorkErrorListener() {
                                @Override
                                public void reload() {
                                    activity.recyclerView.refreshComplete(20);
                                    activity.notifyAdapter();
                                    // pageIndex is left unchanged, so the retry requests the same
                                    // page that failed.
                                    loadData();
                                }
                            });
                        }
                        break;

                }
            }
        }

    }


}
