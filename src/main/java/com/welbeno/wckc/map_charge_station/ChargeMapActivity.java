/*
 * Shows charging sites on an AMap map around the user's position, groups their markers into
 * clusters, and slides up an info panel when a site is tapped. Position updates from
 * AMapLocationClient set the current position. The first valid update, or a failed one before any
 * request, calls loadSitesAt, which asks the server for sites within a range based on screen size
 * and map scale and hands them to SiteClusterManager. Camera moves reported by that manager
 * request sites again, but only when the computed range is larger than the last one. Tapping a
 * single site highlights its marker, fills the panel and fetches details. The details come back
 * through ActivityHandler messages, which also stop the refresh spinner and fill the statistics
 * views.
 */
package com.welbeno.wckc.map_charge_station;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.welbeno.wckc.R;
import com.welbeno.wckc.adapter.SiteListTagAdapter;
import com.welbeno.wckc.net.ApiClient;
import com.welbeno.wckc.charger.Activity_ChargerSiteInfo;
import com.welbeno.wckc.listener.ClusterListener;
import com.welbeno.wckc.callback.ResponseCallback;
import com.welbeno.wckc.listener.RouteCallback;
import com.welbeno.wckc.interfaceI.ClusterItem;
import com.welbeno.wckc.listener.SiteMarkerListener;
import com.welbeno.wckc.map.RestRouteShowActivity;
import com.welbeno.wckc.net.ApiClient;
import com.welbeno.wckc.json.JsonParser;
import com.welbeno.wckc.po.ChargingSite;
import com.welbeno.wckc.po.FindSiteItem;
import com.welbeno.wckc.po.SiteMapBean;
import com.welbeno.wckc.po.TagBean;
import lib.common.base.util.BitmapScaler;
import app.util.ClickGuard;
import com.welbeno.wckc.tools.util.CommonUtil;
import app.util.ScreenUtils;
import app.util.AppLog;
import com.welbeno.wckc.tools.util.MainApplication;
import com.welbeno.wckc.tools.util.PermissionHelper;
import com.welbeno.wckc.tools.util.Sensor_BaseActivity;
import com.welbeno.wckc.tools.util.UpdateSiteInfoRunnable;
import com.welbeno.wckc.tools.util.TaskExecutor;
import com.welbeno.base.widget.DrawableTextView;
import com.welbeno.wckc.ui.LoadingDialog;
import com.welbeno.wckc.ui.ToastUtils;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each implemented interface is a callback registered in this class: location updates, geocode
 * results, single-site marker taps, and cluster taps and icons.
 */
