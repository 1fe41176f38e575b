/*
 * Builds a home screen that loads its sections from the server into a RecyclerView and tracks a
 * current city from a one-shot location fix or a city the user picks. Two request groups run side
 * by side: one merges banner, customer services and remind message sources, the other merges
 * rental message and headline sources. Each source posts through ApiClient, stores its answer in
 * the shared datamap and emits it, or emits "-1" on failure, which shows the no-network view. When
 * a group has counted all its successful answers, a new adapter is built over mData and datamap.
 * City changes go to MainApplication and are shown through mHandler.
 */
package com.welbeno.wckc.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.classic.common.MultipleStatusView;
import com.welbeno.wckc.ACtivity_ChooseCity;
import com.welbeno.wckc.R;
import com.welbeno.wckc.adapter.Recycler_variety_Adapter;
import com.welbeno.wckc.httputils.APPConfig;
import com.welbeno.wckc.net.ApiClient;
import com.welbeno.wckc.interfaceI.HttpCallback;
import com.welbeno.wckc.po.MoreTypeBean;
import com.welbeno.wckc.po.UserData;
import com.welbeno.wckc.search.Activity_Search_v2;
import com.welbeno.wckc.tools.util.Activity_Control;
import app.util.AppLog;
import com.welbeno.wckc.tools.util.MainApplication;
import com.welbeno.wckc.tools.util.User_Behavior_Analysis;
import com.welbeno.wckc.user.Activity_Login;
import com.welbeno.wckc.user.Activity_Message;
import com.welbeno.wckc.webservice.WebServiceUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Acts as its own click, geocode, location and swipe-to-refresh listener, so every callback below
 * reads and writes the same fields.
 */
public class Home_Fragement extends BaseFragment implements View.OnClickListener, GeocodeSearch.OnGeocodeSearchListener, AMapLocationListener,SwipeRefreshLayout.OnRefreshListener {

    /**
     * Creates the fragment with the given arguments attached.
     */
    public static Home_Fragement newInstance(Bundle args) {
        Home_Fragement fragment = new Home_Fragement();
        fragment.setArguments(args);
        return fragment;
    }
    EditText et_search;
    RelativeLayout llayout_main_top_userinfo;
    private RecyclerView mRecy;
    private MultipleStatusView mMultipleStatusView;
    private TextView tv_news_count;
    /**
     * Placeholder rows for the list: initData fills six entries, and every adapter built later is
     * handed this list together with datamap.
     */
    private List<MoreTypeBean> mData;
    /**
     * All four entries are the same drawable, and initData reads only the first.
     */
    private int[] icons = {R.drawable.main_icon_compass, R.drawable.main_icon_compass, R.drawable.main_icon_compass, R.drawable.main_icon_compass};
    private UserData userdata;
    private AMapLocation aLocation;
    //当前城市定位信息
    private String mCurrentProvince = "广东省";
    /**
     * Default province and city until a location fix or a geocoded city choice overwrites them;
     * both are sent to the city chooser.
     */
    private String mCurrentCity = "广州市";
    LinearLayout llayout_main_top_type;
    TextView tv_city_name;
    GeocodeSearch geocoderSearch;
    private com.amap.api.maps.LocationSource.OnLocationChangedListener mListener;
    String bannerstring = null;
    String rollnewsstring = null;
    String bottominfostring = null;
    /**
     * Default coordinates passed to the city chooser until onLocationChanged replaces them with a
     * real fix.
     */
    private double positionLon = 113.323618;
    private double positionLat = 23.106375;
    /**
     * True only until the first onResume, which is the one that shows the loading state.
     */
    private boolean isFirst = true;
    /**************
     * 定位部分*
     ******************/
    //定位
    private boolean isStopLocation = false;
    //声明需要使用的定位类型
    private AMapLocationClientOption mLocationOption = null;
    //声明定位句柄
    private AMapLocationClient mlocationClient = null;
    Recycler_variety_Adapter adapter;
    /**
     * Section answers keyed by source (banner, customerServices, remindMessage, NewRentCarMessage,
     * QueryTopLine); both request groups write into this one map and each clears it when it
     * starts.
     */
    Map<String, Object> datamap = new HashMap<>();
    /**
     * Request body shared by every source; initViewOper fills city, account, page size and index,
     * and getRemindmessage rewrites the page fields in place before the requests go out.
     */
    Map<String, String> bodymap = new HashMap<>();
    /**
     * Holds the running subscriptions of both request groups so onDestroyView can cancel them
     * together.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();
    /**
     * Latest subscription of each request group, kept so the next run of that group can remove,
     * and so dispose, it before starting.
     */
    private Disposable mHomeDisposable;
    private Disposable mHomeDisposable1;

