/*
 * Shows the user's favourite sites in a refreshable list. The map position is read from intent
 * extras, and one ChargingTask tagged "UserFav" is run through the shared RequestManager. The task
 * reports back with Messages to a static Handler that holds the activity weakly. That Handler
 * fills the SiteAdapter and switches the status view between loading, content and empty.
 * Pull-to-refresh, the error view's retry button and an activity result with request code 22 all
 * run the same task again, and onDestroy cancels it and drops pending messages.
 */
package com.welbeno.wckc.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.amap.api.maps.model.LatLng;
import com.classic.common.MultipleStatusView;
import com.welbeno.wckc.R;
import com.welbeno.wckc.search.SiteAdapter;
import com.welbeno.wckc.tools.util.BaseActivity;
import com.welbeno.wckc.tools.util.ChargingTask;
import app.util.ClickGuard;
import com.welbeno.wckc.tools.util.RequestManager;
import com.welbeno.wckc.tools.util.TaskExecutor;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.lang.ref.WeakReference;
import java.util.List;

public class Activity_UserFav extends BaseActivity {
	private LinearLayout backLayout;
	private LinearLayout filterLayout;
	private RecyclerView siteList;
	private SiteAdapter siteAdapter;
	private RequestManager requestManager;
	private ChargingTask registerTask;
	private SmartRefreshLayout refreshLayout;
	private MultipleStatusView statusView;
	private double longitude;
	private double latitude;
	LatLng position;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chargerlist);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	 	Bundle bundle = getIntent().getExtras();  
	 	// Without extras both coordinates stay 0.0.
	 	if (bundle != null) {
	 		longitude = bundle.getDouble("positionLon");
		    latitude = bundle.getDouble("positionLat");
	 	}
	 	position = new LatLng(latitude, longitude);
	    requestManager = TaskExecutor.getRequestManager();
	    // The handler field is set in its field initializer before onCreate runs, so it is already
	    // non-null when passed to the task.
	    registerTask = new ChargingTask(getAccount(), "UserFav", handler);
	    initViews();
	    loadData();
	    fullScreen(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling the task and removing queued messages keeps late results from updating views
		// of a destroyed screen.
		requestManager.cancel(registerTask);
		handler.removeCallbacksAndMessages(null);
	}
	private void initViews() {
		backLayout = (LinearLayout) findViewById(R.id.llayout_back);
		backLayout.setOnClickListener(new BackClickListener());
		filterLayout = (LinearLayout) findViewById(R.id.llayout_filter);
		filterLayout.setVisibility(View.INVISIBLE);

		siteList = (RecyclerView) findViewById(R.id.rv_site_list);

		statusView = (MultipleStatusView) findViewById(R.id.multipleStatusView);
		// Loading stays visible until the first message with what 6 or 500 arrives.
		statusView.showLoading();
        
		refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
		refreshLayout.setEnableRefresh(true);
		// Only pull-to-refresh is enabled; load-more is turned off.
		refreshLayout.setEnableAutoLoadMore(false);
		refreshLayout.setEnableLoadMoreWhenContentNotFull(true);
		refreshLayout.setEnableLoadMore(false);
		refreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(@NonNull RefreshLayout refreshlayout) {
				refreshlayout.resetNoMoreData();               
               reload();
			}
		});
		
		//错误页面重新加载的事件监听
		statusView.setOnRetryClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				reload();
			}
		});
		
		siteAdapter = new SiteAdapter(this);
		// The adapter receives the same coordinates read from the intent.
		siteAdapter.setLocation(latitude, longitude);
		siteList.setLayoutManager(new LinearLayoutManager(this));

		DividerItemDecoration itemDecoration = new DividerItemDecoration(
				this, DividerItemDecoration.VERTICAL);
		itemDecoration.setDrawable(getResources().getDrawable(
				R.drawable.divider_4));
		siteList.addItemDecoration(itemDecoration);
        
		siteList.setAdapter(siteAdapter);
	}

	private void loadData() {
		// The same task instance is restarted on every reload.
		requestManager.start(registerTask);
	}
    
    private void reload() {//重新加载数据
    	loadData();
    }
    
    private class BackClickListener implements View.OnClickListener {
		
		@Override
		public void onClick(View v) {
			if (ClickGuard.INSTANCE.isFastClick()) return;
			switch (v.getId()) {
			case R.id.llayout_back:
				finish();
				break;
			default :
				break;
			}
		}
	}
    
	private Handler handler = new MessageHandler(this);

	private static class MessageHandler extends Handler {
		/**
		 * A weak reference lets the activity be collected while messages are still queued.
		 */
		private WeakReference<Activity_UserFav> activityRef;

		public MessageHandler(Activity_UserFav activity) {
			this.activityRef = new WeakReference<Activity_UserFav>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			Activity_UserFav activity = activityRef.get();
			switch (msg.what) {
			// Code 500 shows the empty view and ends the refresh as failed.
			case 500:
				activity.statusView.showEmpty();
				activity.refreshLayout.finishRefresh(false);
				break;
			case 6:
				// A null or empty list shows the empty view; the adapter is given the list in
				// either case.
				List data = (List) msg.obj;
				if (data != null && !data.isEmpty()) {
					activity.statusView.showContent();
				} else {
					//没有数据的时候
					activity.statusView.showEmpty();
				}
				activity.siteAdapter.setData(data);
				activity.refreshLayout.finishRefresh();
				break;

			default:
				break;
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode){
		// Any result for request code 22 reloads, whatever the resultCode.
		case 22:
			reload();//重新加载
			break;
		default :
			break;
		}
	}
}