public class ChargeMapActivity extends Sensor_BaseActivity
        implements AMapLocationListener, GeocodeSearch.OnGeocodeSearchListener, SiteMarkerListener, ClusterListener {
    private MapView mapView;
    private AMap aMap;
    /**
     * True until the map is first touched. While it is true, each valid location update pans the
     * camera to the new position. Nothing in this class sets it back to true.
     */
    private boolean followLocation = true;
    /**
     * Default region, replaced by the first valid location update, by a city picked in
     * onActivityResult, or by a geocode result. It is passed to UpdateSiteInfoRunnable and stored
     * by saveMapState.
     */
    private String province = "广东省";
    private String city = "广州市";
    private TextView addressView;
    private TextView distanceView;
    private ApiClient siteRequest = null;
    private boolean isCharging = false;
    private TextView chargerNameView;
    private Animation showAnimation;
    private Animation hideAnimation;
    private TextView totalPileView;
    private TextView acTotalView;
    private TextView dcIdlePileView;
    private TextView dcTotalPileView;
    private ImageView backButton;
    private ImageButton refreshButton;
    private ImageView zoomInButton;
    private ImageView zoomOutButton;
    GeocodeSearch geocodeSearch;
    /**
     * Stays true until the first location update with error code 0, so the zoom in onMapLoaded and
     * the first-update block in onLocationChanged only run before that.
     */
    private boolean firstLocate = true;
    private ImageButton locateButton;
    MyLocationStyle locationStyle;
    private AMapLocationClientOption locationOption = null;
    private AMapLocationClient locationClient = null;
    private Map<String, Marker> markerMap = new HashMap<>();
    private RelativeLayout naviLayout;
    private double siteLongitude;
    private double siteLatitude;
    private TextView chargerIdleTotalView;
    private TextView chargerTotalView;
    private TextView acTotalCountView;
    private TextView acIdleTotalView;
    private TextView dcTotalCountView;
    private TextView dcIdleTotalView;
    private FindSiteItem selectedSite;
    private RelativeLayout infoLayout;
    private MaterialRatingBar ratingBar;
    /**
     * Latest known position, replaced on each valid update. It serves as the request centre, the
     * navigation start and the distance origin; the values here hold until the first update.
     */
    private double currentLon = 113.307649;
    private double currentLat = 23.120049;
    /**
     * Position of the first valid update, stored by saveMapState; it does not follow later
     * updates.
     */
    private double initLon = 113.323618;
    private double initLat = 23.106375;
    private float zoomLevel;
    private float defaultZoom = 12;
    Animation refreshAnimation = null;
    private TextView scoreView;
    private TextView siteTypeView;
    private TagFlowLayout tagLayout;
    private TextView newPriceView;
    private TextView originalPriceView;
    private DrawableTextView openTimeView;
    private LoadingDialog loadingDialog;
    private ActivityHandler handler = new ActivityHandler(this);
    // -------------------集群 start----------------------------
    CopyOnWriteArrayList<FindSiteItem> siteList = new CopyOnWriteArrayList<>();
    private SiteClusterManager clusterManager;
    /**
     * In dp; showSites converts it to pixels before handing it to the cluster manager.
     */
    private int clusterRadius = 60; // 设置集群半径
    /**
     * Keyed by size bucket in getClusterIcon: 2 for clusters of 2 to 4 sites, 3 for 5 to 99, 4 for
     * 100 or more.
     */
    private SparseArray<Drawable> iconCache = new SparseArray<>();
    //-------------------- 集群 end ---------------------------
    private Marker selectedMarker;// 当前选中的标记
    private FindSiteItem lastSite;
    /**
     * In pixels. For example, 1080×1920 gives sqrt(1080²+1920²) ≈ 2202.9, which is rounded to
     * 2203.
     */
    private int screenDiagonal = 0; // 屏幕对角线距离
    private boolean firstLoad = true;// 是否是第一次加载
    /**
     * Range in km of the last site request sent. It is -1 until the first request, so any computed
     * range, which is at least 1, exceeds it.
     */
    private int lastRange = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge_map);
        // # ----- 默认把键盘隐藏 -----
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Asks for permissions when PermissionHelper reports them missing; setup continues without
        // waiting for the answer.
        if (!PermissionHelper.hasPermission(this)) {
            PermissionHelper.requestPermission(this);
        }
        // Adding 0.5 before the int cast rounds to the nearest pixel.
        screenDiagonal = (int) (Math.sqrt(
                Math.pow(ScreenUtils.getScreenWidth(this), 2)
                        + Math.pow(ScreenUtils.getScreenHeight(this), 2)
        ) + 0.5);
        // Stores the default province, city and initial coordinates before any location update
        // arrives, so readers of the application map have values from the start.
        saveMapState();
        initLocation();
        mapView = (MapView) findViewById(R.id.map);
        // MapView needs each lifecycle call forwarded. This one runs before openAppSettings calls
        // getMap.
        mapView.onCreate(savedInstanceState);
        refreshAnimation = AnimationUtils.loadAnimation(this, R.anim.btn_refresh_rotate);
        LinearInterpolator lin = new LinearInterpolator();
        refreshAnimation.setInterpolator(lin);
        // Binds every view and click listener and shows the non-cancelable loading dialog. The
        // dialog is dismissed when the first site request ends or is skipped.
        login();
        // Sets up the map itself, so it must run after mapView.onCreate.
        openAppSettings();
        setTransparentStatusBar(this);
    }

    /**
     * A null target marks the initial load, for which computeSearchRange ignores camera distance.
     * The site request may be skipped inside requestSites, but the statistics task for the current
     * province and city is always queued on the executor with the handler.
     */
    private void loadSitesAt(LatLng target, boolean updateIdleCount) {
        requestSites(target, updateIdleCount);
        TaskExecutor.getInstance().execute(new UpdateSiteInfoRunnable(ChargeMapActivity.this, handler, province, city));
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Dismissed here so the dialog does not outlive the window if the activity closes during
        // the first load.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (clusterManager != null) {
            clusterManager.clear();
        }
        destroyMarkers();
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        mapView.onDestroy();
        // Drops pending messages, such as the delayed spinner stop or the detail fill, so none
        // reaches the handler after the map is destroyed.
        handler.removeCallbacksAndMessages(null);

        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    private void login() {
        // 打开加载进度条
        loadingDialog = new LoadingDialog(this);
        // The user cannot dismiss it, so the screen stays blocked until requestSites dismisses it
        // on success, failure or a skipped request.
        loadingDialog.setCancelable(false);
        loadingDialog.show();

        backButton = (ImageView) findViewById(R.id.iv_back);
        // Every clickable view gets its own ClickHandler, which dispatches on the view id.
        backButton.setOnClickListener(new ClickHandler());

        locateButton = (ImageButton) findViewById(R.id.ib_location);
        locateButton.setOnClickListener(new ClickHandler());

        refreshButton = (ImageButton) findViewById(R.id.ib_location_refresh);
        refreshButton.setOnClickListener(new ClickHandler());
        zoomInButton = (ImageView) findViewById(R.id.iv_zoom_large);
        zoomOutButton = (ImageView) findViewById(R.id.iv_zoom_small);
        zoomInButton.setOnClickListener(new ClickHandler());
        zoomOutButton.setOnClickListener(new ClickHandler());
        naviLayout = (RelativeLayout) findViewById(R.id.rlayout_naiv);
        naviLayout.setOnClickListener(new ClickHandler());

        ratingBar = (MaterialRatingBar) findViewById(R.id.rating_bar);
        scoreView = (TextView) findViewById(R.id.tv_site_scope);
        siteTypeView = (TextView) findViewById(R.id.tv_site_type);
        tagLayout = (TagFlowLayout) findViewById(R.id.tag_layout);


        infoLayout = (RelativeLayout) findViewById(R.id.rlayout_simpleInfo);
        infoLayout.setOnClickListener(new ClickHandler());
        newPriceView = (TextView) findViewById(R.id.tv_charger_price_new);
        originalPriceView = (TextView) findViewById(R.id.tv_charger_price_origin);

        // 设置划线
        originalPriceView.setPaintFlags(originalPriceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        acTotalView = (TextView) findViewById(R.id.tv_can_use_pile);
        dcIdlePileView = (TextView) findViewById(R.id.tv_can_use_dc_pile);
        totalPileView = (TextView) findViewById(R.id.tv_totle_pile);
        dcTotalPileView = (TextView) findViewById(R.id.tv_totle_dc_pile);
        chargerNameView = (TextView) findViewById(R.id.tv_chargername);
        addressView = (TextView) findViewById(R.id.tv_address);
        openTimeView = (DrawableTextView) findViewById(R.id.tv_open_time);
        distanceView = (TextView) findViewById(R.id.tv_distance);

        // Push-up is used when the panel appears and push-down when it is hidden.
        showAnimation = AnimationUtils.loadAnimation(this, R.anim.push_up_in);
        hideAnimation = AnimationUtils.loadAnimation(this, R.anim.push_down_out);
        chargerIdleTotalView = (TextView) findViewById(R.id.tv_chargeridletotal);
        chargerTotalView = (TextView) findViewById(R.id.tv_chargertotal);

        acIdleTotalView = (TextView) findViewById(R.id.tv_acchargeridletotal);
        acTotalCountView = (TextView) findViewById(R.id.tv_acchargertotal);
        dcIdleTotalView = (TextView) findViewById(R.id.tv_dcchargeridletotal);
        dcTotalCountView = (TextView) findViewById(R.id.tv_dcchargertotal);
    }

    private void openAppSettings() {
        geocodeSearch = new GeocodeSearch(this);
        geocodeSearch.setOnGeocodeSearchListener(ChargeMapActivity.this);
        if (aMap == null) {
            // aMap is obtained once here, and every other method uses this instance.
            aMap = mapView.getMap();
        }
        aMap.setMapType(AMap.MAP_TYPE_NORMAL);
        locationStyle = new MyLocationStyle();
        locationStyle.myLocationIcon(BitmapDescriptorFactory
                .fromResource(R.drawable.ic_locate_self));
        locationStyle.myLocationType(5);
        locationStyle.interval(5000);
        locationStyle.showMyLocation(true);
        aMap.setMyLocationStyle(locationStyle);
        aMap.setMyLocationEnabled(true);
        aMap.getUiSettings().setCompassEnabled(true);
        aMap.getUiSettings().setScaleControlsEnabled(true);
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.getUiSettings().setLogoBottomMargin(-50);
        aMap.getUiSettings().setAllGesturesEnabled(true);
        //地图点击事件
        aMap.setOnMapClickListener(new MapClickListener());
        aMap.setOnMapTouchListener(new MapTouchListener());
        // If no valid location update has arrived when the map finishes loading, the camera is
        // zoomed to defaultZoom here; otherwise the first-update block has already done so.
        aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                if (firstLocate) {
                    aMap.moveCamera(CameraUpdateFactory.zoomTo(defaultZoom));
                }
            }
        });
    }


    /**
     * Each call builds a new SiteClusterManager over a copy of the sites, so the old manager is
     * replaced rather than updated.
     */
    private synchronized void showSites(CopyOnWriteArrayList<FindSiteItem> sites) {
        CopyOnWriteArrayList<ClusterItem> items = new CopyOnWriteArrayList<>();
        if (clusterManager != null) {// 清理地图上的点标
            // Only runs once a manager exists, that is from the second load on. The true argument
            // keeps the my-location overlay while removing the previous markers.
            aMap.clear(true);
        }
        items.addAll(sites);
        // Camera moves reported by the manager reload sites at the new centre without forcing, so
        // the server is only asked again when the view needs a larger range. They also close the
        // info panel.
        clusterManager = new SiteClusterManager(aMap, items, ScreenUtils.dp2px(this, clusterRadius), this, new SiteClusterManager.OnCameraMoveListener() {
            @Override
            public void onCameraMove(CameraPosition position) {
                loadSitesAt(position.target, false);
                AppLog.logInfoWithTag("aa", "Zoom============" + aMap.getCameraPosition().zoom);
                hideInfoPanel();
            }
        });
        clusterManager.setClusterListener(this);
        clusterManager.setSiteMarkerListener(this);
    }

    private void hideInfoPanel() {
        if (infoLayout != null && infoLayout.getVisibility() == View.VISIBLE) {
            // clearAnimation stops a show animation that may still be running. Visibility becomes
            // GONE before the hide animation starts.
            infoLayout.clearAnimation();
            infoLayout.setVisibility(View.GONE);
            infoLayout.startAnimation(hideAnimation);
        }
        // The highlighted marker is reset even when the panel was already hidden.
        resetSelectedMarker();
    }

    public void onSiteMarkerClick(Marker marker, ClusterItem item) {
        selectedSite = (FindSiteItem) item;
        boolean couponable = !TextUtils.isEmpty(selectedSite.getCouponUrl());
        // Order matters here. The tapped marker is highlighted first, then the previous one is
        // reset while selectedMarker still refers to it, and only then do lastSite and
        // selectedMarker move to the new site. Tapping the same site again skips the reset, so its
        // marker stays highlighted.
        Marker m = updateMarkerIcon(marker, true, couponable);
        if (lastSite != null && !selectedSite.getSiteId().equals(lastSite.getSiteId())) {
            resetSelectedMarker();
        }
        lastSite = selectedSite;
        selectedMarker = m;

        // These are overwritten again in showSiteInfo from the site's string coordinates.
        siteLatitude = item.getPosition().latitude;
        siteLongitude = item.getPosition().longitude;
        showSiteInfo(selectedSite);
    }

    /**
     * 重置选中标记为默认状态
     */
    private void resetSelectedMarker() {
        if (selectedMarker != null) {
            // lastSite is the site behind selectedMarker, so its coupon URL decides which plain
            // icon comes back.
            boolean couponable = !TextUtils.isEmpty(lastSite.getCouponUrl());
            updateMarkerIcon(this.selectedMarker, false, couponable);
        }
    }

    /**
     * 更新标记的图标
     *
     * @param marker         新的标记
     * @param selected       是否被选中
     * @param couponableSite 是否有红包 ,有，则显示红包站点图标
     * @return 新的标记
     */
    private Marker updateMarkerIcon(Marker marker, boolean selected, boolean couponableSite) {
        MarkerOptions markerOptions = marker.getOptions();
        // The current icon bitmap is recycled before it is replaced.
        markerOptions.getIcon().recycle();
        // There are four cases. A selected coupon site gets the red-pack icon scaled 1.2×, and a
        // selected plain site gets the regular icon scaled 1.2×. Unselected sites get the same two
        // icons at resource size.
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(
                selected
                        ? couponableSite
                        ? BitmapScaler.INSTANCE.scale((BitmapFactory.decodeResource(getResources(), R.drawable.icon_redpack_map)), 1.2f)
                        : BitmapScaler.INSTANCE.scale(BitmapFactory.decodeResource(getResources(), R.drawable.icon_welbeno_canuse_s), 1.2f)
                        : couponableSite
                        ? BitmapFactory.decodeResource(getResources(), R.drawable.icon_redpack_map)
                        : BitmapFactory.decodeResource(getResources(), R.drawable.icon_welbeno_canuse_s)
        ));
        // The marker is changed in place and the same reference is returned.
        marker.setMarkerOptions(markerOptions);
        return marker;
    }

    public void showSiteInfo(FindSiteItem site) {
        if (site == null) { // 没有充电站点，则不显示
            return;
        }
        // The position is parsed from the site's string fields and later becomes the navigation
        // end in ClickHandler.
        siteLatitude = Double.valueOf(site.getLatitude());
        siteLongitude = Double.valueOf(site.getLongitude());
        // The panel only animates in when it is hidden, so tapping another site while it is open
        // just replaces the texts.
        if (infoLayout.getVisibility() == View.GONE) {
            infoLayout.startAnimation(showAnimation);
            infoLayout.setVisibility(View.VISIBLE);
        }
        scoreView.setText(site.getScore() + "");
        ratingBar.setRating(site.getScore());

        chargerNameView.setText(site.getSiteName() + "");
        addressView.setText(site.getAddress());

        // selfSupport 1 shows the badge; any other value hides it.
        if (site.getSelfSupport() == 1) {// 自营
            siteTypeView.setVisibility(View.VISIBLE);
        } else {
            siteTypeView.setVisibility(View.GONE);
        }

        acTotalView.setText(site.getAcIdleCount() + "");
        totalPileView.setText(site.getAcTotal() + "");
        dcIdlePileView.setText(site.getDcIdleCount() + "");
        dcTotalPileView.setText(site.getDcTotal() + "");
        newPriceView.setText(site.getCurChargePrice());

        // Straight-line distance in metres from currentLat/currentLon, stored back on the site.
        site.setDistance(AMapUtils.calculateLineDistance(
                new LatLng(currentLat, currentLon),
                new LatLng(siteLatitude, siteLongitude)));

        // Distances over 1000 m are shown in km: 2500 m gives formatDistance(2.5) + "KM". Exactly
        // 1000 m is still shown as "M".
        if (site.getDistance() > 1000.0) {
            distanceView.setText(CommonUtil.formatDistance(site.getDistance() / 1000.0) + "KM");
        } else {
            distanceView.setText(CommonUtil.formatDistance(site.getDistance()) + "M");
        }

        // Original price, opening hours and tags arrive asynchronously and are drawn later by
        // fillSiteDetails.
        requestSiteDetail();
    }

    /**
     * Runs on message 8888, after requestSiteDetail has written the response into selectedSite.
     */
    private void fillSiteDetails() {
        // When the original price is empty, the view's text is not touched.
        if (!TextUtils.isEmpty(selectedSite.getOriginalPrice())) {
            originalPriceView.setText("￥" + selectedSite.getOriginalPrice() + "/度");
        }
        try {
            // The operating time holds parts separated by '#', and the part after the first '#' is
            // shown, so "a#08:00-22:00" gives "08:00-22:00". A value without '#', or a null value,
            // throws, and the catch shows "--".
            openTimeView.setText("开放时间：" + selectedSite.getOperatingTime().split("#")[1]);
        } catch (Exception e) {
            openTimeView.setText("开放时间：--");
        }
        // The tag field is a JSON array string. A null or empty parse result hides the tag row.
        List<TagBean> tagBeans = JsonParser.parseList(this.selectedSite.getTag(), TagBean.class);
        if (tagBeans == null || tagBeans.isEmpty()) {
            tagLayout.setVisibility(View.GONE);
        } else {
            tagLayout.setVisibility(View.VISIBLE);
            tagLayout.setAdapter(new SiteListTagAdapter(this, tagBeans));
        }
    }

    /**
     * A new client is created per request. The response is written into selectedSite, and UI
     * updates are deferred to message 8888 so they run on the handler's thread. A response for a
     * site that is no longer selected is dropped.
     */
    private void requestSiteDetail() {
        siteRequest = new ApiClient();
        // Captured so the callback can compare it by identity with the site selected when the
        // response arrives.
        final FindSiteItem requestedSite = selectedSite;
        siteRequest.fetchSiteDetail(CommonUtil.getAppKey(), selectedSite.getSiteId(), new ApiClient.ResultCallback() {

            @Override
            public void ResultCallBack(String result) {
                if (requestedSite != selectedSite) {
                    return;
                }
                try {
                    // The detail object is read from the "charingsite" field of the response. When
                    // that field is null or empty, no message is sent.
                    String detail = CommonUtil.getJsonField(result, "charingsite");
                    if (detail != null && !"".equals(detail)) {
                        JSONObject obj = new JSONObject(detail);
                        // optString returns an empty string for a missing key, so an absent field
                        // clears the stored value instead of keeping it.
                        selectedSite.setPhonenumber(obj.optString("phonenumber"));
                        selectedSite.setParkingDesc(obj.optString("parkingratemerchant"));
                        selectedSite.setCurChargePrice(obj.optString("curchargeprice"));
                        selectedSite.setOriginalPrice(obj.optString("original_price"));
                        selectedSite.setTag(obj.optString("tag"));
                        selectedSite.setOperatingTime(obj.optString("operatingtime"));
                        // The four counts are only replaced when the response carries acidlecount.
                        if (obj.has("acidlecount")) { // 实时更新充电桩空闲数量
                            selectedSite.setAcIdleCount(obj.optInt("acidlecount"));
                            selectedSite.setDcIdleCount(obj.optInt("dcidlecount"));
                            selectedSite.setDcTotal(obj.optInt("dctotal"));
                            selectedSite.setAcTotal(obj.optInt("actotal"));
                        }
                        if (obj.has("charge_mode")) {
                            selectedSite.setCharge_mode(obj.optString("charge_mode"));
                        }
                        // picurls is itself a JSON array in string form. If it is missing or not
                        // an array, this constructor throws JSONException, which is caught below,
                        // and message 8888 is not sent.
                        JSONArray item = new JSONArray(
                                obj.optString("picurls"));
                        StringBuilder piclist = new StringBuilder();

                        // Entries are joined with commas: ["a.jpg","b.jpg"] becomes "a.jpg,b.jpg".
                        // An empty array leaves the stored list unchanged.
                        if (item.length() > 0) {
                            int len = item.length();
                            for (int j = 0; j < item.length(); j++) {
                                piclist.append(item.getString(j));
                                if (j != len - 1) {
                                    piclist.append(",");
                                }
                            }

                            selectedSite.setPiclist(piclist.toString());
                        }
                        // When present, parkingrate replaces the parkingratemerchant value set
                        // above and is joined the same way.
                        if (obj.has("parkingrate")) {
                            JSONArray typicalprice2 = new JSONArray(
                                    obj.optString("parkingrate"));
                            StringBuilder tprice = new StringBuilder();

                            if (typicalprice2.length() > 0) {
                                for (int j = 0; j < typicalprice2.length(); j++) {
                                    tprice.append(typicalprice2.getString(j));
                                    if (j != typicalprice2.length() - 1) {
                                        tprice.append(",");
                                    }
                                }

                                selectedSite.setParkingDesc(tprice.toString());
                            }

                        }

                        // Sent only after every field is stored, so fillSiteDetails sees the whole
                        // detail.
                        handler.sendEmptyMessage(8888);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


        });
    }

    private void destroyMarkers() {
        for (String key : markerMap.keySet()) {
            if (markerMap.get(key) != null) {
                markerMap.get(key).destroy();
            }
        }
    }

    private class ClickHandler implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // A tap that ClickGuard reports as too fast after the previous one is ignored.
            if (ClickGuard.INSTANCE.isFastClick()) {
                return;
            }
            switch (v.getId()) {
                case R.id.ib_location:
                    hideInfoPanel();
                    // Closes the panel and pans to the last known position without changing the
                    // zoom.
                    aMap.animateCamera(CameraUpdateFactory.changeLatLng(new LatLng(currentLat, currentLon)));
                    break;
                case R.id.iv_zoom_large:
                    CameraPosition mZoomIn = aMap.getCameraPosition();
                    zoomLevel = mZoomIn.zoom;
                    // Zooms in one level around the same centre: 12.4 becomes 13.4, and zoomLevel
                    // keeps the new value.
                    aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mZoomIn.target, ++zoomLevel));
                    break;
                case R.id.iv_back:
                    finish();
                    break;
                case R.id.rlayout_naiv:
                    // Navigation only starts when a site is shown. The panel is hidden afterwards
                    // either way.
                    if (infoLayout.getVisibility() == View.VISIBLE) {

                        final NaviLatLng start = new NaviLatLng(currentLat, currentLon);
                        LatLng latLng = new LatLng(siteLatitude, siteLongitude);
                        final NaviLatLng end = new NaviLatLng(latLng.latitude, latLng.longitude);
                        CommonUtil.startNavigation(ChargeMapActivity.this, start, end, new RouteCallback() {
                            @Override
                            public void onResult(Boolean failure) {
                                AppLog.logInfoWithTag("path", "=============" + failure + "============");
                                // When the callback reports false, the route screen opens with the
                                // start and end passed in the "slatlng" and "elatlng" extras.
                                if (!failure) {
                                    AppLog.logInfoWithTag("path", start.toString() + "=" + end.toString());
                                    AppLog.logInfoWithTag("path", "=============jinle============");
                                    Intent intent = new Intent();
                                    intent.putExtra("slatlng", start);
                                    intent.putExtra("elatlng", end);
                                    intent.setClass(ChargeMapActivity.this, RestRouteShowActivity.class);
                                    startActivity(intent);
                                }
                            }
                        }, selectedSite.getSiteName(), "首页", "充电地图");

                    }
                    hideInfoPanel();
                    break;
                case R.id.iv_zoom_small:
                    CameraPosition mZoomOut = aMap.getCameraPosition();
                    zoomLevel = mZoomOut.zoom;
                    // Zooms out one level around the same centre, e.g. 12.4 becomes 11.4.
                    aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mZoomOut.target, --zoomLevel));
                    break;
                case R.id.ib_location_refresh:
                    destroyMarkers();
                    refreshButton.startAnimation(refreshAnimation);
                    // The button stays unclickable until stopRefreshAnimation runs on message 11
                    // or 12.
                    refreshButton.setClickable(false);
                    TaskExecutor.getInstance().execute(new UpdateSiteInfoRunnable(ChargeMapActivity.this, handler, province, city));
                    // Forces a request at the camera centre even if the range has not grown, so
                    // idle counts are reloaded.
                    loadSitesAt(aMap.getCameraPosition().target, true);
                    break;
                case R.id.rlayout_simpleInfo:
                    // Tapping the panel opens the detail screen without the booking flag.
                    openSiteDetail(false);
                    break;
            }
        }
    }

    private void openSiteDetail(boolean bespeak) {
        // Hides the panel without the hide animation and resets the marker before leaving. The
        // bespeak value goes into the "isbespeak" extra, and this class only ever passes false.
        if (infoLayout != null && infoLayout.getVisibility() == View.VISIBLE) {
            infoLayout.clearAnimation();
            infoLayout.setVisibility(View.GONE);
        }
        resetSelectedMarker();
        Intent intentsend = new Intent();

        Bundle extras = new Bundle();
        ChargingSite site = new ChargingSite();
        site.setSiteid(selectedSite.getSiteId());
        site.setOperatingtime(selectedSite.getOperatingTime());
        site.setSitename(selectedSite.getSiteName());
        site.setSelfsupport(String.valueOf(selectedSite.getSelfSupport())); // the detail's pile list reads it, as the local site table gives it to the other callers

        MainApplication.instance.addMap("siteinfo", site); // the detail reads the site from the application's map, as its other callers hand it
        extras.putDouble("positionLon", currentLon);
        extras.putDouble("positionLat", currentLat);
        // Totals are AC plus DC, so 4 AC and 2 DC piles give a chargercount of 6.
        extras.putInt("chargercount", selectedSite.getAcTotal() + selectedSite.getDcTotal());
        extras.putInt("chargerfreecount",
                selectedSite.getAcIdleCount() + selectedSite.getDcIdleCount());
        extras.putBoolean("ischarging", isCharging);
        // Passed as the string "true" or "false" rather than as a boolean.
        extras.putString("isClosed", CommonUtil.isClosed(selectedSite.getOperatingTime()) + "");
        extras.putBoolean("isbespeak", bespeak);


        intentsend.putExtras(extras);
        intentsend.setClass(this, Activity_ChargerSiteInfo.class);
        // With CLEAR_TOP, an instance of the detail activity already in the task is brought to the
        // front and the activities above it are finished.
        intentsend.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);// 添加标识
        startActivityForResult(intentsend, 7);
    }

    private void stopRefreshAnimation() {
        if (refreshAnimation != null) {
            // Makes the refresh button clickable again and stops its spin; called for messages 11
            // and 12.
            refreshButton.setClickable(true);
            refreshAnimation.cancel();
        }
        refreshButton.clearAnimation();
    }

    /**
     * 查询附近充电站点
     *
     * @param latLng          地图中心点，为null时表示初始加载
     * @param updateIdleCount 为true时不论范围是否变大都重新请求
     */
    private void requestSites(final LatLng latLng, final boolean updateIdleCount) {
        siteList.clear();
        Map<String, String> params = new HashMap<>();
        // The position sent is always the user's, not latLng; latLng only affects the range.
        params.put("lng", String.valueOf(currentLon));
        params.put("lat", String.valueOf(currentLat));
        int range = computeSearchRange(latLng);
        params.put("range", String.valueOf(range));
        // The request is skipped when the range did not grow and no reload is forced. For example,
        // lastRange 18 and a new range of 15 send nothing: the dialog closes and the spinner stops
        // after one second.
        if (lastRange >= range && !updateIdleCount) { // 如果新的范围不大于上次，则不再请求

            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            handler.sendEmptyMessageDelayed(12, 1000);
            return;
        }
        // Set before the response arrives, so a later move with the same range is skipped even
        // while this request is pending or after it fails.
        lastRange = range;
        ApiClient.findSites(params, new ResponseCallback() {
            @Override
            public void onSuccess(String result) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // A null parse result is treated as a server error. A non-zero return code shows
                // the server's message and leaves the markers as they were.
                SiteMapBean bean = JsonParser.parseObject(result, SiteMapBean.class);
                if (bean != null) {
                    if (bean.getReturn_code() == 0) {
                        siteList.clear();
                        siteList.addAll(bean.getReturn_data());
                        showSites(siteList);
                    } else {
                        ToastUtils.toast(bean.getReturn_msg());
                    }
                } else {
                    ToastUtils.toast("服务器异常，请稍后再试");
                }
                // firstLoad turns false after the first response of either kind. From then on, the
                // range is based on camera distance and map scale.
                firstLoad = false;
                handler.sendEmptyMessageDelayed(12, 2000);
            }

            @Override
            public void onFailure(String error) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                firstLoad = false;
                ToastUtils.toast("获取数据失败");
                handler.sendEmptyMessageDelayed(12, 2000);
            }
        });

    }

    /**
     * 计算要搜索的范围
     *
     * @param latLng 移动到的地图中心点，为null时表示初始加载
     * @return 需要搜索的范围 ，单位 km
     */
    private int computeSearchRange(LatLng latLng) {
        int range;
        if (firstLoad || latLng == null) {// 初始加载时不参考移动的距离，按每像素18米估算屏幕对角线距离的一半
            // The arithmetic stays integer until the assignment. With a 2203 px diagonal, 2203*18
            // = 39654, /2 = 19827 and /1000 = 19, so the range is 19 km.
            double diagonalRadius = screenDiagonal * 18 / 2 / 1000;
            range = (int) (diagonalRadius + 0.5);
        } else {
            // Distance in metres from the position stored in MainApplication, which each valid
            // location update refreshes, to the new centre.
            double mdistance = AMapUtils.calculateLineDistance(
                    new LatLng(MainApplication.instance.getPositionLat(), MainApplication.instance.getPositionLon()), latLng);
            // Half the screen diagonal in metres at the current zoom.
            double diagonalRadius = (screenDiagonal * aMap.getScalePerPixel()) / 2;
            // Adding 2.5 before truncation gives a margin of about 2 km. For example, 10 m per
            // pixel and a 2203 px diagonal give 11015 m; after a 5000 m move, 16015/1000 + 2.5 =
            // 18.515, which truncates to 18.
            range = (int) ((diagonalRadius + mdistance) / 1000 + 2.5);
            AppLog.logInfoWithTag("heng", "mdistance:" + mdistance);
            AppLog.logInfoWithTag("heng", "aMap.getScalePerPixel():" + aMap.getScalePerPixel());

        }

        // The range is never below 1 km.
        if (range < 1) {
            range = 1;
        }
        return range;
    }


    private void initLocation() {
        locationClient = new AMapLocationClient(getApplicationContext());
        locationOption = new AMapLocationClientOption();
        // 设置定位监听
        locationClient.setLocationListener(this);
        // 设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 设置定位间隔,单位毫秒
        locationOption.setInterval(3000);
        // The address is needed because onLocationChanged reads the city, province and address
        // from each update.
        locationOption.setNeedAddress(true);
        locationOption.setWifiActiveScan(false);
        locationClient.setLocationOption(locationOption);
        // Updates arrive at onLocationChanged repeatedly until onDestroy stops the client.
        locationClient.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        if (location != null) {
            // An update with a non-zero error code is otherwise ignored. Its fallback load only
            // runs while lastRange < 0: once a request has been sent, lastRange is at least 1, so
            // repeated failed updates do not reload. firstLocate stays true, so a later valid
            // update still runs the first-update block.
            if (location.getErrorCode() == 0) {
                if (followLocation) {
                    aMap.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location.getLongitude())));
                }
                currentLon = location.getLongitude();
                currentLat = location.getLatitude();
                // Runs once. It sets the zoom, replaces the default region, records the initial
                // position, then loads sites with no target so the initial range formula applies.
                if (firstLocate) {
                    aMap.moveCamera(CameraUpdateFactory.zoomTo(defaultZoom));
                    city = location.getCity();
                    province = location.getProvince();
                    // 保存初始定位
                    initLat = location.getLatitude();
                    initLon = location.getLongitude();
                    saveMapState();
                    firstLocate = false;
                    loadSitesAt(null, true);
                }
                // Every valid update publishes position, address and region to MainApplication,
                // and computeSearchRange reads the position back from there.
                MainApplication.instance.setPositionLat(currentLat);
                MainApplication.instance.setPositionLon(currentLon);
                MainApplication.instance.setmCurrentProvince(province);
                MainApplication.instance.setLocationCity(city);
                MainApplication.instance.setAddress(location.getAddress());
                MainApplication.instance.setLastCity(city);
                MainApplication.instance.setBurryPointProvice(province);
                MainApplication.instance.setBurryPointCity(city);
            } else if (firstLocate && lastRange < 0) {
                // Without a valid fix, the first load uses the default position.
                loadSitesAt(null, true);
            }
        }
    }

    private void saveMapState() {
        //保存地图出发时默认的城市和经纬度
        MainApplication.instance.addMap("CurrentProvince", province);
        MainApplication.instance.addMap("CurrentCity", city);
        MainApplication.instance.addMap("positionLon", initLon);
        MainApplication.instance.addMap("positionLat", initLat);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes an open panel first and only finishes the activity once the panel is hidden.
        // Other keys are not handled here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //返回键
            if (infoLayout.getVisibility() == View.VISIBLE) {
                hideInfoPanel();
            } else {
                finish();
            }

        }

        return false;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            case 1://搜索城市返回
                // Request 1 with RESULT_OK carries "provice" and "city" extras. They are stored
                // and geocoded, and onGeocodeSearched then overwrites them with the names the
                // geocoder returns.
                if (resultCode == RESULT_OK) {
                    String procity = data.getStringExtra("provice");
                    String cityStr = data.getStringExtra("city");

                    city = cityStr;
                    province = procity;
                    geocodeCity(procity, cityStr);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
        // Only the first address of the result is used, for the log, the camera target and the new
        // region.
        AppLog.logInfoWithTag("aa", "切换到：" + geocodeResult.getGeocodeAddressList().get(0).getCity());
        LatLng latlng = new LatLng(geocodeResult.getGeocodeAddressList().get(0).getLatLonPoint().getLatitude(), geocodeResult.getGeocodeAddressList().get(0).getLatLonPoint().getLongitude());
        // changeLatLng pans the camera without altering the zoom.
        aMap.animateCamera(CameraUpdateFactory.changeLatLng(latlng));
        AppLog.logInfoWithTag("aa", "回到当前");
        AppLog.logInfoWithTag("aa", i + "onGeocodeSearched" + geocodeResult.toString());
        city = geocodeResult.getGeocodeAddressList().get(0).getCity();
        province = geocodeResult.getGeocodeAddressList().get(0).getProvince();
        MainApplication.instance.setmCurrentCity(city);
        MainApplication.instance.setmCurrentProvince(province);
        // Stores the new province and city; the stored coordinates stay the initial ones.
        saveMapState();
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
        // Reverse geocoding results are only logged.
        AppLog.logInfoWithTag("aa", i + "onRegeocodeSearched" + regeocodeResult.toString());
    }

    // 根据省市名称进行地理编码查询，结果在onGeocodeSearched中移动到地图中心
    void geocodeCity(String provice, String city) {
        // The query text is the province and city joined without a separator. The second argument
        // is null, so no city is given to narrow the query.
        GeocodeQuery query = new GeocodeQuery(provice + city, null);
        geocodeSearch.getFromLocationNameAsyn(query);
    }

    /**
     * Holds the activity weakly so that queued messages do not keep a finished activity alive. A
     * message is dropped once the activity has been collected.
     */
    private static class ActivityHandler extends Handler {
        private WeakReference<ChargeMapActivity> activityRef;

        ActivityHandler(ChargeMapActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ChargeMapActivity activity = activityRef.get();
            if (activity != null) {
                switch (msg.what) {
                    case 8888://获取数据完成
                        activity.fillSiteDetails();
                        break;
                    case 19:
                        // Message 19 only schedules a spinner stop one second later.
                        sendEmptyMessageDelayed(12, 1000);
                        break;
                    case 12:// 停止刷新动画
                        activity.stopRefreshAnimation();
                        break;
                    case 999: //清除信息面板的动画

                        activity.infoLayout.clearAnimation();
                        break;
                    case 11:// 更新充电桩统计信息
                        activity.stopRefreshAnimation();
                        // msg.obj is expected to be a String; an empty string skips parsing.
                        String result = (String) msg.obj;
                        if (!"".equals(result)) {
                            try {
                                JSONObject obj = new JSONObject(result);
                                // "statistics" is a nested JSON object in string form. Its
                                // total/idletotal, provincetotal/provinceidlecount and
                                // citytotal/cityidlecount pairs fill the six statistics views.
                                if (obj.has("statistics")) {
                                    JSONObject item = new JSONObject(
                                            obj.getString("statistics"));
                                    // getString throws when a key is missing. The catch then
                                    // leaves the remaining views unchanged.
                                    activity.chargerTotalView.setText(item.getString("total"));
                                    activity.chargerIdleTotalView.setText(item.getString("idletotal"));
                                    activity.acTotalCountView.setText(item.getString("provincetotal"));
                                    activity.acIdleTotalView.setText(item.getString("provinceidlecount"));
                                    activity.dcTotalCountView.setText(item.getString("citytotal"));
                                    activity.dcIdleTotalView.setText(item.getString("cityidlecount"));

                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        }

    }


    public class MapTouchListener implements AMap.OnMapTouchListener {
        @Override
        public void onTouch(MotionEvent motionEvent) {
            // Any touch, including a pinch or a tap, ends camera following.
            if (followLocation) {
                followLocation = false;
            }
        }
    }

    public class MapClickListener implements AMap.OnMapClickListener {
        @Override
        public void onMapClick(LatLng latLng) {
            // Tapping the map outside a marker closes the panel and resets the highlighted marker.
            hideInfoPanel();
        }
    }

    //------------------集群 start-------------------

    /**
     * 点击聚合点时触发的事件，单个站点显示详情，多个站点则缩放到包含它们的范围
     */
    @Override
    public void onClusterClick(final Marker marker, List<ClusterItem> clusterItems) {
        AppLog.logInfoWithTag("aa", "onClick clusterItems size()" + clusterItems.size());
        // A one-site cluster behaves like a marker tap, provided the marker carries an object.
        if (clusterItems.size() == 1) {
            if (marker != null && marker.getObject() != null) {
                onSiteMarkerClick(marker, clusterItems.get(0));
            }
        } else {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (ClusterItem s : clusterItems) {
                builder.include(s.getPosition());
            }
            LatLngBounds build = builder.build();
            // A cluster of several sites zooms the camera so their bounds fit the map with no
            // padding.
            aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(build, 0));
        }
    }

    /**
     * 根据聚合数量返回自定义图标
     */
    @Override
    public Drawable getClusterIcon(int clusterSize, List<ClusterItem> sites) {
        // Single-site icons are loaded on each call because they depend on the coupon URL. Icons
        // for larger clusters are cached per size bucket.
        if (clusterSize == 1) {
            Drawable bitmap;
            if (!TextUtils.isEmpty(((FindSiteItem) sites.get(0)).getCouponUrl())) {
                bitmap = getApplication().getResources().getDrawable(R.drawable.icon_redpack_map);
            } else {
                bitmap = getApplication().getResources().getDrawable(
                        R.drawable.icon_welbeno_canuse_s);
            }
            iconCache.put(1, bitmap);
            return bitmap;
        } else if (clusterSize < 5) {
            Drawable bitmap = iconCache.get(2);
            if (bitmap == null) {
                bitmap = getApplication().getResources().getDrawable(
                        R.drawable.icon_openmap_focuse_mark);
                iconCache.put(2, bitmap);
            }
            return bitmap;

        } else if (clusterSize < 100) {
            Drawable bitmap = iconCache.get(3);
            if (bitmap == null) {
                bitmap = getApplication().getResources().getDrawable(
                        R.drawable.icon_openmap_focuse_mark);
                iconCache.put(3, bitmap);
            }
            return bitmap;
        } else {
            Drawable bitmap = iconCache.get(4);
            if (bitmap == null) {
                bitmap = getApplication().getResources().getDrawable(
                        R.drawable.icon_openmap_focuse_mark_l);
                iconCache.put(4, bitmap);
            }
            return bitmap;
        }
    }

    // ------------------集群  end--------------------

}
