/*
 * Shows the user's refund records as a paged list with pull-to-refresh and load-more. loadData
 * requests page pageIndex of 10 records and parses the reply. It then switches to the UI thread,
 * stores the total and posts code -1, -2 or -3 to HistoryHandler. The handler appends rows or
 * clears them on refresh, and settles the refresh indicators. Tapping a row remembers it and opens
 * the detail screen with its refund order number; on resume, a status the detail screen left in
 * the application map is copied onto that row. loadedCount, pageIndex and totalSize together
 * decide whether more pages exist.
 */
package com.welbeno.wckc.refund;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;

import com.welbeno.wckc.R;
import com.welbeno.wckc.recycleAdapter.ListBaseAdapter;
import com.welbeno.wckc.recycleAdapter.SuperViewHolder;
import com.welbeno.wckc.databinding.RefundHistoryBinding;
import com.welbeno.wckc.databinding.ActivityRefundhistoryItemBinding;
import com.welbeno.wckc.entity.TitleBarConfig;
import com.welbeno.wckc.net.ApiClient;
import com.welbeno.wckc.json.JsonParser;
import com.welbeno.wckc.listener.ClickHandler;
import com.welbeno.wckc.interfaceI.OrderListItemClick;
import com.welbeno.wckc.callback.ResponseCallback;
import com.welbeno.wckc.po.RefundHistoryItem;
import com.welbeno.wckc.tools.util.AppUtils;
import com.welbeno.wckc.tools.util.BaseActivity;
import app.util.AppLog;
import com.welbeno.wckc.tools.util.MainApplication;
import com.github.jdsjlzx.interfaces.OnNetWorkErrorListener;
import com.github.jdsjlzx.recyclerview.LuRecyclerView;
import com.github.jdsjlzx.recyclerview.LuRecyclerViewAdapter;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class Activity_Refund_History extends BaseActivity implements
		SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, ClickHandler {

	/**
	 * Number of rows appended so far, compared with totalSize to decide whether another page
	 * exists. It is static, so its value outlives this activity instance; onRefresh and a
	 * refreshed first page reset it to 0.
	 */
	private static int loadedCount = 0;
	private SwipeRefreshLayout refreshLayout = null;
	private LuRecyclerView recyclerView = null;
	private LuRecyclerViewAdapter wrapAdapter = null;
	private HistoryHandler handler = new HistoryHandler(this);
	private RefundHistoryAdapter adapter = null;
	private LinearLayout container;
	RefundHistoryBinding binding;
	List<RefundHistoryItem> refundItems;
	Map<String, String> params = new HashMap<>();
	/**
	 * 1-based page number sent as "index"; onLoadMore increments it and a refresh resets it to 1.
	 */
	private int pageIndex = 1;
	/**
	 * Total record count taken from the reply's "dataSize"; it stays 0 until a reply has been
	 * parsed.
	 */
	private int totalSize = 0;
	/**
	 * Row last tapped; onResume writes a status handed back from the detail screen onto it.
	 */
	RefundHistoryItem selectedItem = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		binding = DataBindingUtil.setContentView(this, R.layout.refund_history);

		initViews();
		initRecyclerView();
		fullScreen(this);
		ShowLoadingDialog("数据加载中");
		TitleBarConfig config = new TitleBarConfig(true, getString(R.string.refund_history_str), false, getString(R.string.refund_history));
		binding.setTitleModul(config);
		binding.setTitleClick(this);

		fullScreen(this, -1);
		setStatusBar();
		loadData();

	}

	@Override
	protected void onResume() {
		super.onResume();
		if (adapter != null)
			adapter.notifyDataSetChanged();

		// The detail screen stores "item_status" in the application map after a successful cancel.
		// The value is consumed once here, being removed, and copied onto the tapped row.
		if (selectedItem != null && MainApplication.instance.getMap("item_status") != null) {
			String sta = (String) MainApplication.instance.getMap("item_status");
			MainApplication.instance.removeMap("item_status");
			selectedItem.setRefund_status(sta);
		}
	}

	private void initViews() {
		refreshLayout = findViewById(R.id.swipe_refresh_layout);
		recyclerView = findViewById(R.id.list);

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

		// The spinner shows from the start, so HistoryHandler treats the first page's reply as a
		// refresh: it clears the adapter and resets paging.
		refreshLayout.setRefreshing(true);

		adapter = new RefundHistoryAdapter(this);
		container = findViewById(R.id.activity_home);
		container.setOnClickListener(this);

	}

	private void initRecyclerView() {

		recyclerView = findViewById(R.id.list);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		// The wrapper adapter adds the load-more footer around the row adapter; rows are still
		// added through adapter.
		wrapAdapter = new LuRecyclerViewAdapter(adapter);
		recyclerView.setAdapter(wrapAdapter);

		adapter.setItemClickListener((view, object) -> onItemClick(view, object));

		recyclerView.setOnLoadMoreListener(() -> onLoadMore());

		initFooterText();

	}

	private void onItemClick(View view, Object object) {
		RefundHistoryItem historyItem = selectedItem = (RefundHistoryItem) object;
		AppLog.logInfoWithTag("cc", "点了一项");
		Intent intent = new Intent();
		intent.putExtra("orderNo", historyItem.getRefundorderno());
		intent.setClass(this, Activity_Refund_History_Detail.class);
		startActivity(intent);
	}

	private void onLoadMore() {
		// Example with totalSize 25: pages 1 and 2 bring loadedCount to 20, so page 3 is
		// requested. After page 3, loadedCount is 25 and the footer switches to its no-more state.
		if (loadedCount < totalSize) {
			pageIndex++;
			loadData();
		} else {
			recyclerView.setNoMore(true);
		}
	}

	private void initFooterText() {
		recyclerView.setFooterViewColor(R.color.colorAccent, R.color.black, android.R.color.white);
		recyclerView.setFooterViewHint("拼命加载中", "已经全部为你呈现了", "网络不给力啊，点击再试一次吧");
	}

	/**
	 * Each call rebuilds params so the account and page index are current; the page size of 10
	 * matches refreshComplete(10) in HistoryHandler.
	 */
	private void loadData() {
		params.clear();
		params.put("account", getAccount());
		params.put("pageContent", "10");
		params.put("index", pageIndex + "");
		ApiClient.queryRefundHistory("", params, new ResponseCallback() {
			@Override
			public void onSuccess(String s) {

				List<RefundHistoryItem> parsed = null;
				int parsedTotal = -1;
				try {
					// If parsing throws, the list stays null and the UI step below shows the
					// no-data state; totalSize keeps its previous value.
					Map obj = JsonParser.parseMap(s);
					// A reply without the records (an error reply) takes the failure path.
					if (obj.get("refundRecordData") == null) {
						onFailure(s);
						return;
					}
					parsed = JsonParser.parseList(obj.get("refundRecordData").toString(), RefundHistoryItem.class);
					// dataSize is read through string concatenation, so both a numeric and a
					// string JSON value parse.
					parsedTotal = Integer.parseInt("" + obj.get("dataSize"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				final List<RefundHistoryItem> items = parsed;
				final int total = parsedTotal;

				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						DisMissLoadingDialog();
						refundItems = items;
						// A negative total means parsing did not finish, so the previous totalSize
						// is kept.
						if (total >= 0) {
							totalSize = total;
						}
						if (refundItems != null) {
							if (refundItems.size() > 0) {
								// The parsed page travels as the message object; the handler
								// appends it to the adapter.
								handler.sendMessage(handler.obtainMessage(-1, items));
								binding.setHasData(true);
							} else {
								handler.sendEmptyMessage(-2);
								binding.setHasData(false);
							}

						} else {
							binding.setHasData(false);
						}
					}
				});

			}

			@Override
			public void onFailure(String s) {
				runOnUiThread(() -> {
					DisMissLoadingDialog();
					handler.sendEmptyMessage(-3);
				});
			}
		});


	}

	private void refreshAdapter() {
		adapter.notifyDataSetChanged();
	}

	private void appendItems(List<RefundHistoryItem> items) {
		adapter.addAll(items);
		loadedCount += items.size();
	}

	@Override
	public void onRefresh() {
		// Paging is reset first. The refreshing state set here is what HistoryHandler checks to
		// drop old rows when page 1 arrives.
		loadedCount = 0;
		refreshLayout.setRefreshing(true);
		recyclerView.setRefreshing(true);
		pageIndex = 1;
		loadData();
	}

	@Override
	public void goBackClick(View view) {
		finish();
	}

	@Override
	public void rightTitleClick(View view) {

	}

	@Override
	public void onClick(View v) {

	}


	/**
	 * Handles the codes posted by loadData. It holds the activity weakly and ignores messages once
	 * the activity is gone or finishing.
	 */
	private class HistoryHandler extends Handler {
		private WeakReference<Activity_Refund_History> activityRef;

		HistoryHandler(Activity_Refund_History activity) {
			activityRef = new WeakReference<>(activity);
		}

		// -1: page with data, -2: empty page, -3: network error
		@Override
		public void handleMessage(Message msg) {
			final Activity_Refund_History activity = activityRef.get();
			if (activity == null || activity.isFinishing()) {
				return;
			}

			switch (msg.what) {
				case -1:
					// During pull-to-refresh the reply is page 1, so old rows are dropped and the
					// counters are reset before appending.
					if (activity.refreshLayout.isRefreshing()) {
						activity.adapter.clear();
						loadedCount = 0;
						pageIndex = 1;
					}
					activity.appendItems(
							(List<RefundHistoryItem>) msg.obj);
					if (refreshLayout.isRefreshing()) {
						activity.refreshLayout.setRefreshing(false);
					}
					// Tells the recycler the load finished with a page size of 10 so that its
					// footer state updates.
					activity.recyclerView.refreshComplete(10);
					activity.refreshAdapter();
					break;
				case -2:
					// For an empty page, this ends the refresh spinner, clears the last parsed
					// list and redraws.
					if (activity.refreshLayout.isRefreshing()) {
						activity.refundItems.clear();
					}
					if (refreshLayout.isRefreshing()) {
						activity.refreshLayout.setRefreshing(false);
					}
					activity.refundItems.clear();
					activity.refreshAdapter();
					break;

				case -3:

					// During a pull-to-refresh the spinner is simply stopped. Otherwise a reload
					// callback is registered on the recycler's network-error footer, and it
					// retries loadData for the current pageIndex.
					if (refreshLayout.isRefreshing()) {
						activity.refreshLayout.setRefreshing(false);
						activity.recyclerView.refreshComplete(10);
						activity.refreshAdapter();
					} else {
						activity.recyclerView.setOnNetWorkErrorListener(new OnNetWorkErrorListener() {
							@Override
							public void reload() {
								activity.recyclerView.refreshComplete(10);
								activity.refreshAdapter();
								loadData();
							}
						});
					}


					break;

				default:
					break;
			}

		}
	}

	/**
	 * Binds each RefundHistoryItem to the item layout through data binding and hands every row's
	 * binding the click listener that initRecyclerView sets.
	 */
	private class RefundHistoryAdapter extends ListBaseAdapter<RefundHistoryItem> {

		OrderListItemClick itemClickListener;

		public RefundHistoryAdapter(Context context) {
			super(context);
		}


		@Override
		public int getLayoutId() {
			return R.layout.activity_refundhistory_item;
		}


		@Override
		public void onBindItemHolder(SuperViewHolder holder, int position) {

			// The binding is attached on each bind of the recycled view; executePendingBindings
			// applies the new item at once, before the row is drawn.
			ActivityRefundhistoryItemBinding itemBinding = DataBindingUtil.bind(holder.itemView);
			itemBinding.setData(mDataList.get(position));
			itemBinding.setClick(itemClickListener);
			itemBinding.executePendingBindings();
		}

		public void setItemClickListener(OrderListItemClick listener) {
			itemClickListener = listener;
		}

	}
}
