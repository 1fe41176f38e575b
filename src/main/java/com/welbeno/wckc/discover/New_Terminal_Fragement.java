/*
 * Shows a paged list of new sites for the current city, with pull-to-refresh and load-more.
 * initData posts the city, the page size and the page index. The success callback parses the page
 * and the total count, then on the UI thread sends PreviewHandler -1 for items or -2 for an empty
 * or unparsed page; the error callback sends -3. The handler appends items through addItems, first
 * clearing the adapter when a pull refresh is running, and finishes the list state with
 * refreshComplete. Load-more advances currtnePage while mCurrentCounter is below TOTAL_COUNTER,
 * and tapping a row opens the detail screen.
 */
package com.welbeno.wckc.discover;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welbeno.wckc.R;
import com.welbeno.wckc.databinding.NewSitelistItemLayoutBinding;
import com.welbeno.wckc.fragment.BaseFragment;
import com.welbeno.wckc.net.ApiClient;
import com.welbeno.wckc.interfaceI.HttpCallback;
import com.welbeno.wckc.interfaceI.OrderListItemClick;
import com.welbeno.wckc.order.OrderRecordExpandableListViewAdapter_2;
import com.welbeno.wckc.recycleAdapter.ListBaseAdapter;
import com.welbeno.wckc.recycleAdapter.SuperViewHolder;
import com.welbeno.wckc.tools.util.Activity_Control;
import app.util.AppLog;
import com.welbeno.wckc.tools.util.MainApplication;
import com.welbeno.wckc.tools.util.User_Behavior_Analysis;
import com.welbeno.wckc.webservice.JsonTool;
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
 * The onItemOnClick method of the implemented interface is left empty; row taps go through
 * OrderListAdapter's itemClick instead.
 */
public class New_Terminal_Fragement extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, OrderRecordExpandableListViewAdapter_2.onItemClickInterface {
    View mView;
    private SwipeRefreshLayout swipeRefreshLayout = null;
    private LuRecyclerView recyclerView = null;
    private LuRecyclerViewAdapter luRecyclerViewAdapter = null;
    /**
     * Built when the fragment is constructed, so its messages run on the looper of that thread; it
     * holds the fragment only weakly.
     */
    private PreviewHandler mHandler = new PreviewHandler(this);
    private OrderListAdapter adapter = null;
    View emptyview;
    /**
     * Last page parsed from the server. Each success replaces it, a parse failure sets it to null,
     * and message -2 clears it.
     */
    List<New_Site_Info_Bean> mDatalist;
    /**
     * Request body reused by every initData call; it is cleared first so no key from an earlier
     * request is sent again.
     */
    Map<String, String> bodymap = new HashMap();

    /**
     * Page index sent as "index", starting at 1. Load-more increments it before requesting, and a
     * refresh sets it back to 1.
     */
    private int currtnePage = 1;//当前页数
    /**
     * Sent as "pageContent" and also passed to refreshComplete as the page size.
     */
    private static final int REQUEST_COUNT = 10;//每次请求的数量
    /**
     * Held by each instance of this fragment. onRefresh and message -1 reset it to 0.
     */
    private int mCurrentCounter = 0;//目前加载的数量
    /**
     * Total item count read from "siteMessageSize"; load-more stops once mCurrentCounter reaches
     * it. Example: a total of 23 gives pages of 10, 10 and 3 (counter 10, 20, 23); at 23 the check
     * 23 < 23 fails and setNoMore is called.
     */
    private int TOTAL_COUNTER = 0;//总数量



    /**
     * Set to the tapped row's item just before the detail screen is started.
     */
    New_Site_Info_Bean clickItem = null;


