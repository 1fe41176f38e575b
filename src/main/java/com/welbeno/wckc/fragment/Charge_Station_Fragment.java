/*
 * Shows a station-finder list: charging sites are read from the local encrypted store through
 * DBCipherManager, sorted and reordered, and shown in a swipe-refreshable list whose rows open a
 * site-detail screen. Three header tabs set the mode in fiterIndex. Most-free (1) and nearest (2)
 * reload through refreshdata and getChargingSiteLists2, which search a radius around the stored
 * position and widen it when nothing is found. Area (3) reloads through refreshdata_new and
 * getChargingSiteLists_new, which filter by a district picked from a parsed province asset file.
 * Shared fields such as speed, orderby, area, isfree and operator hold the current filter and are
 * read again on every query. A main-looper Handler turns numbered messages, such as the 7 posted
 * by the delayed first load and the 9 posted on the first district pick, into spinner stops,
 * site-update threads and list reloads.
 */
package com.welbeno.wckc.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.welbeno.wckc.httputils.APPConfig;
import com.welbeno.wckc.interfaceI.FragmentCallback;
import com.welbeno.wckc.po.ChargerOperator;
import com.welbeno.wckc.po.ChargingSite;
import com.welbeno.wckc.search.SearchResultListAdapter_v2;
import com.welbeno.wckc.search.SortComparator;
import com.welbeno.wckc.tools.util.Activity_Control;
import app.util.AppLog;
import com.welbeno.wckc.tools.util.MainApplication;
import app.util.ClickGuard;
import com.welbeno.wckc.tools.util.UpdateSiteInfoRunnable;
import com.welbeno.wckc.tools.util.User_Behavior_Analysis;
import com.welbeno.wckc.top_snackbar.TopSnackbarUtil;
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

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

/**
 * Serves as the dismiss listener for every popup it shows, as the FragmentCallback receiver and as
 * the swipe-refresh listener.
 */
