/*
 * Shows a single, unpaged list of banner items for the current city, with pull-to-refresh. getData
 * posts the city name to "homePageData" and parses the response as a BannerBean list. The network
 * callback only stores the list and sends message 1, or 0 on error, leaving all view changes to
 * mHandler. The handler stops the spinner and either shows the list through a new
 * NewsRecycleview_Adapter or shows the empty view. setUserVisibleHint times each visible period
 * and uploads it once when the page is hidden.
 */
package com.welbeno.wckc.discover;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welbeno.wckc.R;
import com.welbeno.wckc.adapter.NewsRecycleview_Adapter;
import com.welbeno.wckc.fragment.BaseFragment;
import com.welbeno.wckc.net.ApiClient;
import com.welbeno.wckc.interfaceI.HttpCallback;
import com.welbeno.wckc.po.BannerBean;
import com.welbeno.wckc.tools.util.Activity_Control;
import com.welbeno.wckc.tools.util.MainApplication;
import com.welbeno.wckc.tools.util.User_Behavior_Analysis;
import com.welbeno.wckc.webservice.JsonTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class News_Fragement extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener  {

    RecyclerView recyclerView;


    /**
     * Starts empty and is replaced whole by each successful response; message 1 with an empty list
     * shows the empty view.
     */
    List<BannerBean> discountBeanList = new ArrayList<>();
    /**
     * Reused by every getData call and cleared first, so it only ever carries the current city.
     */
    Map<String, String> bodymap = new HashMap();

    View emptyView;
    private SwipeRefreshLayout mSwipeRefreshLayout;


    NewsRecycleview_Adapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.news_fragment,null);
        recyclerView = (RecyclerView) view.findViewById(R.id.news_recycleview);
        emptyView =  view.findViewById(R.id.emptyview);
        mSwipeRefreshLayout =(SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        init();
        getData();
        return view;
    }

    /**
     * Sets up the vertical list with dividers and the refresh spinner, which is placed 48dp down
     * and reports pulls to onRefresh.
     */
    private void init() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
       recyclerView.setLayoutManager(layoutManager);
       recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setProgressViewOffset(false, 0, Activity_Control.dip2px(getActivity(), 48));
            mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,//设置刷新圆圈的颜色
                    android.R.color.holo_red_light,
                    android.R.color.holo_orange_light,
                    android.R.color.holo_green_light);
            mSwipeRefreshLayout.setOnRefreshListener(this);

        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 0 means no visit is being timed. It is set when the page is shown, then uploaded and reset
     * to 0 when hidden, so each visit is reported once.
     */
    Long pageShowTime = 0L;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            pageShowTime = System.currentTimeMillis();
        } else {
            disMissRefresh();
            if (pageShowTime != 0L) {
                User_Behavior_Analysis.UploadUser_Behavior("首页","发现","优惠","",pageShowTime);
                pageShowTime = 0L;
            }
        }
    }

    private void getData() {
        bodymap.clear();
        bodymap.put("cityname", MainApplication.instance.getmCurrentCity());
        ApiClient.post("homePageData", bodymap, new HttpCallback() {
            @Override
            public void HttpCallbackSuccess(String objects) {
                // Parsing happens on the callback's thread; only the message to mHandler touches
                // the views.
                discountBeanList = JsonTool.getJSONString2List(objects, BannerBean.class);
                mHandler.sendEmptyMessage(1);
            }

            @Override
            public void HttpCallbackError(String objects) {
                mHandler.sendEmptyMessage(0);
            }
        });
    }

    /**
     * Created when the fragment is constructed, so messages are handled on the looper of that
     * thread.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // On a failed request the list is hidden and the empty view shown; any adapter set
                // earlier stays attached but out of sight.
                case 0:
                    disMissRefresh();
                    recyclerView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    disMissRefresh();
                    if (discountBeanList.size() > 0) {
                        // A new adapter is built for every successful load, so a refresh replaces
                        // the whole list rather than appending to it.
                        adapter = new NewsRecycleview_Adapter(getActivity(),discountBeanList);
                        recyclerView.setAdapter(adapter);
                        recyclerView.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    };

    /**
     * Null-checked because a "hidden" hint can arrive before onCreateView has found the swipe
     * layout.
     */
    private void disMissRefresh() {
        if (mSwipeRefreshLayout != null) {
            if (mSwipeRefreshLayout.isRefreshing()) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }
    }

    @Override
    public void onRefresh() {
        // Requests the full list again; the result replaces the shown list through message 1, and
        // messages 0 and 1 both stop the spinner.
        mSwipeRefreshLayout.setRefreshing(true);
        getData();
    }
}