    /**
     * 0 means no visit is being timed; a nonzero value is the start of a visit still waiting to be
     * uploaded.
     */
    Long pageShowTime = 0L;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.new_terminal_fragment_layout, null);
        // initView has to run first: it creates the adapter that initRecycleview wraps and the
        // swipe layout the handler checks.
        initView();
        initRecycleview();
        initData();
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Start time of this visit. On hide it is uploaded once with the behavior record.
            pageShowTime = System.currentTimeMillis();
        } else {
            disMissRefresh();
            if (pageShowTime != 0L) {
                User_Behavior_Analysis.UploadUser_Behavior("首页", "发现", "新投运站场", "", pageShowTime);
                pageShowTime = 0L;
            }
        }
    }

    /**
     * Null-checked because a "hidden" hint can arrive before onCreateView has found the swipe
     * layout.
     */
    private void disMissRefresh() {
        if (swipeRefreshLayout != null) {
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
        }
    }


    private void initView() {
        swipeRefreshLayout = (SwipeRefreshLayout) mView.findViewById(R.id.swipe_refresh_layout);
        recyclerView = (LuRecyclerView) mView.findViewById(R.id.list);
        emptyview = mView.findViewById(R.id.emptyview);
        if (swipeRefreshLayout != null) {
            // Moves the refresh spinner down by 48dp so it is drawn below the top edge of the
            // list.
            swipeRefreshLayout.setProgressViewOffset(false, 0, Activity_Control.dip2px(getActivity(), 48));
            swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,//设置刷新圆圈的颜色
                    android.R.color.holo_red_light,
                    android.R.color.holo_orange_light,
                    android.R.color.holo_green_light);
            swipeRefreshLayout.setOnRefreshListener(this);

        }
        // The adapter is created here because initRecycleview wraps it in the
        // LuRecyclerViewAdapter right after.
        adapter = new OrderListAdapter(getActivity());
    }


    private void initRecycleview() {
        recyclerView = (LuRecyclerView) mView.findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        luRecyclerViewAdapter = new LuRecyclerViewAdapter(adapter);
        recyclerView.setAdapter(luRecyclerViewAdapter);
        // The row binding hands back the clicked object; it is cast to New_Site_Info_Bean, and its
        // date-time string goes to the detail activity as "updateTime".
        adapter.setItemClick(new OrderListItemClick() {
            @Override
            public void itemCick(View v, Object o) {
                clickItem = (New_Site_Info_Bean) o;
                AppLog.logInfoWithTag("cc", "点了一项");
                Intent intent = new Intent();
                intent.putExtra("updateTime", ((New_Site_Info_Bean) o).getDatetime());
                intent.setClass(getActivity(),New_Terminal_Detail_Activity.class);
                startActivity(intent);
            }
        });

        // Called when the list scrolls to its footer. The page index is only advanced while fewer
        // items than the server's total have been added; otherwise the footer switches to its
        // no-more state.
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (mCurrentCounter < TOTAL_COUNTER) {
                    currtnePage++;
                    initData();
                } else {
                    //the end
                    recyclerView.setNoMore(true);
                }
            }
        });
        setFootview();
    }

    private void setFootview() {

        recyclerView.setFooterViewColor(R.color.colorAccent, R.color.black, android.R.color.white);
        // Footer texts for loading, all items shown, and a network failure that can be tapped to
        // retry.
        recyclerView.setFooterViewHint("拼命加载中", "已经全部为你呈现了", "网络不给力啊，点击再试一次吧");

    }

    private void initData() {
        // Each request is built from the current city, so a city change is picked up by the next
        // refresh or load-more.
        bodymap.clear();
        bodymap.put("cityname", MainApplication.instance.getmCurrentCity());
        bodymap.put("pageContent", REQUEST_COUNT + "");
        bodymap.put("index", currtnePage + "");
        ApiClient.post("", bodymap, new HttpCallback() {
            @Override
            public void HttpCallbackSuccess(String objects) {
                try {
                    // Expects a JSON object whose "siteMessageData" is the item array and whose
                    // "siteMessageSize" is the total count.
                    Map jsonmap = JsonTool.Json2Map(objects);
                    // On JSONException, mDatalist is set to null and TOTAL_COUNTER keeps the value
                    // from the previous response.
                    mDatalist = JsonTool.getJSONString2List(jsonmap.get("siteMessageData").toString(), New_Site_Info_Bean.class);
                    TOTAL_COUNTER = Integer.parseInt(jsonmap.get("siteMessageSize") + "");
                } catch (JSONException e) {
                    mDatalist = null;
                    e.printStackTrace();
                }

                // The callback can return after the fragment has been detached; with no activity
                // the result is dropped and no message is sent.
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DisMissLoadingDialog();
                        // A null list (failed parse) and an empty list both take the -2 path and
                        // show the empty view.
                        if (mDatalist != null) {
                            if (mDatalist.size() > 0) {
                                mHandler.sendEmptyMessage(-1);
                                emptyview.setVisibility(View.GONE);
                            } else {
                                mHandler.sendEmptyMessage(-2);
                                emptyview.setVisibility(View.VISIBLE);
                            }
                        } else {
                            mHandler.sendEmptyMessage(-2);
                            emptyview.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }

            @Override
            public void HttpCallbackError(String objects) {
                // Closes the loading dialog and sends -3 so the refresh spinner or the loading
                // footer is finished.
                DisMissLoadingDialog();
                mHandler.sendEmptyMessage(-3);
            }
        });
    }

    private void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Appends to the adapter and advances mCurrentCounter by the page's size, which load-more
     * compares with TOTAL_COUNTER. Example: after two pages of 10 the counter is 20.
     */
    private void addItems(List<New_Site_Info_Bean> list) {
        adapter.addAll(list);
        mCurrentCounter += list.size();

    }


    /**
     * Lets a fragment that has been collected be skipped: handleMessage returns when the reference
     * is gone.
     */
    private class PreviewHandler extends Handler {
        private WeakReference<New_Terminal_Fragement> ref;

        PreviewHandler(New_Terminal_Fragement activity) {
            ref = new WeakReference<New_Terminal_Fragement>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final New_Terminal_Fragement activity = ref.get();
            if (activity == null) {

                return;
            }
            switch (msg.what) {
                // During a pull refresh, stops the spinner and finishes the list state. During
                // load-more, it instead installs a listener so tapping the footer's network-error
                // view finishes the footer and requests the same page again, because currtnePage
                // was already advanced.
                case -3:
                    if (swipeRefreshLayout.isRefreshing()) {
                        activity.swipeRefreshLayout.setRefreshing(false);
                        activity.recyclerView.refreshComplete(REQUEST_COUNT);
                        activity.notifyDataSetChanged();
                    } else {
                        activity.recyclerView.setOnNetWorkErrorListener(new OnNetWorkErrorListener() {
                            @Override
                            public void reload() {
                                activity.recyclerView.refreshComplete(REQUEST_COUNT);
                                activity.notifyDataSetChanged();
                                initData();
                            }
                        });
                    }
                    break;
                // Clears mDatalist, finishes the loading footer and redraws. A refresh also clears
                // the adapter; otherwise items already held by the adapter are kept.
                case -2://没有数据
                    if (activity.swipeRefreshLayout.isRefreshing()) {
                        activity.adapter.clear();
                    }
                    if (activity.swipeRefreshLayout.isRefreshing() && activity.mDatalist != null) {
                        activity.mDatalist.clear();
                    }
                    if (swipeRefreshLayout.isRefreshing()) {
                        activity.swipeRefreshLayout.setRefreshing(false);
                    }
                    if (activity.mDatalist != null) {
                        activity.mDatalist.clear();
                    }
                    activity.recyclerView.refreshComplete(REQUEST_COUNT);
                    activity.notifyDataSetChanged();
                    break;
                case -1://展示需要展示的数据
                    // This check must come before setRefreshing(false) below; otherwise the old
                    // items would not be cleared and the new first page would be appended after
                    // them.
                    if (activity.swipeRefreshLayout.isRefreshing()) {//刷新订单列表数据 每次刷新都是更新第一页。所以所有数据都清空重新载入
                        activity.adapter.clear();
                        mCurrentCounter = 0;
                        currtnePage = 1;
                    }
                    // Appends the page parsed by the last successful callback.
                    activity.addItems(mDatalist);//加载更多的数据直接加在最后面就好
                    if (swipeRefreshLayout.isRefreshing()) {
                        activity.swipeRefreshLayout.setRefreshing(false);
                    }
                    activity.recyclerView.refreshComplete(REQUEST_COUNT);
                    activity.notifyDataSetChanged();
                    break;

            }
        }
    }

    /**
     * Resets the count and page and turns on both refresh indicators before requesting, so the
     * handler sees isRefreshing as true and replaces the list instead of appending to it.
     */
    @Override
    public void onRefresh() {
        mCurrentCounter = 0;
        swipeRefreshLayout.setRefreshing(true);
        recyclerView.setRefreshing(true);
        currtnePage = 1;
        initData();
    }

    @Override
    public void onItemOnClick(String orderno, int groupindex, int childindex) {

    }


    /**
     * Data-bound row adapter over New_Site_Info_Bean; each row gets its item, the shared click
     * callback and a 1-based index.
     */
    private class OrderListAdapter extends ListBaseAdapter<New_Site_Info_Bean> {

        OrderListItemClick itemClick;

        public OrderListAdapter(Context context) {
            super(context);
        }

        @Override
        public int getLayoutId() {
            return R.layout.new_sitelist_item_layout;
        }


        @Override
        public void onBindItemHolder(SuperViewHolder holder, int position) {
            // Binds the row view that already exists for each position; the index is position + 1,
            // so the first row shows 1.
            NewSitelistItemLayoutBinding binding = DataBindingUtil.bind(holder.itemView);
            final New_Site_Info_Bean info = mDataList.get(position);
            binding.setData(info);
            binding.setClick(itemClick);
            binding.setIndex(position+1);
            binding.executePendingBindings();
        }

        /**
         * Set in initRecycleview before any data arrives, so every bound row receives the
         * callback.
         */
        public void setItemClick(OrderListItemClick itemClick) {
            this.itemClick = itemClick;
        }
    }

}