public class Charge_Station_Fragment extends BaseFragment implements PopupWindow.OnDismissListener, FragmentCallback, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Factory that attaches the given bundle as the fragment's arguments.
     */
    public static Charge_Station_Fragment newInstance(Bundle args) {
        Charge_Station_Fragment fragment = new Charge_Station_Fragment();
        fragment.setArguments(args);
        return fragment;
    }

    //Hander消息处理器
    private Handler hd = null;

    //定位相关
    private LinearLayout llayout_gotoback;
    /**
     * Location snapshot taken in onCreateView; each query method builds its own LatLng from
     * MainApplication instead, so lists use the position stored at query time.
     */
    LatLng position;
    private double positionLat;
    private double positionLon;

    //搜索相关
    private LinearLayout llayout_searchresultlist, llayout_historysearch, llayout_nosearchdata;
    private ListView lv_searchhistory, lv_searchresultlist;
    private Button btn_clearhistory;
    private SimpleAdapter mSimpleAdapter;
    TextView btn_search;
    private EditText et_search;
    private SearchResultListAdapter_v2 mSearchResultAdapter;

    //过滤属性组件
    private boolean filter_kx = false, filter_mc = false, filter_kc = false, filter_ck = false, filter_nearest = false, filter_lowest = false, filter_most = false;
    /**
     * speed is "" (any), "1", "2" or "3" and becomes the speed_mc, speed_kc or speed_ck query key.
     * orderby is "", "distance", "price" or "free", but only "free" changes the sort, to available
     * descending; every other value sorts by distance ascending.
     */
    private String searchkey = "", speed = "", orderby = ""/*排序方式*/;
    private LinearLayout layout_filtertool, llayout_filter_kx;
    private LinearLayout llayout_filterfirst, llayout_filtersecond, llayout_filterthird;
    private TextView tv_filterfirst, tv_filtersecond, tv_filterthird;
    private ImageView iv_filterfirst, iv_filtersecond, iv_filterthird;
    private CheckBox cb_filter_kx;
    private Button btn_filter_speed_all, btn_filter_speed_mc, btn_filter_speed_kc, btn_filter_speed_ck, btn_filter_orderby_all, btn_filter_orderby_nearest, btn_filter_orderby_lowest, btn_filter_orderby_most, btn_filter_reset, btn_filter_submit;

    /**
     * Copied from filter_kx when a filter panel is submitted; getChargingSiteLists2 then adds
     * available="0" to the query map.
     */
    private boolean isfree = false;
    /**
     * Comma-joined keys of operatormap, rebuilt on each submit; when empty, no operator key is
     * sent.
     */
    private String operator = "";
    private FilterItemAdapter filteritemadapter;
    private FilterItemAdapter filteritemadapterarea;
    /**
     * Operator ids currently toggled on by the operator buttons; only the keys are used when
     * operator is built.
     */
    private HashMap<String, String> operatormap = new HashMap<String, String>();
    private List<ChargerOperator> operatorlist = new ArrayList<ChargerOperator>();
    private List<Button> operatorfilterlist = new ArrayList<Button>();

    //充电界面相关
    private boolean ischarging = false;
    /**
     * Root view from onCreateView, also the anchor of the pull-down hint snackbar.
     */
    View view;
    private LinearLayout llayout_operator;
    private ListView lv_filteritem;
    private LinearLayout llayout_filteritem;

    //存活时间，为了统计用户使用时间
    Long pageShowTime = 0l;

    //下拉刷新
    private SwipeRefreshLayout mSwipeRefreshLayout;

    //区域（省 市或者区，街道 轨迹）
    private String mCurrentCity;
    private String mCurrentProvice;

    private RadioGroup rg_equipment, rg_state;
    private RadioButton rb_equiment_all, rb_equiment_ac, rb_equiment_dc, rb_state_all, rb_state_free;
    private String stateFlag = "all";//"free" || "all"
    private String equipmentFlag = "all";//"ac" || "dc" || "all"

    /**
     * Either "all_area" (no district chosen, or the city row picked) or a district name from the
     * area popup; the area query sends it together with the current province and city.
     */
    private String area = "all_area";
    private List<ChargingSite> listChargingSite = null;
    private Button btn_confirm;

    /**
     * Makes only the first visible call to setUserVisibleHint reload location and schedule the
     * delayed first load.
     */
    private boolean isFirstvisble = true;
    /**
     * Lets only the first district pick in this fragment's lifetime post message 9 to the handler.
     */
    private boolean firstClick = true;
    /**
     * Rows behind the list adapter in display order. The row click handler looks sites up here by
     * position, so this must be the same list instance handed to updateListData.
     */
    List<ChargingSite> resultlist = new ArrayList<ChargingSite>();
    SortComparator finalComp;

    /**
     * Creates the handler once; later calls keep the existing one. Because it is bound to the main
     * looper, messages sent from background threads run handleMessage on the UI thread, where the
     * list and spinner may be touched.
     */
    private void createHandler() {
        if (hd == null) {
            hd = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    AppLog.logInfoWithTag("aa", msg.what + "");
                    switch (msg.what) {
                        // Message 8 stops the spinner and reloads through the path for the current
                        // tab: the area path for tab 3, the radius path otherwise.
                        case 8:
                            disMissRefresh();
                            if (fiterIndex != 3) {
                                refreshdata();
                            } else {
                                refreshdata_new();
                            }
                            break;
                        // Message 7, posted one second after the first visible call, starts a
                        // site-update runnable on a new thread with "2" in area mode and "1"
                        // otherwise; in area mode it also reloads the list and resets the third
                        // tab to its default label.
                        case 7:

                            if (fiterIndex == 3) {
                                new Thread(new UpdateSiteInfoRunnable(getActivity(), hd, 1, "2")).start();
                            } else {
                                new Thread(new UpdateSiteInfoRunnable(getActivity(), hd, 1, "1")).start();
                            }

                            if (fiterIndex == 3) {
                                refreshdata_new();
                                tv_filterthird.setText("区域筛选");
                            }
                            break;
                        // Message 9 starts the same runnable as message 7 but leaves the list and
                        // the tab labels alone.
                        case 9:

                            if (fiterIndex == 3) {
                                new Thread(new UpdateSiteInfoRunnable(getActivity(), hd, 1, "2")).start();
                            } else {
                                new Thread(new UpdateSiteInfoRunnable(getActivity(), hd, 1, "1")).start();
                            }

                            break;
                        // Message 8192 only stops the refresh spinner.
                        case 8192:
                            disMissRefresh();
                            break;
                        default:
                            break;
                    }
                }
            };
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = getActivity().getLayoutInflater().inflate(R.layout.activity_search_v3, container, false);
        AppLog.logInfoWithTag("aa", "onCreate");
        mCurrentProvice = MainApplication.instance.getmCurrentProvince();
        mCurrentCity = MainApplication.instance.getmCurrentCity();
        positionLon = MainApplication.instance.getPositionLon();
        positionLat = MainApplication.instance.getPositionLat();
        String Tag = getClass().getSimpleName();
        init(view);
        initdata();
        createHandler();
        position = new LatLng(MainApplication.instance.getPositionLat(), MainApplication.instance.getPositionLon());
        tv_filtersecond.setTextColor(0xFFF08519);
        orderby = "distance";
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLog.logInfoWithTag("aa", "onCreate");
    }

    /**
     * Vibrates for 500 ms through the system vibrator service; needs the fragment attached to an
     * activity.
     */
    public void vibrate() {
        Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(500);
    }


    @Override
    public void onPause() {
        super.onPause();
        // Paired with JPushInterface.onResume in onResume so the push SDK follows this page's
        // lifecycle.
        JPushInterface.onPause(getActivity());
        AppLog.logInfoWithTag("aa", "pause");
    }

    @Override
    public void onResume() {
        super.onResume();
        AppLog.logInfoWithTag("aa", "onResume");
        JPushInterface.onResume(getActivity());
    }

    @Override
    public void onDestroy() {
        // Drops any message or callback still queued, such as a message 7, so none runs after the
        // fragment is destroyed.
        hd.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Looks up the main layout's views and installs the click and scroll listeners; the result
     * adapter starts with no data and is filled by initdata.
     */
    private void init(View v) {
        //显示地图搜索结果
        mSwipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_refresh_layout);
        if (mSwipeRefreshLayout != null) {
            //设置接受刷新的视图起始和终点位置
            mSwipeRefreshLayout.setProgressViewOffset(false, 0, Activity_Control.dip2px(getActivity(), 48));
            //设置进度指示器的颜色
            mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
            // The fragment itself answers the pull gesture in onRefresh.
            mSwipeRefreshLayout.setOnRefreshListener(this);
        }
        et_search = (EditText) v.findViewById(R.id.et_search);
        llayout_gotoback = (LinearLayout) v.findViewById(R.id.llayout_gotoback);
        // The back row finishes the hosting activity through MyOnClickListener.
        llayout_gotoback.setOnClickListener(new MyOnClickListener());
        lv_searchhistory = (ListView) v.findViewById(R.id.lv_searchhistory);
        lv_searchresultlist = (ListView) v.findViewById(R.id.lv_searchresultlist);
        llayout_historysearch = (LinearLayout) v.findViewById(R.id.llayout_historysearch);
        llayout_searchresultlist = (LinearLayout) v.findViewById(R.id.llayout_searchresultlist);
        btn_clearhistory = (Button) v.findViewById(R.id.btn_clearhistory);
        btn_clearhistory.setOnClickListener(new MyOnClickListener());
        btn_search = (TextView) v.findViewById(R.id.btn_search);
        btn_search.setOnClickListener(new MyOnClickListener());
        mSearchResultAdapter = new SearchResultListAdapter_v2(getActivity(), null);
        lv_searchresultlist.setAdapter(mSearchResultAdapter);
        // ListView shows this empty view whenever the adapter has no rows.
        lv_searchresultlist.setEmptyView(v.findViewById(R.id.emptyview));
        llayout_nosearchdata = (LinearLayout) v.findViewById(R.id.llayout_nosearchdata);


        //过滤属性组件
        layout_filtertool = (LinearLayout) v.findViewById(R.id.layout_filtertool);
        llayout_filterfirst = (LinearLayout) v.findViewById(R.id.llayout_filterfirst);
        llayout_filtersecond = (LinearLayout) v.findViewById(R.id.llayout_filtersecond);
        llayout_filterthird = (LinearLayout) v.findViewById(R.id.llayout_filterthird);
        tv_filterfirst = (TextView) v.findViewById(R.id.tv_filterfirst);
        tv_filtersecond = (TextView) v.findViewById(R.id.tv_filtersecond);
        tv_filterthird = (TextView) v.findViewById(R.id.tv_filterthird);
        iv_filterfirst = (ImageView) v.findViewById(R.id.iv_filterfirst);
        iv_filtersecond = (ImageView) v.findViewById(R.id.iv_filtersecond);
        iv_filterthird = (ImageView) v.findViewById(R.id.iv_filterthird);
        // The three header tabs share one listener that sets idx and fiterIndex.
        llayout_filterfirst.setOnClickListener(new MyViewOnClickListener());
        llayout_filtersecond.setOnClickListener(new MyViewOnClickListener());
        llayout_filterthird.setOnClickListener(new MyViewOnClickListener());

        //动态监听ListView的滚动位置。
        lv_searchresultlist.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // Pull-to-refresh is allowed only when the list sits at its very top: first
                // position 0 and the first child's top at 0. With no child rows it stays disabled.
                boolean enable = false;
                if (lv_searchresultlist != null && lv_searchresultlist.getChildCount() > 0) {
                    // check if the first item of the list is visible
                    boolean firstItemVisible = lv_searchresultlist.getFirstVisiblePosition() == 0;
                    // check if the top of the first item is visible
                    boolean topOfFirstItemVisible = lv_searchresultlist.getChildAt(0).getTop() == 0;
                    // enabling or disabling the refresh layout
                    enable = firstItemVisible && topOfFirstItemVisible;
                }
                // While a refresh is running the enabled state is left as it is, so scrolling
                // cannot switch the layout off mid-refresh.
                if (!mSwipeRefreshLayout.isRefreshing()) {
                    // enabling or disabling the refresh layout
                    mSwipeRefreshLayout.setEnabled(enable);
                }
            }
        });

    }

    /**
     * Gives the adapter the current coordinates, hooks the search box and row clicks, and shows
     * the first list.
     */
    private void initdata() {
        mSearchResultAdapter.updateNaviLatLng(MainApplication.instance.getPositionLat(), MainApplication.instance.getPositionLon());

        //添加编辑框变化监听器
        et_search.addTextChangedListener(new EditChangedListener());
        lv_searchresultlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Fast repeat taps are dropped; the tapped site comes from resultlist by position,
                // which lines up with the adapter because both hold the same list.
                if (!ClickGuard.INSTANCE.isFastClick()) {
                    ListView view1 = (ListView) parent;
                    ChargingSite csite = resultlist.get(position);
                    gotoChargerSiteInfo(csite);
                    User_Behavior_Analysis.UploadUser_Behavior("首页","找桩","点击找桩列表某一项","",0l);
                }
            }
        });
        showSiteList();

    }

    /**
     * Shows the result panel and hides history before loading; refreshdata and refreshdata_new
     * only query while this panel is visible.
     */
    private void showSiteList() {
        llayout_searchresultlist.setVisibility(View.VISIBLE);
        llayout_historysearch.setVisibility(View.GONE);
        mSearchResultAdapter.updateListData(getChargingSiteLists2());
    }

    /**
     * Toggles the no-data view and the clear button by whether data has rows, then binds a new
     * SimpleAdapter that copies each map's tv_search_name value into the row's text view. data
     * must not be null.
     */
    private void ShowSearchHistoryData(List<Map<String, Object>> data) {
        if (data.size() > 0) {
            //有历史记录
            llayout_nosearchdata.setVisibility(View.GONE);
            lv_searchhistory.setVisibility(View.VISIBLE);
            btn_clearhistory.setEnabled(true);
        } else {
            //没有历史记录
            llayout_nosearchdata.setVisibility(View.VISIBLE);
            lv_searchhistory.setVisibility(View.GONE);
            btn_clearhistory.setEnabled(false);

        }
        mSimpleAdapter = new SimpleAdapter(getActivity(), data, R.layout.activity_search_item, new String[]{"tv_search_name"}, new int[]{R.id.tv_search_name});
        lv_searchhistory.setAdapter(mSimpleAdapter);
        mSimpleAdapter.notifyDataSetChanged();
    }

    /**
     * FragmentCallback hook; it only logs the type.
     */
    @Override
    public void DataChanged(int type) {
        AppLog.logInfoWithTag("aa", "回调" + type);
    }


    //下拉刷新.  .
    @Override
    public void onRefresh() {
        // 显示圆圈
        mSwipeRefreshLayout.setRefreshing(true);
        // Starts a site-update runnable with the handler on a new thread. The spinner turned on
        // above is stopped by disMissRefresh, which runs on message 8, message 8192 and when the
        // page is hidden.
        new Thread(new UpdateSiteInfoRunnable(getActivity(), hd)).start();
        // Records the pull-to-refresh as a user-behaviour event.
        User_Behavior_Analysis.UploadUser_Behavior("首页", "找桩", "找桩页面下拉刷新数据", "", 0l);
    }

    //filter 筛选条件 类别
    private int idx;
    /**
     * Current list mode: 1 most free, 2 nearest (the default), 3 area. Modes 1 and 2 reload
     * through refreshdata, mode 3 through refreshdata_new.
     */
    private int fiterIndex = 2;

    /**
     * Stores the mode and forwards to setFiterHeadText, which reloads at once for tabs 1 and 2 and
     * opens the district picker for tab 3; other values only change fiterIndex.
     */
    public void fiterAction(int i) {
        //当前选中的条件为橘色，其余为灰色
        fiterIndex = i;
        switch (i) {
            case 1:
                setFiterHeadText(i, "空闲最多", i);
                break;
            case 2:
                setFiterHeadText(i, "离我最近", i);
                break;
            case 3:
                setFiterHeadText(i, "", i);
                break;

        }
    }

    /**
     * Highlights the chosen tab, sets orderby and area for it and reloads, or opens the district
     * popup for tab 3. Tabs 1 and 2 reset area to "all_area" and the third label, so any district
     * pick is dropped and the radius path is used.
     */
    private void setFiterHeadText(int index, String str, int i) {
        switch (i) {
            case 1:
                tv_filterfirst.setTextColor(0xFFF08519);
                tv_filtersecond.setTextColor(0xFF333333);
                tv_filterthird.setTextColor(0xFF333333);
                tv_filterfirst.setText(str);
                tv_filterthird.setText("区域筛选");
                // Tab 1 sorts available sites descending through the "free" comparator.
                orderby = "free";
                area = "all_area";
                refreshdata();
                break;
            case 2:
                tv_filterfirst.setTextColor(0xFF333333);
                tv_filtersecond.setTextColor(0xFFF08519);
                tv_filterthird.setTextColor(0xFF333333);
                tv_filtersecond.setText(str);
                tv_filterthird.setText("区域筛选");
                orderby = "distance";
                area = "all_area";
                refreshdata();
                break;
            case 3:
                // Tab 3 builds a fresh popup on every tap, listing the current city followed by
                // its districts as read from the province asset file.
                final MyPopWindow popupWindow = new MyPopWindow(getActivity());
                View mMenuView = new View(getActivity());
                mMenuView = LayoutInflater.from(getActivity()).inflate(R.layout.activity_filter_popupwindow, null);
                lv_filteritem = (ListView) mMenuView.findViewById(R.id.lv_filteritem);
                llayout_filteritem = (LinearLayout) mMenuView.findViewById(R.id.llayout_filteritem);
                //初始化
                filteritemadapterarea = new FilterItemAdapter(getActivity(), getDistrictByCityandPveFromXml(MainApplication.instance.getmCurrentProvince(), MainApplication.instance.getmCurrentCity()));
                lv_filteritem.setAdapter(filteritemadapterarea);

                lv_filteritem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        if (parent.getAdapter() instanceof FilterItemAdapter) {
                            //如果是选择列表内容
                            tv_filterfirst.setTextColor(0xFF333333);
                            tv_filtersecond.setTextColor(0xFF333333);
                            filteritemadapterarea.setSelectItem(position);
                            filteritemadapterarea.notifyDataSetChanged();
                            String name = (String) parent.getAdapter().getItem(position);
                            if (firstClick) {
                                //第一次选择区域时先触发一次数据更新
                                firstClick = false;
                                hd.sendEmptyMessage(9);
                            }
                            // Row 0 holds the city name itself, so it means the whole city and
                            // maps to "all_area"; any other row is a district name sent as area.
                            // Example: rows [city, d1, d2], picking row 2 sets area to d2.
                            if (position == 0) {
                                area = "all_area";
                            } else {
                                area = name;
                            }
                            // Area results are sorted by distance after every pick.
                            orderby = "distance";
                            tv_filterthird.setText(name);
                            tv_filterthird.setTextColor(0xFFF08519);
                            // Dismissing fires onDismiss, which restores the arrow icons, before
                            // the list reloads.
                            popupWindow.dismiss();
                            refreshdata_new();
                        }
                    }
                });

                popupWindow.setOnDismissListener(this);
                // 设置SelectPicPopupWindow的View
                popupWindow.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
                popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
                popupWindow.setContentView(mMenuView);
                // 设置SelectPicPopupWindow弹出窗体可点击
                popupWindow.setFocusable(true);
                popupWindow.setOutsideTouchable(true);
                PaintDrawable pd = new PaintDrawable(0x55000000);//设置背景半透明
                popupWindow.setBackgroundDrawable(pd);
                // Drops down under the third tab and wraps the list's height, unlike the
                // full-height panels of showFilterPopupWindow.
                popupWindow.showAsDropDown(llayout_filterthird);
                break;

        }
    }


    /***
     * 筛选面板
     */
    public void showFilterPopupWindow(View anchor, final int i) {
        // Builds a full-height panel under anchor: for i 1 or 2 a single-choice list from the
        // speed or orderby string array, for 3 the state and equipment radio groups. A list pick
        // calls setHeadText with idx and the picked position and reloads at once; the radio panel
        // applies only when Confirm is pressed.
        final PopupWindow popupWindow = new PopupWindow(getActivity());
        View mMenuView = new View(getActivity());
        if (i != 3) {
            mMenuView = LayoutInflater.from(getActivity()).inflate(R.layout.activity_filter_popupwindow, null);
            lv_filteritem = (ListView) mMenuView.findViewById(R.id.lv_filteritem);
            llayout_filteritem = (LinearLayout) mMenuView.findViewById(R.id.llayout_filteritem);
            //初始化
            switch (i) {
                case 1:
                    filteritemadapter = new FilterItemAdapter(getActivity(), initArrayData(R.array.speed));
                    break;
                case 2:
                    //排序方式
                    filteritemadapter = new FilterItemAdapter(getActivity(), initArrayData(R.array.orderby));
                    break;
                default:
                    break;
            }

            lv_filteritem.setAdapter(filteritemadapter);
            lv_filteritem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    if (parent.getAdapter() instanceof FilterItemAdapter) {
                        //如果是选择列表内容
                        filteritemadapter.setSelectItem(position);
                        filteritemadapter.notifyDataSetChanged();
                        String name = (String) parent.getAdapter().getItem(position);
                        // setHeadText reloads through refreshdata_new whichever tab is selected.
                        setHeadText(idx, name, position);
                        popupWindow.dismiss();
                    }
                }
            });
        } else {
            //第三项显示状态和设备类型的筛选面板
            mMenuView = LayoutInflater.from(getActivity()).inflate(R.layout.activity_fiter_new, null);

            rg_state = (RadioGroup) mMenuView.findViewById(R.id.rg_state);
            rg_equipment = (RadioGroup) mMenuView.findViewById(R.id.rg_equipment);
            rb_state_all = (RadioButton) mMenuView.findViewById(R.id.rb_state_all);
            rb_state_free = (RadioButton) mMenuView.findViewById(R.id.rb_state_free);
            rb_equiment_all = (RadioButton) mMenuView.findViewById(R.id.rb_equipment_all);
            rb_equiment_ac = (RadioButton) mMenuView.findViewById(R.id.rb_equipment_ac);
            rb_equiment_dc = (RadioButton) mMenuView.findViewById(R.id.rb_equipment_dc);

            // Radio clicks only record stateFlag and equipmentFlag; nothing is queried until
            // Confirm.
            rb_state_all.setOnClickListener(new RadioButtonOnClickListener());
            rb_state_free.setOnClickListener(new RadioButtonOnClickListener());
            rb_equiment_all.setOnClickListener(new RadioButtonOnClickListener());
            rb_equiment_ac.setOnClickListener(new RadioButtonOnClickListener());
            rb_equiment_dc.setOnClickListener(new RadioButtonOnClickListener());

            btn_confirm = (Button) mMenuView.findViewById(R.id.btn_confirm);
            // Confirm dismisses the panel first, so onDismiss restores the arrows, then applies
            // the recorded flags through FilterSubmit_new.
            btn_confirm.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (!ClickGuard.INSTANCE.isFastClick()) {
                        popupWindow.dismiss();
                        FilterSubmit_new();

                    }
                }
            });

            //设置默认选中
            if (equipmentFlag.equals("all")) {
                // Restores the recorded choices so a reopened panel shows them; any equipmentFlag
                // other than "all" or "ac" checks DC.
                rb_equiment_all.setChecked(true);
            } else {
                if (equipmentFlag.equals("ac")) {
                    rb_equiment_ac.setChecked(true);
                } else {
                    rb_equiment_dc.setChecked(true);
                }
            }
            // filter_kx follows stateFlag at the moment the panel opens; FilterSubmit_new later
            // copies it into isfree.
            if (stateFlag.equals("all")) {
                rb_state_all.setChecked(true);
                filter_kx = false;
            } else {
                rb_state_free.setChecked(true);
                filter_kx = true;
            }
        }
        // Each dismissal, by Confirm or by a list pick, calls onDismiss.
        popupWindow.setOnDismissListener(this);
        // 设置SelectPicPopupWindow的View
        popupWindow.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        popupWindow.setContentView(mMenuView);
        // 设置SelectPicPopupWindow弹出窗体可点击
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        PaintDrawable pd = new PaintDrawable(0x55000000);//设置背景半透明
        popupWindow.setBackgroundDrawable(pd);
        popupWindow.showAsDropDown(anchor);
    }

    /**
     * 根据筛选类别显示文字
     */
    private void setHeadText(int i, String name, int position) {
        // Shows the picked label on the matching tab, highlighted unless the neutral first row
        // (position 0) was picked, maps the row position to speed or orderby, then reloads through
        // refreshdata_new. For tab 2, rows 2 and 3 both mean "free". Example: tab 1 row 1 sets
        // speed to "2", which sends speed_kc=2. Values of i other than 1 and 2 change no state and
        // only reload.
        switch (i) {
            case 1:
                tv_filterfirst.setText(name);
                if (position > 0) {
                    tv_filterfirst.setTextColor(0xFFF08519);
                } else {
                    tv_filterfirst.setTextColor(0xFF333333);
                }
                switch (position) {
                    case 0:
                        speed = "";
                        //不限快慢充
                        break;
                    case 1:
                        //"2"是快充
                        speed = "2";
                        break;
                    case 2:
                        //"1"是慢充
                        speed = "1";
                        break;

                }
                break;
            case 2:
                tv_filtersecond.setText(name);
                if (position > 0) {
                    tv_filtersecond.setTextColor(0xFFF08519);
                } else {
                    tv_filtersecond.setTextColor(0xFF333333);
                }
                switch (position) {
                    case 0:
                        //综合排序
                        orderby = "";
                        break;
                    case 1:
                        //距离最近
                        orderby = "distance";
                        break;
                    case 2:
                        //空闲优先
                        orderby = "free";
                        break;
                    case 3:
                        orderby = "free";
                        break;

                }
                break;
        }
        refreshdata_new();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Start of this showing; it is passed with the usage event when the page hides.
            pageShowTime = System.currentTimeMillis();
            // The hint snackbar appears on every showing until its action stores false under
            // REMIND_LATER_REFRESH; the preference is read with a default of true.
            if (Activity_Control.getSharepreference(APPConfig.REMIND_LATER_REFRESH, true)) {
                TopSnackbarUtil.IndefiniteSnackbar(view, "下拉可刷新", 0, Color.WHITE, 0xFF323232).setActionTextColor(Color.RED).setAction("不再提示", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Activity_Control.addSharepreference(APPConfig.REMIND_LATER_REFRESH, false);
                    }
                }).show();
            }
            // Only the first showing reloads location from MainApplication and schedules the
            // delayed first load; later showings keep the current list.
            if (isFirstvisble) {
                isFirstvisble = false;
                mCurrentCity = MainApplication.instance.getmCurrentCity();
                mCurrentProvice = MainApplication.instance.getmCurrentProvince();
                positionLat = MainApplication.instance.getPositionLat();
                positionLon = MainApplication.instance.getPositionLon();
                RefreshDataAnsy();
            }
        } else {
            // When the page is hidden, the spinner is stopped and pageShowTime, set when the page
            // last became visible, is passed with the usage event once, only after a real show.
            disMissRefresh();
            if (pageShowTime != 0L) {
                User_Behavior_Analysis.UploadUser_Behavior("首页", "首页", "找桩", "", pageShowTime);
                pageShowTime = 0L;
            }
        }
    }

    /**
     * 延迟一秒后发送更新数据的消息
     */
    private void RefreshDataAnsy() {
        // The wait runs on a plain thread while message 7 is handled on the main looper; an
        // interrupt cuts the wait short and the message is still sent.
        new Thread() {
            @Override
            public void run() {

                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                hd.sendEmptyMessage(7);
            }
        }.start();

    }

    /**
     * Label-only form of setHeadText used by the filter buttons: updates the text and highlight of
     * tab 1 or 2 without touching speed or orderby and without reloading.
     */
    private void setHeadTextByFilter(int i, String name, int position) {
        switch (i) {
            case 1:
                tv_filterfirst.setText(name);
                if (position > 0) {
                    tv_filterfirst.setTextColor(0xFFF08519);
                } else {
                    tv_filterfirst.setTextColor(0xFF333333);
                }

                break;
            case 2:
                tv_filtersecond.setText(name);
                if (position > 0) {
                    tv_filtersecond.setTextColor(0xFFF08519);
                } else {
                    tv_filtersecond.setTextColor(0xFF333333);
                }
                break;
        }
    }

    /**
     * 恢复筛选箭头图标
     */
    @Override
    public void onDismiss() {
        // Runs for every popup this class shows, since each registers the fragment as its dismiss
        // listener.
        iv_filterfirst.setImageResource(R.drawable.icon_arrow_select);
        iv_filtersecond.setImageResource(R.drawable.icon_arrow_select);
        iv_filterthird.setImageResource(R.drawable.icon_arrow_select);
    }

    /**
     * 从XML中读取当前省市下的区县列表，首位为城市名
     */
    private List<String> getDistrictByCityandPveFromXml(String provice, String city) {
        // Parses the asset with SAX on every call; the timestamps logged before and after show how
        // long that takes. Only the first province whose name equals provice and, inside it, the
        // first city whose name equals city are used. The result is [city, district1, district2,
        // ...]; a city with 3 districts gives 4 rows. The list stays empty when a name matches
        // nothing or anything is thrown, and the popup then has no rows.
        AppLog.logInfoWithTag("path", System.currentTimeMillis() + "");
        List<String> list = new ArrayList<String>();
        AssetManager asset = getActivity().getAssets();
        try {
            InputStream input = asset.open("province_data.xml");
            // 创建一个解析xml的工厂对象
            SAXParserFactory spf = SAXParserFactory.newInstance();
            // 解析xml
            SAXParser parser = spf.newSAXParser();
            XmlParserHandler handler = new XmlParserHandler();
            parser.parse(input, handler);
            input.close();
            // 获取解析出来的数据
            List<ProvinceModel> provinceList = handler.getDataList();
            if (provinceList != null && !provinceList.isEmpty()) {

                //如果在当前省
                for (int i1 = 0; i1 < provinceList.size(); i1++) {
                    if (provinceList.get(i1).getName().equals(provice)) {
                        //检索市
                        List<CityModel> citylist = provinceList.get(i1).getCityList();
                        for (int j = 0; j < citylist.size(); j++) {
                            if (citylist.get(j).getName().equals(city)) {
                                //检索区域
                                List<DistrictModel> districtModels = citylist.get(j).getDistrictList();
                                list.add(city);
                                for (int k = 0; k < districtModels.size(); k++) {
                                    AppLog.logInfoWithTag("path", districtModels.get(k).getName());
                                    list.add(districtModels.get(k).getName());
                                }
                                break;
                            }
                        }
                        // Stops after the first matching province, whether or not the city was
                        // found in it.
                        break;
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        AppLog.logInfoWithTag("path", System.currentTimeMillis() + "");
        return list;
    }

    /**
     * Copies a string-array resource into a new mutable list in resource order, so row positions
     * match the indices that setHeadText maps.
     */
    private List<String> initArrayData(int id) {
        List<String> list = new ArrayList<String>();
        String[] array = getResources().getStringArray(id);
        for (int i = 0; i < array.length; i++) {
            list.add(array[i]);
        }
        return list;
    }


    /**
     * 按钮的点击事件
     */

    private void llayout_filter_kx_onclick() {
        // Flips the free-only flag and mirrors it on the checkbox; it takes effect only once a
        // submit copies it into isfree.
        filter_kx = !filter_kx;
        cb_filter_kx.setChecked(filter_kx);
    }

    /**
     * Selects the "any speed" button: clears the three speed flags, gives this button the selector
     * background and highlight text colour, greys the others, clears speed and puts the neutral
     * label on tab 1.
     */
    private void btn_filter_speed_all_onclick() {
        filter_mc = false;
        filter_kc = false;
        filter_ck = false;
        btn_filter_speed_all.setBackgroundResource(R.drawable.button_filter_style_selector);
        btn_filter_speed_mc.setBackgroundResource(R.drawable.button_filter_style);
        btn_filter_speed_kc.setBackgroundResource(R.drawable.button_filter_style);
        btn_filter_speed_ck.setBackgroundResource(R.drawable.button_filter_style);
        btn_filter_speed_all.setTextColor(0xFFF08519);
        btn_filter_speed_mc.setTextColor(0xFF333333);
        btn_filter_speed_kc.setTextColor(0xFF333333);
        btn_filter_speed_ck.setTextColor(0xFF333333);
        speed = "";
        setHeadTextByFilter(1, "不限快慢充", 0);
    }

    /**
     * Same pattern for slow charging: speed "1", which sends speed_mc.
     */
    private void btn_filter_speed_mc_onclick() {
        btn_filter_speed_all.setBackgroundResource(R.drawable.button_filter_style);
        btn_filter_speed_mc.setBackgroundResource(R.drawable.button_filter_style_selector);
        btn_filter_speed_kc.setBackgroundResource(R.drawable.button_filter_style);
        btn_filter_speed_ck.setBackgroundResource(R.drawable.button_filter_style);
        btn_filter_speed_all.setTextColor(0xFF333333);
        btn_filter_speed_mc.setTextColor(0xFFF08519);
        btn_filter_speed_kc.setTextColor(0xFF333333);
        btn_filter_speed_ck.setTextColor(0xFF333333);
        filter_mc = true;
        filter_kc = false;
        filter_ck = false;
        speed = "1";

        setHeadTextByFilter(1, "慢充", 1);
    }

    /**
     * Same pattern for fast charging: speed "2", which sends speed_kc.
     */
    private void btn_filter_speed_kc_onclick() {
        btn_filter_speed_all.setBackgroundResource(R.drawable.button_filter_style);
        btn_filter_speed_mc.setBackgroundResource(R.drawable.button_filter_style);
        btn_filter_speed_kc.setBackgroundResource(R.drawable.button_filter_style_selector);
        btn_filter_speed_ck.setBackgroundResource(R.drawable.button_filter_style);
        btn_filter_speed_all.setTextColor(0xFF333333);
        btn_filter_speed_mc.setTextColor(0xFF333333);
        btn_filter_speed_kc.setTextColor(0xFFF08519);
        btn_filter_speed_ck.setTextColor(0xFF333333);
        filter_mc = false;
        filter_kc = true;
        filter_ck = false;
        speed = "2";
        setHeadTextByFilter(1, "快充", 1);
    }

    /**
     * Same pattern for the third speed choice: speed "3", which sends speed_ck.
     */
    private void btn_filter_speed_ck_onclick() {
        btn_filter_speed_all.setBackgroundResource(R.drawable.button_filter_style);
        btn_filter_speed_mc.setBackgroundResource(R.drawable.button_filter_style);
        btn_filter_speed_kc.setBackgroundResource(R.drawable.button_filter_style);
        btn_filter_speed_ck.setBackgroundResource(R.drawable.button_filter_style_selector);
        btn_filter_speed_all.setTextColor(0xFF333333);
        btn_filter_speed_mc.setTextColor(0xFF333333);
        btn_filter_speed_kc.setTextColor(0xFF333333);
        btn_filter_speed_ck.setTextColor(0xFFF08519);
        filter_mc = false;
        filter_kc = false;
        filter_ck = true;
        speed = "3";
        setHeadTextByFilter(1, "超快充", 1);

    }

    /**
     * Clears every operator choice: empties operator and operatormap and resets each operator
     * button's background.
     */
    private void filter_operator_all() {
        operator = "";
        operatormap.clear();
        for (int i = 0; i < operatorfilterlist.size(); i++) {
            operatorfilterlist.get(i).setBackgroundResource(R.drawable.button_filter_style);
        }
    }

    /**
     * Selects the default ordering; orderby "" falls back to distance ascending in the queries.
     */
    private void btn_filter_orderby_all_onclick() {
        filter_nearest = false;
        filter_lowest = false;
        filter_most = false;
        btn_filter_orderby_all.setBackgroundResource(R.drawable.button_filter_style_selector);
        btn_filter_orderby_nearest.setBackgroundResource(R.drawable.button_filter_style);
        btn_filter_orderby_lowest.setBackgroundResource(R.drawable.button_filter_style);
        btn_filter_orderby_most.setBackgroundResource(R.drawable.button_filter_style);
        btn_filter_orderby_all.setTextColor(0xFFF08519);
        btn_filter_orderby_nearest.setTextColor(0xFF333333);
        btn_filter_orderby_lowest.setTextColor(0xFF333333);
        btn_filter_orderby_most.setTextColor(0xFF333333);
        orderby = "";
        setHeadTextByFilter(2, "综合排序", 0);
    }

    /**
     * Selects nearest first; orderby "distance" sorts by distance ascending.
     */
    private void btn_filter_orderby_nearest_onclick() {
        btn_filter_orderby_all.setBackgroundResource(R.drawable.button_filter_style);
        btn_filter_orderby_nearest.setBackgroundResource(R.drawable.button_filter_style_selector);
        btn_filter_orderby_lowest.setBackgroundResource(R.drawable.button_filter_style);
        btn_filter_orderby_most.setBackgroundResource(R.drawable.button_filter_style);
        btn_filter_orderby_all.setTextColor(0xFF333333);
        btn_filter_orderby_nearest.setTextColor(0xFFF08519);
        btn_filter_orderby_lowest.setTextColor(0xFF333333);
        btn_filter_orderby_most.setTextColor(0xFF333333);
        filter_nearest = true;
        filter_lowest = false;
        filter_most = false;
        orderby = "distance";
        setHeadTextByFilter(2, "距离最近", 1);
    }

    /**
     * orderby "price" has no comparator of its own, so queries still sort by distance ascending.
     */
    private void btn_filter_orderby_lowest_onclick() {
        btn_filter_orderby_all.setBackgroundResource(R.drawable.button_filter_style);
        btn_filter_orderby_nearest.setBackgroundResource(R.drawable.button_filter_style);
        btn_filter_orderby_lowest.setBackgroundResource(R.drawable.button_filter_style_selector);
        btn_filter_orderby_most.setBackgroundResource(R.drawable.button_filter_style);
        btn_filter_orderby_all.setTextColor(0xFF333333);
        btn_filter_orderby_nearest.setTextColor(0xFF333333);
        btn_filter_orderby_lowest.setTextColor(0xFFF08519);
        btn_filter_orderby_most.setTextColor(0xFF333333);
        filter_nearest = false;
        filter_lowest = true;
        filter_most = false;
        orderby = "price";
        setHeadTextByFilter(2, "价格最低", 1);

    }

    /**
     * orderby "free" sorts available sites descending.
     */
    private void btn_filter_orderby_most_onclick() {
        btn_filter_orderby_all.setBackgroundResource(R.drawable.button_filter_style);
        btn_filter_orderby_nearest.setBackgroundResource(R.drawable.button_filter_style);
        btn_filter_orderby_lowest.setBackgroundResource(R.drawable.button_filter_style);
        btn_filter_orderby_most.setBackgroundResource(R.drawable.button_filter_style_selector);
        btn_filter_orderby_all.setTextColor(0xFF333333);
        btn_filter_orderby_nearest.setTextColor(0xFF333333);
        btn_filter_orderby_lowest.setTextColor(0xFF333333);
        btn_filter_orderby_most.setTextColor(0xFFF08519);
        filter_nearest = false;
        filter_lowest = false;
        filter_most = true;
        orderby = "free";
        setHeadTextByFilter(2, "空闲桩最多", 1);
    }


    //提交状态和设备类型筛选
    public void FilterSubmit_new() {
        // Applies the state and equipment panel: rebuilds operator from operatormap, colours the
        // third tab by whether either flag differs from "all", copies filter_kx into isfree and
        // reloads the area path. Example: keys a and b give "a,b," and then "a,b"; HashMap order
        // decides which comes first.
        operator = "";
        if (operatormap.size() > 0) {
            Iterator it = operatormap.keySet().iterator();
            while (it.hasNext()) {
                String key = (String) it.next();
                operator = operator + key + ",";
            }
            if (operator.lastIndexOf(",") > 0) {
                operator = operator.substring(0, operator.length() - 1);
            }
        }
        // Both branches set the same arrow icon; only the text colour marks an active filter.
        if (equipmentFlag.equals("all") && stateFlag.equals("all")) {
            iv_filterthird.setImageResource(R.drawable.icon_arrow_select);
            tv_filterthird.setTextColor(0xFF333333);
        } else {
            iv_filterthird.setImageResource(R.drawable.icon_arrow_select);
            tv_filterthird.setTextColor(0xFFF08519);
        }
        isfree = filter_kx;
        refreshdata_new();
        AppLog.logInfoWithTag("bb", "");
    }

    /**
     * Same operator join as FilterSubmit_new, but the third tab's icon and colour turn active when
     * any free-only, speed, ordering or operator choice is set.
     */
    public void FilterSubmit() {
        operator = "";
        if (operatormap.size() > 0) {
            Iterator it = operatormap.keySet().iterator();
            while (it.hasNext()) {
                String key = (String) it.next();
                operator = operator + key + ",";
            }
            if (operator.lastIndexOf(",") > 0) {
                operator = operator.substring(0, operator.length() - 1);
            }
        }

        if (filter_kx || filter_mc || filter_kc || filter_ck || filter_nearest || filter_lowest || filter_most || (operator.length() > 0)) {
            iv_filterthird.setImageResource(R.drawable.filter_icon_pressed);
            tv_filterthird.setTextColor(0xFFF08519);
        } else {
            iv_filterthird.setImageResource(R.drawable.filter_icon);
            tv_filterthird.setTextColor(0xFF333333);
        }
        isfree = filter_kx;
        refreshdata_new();
        AppLog.logInfoWithTag("bb", "");
    }

    /**
     * Resets free-only, speed, ordering and operators through the same button handlers, so button
     * styles and tab labels reset with the state; it does not reload.
     */
    public void FilterUIReset() {
        filter_kx = false;
        cb_filter_kx.setChecked(filter_kx);
        isfree = filter_kx;
        btn_filter_speed_all_onclick();
        btn_filter_orderby_all_onclick();
        filter_operator_all();
    }

    /**
     * 组装车站查询条件和排序方式，不执行查询
     */
    private void getChargingSiteLists_new2() {
        LatLng posititon = new LatLng(MainApplication.instance.getPositionLat(), MainApplication.instance.getPositionLon());
        searchkey = "" + et_search.getText().toString();
        Map<String, String> map = new HashMap<String, String>();
        if (searchkey.trim().length() > 0) {
            map.put("searchkey", searchkey);
        } else {
            if (map.containsKey("searchkey")) {
                map.remove("searchkey");
            }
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
            map.put("province", MainApplication.instance.getmCurrentProvince());
            map.put("city", MainApplication.instance.getmCurrentCity());
        }
        SortComparator finalComp = new SortComparator("distance", "asc");
        if ("free".equals(orderby)) {
            finalComp = new SortComparator("available", "desc");
        }
    }

    private List<ChargingSite> getChargingSiteLists() {
        LatLng posititon = new LatLng(MainApplication.instance.getPositionLat(), MainApplication.instance.getPositionLon());
        searchkey = "" + et_search.getText().toString();
        Map<String, String> map = new HashMap<String, String>();
        if (searchkey.trim().length() > 0) {
            map.put("searchkey", searchkey);
        } else {
            if (map.containsKey("searchkey")) {
                map.remove("searchkey");
            }
        }
        if (isLogin()) {
            map.put("UIDF", getAccount());
        } else {
            map.put("UIDF", "0");
        }

        //此处可能需要筛选 过滤城市 如果是手动选择
        if ("" != area) {

        }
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

        if (operator.trim().length() > 0) {
            map.put("operator", operator);
        }

        map.put("range", MainApplication.showArea);

        return null;
    }

    /**
     * Area-mode query: builds the filter map from the search text, the account or "0", speed,
     * operator, and area with province and city, reads matching sites relative to the current
     * position, sorts them and moves the first open site to the top. Unlike getChargingSiteLists2
     * it sends no range and no available key, so it neither limits nor widens by distance.
     */
    private List<ChargingSite> getChargingSiteLists_new() {
        LatLng position = new LatLng(MainApplication.instance.getPositionLat(), MainApplication.instance.getPositionLon());
        searchkey = "" + et_search.getText().toString();
        Map<String, String> map = new HashMap<String, String>();
        // A blank or all-space search box leaves searchkey out; otherwise the text is sent
        // untrimmed.
        if (searchkey.trim().length() > 0) {
            map.put("searchkey", searchkey);
        } else {
            if (map.containsKey("searchkey")) {
                map.remove("searchkey");
            }
        }
        // Logged-in users are identified by their account, everyone else by "0".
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
            map.put("province", MainApplication.instance.getmCurrentProvince());
            map.put("city", MainApplication.instance.getmCurrentCity());
        }
        SortComparator finalComp = new SortComparator("distance", "asc");
        if ("free".equals(orderby)) {
            finalComp = new SortComparator("available", "desc");
        }

        // The comparator is chosen again after the query with the same outcome: "free" gives
        // available descending, anything else distance ascending.
        List<ChargingSite> lists = DBCipherManager.getChargSiteFromLocal(map, position);
        if ("distance".equals(orderby)) {
            finalComp = new SortComparator("distance", "asc");
        }
        if ("free".equals(orderby)) {
            finalComp = new SortComparator("available", "desc");
        }
        Collections.sort(lists, finalComp);

        //排序后对数组进行处理，筛出首位
        resultlist = rankFirstCanUse(lists);

        // lists and resultlist are the same list, reordered in place by rankFirstCanUse.
        return lists;
    }

    /**
     * 第一个可用的桩置顶
     */
    private List<ChargingSite> rankFirstCanUse(List<ChargingSite> lists) {
        List<ChargingSite> result = null;
        List<ChargingSite> top = new ArrayList<ChargingSite>();
        List<ChargingSite> down = new ArrayList<ChargingSite>();
        List<ChargingSite> notAvaible = new ArrayList<ChargingSite>();
        // Walks in sorted order, skips sites whose operating time StationIsAvaible rejects, and
        // moves the first accepted one to the front by removing and reinserting it; the input list
        // is changed in place and returned. Example: [A rejected, B accepted, C accepted] becomes
        // [B, A, C]; if none is accepted, or the first already is, the order stays.
        for (int i = 0; i < lists.size(); i++) {
            if (!Activity_Control.StationIsAvaible(lists.get(i).getOperatingtime())) {
                continue;
            }
            //找到的第一个可用的临时变量
            int index = i;
            ChargingSite s = lists.get(i);
            lists.remove(index);
            lists.add(0, s);
            break;
        }
        result = lists;
        return result;
    }

    @Override
    public void onStop() {

        super.onStop();

    }

    /**
     * Reloads the adapter with the area-mode query, but only while the result panel is visible;
     * otherwise it prompts for a station address or name.
     */
    private void refreshdata_new() {

        if (llayout_searchresultlist.getVisibility() == View.VISIBLE) {
            mSearchResultAdapter.updateListData(getChargingSiteLists_new());

        } else {
            toast("请输入充电站地址或名称");
            et_search.findFocus();
        }
    }

    /**
     * Reloads the adapter with the radius-mode query under the same visibility rule as
     * refreshdata_new.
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
     * Opens the site-detail screen. The site object travels through MainApplication's map under
     * "siteinfo"; the bundle carries the position, the total charger count and the idle count.
     * Example: 4 AC and 2 DC chargers with 1 and 1 idle give chargercount 6 and chargerfreecount
     * 2. Any exception is printed and ends the navigation.
     */
    private void gotoChargerSiteInfo(ChargingSite mCurrentSite) {
        try {
            Intent intent = new Intent();
            Bundle mBundle = new Bundle();
            MainApplication.instance.addMap("siteinfo", mCurrentSite);
            mBundle.putDouble("positionLon", MainApplication.instance.getPositionLon());
            mBundle.putDouble("positionLat", MainApplication.instance.getPositionLat());
            mBundle.putInt("chargercount", mCurrentSite.getActotal() + mCurrentSite.getDctotal());
            mBundle.putInt("chargerfreecount", mCurrentSite.getAcidlecount() + mCurrentSite.getDcidlecount());
            mBundle.putBoolean("ischarging", ischarging);
            intent.putExtras(mBundle);
            intent.setClass(getActivity(), Activity_ChargerSiteInfo.class);
            // CLEAR_TOP makes an already running detail activity in the task come forward with the
            // activities above it cleared.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Does nothing when the layout is not yet inflated or no refresh is showing.
     */
    private void disMissRefresh() {
        if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Handles back, search and clear-history taps; rapid repeat taps are dropped by ClickGuard.
     */
    public class MyOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (!ClickGuard.INSTANCE.isFastClick()) {
                switch (v.getId()) {
                    case R.id.llayout_gotoback:
                        getActivity().finish();
                        break;
                    case R.id.btn_search:
                        // This runnable is started without the handler.
                        new Thread(new UpdateSiteInfoRunnable(getActivity())).start();
                        // searchkey is stored trimmed, but getChargingSiteLists2 re-reads the box
                        // and overwrites it with the raw text.
                        searchkey = et_search.getText().toString().trim();
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        //切换软键盘
                        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                        refreshdata();
                        AppLog.logInfoWithTag("bb", "");
                        break;
                    case R.id.btn_clearhistory:
                        //清空历史记录
                        boolean isdo = DBManager.ClearnSearchHistory();
                        // The history list is reloaded and redrawn only when clearing reports
                        // success.
                        if (isdo) {
                            //获取历史记录，如果有显示，否则不显示
                            List<Map<String, Object>> data = DBManager.getSearchHistory();
                            //处理数据
                            ShowSearchHistoryData(data);
                        }
                        break;
                }
            }
        }
    }

    /**
     * Reloads the list on every text change through the path for the current mode.
     */
    public class EditChangedListener implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        /**
         * 文字编辑时刷新找桩列表
         */
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Clearing the box reloads without a searchkey, which in modes 1 and 2 brings back the
            // radius limit and its widening.
            if (s.length() == 0) {
                if (fiterIndex == 3) {
                    refreshdata_new();
                } else {
                    refreshdata();
                }
                AppLog.logInfoWithTag("bb", "");
            } else {
                // Any text shows the result panel first, so the visibility check in the refresh
                // methods passes.
                searchkey = s.toString();
                llayout_searchresultlist.setVisibility(View.VISIBLE);
                llayout_historysearch.setVisibility(View.GONE);

                if (fiterIndex == 3) {
                    refreshdata_new();
                } else {
                    refreshdata();
                }
                AppLog.logInfoWithTag("bb", "");
            }

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }


    /**
     * Records the state and equipment choice of the radio panel; FilterSubmit_new applies it when
     * Confirm is pressed.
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
     * Routes filter button ids to their handlers, reset included; taps within ClickGuard's
     * interval are ignored.
     */
    private class FilterViewOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (!ClickGuard.INSTANCE.isFastClick()) {
                switch (v.getId()) {
                    case R.id.btn_filter_orderby_all:
                        btn_filter_orderby_all_onclick();
                        break;
                    case R.id.btn_filter_orderby_lowest:
                        btn_filter_orderby_lowest_onclick();
                        break;
                    case R.id.btn_filter_orderby_most:
                        btn_filter_orderby_most_onclick();
                        break;
                    case R.id.btn_filter_orderby_nearest:
                        btn_filter_orderby_nearest_onclick();
                        break;
                    case R.id.btn_filter_reset:
                        FilterUIReset();
                        break;
                    case R.id.btn_filter_speed_all:
                        btn_filter_speed_all_onclick();
                        break;
                    case R.id.btn_filter_speed_ck:
                        btn_filter_speed_ck_onclick();
                        break;
                    case R.id.btn_filter_speed_kc:
                        btn_filter_speed_kc_onclick();
                        break;
                    case R.id.btn_filter_speed_mc:
                        btn_filter_speed_mc_onclick();
                        break;
                    case R.id.llayout_filter_kx:
                        llayout_filter_kx_onclick();
                        break;
                    default:
                        break;
                }
            }
        }
    }


    /**
     * Toggle for one operator button: adds its id to operatormap with the highlighted background,
     * or removes it with the plain one; the keys are joined into operator on submit.
     */
    class OperatorFilterButtonOnClickLinstener implements View.OnClickListener {

        String operatorid = "";
        String operatorname = "";

        public OperatorFilterButtonOnClickLinstener(String operatorid, String operatorname) {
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
     * Header tab taps: each stores idx, switches mode through fiterAction and records a behaviour
     * event named after the tab.
     */
    private class MyViewOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (!ClickGuard.INSTANCE.isFastClick()) {
                switch (v.getId()) {
                    case R.id.llayout_filterfirst:
                        idx = 1;
                        fiterAction(idx);
                        User_Behavior_Analysis.UploadUser_Behavior("首页", "找桩", "点击空闲最多", "", 0l);
                        break;
                    case R.id.llayout_filtersecond:
                        idx = 2;
                        fiterAction(idx);
                        User_Behavior_Analysis.UploadUser_Behavior("首页", "找桩", "点击离我最近", "", 0l);
                        break;
                    case R.id.llayout_filterthird:
                        idx = 3;
                        fiterAction(idx);
                        User_Behavior_Analysis.UploadUser_Behavior("首页", "找桩", "点击按区域筛选", "", 0l);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Radius-mode query used by tabs 1 and 2, the first load and search. It adds free-only and
     * speed keys and limits by MainApplication.showArea; operator choices are not sent here.
     * Without a search key it widens the range until sites appear. Results are sorted, reordered
     * around 5 km when fiterIndex is 2, and the first open site is moved to the top.
     */
    private List<ChargingSite> getChargingSiteLists2() {
        AppLog.logInfoWithTag("bb", "找桩附近20km桩");
        LatLng position = new LatLng(MainApplication.instance.getPositionLat(), MainApplication.instance.getPositionLon());
        searchkey = "" + et_search.getText().toString();
        Map<String, String> map = new HashMap<String, String>();
        if (searchkey.trim().length() > 0) {
            map.put("searchkey", searchkey);
        } else {
            if (map.containsKey("searchkey")) {
                map.remove("searchkey");
            }
        }
        if (isLogin()) {
            map.put("UIDF", getAccount());
        } else {
            map.put("UIDF", "0");
        }
        //此处可能需要筛选 过滤城市 如果是手动选择
        if ("" != area) {

        }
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
        if ("" != area) {
        }
        SortComparator finalComp = new SortComparator("distance", "asc");
        if ("free".equals(orderby)) {
            finalComp = new SortComparator("available", "desc");
        }

        map.put("range", MainApplication.showArea);
        List<ChargingSite> lists = DBCipherManager.getChargSiteFromLocal(map, position);
        if (!map.containsKey("searchkey")) {//有搜索关键字不会根据距离
            //附近没有桩时逐步扩大搜索范围
            for (int i = 1; lists.size() <= 0; ) {
                // Each pass multiplies the base range by i = 11, 21, ... 101; the loop ends once a
                // query returns sites or after the pass with i = 101, so at most ten extra queries
                // run. Example: a base range of "2" tries "22.0", then "42.0", and so on.
                i = i + 10;
                map.put("range", String.valueOf(Double.parseDouble(MainApplication.showArea) * i));
                lists = DBCipherManager.getChargSiteFromLocal(map, position);
                //如果加到100以上
                if ((i) >= 100) {
                    break;
                }
            }
        }
        Collections.sort(lists, finalComp);
        // Only the nearest tab applies rank5KmSite; it runs after the sort, which it relies on to
        // find the 5 km boundary.
        if (fiterIndex == 2) {
            lists = rank5KmSite(lists);
        }
        //排序后对数组进行处理，筛出首位
        resultlist = rankFirstCanUse(lists);

        return lists;
    }

    /**
     * 距离排序完成后，5公里内的桩自营在前、第三方在后，5公里外的保持原顺序
     */
    private List<ChargingSite> rank5KmSite(List<ChargingSite> lists) {
        List<ChargingSite> result = new ArrayList<>();
        int index = lists.size();
        List<ChargingSite> distanceLessThan5list;
        List<ChargingSite> distanceMoreThan5list;
        List<ChargingSite> selfSite = new ArrayList<>();
        List<ChargingSite> otherSite = new ArrayList<>();
        // Finds the first site at 5000 or more, the 5 km of the description; everything before it
        // is the near part. With no such site the whole list is near; if the first site is already
        // that far, nothing is near.
        for (int i = 0; i < lists.size(); i++) {
            if (lists.get(i).getDistance() >= 5000) {
                index = i;
                break;
            }
        }
        // subList gives views of lists; their items are copied into result, so the returned list
        // is a separate list from the input.
        distanceLessThan5list = lists.subList(0, index);
        distanceMoreThan5list = lists.subList(index, lists.size());

        for (ChargingSite s : distanceLessThan5list) {// 遍历list集合
            // Within the near part, sites whose selfsupport is "1" go first and the rest follow,
            // each group keeping its order. Example: [1200 other, 3000 self, 6000 self] gives
            // [3000 self, 1200 other, 6000 self].
            if ("1".equals(s.getSelfsupport())) {
                selfSite.add(s);
            } else {
                otherSite.add(s);
            }
        }

        result.addAll(selfSite);
        result.addAll(otherSite);
        result.addAll(distanceMoreThan5list);

        return result;
    }

}
