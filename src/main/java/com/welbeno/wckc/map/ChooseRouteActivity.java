/*
 * Shows the candidate driving routes between a start and an end point before navigation begins.
 * The two points arrive through MainApplication's shared map, or through the saved instance state
 * after recreation. They are placed into single-element start and end lists, and the activity
 * registers itself as a listener on the AMapNavi instance. Once navigation initializes,
 * onInitNaviSuccess requests a driving route calculation. onCalculateRouteSuccess then replaces
 * any drawn overlays with one overlay per returned path and reveals the start button, which puts
 * the points back into the shared map and opens Activity_AMap_NAVI.
 */
package com.welbeno.wckc.map;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.SupportMapFragment;
import com.amap.api.maps.UiSettings;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapModelCross;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.AMapNaviRouteNotifyData;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.navi.view.RouteOverLay;
import com.autonavi.tbt.TrafficFacilityInfo;
import com.welbeno.wckc.R;
import app.util.ClickGuard;
import app.util.AppLog;
import com.welbeno.wckc.tools.util.MainApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChooseRouteActivity extends FragmentActivity implements View.OnClickListener, AMap.OnMapLoadedListener, AMapNaviListener {

    /**************************高德地图************************************/
    private AMap aMap;
    private AMapNavi aMapNavi;
    private RouteOverLay routeOverLay;
    /**
     * Holds one overlay per drawn route so that clearRoute can remove each of them before the next
     * result is drawn. routeOverLay only points at the most recently drawn entry.
     */
    private List<RouteOverLay> routeOverLays = new ArrayList<RouteOverLay>();

    private NaviLatLng startLatLng;
    private NaviLatLng endLatLng;
    /**
     * The calculation call takes lists, so the start and end lists each hold the single point
     * added in initNavi. wayPoints stays empty.
     */
    private List<NaviLatLng> startPoints = new ArrayList<NaviLatLng>();
    private List<NaviLatLng> wayPoints = new ArrayList<NaviLatLng>();
    private List<NaviLatLng> endPoints = new ArrayList<NaviLatLng>();
    /**
     * Maps route id to path and is refreshed from aMapNavi on each successful calculation.
     */
    HashMap<Integer, AMapNaviPath> naviPaths;

    /**
     * Set in onInitNaviSuccess from strategyConvert; if the conversion throws, the exception is
     * caught and the value stays 0.
     */
    int strategy = 0;

    private Button startNaviButton;


    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_chooseroute);
        // The points are taken out of the shared map and removed at once, so a later launch cannot
        // pick up stale points; a recreated activity takes them from its saved state.
        if (bundle != null) {
            startLatLng = bundle.getParcelable("slatlng");
            endLatLng = bundle.getParcelable("elatlng");
        } else {
            startLatLng = (NaviLatLng) MainApplication.instance.getMap("slatlng");
            endLatLng = (NaviLatLng) MainApplication.instance.getMap("elatlng");
        }
        MainApplication.instance.removeMap("slatlng");
        MainApplication.instance.removeMap("elatlng");

        startNaviButton = (Button) findViewById(R.id.calculate_route_start_navi);
        startNaviButton.setOnClickListener(this);
        initMap();
        initNavi();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving the points lets a recreated activity recover them, because onCreate has already
        // removed them from the shared map.
        outState.putParcelable("slatlng", startLatLng);
        outState.putParcelable("elatlng", endLatLng);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Once aMap is set, initMap does nothing, so resuming does not register a second
        // map-loaded listener.
        initMap();
    }


    /**
     * 初始化地图控制器对象
     */
    private void initMap() {
        if (aMap == null) {
            // The fragment lookup relies on setContentView having run first; otherwise no fragment
            // is found and the getMap call fails.
            SupportMapFragment supportMapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
            aMap = supportMapFragment.getMap();
            UiSettings uiSettings = aMap.getUiSettings();
            if (uiSettings != null) {
                uiSettings.setRotateGesturesEnabled(false); // 移除旋转手势
            }

            aMap.setOnMapLoadedListener(this);
        }
    }


    private void initNavi() {
        startPoints.add(startLatLng);
        endPoints.add(endLatLng);
        // The lists are filled before the listener is registered, so a route request made on
        // initialization sees both points.
        aMapNavi = AMapNavi.getInstance(getApplicationContext());
        aMapNavi.addAMapNaviListener(this);
    }


    private void clearRoute() {
        for (RouteOverLay overLay : routeOverLays) {
            overLay.removeFromMap();
            overLay.destroy();
        }
        routeOverLays.clear();
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops the navigation object from calling back into this activity after it
        // is destroyed.
        aMapNavi.removeAMapNaviListener(this);
        super.onDestroy();
    }


    private void drawRoute(AMapNaviPath path) {
        AppLog.logInfoWithTag("path", "路径=" + path.getAllLength());
        // Flattens the tilt before adding the overlay. zoomToSpan then fits the camera to this
        // path, so when several routes are drawn, the last one sets the final view.
        aMap.moveCamera(CameraUpdateFactory.changeTilt(0));
        routeOverLay = new RouteOverLay(aMap, path, this);
        routeOverLay.addToMap();
        routeOverLays.add(routeOverLay);
        routeOverLay.zoomToSpan();
    }

    @Override
    public void onClick(View view) {
        // Rapid repeat taps are dropped so the navigation screen is not started twice.
        if (ClickGuard.INSTANCE.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.calculate_route_start_navi:// 开始导航
                startNavi();
                break;
            default:
                break;
        }
    }

    /**
     * 启动导航
     */
    private void startNavi() {
        // Uses the same keys that onCreate reads and then removes.
        MainApplication.instance.addMap("slatlng", startLatLng);
        MainApplication.instance.addMap("elatlng", endLatLng);
        Intent intent = new Intent(getApplicationContext(), Activity_AMap_NAVI.class);
        startActivity(intent);
    }


    /**
     * 方法必须重写
     */
    @Override
    public void onMapLoaded() {

    }


    @Override
    public void onCalculateRouteSuccess(int[] routeIds) {
        // Clears the overlays left from an earlier calculation before any of the new routes are
        // drawn.
        clearRoute();
        naviPaths = aMapNavi.getNaviPaths();

        AppLog.logInfoWithTag("path", "path number:" + routeIds.toString());
        // Ids with no path in the map are skipped. For example, routeIds {12, 13} with only 12
        // present in naviPaths draws one overlay.
        for (int i = 0; i < routeIds.length; i++) {
            if (naviPaths.get(routeIds[i]) != null) {
                drawRoute(naviPaths.get(routeIds[i]));
            }
        }

        // A failed calculation never reaches this line, so it leaves the button's visibility
        // unchanged.
        startNaviButton.setVisibility(View.VISIBLE);
    }


    @Override
    public void onInitNaviFailure() {
        AppLog.logInfoWithTag("path", "onInitNaviFailure");
    }

    @Override
    public void onInitNaviSuccess() {
        try {
            strategy = aMapNavi.strategyConvert(true, true, false, true, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The request is made only after navigation has initialized, using the filled start and
        // end lists and an empty waypoint list.
        aMapNavi.calculateDriveRoute(startPoints, endPoints, wayPoints, 5);
    }


    @Override
    public void onCalculateRouteFailure(int i) {
        AppLog.logInfoWithTag("path", "onCalculateRouteFailure" + i);
        // The raw failure code is shown to the user in a long toast.
        Toast.makeText(this, "错误码：" + i, Toast.LENGTH_LONG).show();
    }


    /**
     * This and the other empty callbacks below exist because AMapNaviListener requires them; this
     * screen reacts only to initialization and route calculation.
     */
    @Override
    public void onArriveDestination() {

    }


    @Override
    public void onArrivedWayPoint(int wayPointIndex) {

    }

    /**
     * The AMapCalcRouteResult overloads are empty, so route outcomes are handled here only in the
     * int[] and int versions above.
     */
    @Override
    public void onCalculateRouteFailure(AMapCalcRouteResult result) {

    }

    @Override
    public void onCalculateRouteSuccess(AMapCalcRouteResult result) {

    }

    @Override
    public void onEndEmulatorNavi() {

    }

    @Override
    public void onGetNavigationText(int i, String s) {
    }

    @Override
    public void onGetNavigationText(String s) {
    }

    @Override
    public void onGpsOpenStatus(boolean enabled) {

    }

    @Override
    public void onLocationChange(AMapNaviLocation location) {

    }

    @Override
    public void onNaviInfoUpdate(NaviInfo naviInfo) {

    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo i) {

    }

    @Override
    public void OnUpdateTrafficFacility(TrafficFacilityInfo trafficFacilityInfo) {

    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] trafficFacilityInfos) {

    }

    @Override
    public void updateCameraInfo(AMapNaviCameraInfo[] cameraInfos) {

    }


    @Override
    public void onNaviInfoUpdated(AMapNaviInfo aMapNaviInfo) {

    }


    @SuppressWarnings("deprecation")
    @Override
    public void onServiceAreaUpdate(AMapServiceAreaInfo[] amapServiceAreaInfos) {

    }


    @Override
    public void showCross(AMapNaviCross aMapNaviCross) {

    }


    @Override
    public void hideCross() {

    }


    @Override
    public void showLaneInfo(AMapLaneInfo[] laneInfos, byte[] laneBackgroundInfo, byte[] laneRecommendedInfo) {

    }


    @Override
    public void hideLaneInfo() {

    }


    @Override
    public void notifyParallelRoad(int parallelRoadType) {

    }


    /**
     * 更新模拟巡航统计结果
     *
     * @param aimLessModeStat 模拟巡航统计结果
     */
    @Override
    public void updateAimlessModeStatistics(AimLessModeStat aimLessModeStat) {

    }


    @Override
    public void updateIntervalCameraInfo(AMapNaviCameraInfo startCameraInfo, AMapNaviCameraInfo endCameraInfo, int status) {

    }


    @Override
    public void onNaviRouteNotify(AMapNaviRouteNotifyData notifyData) {

    }


    @Override
    public void onStartNavi(int naviType) {

    }


    @Override
    public void onTrafficStatusUpdate() {

    }


    @Override
    public void showModeCross(AMapModelCross modelCross) {

    }


    @Override
    public void hideModeCross() {

    }


    @Override
    public void showLaneInfo(AMapLaneInfo laneInfo) {

    }


    /**
     * 更新模拟巡航拥堵信息
     *
     * @param aimLessModeCongestionInfo 模拟巡航拥堵信息
     */
    @Override
    public void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo aimLessModeCongestionInfo) {

    }


    /**
     * Route recalculations, whether for leaving the route or for traffic jams, get no handling on
     * this screen.
     */
    @Override
    public void onReCalculateRouteForYaw() {

    }


    @Override
    public void onPlayRing(int ringType) {

    }


    @Override
    public void onReCalculateRouteForTrafficJam() {

    }


}
