/*
 * Shows a searchable, sortable list of charging sites read from a local database and opens a
 * site's detail screen when one is tapped. After the views are built, a background thread waits
 * one second and posts message 7 to the main-thread Handler. That message wires the list listeners
 * and loads the first list. Typing, the search button, the three header tabs and pull-to-refresh
 * all end in refreshdata() or refreshdata_new(); each builds a query map from shared filter fields
 * (searchkey, speed, orderby, area, isfree, operator), reads sites near the current position,
 * sorts them and hands them to the result adapter. refreshdata_new() is used whenever fiterIndex
 * is 3.
 */
package com.welbeno.wckc.search;

import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.amap.api.maps.model.LatLng;
import com.welbeno.wckc.R;
import com.welbeno.wckc.adapter.FilterItemAdapter;
import com.welbeno.wckc.charger.Activity_ChargerSiteInfo;
import com.welbeno.wckc.db.DBManager;
import com.welbeno.wckc.db_sqlcipher.DBCipherManager;
import com.welbeno.wckc.po.ChargerOperator;
import com.welbeno.wckc.po.ChargingSite;
import app.permission.util.ShakeDetector;
import com.welbeno.wckc.tools.util.Activity_Control;
import com.welbeno.wckc.tools.util.BaseActivity;
import app.util.AppLog;
import com.welbeno.wckc.tools.util.MainApplication;
import app.util.ClickGuard;
import com.welbeno.wckc.tools.util.UpdateSiteInfoRunnable;
import com.welbeno.wckc.tools.util.User_Behavior_Analysis;
import com.welbeno.wckc.ui.MyPopWindow;
import com.welbeno.wckc.ui.provincewheel.XmlParserHandler;
import com.welbeno.wckc.ui.provincewheel.model.CityModel;
import com.welbeno.wckc.ui.provincewheel.model.DistrictModel;
import com.welbeno.wckc.ui.provincewheel.model.ProvinceModel;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

/**
 * Also acts as the dismiss listener for every filter popup, resetting the header arrows, and as
 * the swipe listener that starts a site update on pull-down.
 */