    @Override
    public void onResume() {
        super.onResume();
        // Only the first resume shows the loading view; later resumes keep whatever the status
        // view already shows.
        if (isFirst) {
            mMultipleStatusView.showLoading();
        }
        isFirst = false;
        AppLog.logInfoWithTag("bb", "onResume");

        // The adapter is replaced on every completed load, so banner and flipper are looked up
        // through the current adapter each time; either may be null before the first list is
        // built.
        if (adapter != null && adapter.getXbanner() != null) {
            adapter.getXbanner().startAutoPlay();
        }
        if (adapter != null && adapter.getFlipper() != null) {
            adapter.getFlipper().startFlipping();
        }
    }

    @Override
    public void onPause() {

        super.onPause();
        AppLog.logInfoWithTag("bb", "onStop");
    }

    @Override
    public void onStop() {

        super.onStop();
        AppLog.logInfoWithTag("bb", "onStop");

        // Stops banner auto-play and the flipper while the fragment is not visible; onResume
        // starts them again.
        if (adapter != null && adapter.getXbanner() != null) {
            adapter.getXbanner().stopAutoPlay();
        }
        if (adapter != null && adapter.getFlipper() != null) {
            adapter.getFlipper().stopFlipping();
        }


    }

    @Override
    public void onDestroyView() {
        // Cancels any running request groups so their observers receive nothing more while the
        // views are torn down; the location client is then stopped, released and the field
        // cleared.
        mDisposables.clear();
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
            mlocationClient = null;
        }
        super.onDestroyView();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    private void initView(View v) {
        mMultipleStatusView = v.findViewById(R.id.multiple_status_view);
        mMultipleStatusView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry from the error view reruns both request groups with the current bodymap.
                mMultipleStatusView.showLoading();
                getHomepageData(bodymap);
                getHomepageData1(bodymap);

            }
        });
        tv_news_count = v.findViewById(R.id.tv_news_count);
        et_search = v.findViewById(R.id.et_search);
        llayout_main_top_userinfo = v.findViewById(R.id.llayout_main_top_userinfo);
        mRecy = v.findViewById(R.id.act_recycler_variety_recycler);
        llayout_main_top_type = v.findViewById(R.id.llayout_main_top_type);
        llayout_main_top_type.setOnClickListener(this);
        llayout_main_top_userinfo.setOnClickListener(this);
        mSwipeRefreshLayout = v.findViewById(R.id.swipe_refresh_layout);
        // The search field acts as a button: gaining focus clears the focus at once and opens the
        // search screen with the app-wide coordinates, so no typing happens here.
        et_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    et_search.clearFocus();
                    String lo = MainApplication.instance.getPositionLon() + "";
                    double positionLonChangeCity = Double.parseDouble(lo);
                    String la = MainApplication.instance.getPositionLat() + "";
                    double positionLatChangeCity = Double.parseDouble(la);
                    Intent intent = new Intent();
                    Bundle mBundle = new Bundle();
                    mBundle.putDouble("positionLon", positionLonChangeCity);
                    mBundle.putDouble("positionLat", positionLatChangeCity);
                    mBundle.putBoolean("ischarging", false);
                    intent.putExtras(mBundle);
                    intent.setClass(getActivity(), Activity_Search_v2.class);
                    startActivity(intent);
                }
            }
        });


        tv_city_name = v.findViewById(R.id.tv_city_name);

        // Offsets the refresh spinner 48 dp down and makes this fragment handle the pull gesture
        // through onRefresh.
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setProgressViewOffset(false, 0, Activity_Control.dip2px(getActivity(), 48));
            mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                    android.R.color.holo_red_light, android.R.color.holo_orange_light,
                    android.R.color.holo_green_light);
            mSwipeRefreshLayout.setOnRefreshListener(this);
        }
    }
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {

            // Start time of this visit. It is sent with the behaviour record when the page is
            // hidden; if the page is hidden before it was ever shown, no record is sent.
            pageShowTime =System.currentTimeMillis();
            AppLog.logInfoWithTag("bb", "=========oncreate");
        } else {
            if (pageShowTime != 0L) {
                User_Behavior_Analysis.UploadUser_Behavior("首页","","浏览首页","",pageShowTime);
                pageShowTime = 0L;
            }
            // Leaving the page also hides any refresh spinner and loading dialog left showing by
            // an unfinished load.
            disMissRefresh();
            DisMissLoadingDialog();
        }
    }
    /**
     * Stops the spinner only when it is running, and does nothing before initView has found the
     * layout.
     */
    private void disMissRefresh(){
        if (mSwipeRefreshLayout!=null) {
            if (mSwipeRefreshLayout.isRefreshing())
                mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Pull-to-refresh rebuilds the placeholder rows, forces the spinner on, takes the city in
     * bodymap from MainApplication and reruns both groups; the spinner goes off when a group
     * finishes or fails, or when the page is hidden.
     */
    @Override
    public void onRefresh() {
        initData();
        mSwipeRefreshLayout.setRefreshing(true);
        bodymap.put("cityname", MainApplication.instance.getmCurrentCity());
        datamap.clear();
        getHomepageData(bodymap);
        getHomepageData1(bodymap);

    }

    /**
     * Creates a fresh list on each call, so an adapter built earlier keeps its old list. Example:
     * the loop gives six rows with type 0 to 5, all using icons[0].
     */
    private void initData() {
        mData = new ArrayList<>();
        Random random = new Random();
        for (int i = 0; i < 6; i++)
        {
            MoreTypeBean more = new MoreTypeBean();
            more.pic = icons[0];
            more.type = i;
            mData.add(more);
        }
    }

    /**
     * Sets up the list and the first request body: city from MainApplication, account only when
     * logged in (otherwise empty), ten per page, index 1. The first fetch of both groups starts
     * here.
     */
    private void initViewOper() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mRecy.setLayoutManager(linearLayoutManager);
        bodymap.put("cityname", MainApplication.instance.getmCurrentCity());
        if (Activity_Control.isLogin()) {
            bodymap.put("account", getAccount());
        } else
            bodymap.put("account", "");
        bodymap.put("pageContent", "10");
        bodymap.put("index", "1");


        getHomepageData(bodymap);
        getHomepageData1(bodymap);
    }

    /**
     * Loads the user's counts and shows the unread badge only when the message count is numeric
     * and above zero, e.g. "3" shows 3 while "0" or "abc" leaves the badge as it was. A positive
     * unpaid order count is stored in shared preferences under APPConfig.UNPAY_ORDER.
     */
    private void getUserData() {
        WebServiceUtils wsu = new WebServiceUtils();
        wsu.getUserData(getAccount(), new WebServiceUtils.WebServiceCallBack() {


            @Override
            public void ResultCallBack(String result) {
                userdata = Activity_Control.analysisJSON(result, "counts", UserData.class);
                if (userdata != null) {
                    if (Activity_Control.isNumeric(userdata.getNewmsgcount())) {
                        if (Integer.valueOf(userdata.getNewmsgcount()) > 0) {
                            tv_news_count.setVisibility(View.VISIBLE);
                            tv_news_count.setText(userdata.getNewmsgcount());
                        }
                    }
                    if (Activity_Control.isNumeric(userdata.getOrdercount())) {
                        if (Integer.valueOf(userdata.getOrdercount()) > 0) {
                            Activity_Control.addSharepreference(APPConfig.UNPAY_ORDER, Integer.parseInt(userdata.getOrdercount()));
                        }
                    }
                }
            }
        });
    }
    /**
     * Found in initView; the null checks in disMissRefresh cover calls made before the view
     * exists.
     */
    private SwipeRefreshLayout mSwipeRefreshLayout;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Order matters: initView must find the widgets and initData fill mData before the adapter
        // is made and initViewOper starts the requests whose results land in those widgets.
        View view = inflater.inflate(R.layout.mainpahe_fragment, null);
        initView(view);
        initData();
        adapter = new Recycler_variety_Adapter(mData, getActivity());
        initViewOper();
        // Geocode search is only used once the city chooser returns a choice.
        geocoderSearch = new GeocodeSearch(getActivity());
        geocoderSearch.setOnGeocodeSearchListener(this);


        // Location and user counts are requested last; their answers arrive later through
        // onLocationChanged and the web service callback.
        initLocationClient();
        getUserData();
        // The label shows the app-wide city at once; mHandler replaces it with the located or
        // geocoded city later.
        tv_city_name.setText(MainApplication.instance.getmCurrentCity());
        AppLog.logInfoWithTag("bb", "=========oncreate");
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llayout_main_top_type:
                // The city chooser needs a network connection. It gets province and city both in
                // the shared MainApplication map and in the extras, with the fragment's
                // coordinates, which are still the defaults until a fix has arrived; request code
                // 1 is matched in onActivityResult.
                if (isNetConn()) {
                    Intent intent = new Intent();
                    MainApplication.instance.addMap("CurrentProvince", mCurrentProvince);
                    MainApplication.instance.addMap("CurrentCity", mCurrentCity);
                    Bundle mBundle = new Bundle();
                    mBundle.putDouble("positionLon", positionLon);
                    mBundle.putDouble("positionLat", positionLat);
                    mBundle.putString("mCurrentCity", mCurrentCity);
                    mBundle.putString("mCurrentProvince", mCurrentProvince);
                    intent.putExtras(mBundle);
                    intent.setClass(getActivity(), ACtivity_ChooseCity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivityForResult(intent, 1);
                    getActivity().overridePendingTransition(R.anim.slide_left, R.anim.noanim);
                } else {
                    toast("网络中断,离线时不可用");
                }
                break;
            case R.id.llayout_main_top_userinfo:
                // Opens messages only when online and logged in, and opening them hides the unread
                // badge. Offline, the tap does nothing, not even a toast.
                if (isNetConn()) {
                    if (isLogin()) {
                        tv_news_count.setVisibility(View.GONE);
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), Activity_Message.class);
                        intent.putExtra("messagetype", 2);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.push_up_in, R.anim.noanim);
                    } else {
                        toast("请先登录");
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), Activity_Login.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //城市选择返回后，按所选省市重新地理编码
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // Example: picking 广东省 and 深圳市 stores both here and geocodes the text 广东省深圳市;
            // onGeocodeSearched then reloads if the found city differs from the app-wide one.
            String provice = data.getStringExtra("provice");
            String city = data.getStringExtra("city");
            mCurrentCity = city;
            mCurrentProvince = provice;
            getLatiByAddress(provice, city);
        }
        if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            // Request code 2 only logs.
            AppLog.logInfoWithTag("aa", "打开系统wifi设置");
        }
    }

    /**
     * Joins the two parts into one address text with no city scope and returns at once; the answer
     * arrives in onGeocodeSearched.
     */
    void getLatiByAddress(String name, String code) {
        GeocodeQuery query = new GeocodeQuery(name + code, null);
        geocoderSearch.getFromLocationNameAsyn(query);// 发起异步地理编码请求
    }

    /**
     * 逆地理编码回调
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {

    }

    /**
     * 地理编码回调
     */
    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {
        // A missing or empty result leaves the city fields and the label unchanged.
        if (result == null || result.getGeocodeAddressList() == null || result.getGeocodeAddressList().isEmpty()) {
            return;
        }
        AppLog.logInfoWithTag("aa", "切换到：" + result.getGeocodeAddressList().get(0).getCity());
        AppLog.logInfoWithTag("aa", "切换到：" + result.getGeocodeAddressList().get(0).getProvince());
        LatLng latlng = new LatLng(result.getGeocodeAddressList().get(0).getLatLonPoint().getLatitude(), result.getGeocodeAddressList().get(0).getLatLonPoint().getLongitude());
        AppLog.logInfoWithTag("aa", "回到当前");
        AppLog.logInfoWithTag("aa", rCode + "onGeocodeSearched" + result.toString());
        // Only the first match is used.
        mCurrentCity = result.getGeocodeAddressList().get(0).getCity();
        mCurrentProvince = result.getGeocodeAddressList().get(0).getProvince();
        // A reload happens only when the city changes: bodymap is cut down to the city, and
        // getRemindmessage adds account, page size 2 and index 1 back while the requests are
        // built. The label is updated either way.
        if (!mCurrentCity.equals(MainApplication.instance.getmCurrentCity())) {
            MainApplication.instance.setmCurrentCity(mCurrentCity);
            MainApplication.instance.setmCurrentProvince(mCurrentProvince);
            bodymap.clear();
            bodymap.put("cityname", mCurrentCity);
            getHomepageData(bodymap);
            getHomepageData1(bodymap);
        }
        mHandler.sendEmptyMessage(1);
    }

    /**
     * Message 1 refreshes the city label from mCurrentCity; both the geocode and location
     * callbacks send it instead of setting the text themselves.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    tv_city_name.setText(mCurrentCity);
                    break;
            }
        }
    };
    /**************
     * 定位部分*
     ******************/

    /**
     * 初始化定位
     */
    private void initLocationClient() {
        //初始化client
        mlocationClient = new AMapLocationClient(getActivity());
        mLocationOption = new AMapLocationClientOption();
        //设置定位监听
        mlocationClient.setLocationListener(this);
        //设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位间隔,单位毫秒
        mLocationOption.setInterval(2000);
        // A single fix is requested; onDestroyView stops the client if it is still running.
        mLocationOption.setOnceLocation(true);
        //设置是否返回地址信息
        mLocationOption.setNeedAddress(true);
        //设置是否强制刷新WIFI
        mLocationOption.setWifiActiveScan(false);
        //给定位客户端对象设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
        //启动定位
        mlocationClient.startLocation();
    }


    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Only a non-null result with error code 0 is used; any other result changes nothing.
        if (aMapLocation != null) {
            if (aMapLocation.getErrorCode() == 0) {
                if (aMapLocation != null) {

                    if (aMapLocation.getErrorCode() == 0) {
                        aMapLocation.getLocationType();//获取当前定位结果来源
                        aMapLocation.getLatitude();//获取纬度
                        aMapLocation.getLongitude();//获取经度
                        aMapLocation.getAccuracy();//获取精度信息
                        // The fix replaces the fragment's city, province and coordinates, which
                        // are then copied to MainApplication and the last-city store; it does not
                        // reload the home data.
                        mCurrentCity = aMapLocation.getCity();
                        mCurrentProvince = aMapLocation.getProvince();
                        AppLog.logInfoWithTag("aa", mCurrentCity);
                        positionLat = aMapLocation.getLatitude();
                        positionLon = aMapLocation.getLongitude();

                        mHandler.sendEmptyMessage(1);
                        MainApplication.instance.setmCurrentCity(mCurrentCity);
                        Activity_Control.setLastCity(mCurrentCity);
                        Activity_Control.setLastprovice(mCurrentProvince);
                        MainApplication.instance.setmCurrentProvince(mCurrentProvince);
                        MainApplication.instance.setPositionLat(positionLat);
                        MainApplication.instance.setPositionLon(positionLon);
                        MainApplication.instance.setLocationCity(mCurrentCity);
                        MainApplication.instance.setAddress(aMapLocation.getAddress());
                    } else {
                        //显示错误信息ErrCode是错误码，errInfo是错误信息
                        AppLog.logInfoWithTag("aa", "location Error, ErrCode:"
                                + aMapLocation.getErrorCode() + ", errInfo:"
                                + aMapLocation.getErrorInfo());
                    }
                }
            }
        }
    }

    /**
     * The post is sent only when the merged stream subscribes, on the IO scheduler. Success stores
     * the answer under "banner" and emits it; failure emits "-1". The emitter is never completed
     * here.
     */
    private Observable<String> getBannertData(Map<String, String> requestmap) {
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                ApiClient.post("homePageData", requestmap, new HttpCallback() {
                    @Override
                    public void HttpCallbackSuccess(String objects) {
                        bannerstring = objects;
                        datamap.put("banner", objects);
                        emitter.onNext(bannerstring);
                    }

                    @Override
                    public void HttpCallbackError(String objects) {
                        emitter.onNext("-1");
                    }
                });
            }
        });
    }

    int i;

    /**
     * Starts the first group: resets its answer counter, clears datamap and drops the previous
     * run, then merges banner, customer services and remind message. Example: answers ok, ok, ok
     * give i = 1, 2, 3 and the list is built on the third; ok then "-1" shows the no-network view
     * with i still at 1.
     */
    private void getHomepageData(Map<String, String> requestmap) {
        i = 0;
        datamap.clear();
        if (mHomeDisposable != null) {
            mDisposables.remove(mHomeDisposable);
        }

        // getRemindmessage is called while the merge arguments are built, so its changes to
        // requestmap are made before any of the three posts run.
        Observable.merge(getBannertData(requestmap), getCustomerServices(requestmap), getRemindmessage(requestmap)).subscribeOn(Schedulers.io())  //在IO线程执行网络请求
                .observeOn(AndroidSchedulers.mainThread())//主线程回调数据
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so the next call can remove it; removing from a CompositeDisposable
                        // also disposes it.
                        mHomeDisposable = d;
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(String s) {
                        // Any single failure shows the no-network view, even when other sources of
                        // the same run succeed.
                        if ("-1".equalsIgnoreCase(s)) {
                            disMissRefresh();
                            DisMissLoadingDialog();
                            mMultipleStatusView.showNoNetwork();

                        } else {
                            // Counts successful answers. The list is built only once all three
                            // merged sources (banner, customer services, remind message) have
                            // answered. The counter is a field reset at each call; the previous
                            // call's run is disposed first, so its answers are not counted.
                            i++;
                            if (i >= 3) {
                                disMissRefresh();
                                // A new adapter is built and set each time, so banner and flipper
                                // handles move to it; onResume and onStop reach them through this
                                // field.
                                adapter = new Recycler_variety_Adapter(mData, getActivity(), datamap);
                                mRecy.setAdapter(adapter);
                                adapter.setData(datamap);
                                mMultipleStatusView.showContent();
                                DisMissLoadingDialog();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppLog.logInfoWithTag("cc", "merge出错" + e.getMessage());
                        disMissRefresh();
                        DisMissLoadingDialog();
                        mMultipleStatusView.showNoNetwork();
                    }

                    @Override
                    public void onComplete() {
                        AppLog.logInfoWithTag("cc", "mergeonComplete");
                        // Replaces the adapter's data with an empty map when the merged stream
                        // completes.
                        adapter.setData(new HashMap());
                    }
                });
    }
    int k;
    /**
     * Same pattern as getHomepageData for the rental message and headline sources, building the
     * list after two successful answers. It clears the same datamap the first group fills.
     */
    private void getHomepageData1(Map<String, String> requestmap) {
        k = 0;
        datamap.clear();
        if (mHomeDisposable1 != null) {
            mDisposables.remove(mHomeDisposable1);
        }
        Observable.merge(getNewRentCarMessage(requestmap), getTopLine(requestmap)).subscribeOn(Schedulers.io())  //在IO线程执行网络请求
                .observeOn(AndroidSchedulers.mainThread())//主线程回调数据
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mHomeDisposable1 = d;
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(String s) {


                        if ("-1".equalsIgnoreCase(s)) {
                            disMissRefresh();
                            DisMissLoadingDialog();
                            mMultipleStatusView.showNoNetwork();
                        } else {
                            k++;
                            // Example: rental and headline answers both succeed, k goes 1 then 2,
                            // and the list is rebuilt from whatever datamap holds at that moment,
                            // including answers from the other group.
                            if (k >= 2) {
                                disMissRefresh();
                                adapter = new Recycler_variety_Adapter(mData, getActivity(), datamap);
                                mRecy.setAdapter(adapter);
                                adapter.setData(datamap);
                                mMultipleStatusView.showContent();
                                DisMissLoadingDialog();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppLog.logInfoWithTag("cc", "merge出错" + e.getMessage());
                        disMissRefresh();
                        DisMissLoadingDialog();
                        mMultipleStatusView.showNoNetwork();
                    }

                    @Override
                    public void onComplete() {
                        AppLog.logInfoWithTag("cc", "mergeonComplete");
                        adapter.setData(new HashMap());
                    }
                });
    }

    private Observable<String> getDataFromNet() {
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                ApiClient.post("homePageData", null, new HttpCallback() {
                    @Override
                    public void HttpCallbackSuccess(String objects) {
                        rollnewsstring = objects;
                        emitter.onNext(rollnewsstring);
                    }

                    @Override
                    public void HttpCallbackError(String objects) {
                        Toast.makeText(getActivity(), "加载广告数据失败" + objects, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    /**
     * Rewrites request fields before the observable exists: account goes into bodymap, and page
     * size 2 and index 1 into requestmap. With requestmap being bodymap, as in every call here,
     * the "10" set by initViewOper becomes "2" for every post that reads the map afterwards.
     */
    private Observable<String> getRemindmessage(Map<String, String> requestmap) {
        if (Activity_Control.isLogin()) {
            bodymap.put("account", getAccount());
        } else
            bodymap.put("account", "");
        requestmap.put("pageContent", String.valueOf(2));
        requestmap.put("index", String.valueOf(1));
        // Success stores the answer under remindMessage and emits it; failure logs and emits "-1".
        return Observable.create(emitter -> {
            ApiClient.post("remindMessageData", requestmap, new HttpCallback() {
                @Override
                public void HttpCallbackSuccess(String objects) {
                    datamap.put("remindMessage", "" + objects);
                    emitter.onNext(objects);
                }

                @Override
                public void HttpCallbackError(String objects) {
                    AppLog.logInfoWithTag("aa", "加载广告数据失败" + objects);
                    emitter.onNext("-1");
                }
            });

        });
    }

    private Observable<String> getRollNews(Map<String, String> requestmap) {
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                ApiClient.post("homePageData", requestmap, new HttpCallback() {
                    @Override
                    public void HttpCallbackSuccess(String objects) {
                        datamap.put("rollnews", "" + objects);
                        emitter.onNext(objects);
                    }

                    @Override
                    public void HttpCallbackError(String objects) {
                        AppLog.logInfoWithTag("aa", "加载广告数据失败" + objects);
                        emitter.onNext("-1");

                    }
                });
            }
        });
    }

    private Observable<String> getBottominfo(Map<String, String> requestmap) {
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {

                ApiClient.post("rentCarMessageData", requestmap, new HttpCallback() {

                    @Override
                    public void HttpCallbackSuccess(String objects) {
                        datamap.put("bottoninfo", "" + objects);
                        emitter.onNext(objects);
                    }

                    @Override
                    public void HttpCallbackError(String objects) {
                        emitter.onNext("-1");
                    }
                });

            }
        });
    }

    /**
     * Posts customerServicesData; success stores the answer under customerServices, failure emits
     * "-1".
     */
    private Observable<String> getCustomerServices(Map<String, String> requestmap) {
        return Observable.create(emitter -> {
            ApiClient.post("customerServicesData", requestmap, new HttpCallback() {

                @Override
                public void HttpCallbackSuccess(String objects) {
                    datamap.put("customerServices", "" + objects);
                    emitter.onNext(objects);
                }

                @Override
                public void HttpCallbackError(String objects) {
                    emitter.onNext("-1");
                }
            });
        });
    }

    /**
     * Posts rentCarMessageData for the second group; success stores the answer under
     * NewRentCarMessage, failure emits "-1".
     */
    private Observable<String> getNewRentCarMessage(Map<String, String> requestmap) {
        return Observable.create(emitter -> {
            ApiClient.post("rentCarMessageData", requestmap, new HttpCallback() {

                @Override
                public void HttpCallbackSuccess(String objects) {
                    datamap.put("NewRentCarMessage", "" + objects);
                    emitter.onNext(objects);
                }

                @Override
                public void HttpCallbackError(String objects) {
                    emitter.onNext("-1");

                }
            });
        });
    }

    /**
     * Posts homePageData, the same endpoint the banner source uses, and stores this copy under
     * QueryTopLine for the second group.
     */
    private Observable<String> getTopLine(Map<String, String> requestmap) {
        return Observable.create(emitter -> {
            ApiClient.post("homePageData", requestmap, new HttpCallback() {

                @Override
                public void HttpCallbackSuccess(String objects) {
                    datamap.put("QueryTopLine", "" + objects);
                    emitter.onNext(objects);
                }

                @Override
                public void HttpCallbackError(String objects) {
                    emitter.onNext("-1");

                }
            });
        });
    }
    /**
     * Zero means no visit is being timed.
     */
    Long pageShowTime =0L;

}