public class Activity_Search_v2 extends BaseActivity implements
		PopupWindow.OnDismissListener, SwipeRefreshLayout.OnRefreshListener {

	// 选中项文字颜色
	private static final int COLOR_RISE = 0xFFF08519;
	// 未选中项文字颜色
	private static final int COLOR_FALL = 0xFF333333;

	/**
	 * Main-thread Handler created once by createHandler(); background work posts message codes 7,
	 * 8 and 9 here, and onDestroy clears whatever is still queued.
	 */
	private Handler hd = null;

	private EditText et_search;
	private LinearLayout llayout_gotoback;
	private Button btn_clearhistory;
	TextView btn_search;

	private ListView lv_searchhistory;
	private ListView lv_searchresultlist;
	private LinearLayout llayout_historysearch;
	private LinearLayout llayout_searchresultlist;
	private LinearLayout llayout_nosearchdata;

	private SimpleAdapter mSimpleAdapter;
	private SearchResultListAdapter mSearchResultAdapter;

	private LinearLayout llayout_filterfirst, llayout_filtersecond,
			llayout_filterthird;

	private ImageView iv_filterfirst, iv_filtersecond, iv_filterthird;
	private TextView tv_filterfirst, tv_filtersecond, tv_filterthird;

	/**
	 * Header tab last tapped (1, 2 or 3), set by MyViewOnClickListener; showFilterPopupWindow's
	 * item handler passes it to setHeadText to decide whether speed or orderby changes.
	 */
	private int idx;

	private FilterItemAdapter filteritemadapter, filteritemadapterarea;
	private ListView lv_filteritem;
	private LinearLayout llayout_filteritem;

	SortComparator finalComp;

	// 一级过滤窗口
	private LinearLayout llayout_filter_kx;
	private CheckBox cb_filter_kx;
	private Button btn_filter_reset;
	private Button btn_filter_speed_all, btn_filter_speed_mc,
			btn_filter_speed_kc, btn_filter_speed_ck;
	private Button btn_filter_orderby_all, btn_filter_orderby_nearest,
			btn_filter_orderby_lowest, btn_filter_orderby_most;
	private Button btn_filter_submit;
	private LinearLayout llayout_operator;// 运营商layout容器

	private boolean filter_kx = false;// 过滤空闲充电桩
	private boolean filter_mc = false;// 过滤慢充充电站
	private boolean filter_kc = false;// 过滤快充充电站
	private boolean filter_ck = false;// 过滤超快充
	private boolean filter_nearest = false;// 是否显示距离最近的优先
	private boolean filter_lowest = false;// 是否显示充电费用最低的优先
	private boolean filter_most = false;// 是否显示空闲桩最多的优先
	private String searchkey = "";// 充电站名或地址搜索
	private String speed = "";// 快慢充
	private String orderby = "";// 默认排序（距离由近到远，空闲桩数量由多到少, ，价格由低到高）
	private boolean isfree = false;// 是否只显示有空闲充电桩的充电站
	private String operator = "";// 运营商名称
	/**
	 * Operator ids the user has toggled on, keyed by id; FilterSubmit_new joins the keys with
	 * commas into operator.
	 */
	private HashMap<String, String> operatormap = new HashMap<String, String>();

	private List<ChargerOperator> operatorlist = new ArrayList<ChargerOperator>();
	private List<Button> operatorfilterlist = new ArrayList<Button>();
	private double positionLon;// 当前位置，经度
	private double positionLat;// 当前位置，纬度

	private LinearLayout layout_filtertool;// 顶部工具条layout容器

	private boolean ischarging = false;// 是否正在充电

	// 一级菜单
	private RadioGroup rg_state;
	private RadioGroup rg_equipment;
	private RadioButton rb_state_all;
	private RadioButton rb_state_free;
	private RadioButton rb_equiment_all;
	private RadioButton rb_equiment_ac;
	private RadioButton rb_equiment_dc;
	private Button btn_confirm;

	/**
	 * Either "all" or "free", set by the radio buttons in the index-3 popup; when the popup opens
	 * it decides which state button is checked and the value of filter_kx.
	 */
	private String stateFlag = "all";
	/**
	 * One of "all", "ac" or "dc"; any value other than "all" or "ac" checks the DC button when the
	 * popup opens.
	 */
	private String equipmentFlag = "all";
	private SwipeRefreshLayout mSwipeRefreshLayout;
	/**
	 * District name for the area filter, or "all_area" when the whole city is wanted; tabs 1 and 2
	 * reset it to "all_area".
	 */
	private String area = "all_area";
	private String mCurrentCity;// 当前位置城市
	private String mCurrentProvice;// 当前位置省份
	private List<ChargingSite> listChargingSite = null;

	/**
	 * Only the first call builds the Handler, so calling this again keeps pending messages and the
	 * same instance that the worker threads were given.
	 */
	private void createHandler() {
		if (hd == null) {
			hd = new Handler(this.getMainLooper()) {
				@Override
				public void handleMessage(Message msg) {
					switch (msg.what) {
					// 查询网络充电站信息
					case 8:
						// Stops the pull-to-refresh spinner before reloading, so the spinner ends
						// whichever loader runs; the area tab (fiterIndex 3) needs the loader that
						// honours area and operator.
						disMissRefresh();
						if (fiterIndex != 3) {
							refreshdata();
						} else {
							refreshdata_new();
						}
						break;
					// Sent by inieData after its one-second delay; initdata must run before the
					// loading dialog is dismissed, so the first list is already set when it
					// disappears.
					case 7:
						initdata();
						DisMissLoadingDialog();

						break;

					// Sent on the first district pick; the worker receives hd, the value 1 and "2"
					// in area mode or "1" otherwise.
					case 9:
						if (fiterIndex == 3) {
							new Thread(new UpdateSiteInfoRunnable(Activity_Search_v2.this, hd, 1, "2")).start();
						} else {
							new Thread(new UpdateSiteInfoRunnable(Activity_Search_v2.this, hd, 1, "1")).start();
						}
						break;
					default:
						break;
					}

				}
			};
		}

	}

	/**
	 * Shared by the back area, the search button and the clear-history button; ClickGuard drops
	 * taps that come too quickly, so one tap does not run twice.
	 */
	public class MyOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			if (!ClickGuard.INSTANCE.isFastClick()) {
				switch (v.getId()) {

				case R.id.btn_clearhistory:
					// The history is reloaded only when clearing reports success;
					// ShowSearchHistoryData then shows the empty-state layout and disables this
					// button.
					boolean isdo = DBManager.ClearnSearchHistory();
					if (isdo) {
						List<Map<String, Object>> data = DBManager
								.getSearchHistory();
						ShowSearchHistoryData(data);
					}
					break;

				case R.id.btn_search:
					// 更新站点信息
					new Thread(new UpdateSiteInfoRunnable(Activity_Search_v2.this)).start();
					// Trimmed here, but both loaders read et_search again themselves, so what they
					// query comes from the field and not from this copy.
					searchkey = et_search.getText().toString().trim();
					// 切换软键盘
					((InputMethodManager) (getSystemService(INPUT_METHOD_SERVICE)))
							.toggleSoftInput(0,
									InputMethodManager.HIDE_NOT_ALWAYS);
					// Same branching as the Handler: the area tab keeps its district filter by
					// using refreshdata_new.
					if (fiterIndex == 3) {
						refreshdata_new();
					} else {
						refreshdata();
					}
					User_Behavior_Analysis.UploadUser_Behavior("首页", "站点列表",
							"点击搜索站点", "", 0);

					break;
				case R.id.llayout_gotoback:
					finish();
					break;

				default:
					break;
				}
			}

		}
	}

	/**
	 * Re-queries on every keystroke; it is attached in initdata, so edits before the delayed first
	 * load start no query.
	 */
	public class EditChangedListener implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Clearing the box reloads without changing which layout is visible, so the list shown
			// before stays on screen.
			if (s.length() == 0) {
				if (fiterIndex == 3) {
					refreshdata_new();
				} else {
					refreshdata();
				}
				AppLog.logInfoWithTag("bb", "");
			} else {
				// A non-empty query forces the result layout visible, which also meets the
				// visibility check inside refreshdata and refreshdata_new.
				searchkey = s.toString();
				llayout_searchresultlist.setVisibility(View.VISIBLE);
				llayout_historysearch.setVisibility(View.GONE);
				if (fiterIndex == 3) {
					refreshdata_new();
				} else {
					refreshdata();
				}
				User_Behavior_Analysis.UploadUser_Behavior("首页", "站点列表",
						"点击搜索站点", "", 0);

			}
		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	}

	/**
	 * Half-second vibration used as feedback for the shake gesture.
	 */
	public void vibrate() {
		Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		vibrator.vibrate(500);
	}

	/**
	 * Order matters here: init() must bind the views before tv_filtersecond is coloured, and
	 * createHandler() must run before inieData() starts the thread that posts to hd.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_v2);

		// 控制键盘
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// 城市名
		mCurrentProvice = MainApplication.instance.getmCurrentProvince();
		mCurrentCity = MainApplication.instance.getmCurrentCity();

		AppLog.logInfoWithTag("path", "这里是" + mCurrentProvice + "-" + mCurrentCity);

		// Without extras the two coordinates stay 0.0 and ischarging stays false; these values are
		// forwarded unchanged to the detail screen.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			positionLon = extras.getDouble("positionLon");
			positionLat = extras.getDouble("positionLat");
			ischarging = extras.getBoolean("ischarging");
		}
		final String name = this.getClass().getSimpleName();

		// The shake listener lives on the application's shared sensor, so this screen replaces any
		// earlier listener; onResume and onPause start and stop the sensor.
		MainApplication.instance.getShakeSensor().setOnShakeListener(
				new ShakeDetector.OnShakeListener() {

					@Override
					public void onShake() {
						vibrate();
						AppLog.logInfoWithTag("aa", name);
						// Shaking navigates to the first site of the last list built by
						// getChargingSiteLists2; an empty or missing list does nothing.
						if (resultlist != null && resultlist.size() != 0) {

							mSearchResultAdapter.shakeNavi(resultlist.get(0));

						}
					}
				});

		init();
		ShowLoadingDialog("数据加载中...");

		createHandler();
		// The initial state matches the "nearest" tab: distance sort, with the second header label
		// highlighted.
		orderby = "distance";
		tv_filtersecond.setTextColor(COLOR_RISE);
		// Kept in the field position; the loaders each read the application's position again
		// instead of using it.
		position = new LatLng(MainApplication.instance.getPositionLat(),
				MainApplication.instance.getPositionLon());

		// Window flags are set after the content view and before the delayed data load begins.
		fullScreen(this);
		inieData();

	}

	/** When the screen was made; the visit's length is reported in onStop. */
	private final Long pageShowTime = System.currentTimeMillis();

	@Override
	protected void onStop() {
		super.onStop();
		User_Behavior_Analysis.UploadUser_Behavior("首页", "站点列表", "站点列表", "",
				pageShowTime);
	}

	// 延时一秒后初始化列表数据
	private void inieData() {

		// The one-second sleep delays the first database read; if the sleep is interrupted the
		// message is still sent right away.
		new Thread() {
			@Override
			public void run() {
				super.run();

				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// Needs hd from createHandler; onDestroy removes this message if the screen closes
				// first.
				hd.sendEmptyMessage(7);
			}

		}.start();
	}

	/**
	 * Stops the shake sensor so shakes on other screens are not handled here; JPush is told the
	 * page paused.
	 */
	@Override
	protected void onPause() {
		super.onPause();

		JPushInterface.onPause(this);
		MainApplication.instance.getShakeSensor().stop();
		AppLog.logInfoWithTag("aa", "pause");
	}

	/**
	 * Restarts the shared shake sensor paused in onPause and tells JPush the page is showing
	 * again.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		MainApplication.instance.getShakeSensor().start();
		AppLog.logInfoWithTag("aa", "onResume");

		JPushInterface.onResume(this);

	}

	@Override
	protected void onDestroy() {
		// A null token removes every queued message and callback, so a delayed 7, 8 or 9 cannot
		// reach a finished activity.
		hd.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * Binds the views and their listeners; the list listeners that load data are added later in
	 * initdata.
	 */
	private void init() {

		mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
		// The refresh spinner is offset 48dp down, turned from dp to pixels for this screen's
		// density.
		if (mSwipeRefreshLayout != null) {
			mSwipeRefreshLayout.setProgressViewOffset(false, 0,
					Activity_Control.dip2px(this, 48));
			mSwipeRefreshLayout.setColorSchemeResources(
					android.R.color.holo_blue_light,
					android.R.color.holo_red_light,
					android.R.color.holo_orange_light,
					android.R.color.holo_green_light);
			mSwipeRefreshLayout.setOnRefreshListener(this);

		}

		et_search = (EditText) findViewById(R.id.et_search);

		llayout_gotoback = (LinearLayout) findViewById(R.id.llayout_gotoback);
		llayout_gotoback.setOnClickListener(new MyOnClickListener());

		lv_searchhistory = (ListView) findViewById(R.id.lv_searchhistory);
		lv_searchresultlist = (ListView) findViewById(R.id.lv_searchresultlist);
		llayout_historysearch = (LinearLayout) findViewById(R.id.llayout_historysearch);
		llayout_searchresultlist = (LinearLayout) findViewById(R.id.llayout_searchresultlist);

		btn_clearhistory = (Button) findViewById(R.id.btn_clearhistory);
		btn_clearhistory.setOnClickListener(new MyOnClickListener());
		btn_search = (TextView) findViewById(R.id.btn_search);
		btn_search.setOnClickListener(new MyOnClickListener());

		mSearchResultAdapter = new SearchResultListAdapter(this, null);
		lv_searchresultlist.setAdapter(mSearchResultAdapter);
		lv_searchresultlist.setEmptyView(findViewById(R.id.emptyview));

		llayout_nosearchdata = (LinearLayout) findViewById(R.id.llayout_nosearchdata);

		// 首页列表过滤条件
		layout_filtertool = (LinearLayout) findViewById(R.id.layout_filtertool);

		llayout_filterfirst = (LinearLayout) findViewById(R.id.llayout_filterfirst);
		llayout_filtersecond = (LinearLayout) findViewById(R.id.llayout_filtersecond);
		llayout_filterthird = (LinearLayout) findViewById(R.id.llayout_filterthird);
		tv_filterfirst = (TextView) findViewById(R.id.tv_filterfirst);
		tv_filtersecond = (TextView) findViewById(R.id.tv_filtersecond);
		tv_filterthird = (TextView) findViewById(R.id.tv_filterthird);

		iv_filterfirst = (ImageView) findViewById(R.id.iv_filterfirst);
		iv_filtersecond = (ImageView) findViewById(R.id.iv_filtersecond);
		iv_filterthird = (ImageView) findViewById(R.id.iv_filterthird);
		llayout_filterfirst.setOnClickListener(new MyViewOnClickListener());
		llayout_filtersecond.setOnClickListener(new MyViewOnClickListener());
		llayout_filterthird.setOnClickListener(new MyViewOnClickListener());

		// Pull-to-refresh must only start when the list is scrolled to the very top, or a downward
		// drag inside the list would trigger it.
		lv_searchresultlist.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// An empty list has no child, so enable stays false and pulling is switched off.
				boolean enable = false;
				if (lv_searchresultlist != null
						&& lv_searchresultlist.getChildCount() > 0) {
					// check if the first item of the list is visible
					boolean firstItemVisible = lv_searchresultlist
							.getFirstVisiblePosition() == 0;
					// check if the top of the first item is visible
					boolean topOfFirstItemVisible = lv_searchresultlist
							.getChildAt(0).getTop() == 0;
					// enabling or disabling the refresh layout
					enable = firstItemVisible && topOfFirstItemVisible;
				}

				// The enabled state is left alone during a refresh so the running spinner is not
				// cut off.
				if (!mSwipeRefreshLayout.isRefreshing()) {
					mSwipeRefreshLayout.setEnabled(enable);
				}
			}

		});

	}

	private void initdata() {

		mSearchResultAdapter.updateNaviLatLng(positionLat, positionLon);
		// 给搜索历史记录绑定点击事件
		lv_searchhistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@SuppressWarnings("unchecked")
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// History rows are maps made by SimpleAdapter; filling et_search fires
				// EditChangedListener, which runs the search.
				ListView listView = (ListView) parent;
				HashMap<String, String> map = (HashMap<String, String>) listView
						.getItemAtPosition(position);

				et_search.setText(map.get("tv_search_name"));
			}
		});

		// Added only once, here, so the text watcher does not stack up.
		et_search.addTextChangedListener(new EditChangedListener());
		lv_searchresultlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The analytics event below is sent for every tap, including those ClickGuard
				// filters out.
				if (!ClickGuard.INSTANCE.isFastClick()) {
					ListView listView = (ListView) parent;
					ChargingSite csite = (ChargingSite) listView
							.getItemAtPosition(position);
					gotoChargerSiteInfo(csite);
				}
				User_Behavior_Analysis.UploadUser_Behavior("首页", "站点列表",
						"点击站点列表某一项", "", 0);
			}
		});
		// First list load; it goes through getChargingSiteLists2, which also fills resultlist for
		// the shake gesture.
		showSiteList();

	}

	/**
	 * Makes the result layout visible before loading, because refreshdata and refreshdata_new only
	 * update while it is visible.
	 */
	private void showSiteList() {
		llayout_searchresultlist.setVisibility(View.VISIBLE);
		llayout_historysearch.setVisibility(View.GONE);
		mSearchResultAdapter.updateListData(getChargingSiteLists2());
	}

	/**
	 * Switches between the history list and the no-data layout by size, then builds a new adapter
	 * over data each call, so the list always shows the latest rows.
	 */
	private void ShowSearchHistoryData(List<Map<String, Object>> data) {
		if (data.size() > 0) {
			llayout_nosearchdata.setVisibility(View.GONE);
			lv_searchhistory.setVisibility(View.VISIBLE);
			btn_clearhistory.setEnabled(true);
		} else {
			llayout_nosearchdata.setVisibility(View.VISIBLE);
			lv_searchhistory.setVisibility(View.GONE);
			btn_clearhistory.setEnabled(false);
		}
		mSimpleAdapter = new SimpleAdapter(this, data,
				R.layout.activity_search_item, new String[] { "tv_search_name" },
				new int[] { R.id.tv_search_name });
		lv_searchhistory.setAdapter(mSimpleAdapter);
		mSimpleAdapter.notifyDataSetChanged();

	}

	/**
	 * The spinner is turned on at once; the Handler's message 8 turns it off and reloads the list.
	 */
	@Override
	public void onRefresh() {
		mSwipeRefreshLayout.setRefreshing(true);
		// Passing hd lets the worker report back; the plain constructor used by the search button
		// receives no Handler.
		new Thread(new UpdateSiteInfoRunnable(this, hd)).start();

		User_Behavior_Analysis.UploadUser_Behavior("首页", "站点列表",
				"站点列表页面下拉刷新数据", "", 0);
	}

	/**
	 * 过滤条件index 1:空闲最多,2：离我最近,3:按区域筛选
	 * */
	private int fiterIndex = 2;



	// 过滤
	public void fiterAction(int index) {
		// Saved first so that every later branch on fiterIndex (Handler, search, text watcher)
		// follows the tab just chosen.
		fiterIndex = index;
		switch (index) {

		case 1:

			setFiterHeadText(index, "空闲最多", index);
			break;
		case 2:
			setFiterHeadText(index, "离我最近", index);

			break;
		case 3:
			// The area tab's header text is set later from the district picked in the popup.
			setFiterHeadText(index, "", index);

			break;

		default:
			break;
		}
	}

	/**
	 * Tabs 1 and 2 switch the sort, clear the area filter and reload at once; tab 3 only opens the
	 * district popup and waits for a pick.
	 */
	private void setFiterHeadText(int index, String text, int ind) {
		switch (index) {

		case 1:
			tv_filterfirst.setTextColor(COLOR_RISE);
			tv_filtersecond.setTextColor(COLOR_FALL);
			tv_filterthird.setTextColor(COLOR_FALL);

			tv_filterfirst.setText(text);
			tv_filterthird.setText("区域筛选");
			// orderby "free" makes the loaders sort by the available count, highest first;
			// anything else sorts by distance, nearest first.
			orderby = "free";
			area = "all_area";
			// Tabs 1 and 2 use refreshdata, which queries within a range and applies the 5 km
			// ranking while fiterIndex is 2.
			refreshdata();
			break;
		case 2:
			tv_filterfirst.setTextColor(COLOR_FALL);
			tv_filtersecond.setTextColor(COLOR_RISE);
			tv_filterthird.setTextColor(COLOR_FALL);

			tv_filtersecond.setText(text);
			tv_filterthird.setText("区域筛选");
			orderby = "distance";
			area = "all_area";
			refreshdata();

			break;

		case 3:
			// A new popup is built on each tap, but its district adapter is reused across taps.
			final MyPopWindow popupWindow = new MyPopWindow(
					Activity_Search_v2.this);
			View view = new View(this);
			LayoutInflater inflater = LayoutInflater.from(Activity_Search_v2.this);
			view = inflater.inflate(R.layout.activity_filter_popupwindow, null);
			lv_filteritem = (ListView) view.findViewById(R.id.lv_filteritem);
			llayout_filteritem = (LinearLayout) view
					.findViewById(R.id.llayout_filteritem);

			// Built once, so the asset XML is parsed only the first time the area tab opens and
			// the list stays the city found then.
			if (filteritemadapterarea == null) {
				filteritemadapterarea = new FilterItemAdapter(
						Activity_Search_v2.this, getDistrictByCityandPveFromXml(
								mCurrentProvice, mCurrentCity));// 加载区域数据
			}
			lv_filteritem.setAdapter(filteritemadapterarea);

			lv_filteritem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Tabs 1 and 2 lose their highlight because an area pick replaces their sort
					// with distance order.
					if (parent.getAdapter() instanceof FilterItemAdapter) {
						tv_filterfirst.setTextColor(COLOR_FALL);
						tv_filtersecond.setTextColor(COLOR_FALL);

						filteritemadapterarea.setSelectItem(position);
						filteritemadapterarea.notifyDataSetChanged();

						// Rows are plain strings; row 0 is the current city name put first by
						// getDistrictByCityandPveFromXml.
						final String name = (String) parent.getAdapter()
								.getItem(position);
						// 第一次点击刷新站点信息
						if (firstClick) {
							// Only the first district pick in this activity asks the Handler for a
							// site update through message 9.
							firstClick = false;
							hd.sendEmptyMessage(9);
						}

						// Row 0 means the whole city; for example a list of city, districtA,
						// districtB with row 2 picked gives area "districtB".
						if (position == 0) {

							area = "all_area";
						} else {

							area = name;
						}
						orderby = "distance";
						tv_filterthird.setText(name);
						tv_filterthird.setTextColor(COLOR_RISE);
						popupWindow.dismiss();

						// refreshdata_new puts area, province and city into the query map.
						refreshdata_new();
					}
				}
			});
			popupWindow.setOnDismissListener(this);
			popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			popupWindow.setContentView(view);
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
			PaintDrawable pd = new PaintDrawable(0x55000000);
			popupWindow.setBackgroundDrawable(pd);
			// Anchored under the area tab so the popup drops down from it.
			popupWindow.showAsDropDown(llayout_filterthird);
			break;

		default:
			break;
		}
	}


	/**
	 * Cleared by the first district pick, after which message 9 is no longer sent.
	 */
	private boolean firstClick = true;

	/**
	 * Index 1 lists speed options, 2 lists sort options, and 3 shows the state and equipment radio
	 * groups with a confirm button; all three variants cover the whole screen below the anchor.
	 */
	public void showFilterPopupWindow(View anchor, int index) {
		final PopupWindow popupWindow = new PopupWindow(this);

		View view = new View(this);
		LayoutInflater inflater = LayoutInflater.from(this);
		if (index != 3) {
			view = inflater.inflate(R.layout.activity_filter_popupwindow, null);
			lv_filteritem = (ListView) view.findViewById(R.id.lv_filteritem);
			llayout_filteritem = (LinearLayout) view
					.findViewById(R.id.llayout_filteritem);
			switch (index) {
			case 1:
				filteritemadapter = new FilterItemAdapter(
						Activity_Search_v2.this, initArrayData(R.array.speed));
				break;
			case 2:
				filteritemadapter = new FilterItemAdapter(
						Activity_Search_v2.this, initArrayData(R.array.orderby));
				break;
			default:

				break;
			}
			// For an index other than 1 or 2 this keeps the adapter from the previous popup.
			lv_filteritem.setAdapter(filteritemadapter);

			lv_filteritem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
					if (parent.getAdapter() instanceof FilterItemAdapter) {
						filteritemadapter.setSelectItem(position);
						filteritemadapter.notifyDataSetChanged();
						String name = (String) parent.getAdapter().getItem(
								position);

						// idx rather than index picks the field to change, so it must already hold
						// the tab that opened this popup.
						setHeadText(idx, name, position);
						popupWindow.dismiss();
					}
				}
			});

		} else {
			// The radio buttons only record flags; nothing reloads until confirm calls
			// FilterSubmit_new.
			view = inflater.inflate(R.layout.activity_fiter_new, null);

			rg_state = (RadioGroup) view.findViewById(R.id.rg_state);
			rg_equipment = (RadioGroup) view.findViewById(R.id.rg_equipment);
			rb_state_all = (RadioButton) view.findViewById(R.id.rb_state_all);
			rb_state_free = (RadioButton) view.findViewById(R.id.rb_state_free);
			rb_equiment_all = (RadioButton) view
					.findViewById(R.id.rb_equipment_all);
			rb_equiment_ac = (RadioButton) view
					.findViewById(R.id.rb_equipment_ac);
			rb_equiment_dc = (RadioButton) view
					.findViewById(R.id.rb_equipment_dc);

			rb_state_all.setOnClickListener(new RadioButtonOnClickListener());
			rb_state_free.setOnClickListener(new RadioButtonOnClickListener());

			rb_equiment_all.setOnClickListener(new RadioButtonOnClickListener());
			rb_equiment_ac.setOnClickListener(new RadioButtonOnClickListener());
			rb_equiment_dc.setOnClickListener(new RadioButtonOnClickListener());

			btn_confirm = (Button) view.findViewById(R.id.btn_confirm);

			btn_confirm.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (!ClickGuard.INSTANCE.isFastClick()) {
						popupWindow.dismiss();
						// 提交筛选条件
						FilterSubmit_new();

					}
				}
			});

			// The buttons are checked from the saved flags, so reopening the popup shows the last
			// choice.
			if (equipmentFlag.equals("all")) {
				rb_equiment_all.setChecked(true);
			} else if (equipmentFlag.equals("ac")) {
				rb_equiment_ac.setChecked(true);
			} else {
				rb_equiment_dc.setChecked(true);
			}

			// filter_kx follows stateFlag as the popup opens; FilterSubmit_new copies it into
			// isfree.
			if (stateFlag.equals("all")) {
				rb_state_all.setChecked(true);
				filter_kx = false;
			} else {
				rb_state_free.setChecked(true);
				filter_kx = true;
			}

		}

		popupWindow.setOnDismissListener(this);
		popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setContentView(view);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		PaintDrawable pd = new PaintDrawable(0x55000000);
		popupWindow.setBackgroundDrawable(pd);
		popupWindow.showAsDropDown(anchor);

	}
	/**
	 * Maps each radio id to a flag value; the ClickGuard check means a very fast second tap
	 * changes no flag.
	 */
	class RadioButtonOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (!ClickGuard.INSTANCE.isFastClick()) {
				switch (v.getId()) {
				case R.id.rb_state_all:
					stateFlag = "all";
					break;
				case R.id.rb_state_free:
					stateFlag = "free";
					break;
				case R.id.rb_equipment_all:
					equipmentFlag = "all";
					break;
				case R.id.rb_equipment_ac:
					equipmentFlag = "ac";
					break;
				case R.id.rb_equipment_dc:
					equipmentFlag = "dc";
					break;
				default:
					break;
				}

			}

		}

	}

	/**
	 * Turns a popup row position into a filter value; position 0 clears the filter and greys the
	 * label, others highlight it, and the list then reloads.
	 */
	private void setHeadText(int idx, String text, int index) {
		switch (idx) {
		case 1:
			tv_filterfirst.setText(text);
			if (index > 0) {
				tv_filterfirst.setTextColor(COLOR_RISE);
			} else {
				tv_filterfirst.setTextColor(COLOR_FALL);
			}
			// Position 1 maps to speed "2" and position 2 to "1", so the loaders put speed_kc for
			// row 1 and speed_mc for row 2.
			switch (index) {
			case 0:
				speed = "";
				break;
			case 1:
				speed = "2";
				break;
			case 2:
				speed = "1";
				break;

			default:
				break;
			}
			break;
		case 2:
			tv_filtersecond.setText(text);
			if (index > 0) {
				tv_filtersecond.setTextColor(COLOR_RISE);
			} else {
				tv_filtersecond.setTextColor(COLOR_FALL);
			}
			// Rows 2 and 3 both choose the available-count sort; row 0 leaves orderby empty, which
			// the loaders sort as distance ascending.
			switch (index) {
			case 0:
				orderby = "";
				break;
			case 1:
				orderby = "distance";
				break;
			case 2:
				orderby = "free";
				break;
			case 3:
				orderby = "free";
				break;

			default:
				break;
			}
			break;

		default:
			break;
		}
		// Reloads for either tab, even when idx matched neither case.
		refreshdata_new();
	}

	/**
	 * Updates only the header label and its colour, without touching filters or reloading.
	 */
	private void setHeadTextByFilter(int idx, String text, int index) {
		switch (idx) {
		case 1:
			tv_filterfirst.setText(text);
			if (index > 0) {
				tv_filterfirst.setTextColor(COLOR_RISE);
			} else {
				tv_filterfirst.setTextColor(COLOR_FALL);
			}

			break;
		case 2:
			tv_filtersecond.setText(text);
			if (index > 0) {
				tv_filtersecond.setTextColor(COLOR_RISE);
			} else {
				tv_filtersecond.setTextColor(COLOR_FALL);
			}
			break;

		default:
			break;
		}

	}

	/**
	 * Each tab records idx and fiterIndex through fiterAction before sending its analytics event.
	 */
	private class MyViewOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if (!ClickGuard.INSTANCE.isFastClick()) {
				switch (v.getId()) {
				// 过滤空闲最多
				case R.id.llayout_filterfirst:
					idx = 1;
					fiterAction(idx);
					User_Behavior_Analysis.UploadUser_Behavior("首页", "站点列表",
							"点击空闲最多", "", 0);

					break;

				// 过滤离我最近
				case R.id.llayout_filtersecond:
					idx = 2;
					fiterAction(idx);
					User_Behavior_Analysis.UploadUser_Behavior("首页", "站点列表",
							"点击离我最近", "", 0);
					break;
				// 按区域筛选
				case R.id.llayout_filterthird:
					idx = 3;
					fiterAction(idx);
					User_Behavior_Analysis.UploadUser_Behavior("首页", "站点列表",
							"点击按区域筛选", "", 0);
					break;

				default:
					break;
				}
			}
		}
	}

	/**
	 * Called whenever any of the popups closes, including outside taps, so all three header arrows
	 * go back to the same icon.
	 */
	@Override
	public void onDismiss() {
		iv_filterfirst.setImageResource(R.drawable.icon_arrow_select);
		iv_filtersecond.setImageResource(R.drawable.icon_arrow_select);
		iv_filterthird.setImageResource(R.drawable.icon_arrow_select);
	}

	/**
	 * Returns the current city name followed by its districts from the bundled province_data.xml,
	 * the list the area popup uses. Provinces and cities are matched against the fields
	 * mCurrentProvice and mCurrentCity.
	 */
	private List<String> getDistrictByCityandPveFromXml(String provice,
			String city) {
		AppLog.logInfoWithTag("path", System.currentTimeMillis() + "");
		List<String> list = new ArrayList<String>();
		AssetManager asset = getAssets();
		InputStream input;
		try {
			input = asset.open("province_data.xml");
			// 创建一个解析xml的工厂对象
			SAXParserFactory spf = SAXParserFactory.newInstance();
			// 解析xml
			SAXParser parser = spf.newSAXParser();
			XmlParserHandler handler = new XmlParserHandler();
			parser.parse(input, handler);
			input.close();
			// 省、直辖市、自治区集合

			List<ProvinceModel> provinceList = handler.getDataList();
			// If the province or city is not found, nothing is added and the popup shows an empty
			// list.
			if (provinceList != null && !provinceList.isEmpty()) {
				for (int i = 0; i < provinceList.size(); i++) {
					if (provinceList.get(i).getName()
							.equals(mCurrentProvice)) {

						// 查询省下级城市集合
						List<CityModel> citylist = provinceList.get(i)
								.getCityList();

						for (int j = 0; j < citylist.size(); j++) {

							if (citylist
									.get(j)
									.getName()
									.equals(mCurrentCity)) {

								// 查询市下面的县、区集合
								List<DistrictModel> districtModels = citylist
										.get(j).getDistrictList();


								// The city goes first so row 0 of the popup means the whole city.
								list.add(mCurrentCity);

								for (int k = 0; k < districtModels.size(); k++) {
									AppLog.logInfoWithTag("path", districtModels.get(k).getName());

									list.add(districtModels.get(k).getName());
								}
								// Stops at the first city with a matching name; the outer break
								// likewise stops at the first matching province.
								break;
							}
						}
						break;
					}
				}
			}
		} catch (Throwable e) {
			// Any failure, from opening the asset to parsing, is logged and ends the search,
			// returning whatever had been added so far.
			e.printStackTrace();
		}
		AppLog.logInfoWithTag("path", System.currentTimeMillis() + "");
		return list;
	}

	/**
	 * Copies a string-array resource into a mutable list for FilterItemAdapter.
	 */
	private List<String> initArrayData(int resid) {
		List<String> list = new ArrayList<String>();
		String[] array = getResources().getStringArray(resid);
		for (int i = 0; i < array.length; i++) {
			list.add(array[i]);
		}
		return list;
	}

	private void llayout_filter_kx_onclick() {

		filter_kx = !filter_kx;
		cb_filter_kx.setChecked(filter_kx);

	}

	private void btn_filter_speed_all_onclick() {
		filter_mc = false;
		filter_kc = false;
		filter_ck = false;
		btn_filter_speed_all
				.setBackgroundResource(R.drawable.button_filter_style_selector);
		btn_filter_speed_mc
				.setBackgroundResource(R.drawable.button_filter_style);
		btn_filter_speed_kc
				.setBackgroundResource(R.drawable.button_filter_style);
		btn_filter_speed_ck
				.setBackgroundResource(R.drawable.button_filter_style);
		btn_filter_speed_all.setTextColor(COLOR_RISE);
		btn_filter_speed_mc.setTextColor(COLOR_FALL);
		btn_filter_speed_kc.setTextColor(COLOR_FALL);
		btn_filter_speed_ck.setTextColor(COLOR_FALL);
		speed = "";
		setHeadTextByFilter(1, "不限快慢充", 0);
	}

	private void btn_filter_speed_mc_onclick() {

		btn_filter_speed_all
				.setBackgroundResource(R.drawable.button_filter_style);
		btn_filter_speed_mc
				.setBackgroundResource(R.drawable.button_filter_style_selector);
		btn_filter_speed_kc
				.setBackgroundResource(R.drawable.button_filter_style);
		btn_filter_speed_ck
				.setBackgroundResource(R.drawable.button_filter_style);
		btn_filter_speed_all.setTextColor(COLOR_FALL);
		btn_filter_speed_mc.setTextColor(COLOR_RISE);
		btn_filter_speed_kc.setTextColor(COLOR_FALL);
		btn_filter_speed_ck.setTextColor(COLOR_FALL);
		filter_mc = true;
		filter_kc = false;
		filter_ck = false;

		speed = "1";
		setHeadTextByFilter(1, "慢充", 1);
	}

	private void btn_filter_speed_kc_onclick() {

		btn_filter_speed_all
				.setBackgroundResource(R.drawable.button_filter_style);
		btn_filter_speed_mc
				.setBackgroundResource(R.drawable.button_filter_style);
		btn_filter_speed_kc
				.setBackgroundResource(R.drawable.button_filter_style_selector);
		btn_filter_speed_ck
				.setBackgroundResource(R.drawable.button_filter_style);
		btn_filter_speed_all.setTextColor(COLOR_FALL);
		btn_filter_speed_mc.setTextColor(COLOR_FALL);
		btn_filter_speed_kc.setTextColor(COLOR_RISE);
		btn_filter_speed_ck.setTextColor(COLOR_FALL);
		filter_mc = false;
		filter_kc = true;
		filter_ck = false;

		speed = "2";
		setHeadTextByFilter(1, "快充", 1);
	}

	private void btn_filter_speed_ck_onclick() {

		btn_filter_speed_all
				.setBackgroundResource(R.drawable.button_filter_style);
		btn_filter_speed_mc
				.setBackgroundResource(R.drawable.button_filter_style);
		btn_filter_speed_kc
				.setBackgroundResource(R.drawable.button_filter_style);
		btn_filter_speed_ck
				.setBackgroundResource(R.drawable.button_filter_style_selector);
		btn_filter_speed_all.setTextColor(COLOR_FALL);
		btn_filter_speed_mc.setTextColor(COLOR_FALL);
		btn_filter_speed_kc.setTextColor(COLOR_FALL);
		btn_filter_speed_ck.setTextColor(COLOR_RISE);
		filter_mc = false;
		filter_kc = false;
		filter_ck = true;

		speed = "3";
		setHeadTextByFilter(1, "超快充", 1);
	}

	private void filter_operator_all() {
		operator = "";
		operatormap.clear();
		for (int i = 0; i < operatorfilterlist.size(); i++) {
			operatorfilterlist.get(i).setBackgroundResource(
					R.drawable.button_filter_style);
		}
	}

	private void btn_filter_orderby_all_onclick() {
		filter_nearest = false;
		filter_lowest = false;
		filter_most = false;
		btn_filter_orderby_all
				.setBackgroundResource(R.drawable.button_filter_style_selector);
		btn_filter_orderby_nearest
				.setBackgroundResource(R.drawable.button_filter_style);
		btn_filter_orderby_lowest
				.setBackgroundResource(R.drawable.button_filter_style);
		btn_filter_orderby_most
				.setBackgroundResource(R.drawable.button_filter_style);
		btn_filter_orderby_all.setTextColor(COLOR_RISE);
		btn_filter_orderby_nearest.setTextColor(COLOR_FALL);
		btn_filter_orderby_lowest.setTextColor(COLOR_FALL);
		btn_filter_orderby_most.setTextColor(COLOR_FALL);
		orderby = "";
		setHeadTextByFilter(2, "综合排序", 0);
	}

	private void btn_filter_orderby_nearest_onclick() {

		btn_filter_orderby_all
				.setBackgroundResource(R.drawable.button_filter_style);
		btn_filter_orderby_nearest
				.setBackgroundResource(R.drawable.button_filter_style_selector);
		btn_filter_orderby_lowest
				.setBackgroundResource(R.drawable.button_filter_style);
		btn_filter_orderby_most
				.setBackgroundResource(R.drawable.button_filter_style);
		btn_filter_orderby_all.setTextColor(COLOR_FALL);
		btn_filter_orderby_nearest.setTextColor(COLOR_RISE);
		btn_filter_orderby_lowest.setTextColor(COLOR_FALL);
		btn_filter_orderby_most.setTextColor(COLOR_FALL);
		filter_nearest = true;
		filter_lowest = false;
		filter_most = false;

		orderby = "distance";
		setHeadTextByFilter(2, "距离最近", 1);
	}

	private void btn_filter_orderby_lowest_onclick() {

		btn_filter_orderby_all
				.setBackgroundResource(R.drawable.button_filter_style);
		btn_filter_orderby_nearest
				.setBackgroundResource(R.drawable.button_filter_style);
		btn_filter_orderby_lowest
				.setBackgroundResource(R.drawable.button_filter_style_selector);
		btn_filter_orderby_most
				.setBackgroundResource(R.drawable.button_filter_style);
		btn_filter_orderby_all.setTextColor(COLOR_FALL);
		btn_filter_orderby_nearest.setTextColor(COLOR_FALL);
		btn_filter_orderby_lowest.setTextColor(COLOR_RISE);
		btn_filter_orderby_most.setTextColor(COLOR_FALL);
		filter_nearest = false;
		filter_lowest = true;
		filter_most = false;

		orderby = "price";
		setHeadTextByFilter(2, "价格最低", 1);
	}

	private void btn_filter_orderby_most_onclick() {

		btn_filter_orderby_all
				.setBackgroundResource(R.drawable.button_filter_style);
		btn_filter_orderby_nearest
				.setBackgroundResource(R.drawable.button_filter_style);
		btn_filter_orderby_lowest
				.setBackgroundResource(R.drawable.button_filter_style);
		btn_filter_orderby_most
				.setBackgroundResource(R.drawable.button_filter_style_selector);
		btn_filter_orderby_all.setTextColor(COLOR_FALL);
		btn_filter_orderby_nearest.setTextColor(COLOR_FALL);
		btn_filter_orderby_lowest.setTextColor(COLOR_FALL);
		btn_filter_orderby_most.setTextColor(COLOR_RISE);
		filter_nearest = false;
		filter_lowest = false;
		filter_most = true;

		orderby = "free";
		setHeadTextByFilter(2, "空闲桩最多", 1);
	}

	/**
	 * Toggles one operator id in operatormap and swaps the button background between the plain and
	 * selected styles.
	 */
	class OperatorFilterButtonOnClickLinstener implements View.OnClickListener {
		String operatorid = "";
		String operatorname = "";

		public OperatorFilterButtonOnClickLinstener(String operatorid,
				String operatorname) {
			this.operatorid = operatorid;
		}

		@Override
		public void onClick(View v) {
			if (!ClickGuard.INSTANCE.isFastClick()) {
				if (operatormap.containsKey(operatorid)) {
					operatormap.remove(operatorid);
					v.setBackgroundResource(R.drawable.button_filter_style);
				} else {
					operatormap.put(operatorid, operatorname);
					v.setBackgroundResource(R.drawable.button_filter_style_selector);
				}
			}

		}
	}

	/**
	 * Joins the chosen operator ids, marks the area tab when state or equipment is not "all",
	 * copies filter_kx into isfree and reloads; for keys a and b the joined value is "a,b" after
	 * the trailing comma is cut.
	 */
	public void FilterSubmit_new() {
		operator = "";
		// With no operators chosen, operator stays empty and the loaders add no operator key.
		if (operatormap.size() > 0) {
			Set<String> set = operatormap.keySet();
			for (Iterator<String> it = set.iterator(); it.hasNext();) {
				String key = it.next();
				operator = operator + key + ",";
			}
			if (operator.lastIndexOf(",") > 0) {
				operator = operator.substring(0, operator.length() - 1);
			}
		}

		// 空闲桩和可用站全部
		if (equipmentFlag.equals("all") && stateFlag.equals("all")) {

			iv_filterthird.setImageResource(R.drawable.icon_arrow_select);
			tv_filterthird.setTextColor(COLOR_FALL);

		} else {

			iv_filterthird.setImageResource(R.drawable.icon_arrow_select);
			tv_filterthird.setTextColor(COLOR_RISE);
		}
		isfree = filter_kx;

		refreshdata_new();
	}

	public void FilterSubmit() {
		operator = "";
		if (operatormap.size() > 0) {
			Set<String> set = operatormap.keySet();
			for (Iterator<String> it = set.iterator(); it.hasNext();) {
				String key = it.next();
				operator = operator + key + ",";
			}
			if (operator.lastIndexOf(",") > 0) {
				operator = operator.substring(0, operator.length() - 1);
			}
		}

		if (filter_kx || filter_mc || filter_kc || filter_ck || filter_nearest
				|| filter_lowest || filter_most || operator.length() > 0) {
			iv_filterthird.setImageResource(R.drawable.filter_icon_pressed);
			tv_filterthird.setTextColor(COLOR_RISE);
		} else {
			iv_filterthird.setImageResource(R.drawable.filter_icon);
			tv_filterthird.setTextColor(COLOR_FALL);
		}

		isfree = filter_kx;

		refreshdata_new();
	}

	public void FilterUIReset() {

		filter_kx = false;
		cb_filter_kx.setChecked(filter_kx);
		isfree = filter_kx;
		btn_filter_speed_all_onclick();
		btn_filter_orderby_all_onclick();
		filter_operator_all();

	}

	private void getChargingSiteLists_new2() {

		LatLng position = new LatLng(MainApplication.instance.getPositionLat(),
				MainApplication.instance.getPositionLon());

		searchkey = et_search.getText().toString() + "";

		Map<String, String> map = new HashMap<String, String>();
		if (searchkey.trim().length() > 0) {
			map.put("searchkey", searchkey);
		} else if (map.containsKey("searchkey")) {
			map.remove("searchkey");
		}
		if (isLogin()) {
			map.put("UIDF", getAccount());
		} else {
			map.put("UIDF", "0");
		}

		if ("1".equals(speed)) {
			map.put("speed_mc", "1");
		}
		if ("2".equals(speed)) {
			map.put("speed_kc", "2");
		}
		if ("3".equals(speed)) {
			map.put("speed_ck", "3");
		}
		if (operator.trim().length() > 0) {
			map.put("operator", operator);
		}
		if ("" != area) {
			map.put("area", area);
			map.put("province",
					MainApplication.instance.getmCurrentProvince());
			map.put("city", MainApplication.instance.getmCurrentCity());
		}
		SortComparator comp = new SortComparator("distance", "asc");
		if ("free".equals(orderby)) {
			comp = new SortComparator("available", "desc");
		}

	}

	/**
	 * 获取充电站列表
	 * 
	 * @return
	 */

	private List<ChargingSite> getChargingSiteLists2() {
		// Builds a query map from search text, login, free state and speed, reads sites within
		// MainApplication.showArea of the current position, sorts and ranks them, and stores the
		// result in resultlist.
		LatLng position = new LatLng(MainApplication.instance.getPositionLat(),
				MainApplication.instance.getPositionLon());

		// Read from the field every time, so programmatic text changes are searched too; appending
		// "" makes sure the result is a String.
		searchkey = et_search.getText().toString() + "";

		Map<String, String> map = new HashMap<String, String>();
		if (searchkey.trim().length() > 0) {
			map.put("searchkey", searchkey);
		} else if (map.containsKey("searchkey")) {
			map.remove("searchkey");
		}
		if (isLogin()) {
			map.put("UIDF", getAccount());
		} else {
			map.put("UIDF", "0");
		}
		if ("" != area) {

		}
		// With isfree set the query also carries available "0"; the speed keys go in the same way
		// as in getChargingSiteLists_new.
		if (isfree) {
			map.put("available", "0");
		}

		if ("1".equals(speed)) {
			map.put("speed_mc", "1");
		}
		if ("2".equals(speed)) {
			map.put("speed_kc", "2");
		}
		if ("3".equals(speed)) {
			map.put("speed_ck", "3");
		}

		// Distance ascending unless orderby is "free", which sorts by available count descending;
		// "price" falls into the distance sort here.
		SortComparator comp = new SortComparator("distance", "asc");
		if ("free".equals(orderby)) {
			comp = new SortComparator("available", "desc");
		}
		// The search radius comes from the application setting, stored as a string, so it is
		// parsed before being scaled below.
		map.put("range", MainApplication.showArea);
		List<ChargingSite> lists = DBCipherManager.getChargSiteFromLocal(map,
				position);
		// 无搜索关键字且范围内无站点时逐步扩大查询范围
		if (!map.containsKey("searchkey")) {
			// Only without search text: each empty result widens the range to showArea times 11,
			// 21 and so on up to 101, so at most ten extra queries run before giving up.
			int k = 1;

			while (true) {
				if (lists.size() > 0 || k >= 100)
					break;
				k += 10;
				map.put(
						"range",
						String.valueOf(Double.parseDouble(MainApplication.showArea)
								* k));
				lists = DBCipherManager.getChargSiteFromLocal(map, position);
			}
		}
		// Sorted after widening, so the chosen order covers whichever range finally gave results.
		Collections.sort(lists, comp);
		// Only the nearest tab applies the 5 km ranking, which keeps distance order only when the
		// list is sorted by distance.
		if (fiterIndex == 2) {
			lists = rank5KmSite(lists);
		}

		// Runs last, so one open site can jump ahead of the 5 km ranking; it rearranges the list
		// in place.
		rankFirstCanUse(lists);
		// resultlist is what the shake gesture uses; refreshdata_new does not update it.
		resultlist = lists;

		return lists;

	}

	/**
	 * Last list built by getChargingSiteLists2; starts empty, so a shake before the first load
	 * does nothing.
	 */
	List<ChargingSite> resultlist = new ArrayList<ChargingSite>();
	/**
	 * Assigned once in onCreate from the application's position.
	 */
	LatLng position;

	// 把第一个在营业时间内的站点移到最前
	private List<ChargingSite> rankFirstCanUse(List<ChargingSite> lists) {
		// Moves only the first site whose operating time Activity_Control reports as open to the
		// front, leaving the others in order; for example closed A, open B, open C becomes B, A,
		// C.
		for (int i = 0; i < lists.size(); i++) {
			if (Activity_Control.StationIsAvaible(lists.get(i)
					.getOperatingtime()) == true) {
				ChargingSite s = lists.get(i);
				lists.remove(i);
				lists.add(0, s);
				break;
			}

		}
		return lists;
	}

	// 5公里内自营站点优先，其余保持原顺序
	private List<ChargingSite> rank5KmSite(List<ChargingSite> lists) {
		// Takes a list sorted by distance and puts self-run sites within 5000 of the start first,
		// then the other sites within that span, then the rest in their existing order.
		List<ChargingSite> rank = new ArrayList<ChargingSite>();
		int index = lists.size();
		List<ChargingSite> distanceLessThan5list = new ArrayList<ChargingSite>();
		List<ChargingSite> distanceMoreThan5list = new ArrayList<ChargingSite>();
		List<ChargingSite> listSelf = new ArrayList<ChargingSite>();
		List<ChargingSite> listOther = new ArrayList<ChargingSite>();
		// The first site at 5000 or more marks the split; with no such site index stays at the
		// size and every site counts as near.
		for (int i = 0; i < lists.size(); i++) {
			double distance = lists.get(i).getDistance();
			if (distance >= 5000) {
				index = i;
				break;
			}
		}
		// For distances 1200, 4000 and 7000 the split is at 2, so the first two sites are grouped
		// by self-support and the third stays last.
		distanceLessThan5list = lists.subList(0, index);
		distanceMoreThan5list = lists.subList(index, lists.size());

		for (ChargingSite s : distanceLessThan5list) {
			if ("1".equals(s.getSelfsupport())) {
				listSelf.add(s);
			} else {
				listOther.add(s);
			}
		}

		// Only sites whose getSelfsupport() is exactly "1" go first; null and other values count
		// as other.
		rank.addAll(listSelf);
		rank.addAll(listOther);
		rank.addAll(distanceMoreThan5list);

		return rank;
	}

	/**
	 * Loader used when fiterIndex is 3 or a popup submits: it adds operator and area with province
	 * and city, sets no range key, and only sorts, without the 5 km ranking or the open-site move.
	 */
	private List<ChargingSite> getChargingSiteLists_new() {
		LatLng position = new LatLng(MainApplication.instance.getPositionLat(),
				MainApplication.instance.getPositionLon());

		searchkey = et_search.getText().toString() + "";

		Map<String, String> map = new HashMap<String, String>();
		if (searchkey.trim().length() > 0) {
			map.put("searchkey", searchkey);
		} else if (map.containsKey("searchkey")) {
			map.remove("searchkey");
		}
		if (isLogin()) {
			map.put("UIDF", getAccount());
		} else {
			map.put("UIDF", "0");
		}

		if ("1".equals(speed)) {
			map.put("speed_mc", "1");
		}
		if ("2".equals(speed)) {
			map.put("speed_kc", "2");
		}
		if ("3".equals(speed)) {
			map.put("speed_ck", "3");
		}
		if (operator.trim().length() > 0) {
			map.put("operator", operator);
		}
		// area is never empty in this class: it starts as "all_area" and is set only to that or a
		// district name.
		if ("" != area) {
			map.put("area", area);
			map.put("province",
					MainApplication.instance.getmCurrentProvince());
			map.put("city", MainApplication.instance.getmCurrentCity());
		}
		SortComparator comp = new SortComparator("distance", "asc");
		if ("free".equals(orderby)) {
			comp = new SortComparator("available", "desc");
		}

		List<ChargingSite> lists = DBCipherManager.getChargSiteFromLocal(map,
				position);
		// Sort chosen again after the query; distance ascending remains the default when orderby
		// is empty or "price".
		if ("distance".equals(orderby)) {
			comp = new SortComparator("distance", "asc");
		}
		if ("free".equals(orderby)) {
			comp = new SortComparator("available", "desc");
		}

		// Sorted in place and returned; resultlist is left as it was.
		Collections.sort(lists, comp);

		return lists;

	}

	/**
	 * Reloads only while the result layout is showing; otherwise it shows a toast asking for a
	 * site name or address.
	 */
	private void refreshdata_new() {
		// Same visibility check as refreshdata, so switching to the history layout stops every
		// reload path.
		if (llayout_searchresultlist.getVisibility() == View.VISIBLE) {
			mSearchResultAdapter.updateListData(getChargingSiteLists_new());

		} else {
			toast("请输入充电站地址或名称");
			et_search.findFocus();
		}
	}

	/**
	 * Reloads through getChargingSiteLists2, which also updates resultlist for the shake gesture.
	 */
	private void refreshdata() {
		if (llayout_searchresultlist.getVisibility() == View.VISIBLE) {
			mSearchResultAdapter.updateListData(getChargingSiteLists2());

		} else {
			toast("请输入充电站地址或名称");
			et_search.findFocus();
		}
	}

	/**
	 * 去往充电站信息
	 * 
	 * @param mCurrentSite
	 */

	private void gotoChargerSiteInfo(ChargingSite mCurrentSite) {

		// The site goes through the application's shared map under "siteinfo" rather than the
		// Intent, while coordinates, counts and ischarging go in the Bundle.
		try {
			Intent intent = new Intent();
			Bundle mBundle = new Bundle();
			MainApplication.instance.addMap("siteinfo", mCurrentSite);
			mBundle.putDouble("positionLon", positionLon);
			mBundle.putDouble("positionLat", positionLat);
			// The total is AC plus DC chargers and the free count is idle AC plus idle DC; for
			// example 4 AC with 2 DC gives 6.
			mBundle.putInt("chargercount",
					mCurrentSite.getActotal() + mCurrentSite.getDctotal());
			mBundle.putInt("chargerfreecount",
					mCurrentSite.getAcidlecount() + mCurrentSite.getDcidlecount());
			mBundle.putBoolean("ischarging", ischarging);
			intent.putExtras(mBundle);
			intent.setClass(this, Activity_ChargerSiteInfo.class);
			// FLAG_ACTIVITY_CLEAR_TOP brings an existing detail screen in the back stack to the
			// front instead of stacking a second one.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Safe to call with no refresh running: it only changes the spinner when it is showing.
	 */
	private void disMissRefresh() {
		if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()) {
			mSwipeRefreshLayout.setRefreshing(false);
		}

	}

}
