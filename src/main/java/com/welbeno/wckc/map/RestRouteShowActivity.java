/*
 * Shows the driving routes between two points passed in the starting Intent and lets the user
 * choose one before handing off to turn-by-turn navigation. onCreate wires the option checkboxes
 * and buttons, binds the three route cards, registers itself with the AMapNavi singleton and
 * starts a calculation. calculateRoute shows a spinner and asks the SDK for drive routes, and the
 * SDK answers through onCalculateRouteSuccess or onCalculateRouteFailure. On success each returned
 * path gets a map overlay stored in routeOverlays under its route id, and updateRouteViews fills
 * one card per path in ascending id order; tapping a card restyles it and highlights its overlay.
 * The start button passes the chosen route id to the navigation screen and destroys the navi
 * instance, which onResume obtains again.
 */
package com.welbeno.wckc.map;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapCarInfo;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapModelCross;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.AMapNaviRouteNotifyData;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AMapRestrictionInfo;
import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.navi.view.RouteOverLay;
import com.autonavi.tbt.TrafficFacilityInfo;
import com.welbeno.wckc.R;
import com.welbeno.wckc.tools.util.AppUtils;
import com.welbeno.wckc.tools.util.BaseActivity;
import app.util.ClickGuard;
import app.util.AppLog;
import com.welbeno.wckc.tools.util.MainApplication;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Serves as click, checkbox and navigation listener at once, so onClick and onCheckedChanged
 * dispatch on the view id.
 */
public class RestRouteShowActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, AMapNaviListener {

    /**
     * Ends up pointing at the overlay drawn last, which onCalculateRouteSuccess uses to zoom the
     * map.
     */
    RouteOverLay routeOverlay;

    private MapView mapView;
    private AMap aMap;

    /**
     * Read from the Intent, then used as the route start, as half of the camera midpoint and as
     * the value handed to the navigation screen.
     */
    private NaviLatLng startLatLng;

    private NaviLatLng endLatLng;

    private List<NaviLatLng> startPoints = new ArrayList();

    /**
     * No waypoints are added anywhere in this class, so the list is passed to calculateDriveRoute
     * empty.
     */
    private List<NaviLatLng> wayPoints = new ArrayList();

    private List<NaviLatLng> endPoints = new ArrayList();

    private EditText carNumberEdit;
    /**
     * These four flags are set by the checkboxes and only take effect on the next calculateRoute.
     */
    private boolean congestionEnabled;

    private boolean avoidCostEnabled;
    private boolean highSpeedEnabled;
    private boolean avoidHighSpeedEnabled;
    private LinearLayout container;
    private ImageView loadingView;
    private LinearLayout backButton;
    private TextView errorView;

    /**
     * Keyed by route id; SparseArray keeps keys in ascending order, so keyAt(i) gives the route
     * shown on card i.
     */
    private SparseArray<RouteOverLay> routeOverlays = new SparseArray();//路线覆盖物

    /**
     * Incremented after each highlight, so the newest highlighted overlay always draws above
     * earlier ones.
     */
    private int overlayZIndex = 1;
    private boolean naviRouteSelected = false;

    private AMapNavi naviInstance;
    /**
     * Replaced by the SDK's id-to-path map on each success; its size is the number of cards shown
     * and styled.
     */
    HashMap<Integer, AMapNaviPath> routePaths;
    /**
     * Set true when an overlay is drawn and false on failure; selectRoute refuses to run while it
     * is false.
     */
    private boolean routeCalculated = false;

    /**
     * A card index (0 to 2), not a route id; the start button turns it into an id with keyAt.
     */
    private int selectedRouteIndex = 0;
    private Button startNaviButton;
    /**
     * Stays null until the first showLoading call loads it.
     */
    Animation loadingAnimation = null;

    LinearLayout routeItem1, routeItem2, routeItem3, planItem1, planItem2, planItem3, timeItem1, timeItem2, timeItem3,
            distanceItem1, distanceItem2, distanceItem3;

    TextView timeText1, timeText2, timeText3, planTitle1, planTitle2, planTitle3, distanceText1, distanceText2,
            distanceText3;

    /**
     * These initialisers copy the still-null planTitle1..3 style fields, so every slot starts
     * null; initViews fills slot i from the matching id array, and later code reads only the
     * arrays.
     */
    TextView[] planTitles = {planTitle1, planTitle2, planTitle3};

    TextView[] timeTexts = {timeText1, timeText2, timeText3};

    TextView[] distanceTexts = {distanceText1, distanceText2, distanceText3};

    LinearLayout[] routeItems = {routeItem1, routeItem2, routeItem3};

    LinearLayout[] planItems = {planItem1, planItem2,planItem3};

    LinearLayout[] timeItems = {timeItem1, timeItem2,timeItem3};

    LinearLayout[] distanceItems = {distanceItem1, distanceItem2,distanceItem3};

    /**
     * Index i in each id array belongs to card i, matching the same index in the view arrays
     * above.
     */
    int[] routeIds = {R.id.lin_route1, R.id.lin_route2,R.id.lin_route3};

    int[] planIds = {R.id.lin_plan1, R.id.lin_plan2,R.id.lin_plan3};

    int[] timeIds = {R.id.lin_time1, R.id.lin_time2,R.id.lin_time3};

    int[] distanceIds = {R.id.lin_distance1, R.id.lin_distance2,R.id.lin_distance3};

    int[] planTitleIds = {R.id.tv_plan1_title, R.id.tv_plan2_title,R.id.tv_plan3_title};

    int[] timeTitleIds = {R.id.tv_time1_title, R.id.tv_time2_title,R.id.tv_time3_title};

    int[] distanceTitleIds = {R.id.tv_diatance1_title, R.id.tv_diatance2_title,R.id.tv_diatance3_title};


    /**
     * Must run after setContentView, because findViewById searches the inflated layout.
     */
    void initViews() {
        container = findViewById(R.id.linea_container);
        backButton = findViewById(R.id.backward);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        for (int i = 0; i < planIds.length; i++) {
            planItems[i] = (LinearLayout) findViewById(planIds[i]);
        }
        for (int i = 0; i < timeIds.length; i++) {
            timeItems[i] = (LinearLayout) findViewById(timeIds[i]);
        }
        for (int i = 0; i < distanceIds.length; i++) {
            distanceItems[i] = (LinearLayout) findViewById(distanceIds[i]);
        }
        for (int i = 0; i < routeIds.length; i++) {
            routeItems[i] = (LinearLayout) findViewById(routeIds[i]);
            routeItems[i].setOnClickListener(this);
            // Cards start hidden; updateRouteViews shows only as many as there are paths.
            routeItems[i].setVisibility(View.GONE);
        }
        for (int i = 0; i < planTitleIds.length; i++) {
            planTitles[i] = (TextView) findViewById(planTitleIds[i]);
        }
        for (int i = 0; i < timeTitleIds.length; i++) {
            timeTexts[i] = (TextView) findViewById(timeTitleIds[i]);
        }
        for (int i = 0; i < distanceTitleIds.length; i++) {
            distanceTexts[i] = (TextView) findViewById(distanceTitleIds[i]);
        }
        startNaviButton = (Button) findViewById(R.id.btn_start_navi);
        startNaviButton.setOnClickListener(this);
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_rest_calculate);
        Intent intent = getIntent();
        if (intent != null) {
            // The same two keys are reused when the points are stored in MainApplication before
            // navigation starts.
            startLatLng = intent.getParcelableExtra("slatlng");
            endLatLng = intent.getParcelableExtra("elatlng");
        }
        carNumberEdit = (EditText) findViewById(R.id.car_number);
        CheckBox congestionCheck = (CheckBox) findViewById(R.id.congestion);
        CheckBox costCheck = (CheckBox) findViewById(R.id.cost);

        CheckBox highSpeedCheck = (CheckBox) findViewById(R.id.hightspeed);
        CheckBox avoidHighSpeedCheck = (CheckBox) findViewById(R.id.avoidhightspeed);

        Button calculateButton = (Button) findViewById(R.id.calculate);
        Button startPointButton = (Button) findViewById(R.id.startpoint);
        Button endPointButton = (Button) findViewById(R.id.endpoint);
        Button selectRouteButton = (Button) findViewById(R.id.selectroute);
        Button gpsNaviButton = (Button) findViewById(R.id.gpsnavi);
        Button emulatorNaviButton = (Button) findViewById(R.id.emulatornavi);
        calculateButton.setOnClickListener(this);
        startPointButton.setOnClickListener(this);
        endPointButton.setOnClickListener(this);
        selectRouteButton.setOnClickListener(this);
        gpsNaviButton.setOnClickListener(this);
        emulatorNaviButton.setOnClickListener(this);
        congestionCheck.setOnCheckedChangeListener(this);
        costCheck.setOnCheckedChangeListener(this);
        highSpeedCheck.setOnCheckedChangeListener(this);
        avoidHighSpeedCheck.setOnCheckedChangeListener(this);
        initViews();

        mapView = (MapView) findViewById(R.id.navi_view);
        // MapView has to receive onCreate with the saved bundle before getMap; onResume, onPause,
        // onSaveInstanceState and onDestroy forward likewise.
        mapView.onCreate(bundle);
        aMap = mapView.getMap();
        naviInstance = AMapNavi.getInstance(getApplicationContext());
        // Registering this activity is what routes calculation results into the callbacks below.
        naviInstance.addAMapNaviListener(this);
        // calculateDriveRoute takes lists, so each list is reset to hold one point.
        this.startPoints.clear();
        this.startPoints.add(startLatLng);
        this.endPoints.clear();
        this.endPoints.add(endLatLng);
        // Calculation starts at once, so routes appear without tapping the calculate button.
        calculateRoute();
    }

    protected void onResume() {
        super.onResume();
        mapView.onResume();
        // The instance is null only after the start button destroyed it when leaving for
        // navigation.
        if (naviInstance == null) {
            naviInstance = AMapNavi.getInstance(getApplicationContext());
            naviInstance.addAMapNaviListener(this);
        }
    }

    void updateRouteViews() {
        hideLoading();
        // Every card is hidden first so that a result with fewer paths leaves no stale card
        // visible.
        for (LinearLayout routeItem : routeItems) {
            routeItem.setVisibility(View.GONE);
        }
        // Card i shows the path whose id is routeOverlays.keyAt(i); with ids 12 and 13, card 0
        // shows 12 and card 1 shows 13. This relies on routeOverlays holding one entry per path.
        for (int i = 0; i < routePaths.size(); i++) {
            AppLog.logInfoWithTag("path", routePaths.get(routeOverlays.keyAt(i)).getLabels());
            AMapNaviPath aMapNaviPath = routePaths.get(routeOverlays.keyAt(i));
            routeItems[i].setVisibility(View.VISIBLE);
            planTitles[i].setText(aMapNaviPath.getLabels());
            timeTexts[i].setText(AppUtils.formatDuration((long) aMapNaviPath.getAllTime()));
            // For a length of 12345 m the int is turned into "12345", converted to 12.3 and shown
            // with the kilometre suffix.
            distanceTexts[i].setText(toKilometers(aMapNaviPath.getAllLength() + "") + "公里");
            // With one or two routes each card gets weight 1 so the cards fill the row; with two,
            // card 0 drops its left margin to sit flush.
            if (routePaths.size() == 1) {
                LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
                lp.setMargins(10,0,10,0);
                lp.weight=1;
                routeItems[0].setLayoutParams(lp);
            }
            if (routePaths.size() == 2) {
                LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
                lp.setMargins(10,0,10,0);
                lp.weight=1;
                routeItems[1].setLayoutParams(lp);
                lp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
                lp.setMargins(0,0,10,0);
                lp.weight=1;
                routeItems[0].setLayoutParams(lp);
            }
        }
        // The first card is selected by default, which also highlights its overlay.
        switchRouteTab(0);
    }

    // Converts metres to kilometres, rounded half-up to one decimal place
    Float toKilometers(String metres) {
        // Parses the string with new Float, which throws NumberFormatException on non-numeric
        // text; the caller passes an int turned into a string.
        Float kilometers = new Float(metres) / 1000.0F;
        // BigDecimal takes the float's exact stored value, so 12345 gives about 12.3450003 and
        // rounds to 12.3.
        BigDecimal bg = new BigDecimal(kilometers.floatValue());
        return bg.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    protected void onPause() {
        super.onPause();
        mapView.onPause();

    }

    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        mapView.onSaveInstanceState(bundle);
    }

    protected void onDestroy() {
        super.onDestroy();
        startPoints.clear();
        wayPoints.clear();
        endPoints.clear();
        routeOverlays.clear();
        mapView.onDestroy();
        // The start button may already have destroyed and nulled the instance; the listener is
        // removed before destroying it.
        if (naviInstance != null) {
            naviInstance.removeAMapNaviListener(this);
            naviInstance.destroy();
        }
        AppLog.logInfoWithTag("path", "onDestroy");
    }

    /**
     * Only records the flag; nothing recalculates until calculateRoute runs again.
     */
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch (compoundButton.getId()) {
            case R.id.avoidhightspeed:
                this.avoidHighSpeedEnabled = isChecked;
                break;
            case R.id.congestion:
                this.congestionEnabled = isChecked;
                break;
            case R.id.cost:
                this.avoidCostEnabled = isChecked;
                break;
            case R.id.hightspeed:
                this.highSpeedEnabled = isChecked;
                break;
        }

    }

    /**
     * The ids in routeIds are keys into getNaviPaths(). An id with no path is skipped and gets no
     * overlay or card.
     */
    public void onCalculateRouteSuccess(int[] routeIds) {
        hideLoading();
        // Drops only the references; calculateRoute already removed the old overlays from the map.
        routeOverlays.clear();
        routePaths = naviInstance.getNaviPaths();
        // Ids without a path in the map are skipped, so no overlay and no card exist for them.
        for (int i = 0; i < routeIds.length; i++) {
            AMapNaviPath aMapNaviPath = routePaths.get(Integer.valueOf(routeIds[i]));
            if (aMapNaviPath != null) {
                drawRouteOverlay(routeIds[i], aMapNaviPath);
            }
        }
        // routeOverlay is the overlay drawn last, so the zoom fits that path.
        routeOverlay.zoomToSpan();

        // The camera is centred on the midpoint of start and end; for (30.0, 120.0) and (31.0,
        // 121.0) that is (30.5, 120.5), while the zoom set just above is kept.
        LatLng latLng = new LatLng((startLatLng.getLatitude() + endLatLng.getLatitude()) / 2, (startLatLng.getLongitude() + endLatLng.getLongitude()) / 2);
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
        container.setOrientation(LinearLayout.VERTICAL);
        updateRouteViews();
        startNaviButton.setVisibility(View.VISIBLE);
    }

    public void onCalculateRouteFailure(int errorCode) {
        routeCalculated = false;
        AppLog.logInfoWithTag("path", "onCalculateRouteFailure=" + errorCode);
        startNaviButton.setVisibility(View.GONE);
        // loadingAnimation is non-null here because calculateRoute calls showLoading before any
        // request.
        if (loadingAnimation.hasStarted()) {
            loadingView.clearAnimation();
        }
        loadingView.setVisibility(View.GONE);
        showNetworkError();
    }

    public void onGpsOpenStatus(boolean enabled) {
    }

    public void showLoading() {
        // Hides the error text so a retry does not show it next to the spinner.
        if (null != errorView && errorView.getVisibility() == View.VISIBLE) {
            errorView.setVisibility(View.GONE);
        }
        // Spinner view and animation are created once and added to the container; later calls only
        // toggle visibility.
        if (null == loadingView) {
            loadingView = new ImageView(this);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER;
            lp.bottomMargin = 100;
            loadingView.setImageResource(R.drawable.progress_drawable);
            container.setOrientation(LinearLayout.VERTICAL);
            container.addView(loadingView, lp);
            loadingAnimation = AnimationUtils.loadAnimation(this, R.anim.btn_refresh_rotate);
        }
        loadingView.setVisibility(View.VISIBLE);
        // Reattached on every call because hideLoading clears the animation from the view.
        loadingView.setAnimation(loadingAnimation);
    }

    /**
     * Requires showLoading to have run first, since it creates loadingView.
     */
    public void hideLoading() {
        loadingView.clearAnimation();
        loadingView.setVisibility(View.GONE);
    }

    private void showNetworkError() {
        // The error view and its retry listener are created once; later failures only make it
        // visible again.
        if (null == errorView) {
            errorView = new TextView(this);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            errorView.setText("网络不畅，请点击重试！");
            Drawable drawable = getResources().getDrawable(R.drawable.restricted_area_loading_failed_normal);
            errorView.setGravity(Gravity.CENTER);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            errorView.setCompoundDrawables(drawable, null, null, null);
            lp.gravity = Gravity.CENTER;
            lp.bottomMargin = 100;
            container.setOrientation(LinearLayout.VERTICAL);
            container.addView(errorView, lp);
            // The retry listener is attached to the whole container and stays for the life of the
            // activity, so any tap on the container reruns calculateRoute.
            container.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View view) {

                    calculateRoute();
                }
            });
        } else {
            errorView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Re-route and arrival events need no handling on this screen, which only plans routes.
     */
    public void onReCalculateRouteForYaw() {
    }

    public void onReCalculateRouteForTrafficJam() {
    }

    public void onArriveDestination() {
    }

    private void drawRouteOverlay(int routeId, AMapNaviPath aMapNaviPath) {
        AppLog.logInfoWithTag("path", "" + routeId + "=" + aMapNaviPath.getAllLength());
        // Marks that at least one route exists, which selectRoute checks.
        this.routeCalculated = true;
        // Tilt is reset to 0 so the routes are seen from straight above.
        aMap.moveCamera(CameraUpdateFactory.changeTilt(0.0f));
        routeOverlay = new RouteOverLay(aMap, aMapNaviPath, this);
        // Traffic colouring is turned off, so the dimming and highlighting are the only styling on
        // the lines.
        routeOverlay.setTrafficLine(false);
        routeOverlay.addToMap();
        // Stored under its route id so keyAt can map card positions back to ids.
        routeOverlays.put(routeId, routeOverlay);
    }

    public void selectRoute() {
        if (!this.routeCalculated) {
            Toast.makeText(this, "请先算路", Toast.LENGTH_SHORT).show();
            return;
        }
        int keyAt;
        int i = 0;
        // With one route there is nothing to cycle through: it is selected directly and its length
        // (m) and time (s) are shown.
        if (this.routeOverlays.size() == 1) {
            this.naviRouteSelected = true;
            this.naviInstance.selectRouteId(routeOverlays.keyAt(0));
            Toast.makeText(this,
                    "导航距离:" + this.naviInstance.getNaviPath().getAllLength() + "m\n" + "导航时间:" + this.naviInstance.getNaviPath().getAllTime() + "s",
                    Toast.LENGTH_SHORT).show();
            return;
        }
        // cycleIndex wraps to the first overlay; with 3 overlays and cycleIndex 3, the key at 0 is
        // chosen and cycleIndex becomes 1.
        if (this.cycleIndex >= this.routeOverlays.size()) {
            this.cycleIndex = 0;
        }
        keyAt = this.routeOverlays.keyAt(this.cycleIndex);
        // Every overlay is dimmed to 0.4 before the chosen one is made opaque.
        while (i < this.routeOverlays.size()) {
            int keyAt2 = this.routeOverlays.keyAt(i);
            this.routeOverlays.get(keyAt2).setTransparency(0.4f);
            i++;
        }
        this.routeOverlays.get(keyAt).setTransparency(1.0f);
        this.routeOverlays.get(keyAt).setZindex(this.overlayZIndex++);
        this.naviInstance.selectRouteId(keyAt);
        Toast.makeText(this, "路线标签:" + this.naviInstance.getNaviPath().getLabels(), Toast.LENGTH_SHORT).show();
        this.cycleIndex++;
        this.naviRouteSelected = true;
        // The restriction title is shown only when it is non-empty.
        AMapRestrictionInfo restrictionInfo = this.naviInstance.getNaviPath().getRestrictionInfo();
        if (!TextUtils.isEmpty(restrictionInfo.getRestrictionTitle())) {
            Toast.makeText(this, restrictionInfo.getRestrictionTitle(), Toast.LENGTH_SHORT).show();
        }
    }

    private void removeRouteOverlays() {
        for (int i = 0; i < this.routeOverlays.size(); i++) {
            // Each overlay is removed from the map before the array is cleared; clearing alone
            // would leave the lines drawn.
            this.routeOverlays.valueAt(i).removeFromMap();
        }
        this.routeOverlays.clear();
    }

    /**
     * A position in routeOverlays used by selectRoute, not a route id; it survives recalculations
     * and wraps at the overlay count.
     */
    private int cycleIndex;

    private void calculateRoute() {
        showLoading();
        this.removeRouteOverlays();

        this.selectingStartPoint = false;
        this.selectingEndPoint = false;
        int strategy = 0;

        // These conflicting choices only trigger a warning; the calculation still goes ahead.
        if (this.avoidHighSpeedEnabled && this.highSpeedEnabled) {
            Toast.makeText(getApplicationContext(), "不走高速与高速优先不能同时为true.", Toast.LENGTH_LONG).show();
        }
        if (this.avoidCostEnabled && this.highSpeedEnabled) {
            Toast.makeText(getApplicationContext(), "高速优先与避免收费不能同时为true.", Toast.LENGTH_LONG).show();
        }

        // If strategyConvert throws, strategy stays 0 and the request is still sent.
        try {
            strategy = this.naviInstance.strategyConvert(congestionEnabled, avoidHighSpeedEnabled, avoidCostEnabled, highSpeedEnabled, true);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        // A request is made only for a non-negative strategy.
        if (strategy >= 0) {

            new AMapCarInfo();

            // The result arrives asynchronously through onCalculateRouteSuccess or
            // onCalculateRouteFailure.
            naviInstance.calculateDriveRoute(startPoints, endPoints, wayPoints, strategy);
        }
    }

    /**
     * Set by the start-point and end-point buttons and cleared at the start of each calculation.
     */
    private boolean selectingEndPoint;
    private boolean selectingStartPoint;

    public void onClick(View view) {
        // Taps that ClickGuard reports as too fast are dropped.
        if (ClickGuard.INSTANCE.isFastClick()) {



        } else {
            switch (view.getId()) {
                case R.id.btn_start_navi:
                    AppLog.logInfoWithTag("path", "isGpsReady" + naviInstance.isGpsReady());
                    // stopGPS is called inside this log call, so removing the log line would also
                    // stop GPS from being turned off.
                    AppLog.logInfoWithTag("path", "stopGPS" + naviInstance.stopGPS());
                    AppLog.logInfoWithTag("path", "isGpsReady" + naviInstance.isGpsReady());
                    MainApplication.instance.addMap("slatlng", startLatLng);
                    MainApplication.instance.addMap("elatlng", endLatLng);
                    AppLog.logInfoWithTag("path", startLatLng.toString()+"="+ endLatLng.toString());
                    Intent intent = new Intent();
                    // The extra holds the route id of the selected card, not the card index.
                    intent.putExtra("routeId", routeOverlays.keyAt(selectedRouteIndex));
                    intent.setClass(this, Activity_AMap_NAVI.class);
                    startActivity(intent);
                    // This instance is stopped and destroyed right after the next screen is
                    // started; a fresh one is obtained in onResume.
                    naviInstance.stopNavi();
                    naviInstance.destroy();
                    naviInstance = null;
                    break;
                case R.id.calculate:
                    calculateRoute();
                    break;
                case R.id.endpoint:
                    Toast.makeText(this, "请在地图上点选终点", Toast.LENGTH_SHORT).show();
                    selectingEndPoint = true;
                    break;
                case R.id.lin_route1:
                    // Tapping the card that is already selected does nothing.
                    if (selectedRouteIndex == 0) {
                        return;
                    }
                    switchRouteTab(0);
                    break;
                case R.id.lin_route2:
                    if (selectedRouteIndex == 1) {
                        return;
                    }
                    switchRouteTab(1);
                    break;
                case R.id.lin_route3:
                    if (selectedRouteIndex == 2) {
                        return;
                    }
                    switchRouteTab(2);
                    break;
                case R.id.selectroute:
                    selectRoute();
                    break;
                case R.id.startpoint:
                    Toast.makeText(this, "请在地图上点选起点", Toast.LENGTH_SHORT).show();
                    selectingStartPoint = true;
                    break;
            }
        }
    }

    /**
     * Restyles only the cards for existing paths, marking card index as selected and the rest as
     * unselected, then highlights the matching route on the map.
     */
    @SuppressLint("NewApi") void switchRouteTab(int index) {
        // Stored first so the start button later launches the route this card stands for.
        selectedRouteIndex = index;
        // Only cards that have a path are restyled; the others stay hidden.
        for (int j = 0; j < routePaths.size(); j++) {
            if (j == index) {
                planItems[j].setBackgroundColor(0xff4182ff);
                planTitles[j].setTextColor(0xffffffff);
                distanceItems[j].setBackground(getResources().getDrawable(R.drawable.br_two_round_corner));
                timeItems[j].setBackgroundColor(0xffffffff);
                distanceTexts[j].setTextColor(0xff4287ff);
                timeTexts[j].setTextColor(0xff4287ff);
                routeItems[j].setBackground(getResources().getDrawable(R.drawable.plan_round_corner_select));
            } else {
                routeItems[j].setBackground(getResources().getDrawable(R.drawable.plan_round_corner));
                planItems[j].setBackgroundColor(0xffebebeb);
                distanceItems[j].setBackgroundColor(0xfff7f7f7);
                timeItems[j].setBackgroundColor(0xfff7f7f7);
                planTitles[j].setTextColor(0xff7a7a7a);
                distanceTexts[j].setTextColor(0xff757575);
                timeTexts[j].setTextColor(0xff757575);

            }
        }
        highlightRoute(selectedRouteIndex);
    }

    /**
     * index is a card index, turned into a route id with keyAt. All overlays are dimmed, then the
     * chosen one is made opaque and raised above every earlier highlight.
     */
    void highlightRoute(int index) {

        int keyAt = routeOverlays.keyAt(index);
        for (int j = 0; j < routePaths.size(); j++) {
            int keyAt1 = routeOverlays.keyAt(j);
            routeOverlays.get(keyAt1).setTransparency(0.4f);
        }
        routeOverlays.get(keyAt).setTransparency(1.0f);
        // With overlayZIndex at 5, this overlay gets z-index 5 and the next highlight gets 6.
        routeOverlays.get(keyAt).setZindex(overlayZIndex++);
        AppLog.logInfoWithTag("path", "routeId" + routeOverlays.keyAt(index));
    }

    /**
     * The remaining AMapNaviListener callbacks are left empty here, including the
     * AMapCalcRouteResult overloads, so all route handling goes through the int-based success and
     * failure methods above.
     */
    public void onStartNavi(int i) {
    }

    public void onCalculateRouteFailure(AMapCalcRouteResult aMapCalcRouteResult) {
    }

    public void onCalculateRouteSuccess(AMapCalcRouteResult aMapCalcRouteResult) {
    }

    public void showCross(AMapNaviCross aMapNaviCross) {
    }

    public void hideCross() {
    }

    public void showModeCross(AMapModelCross aMapModelCross) {
    }

    public void hideModeCross() {
    }

    public void updateCameraInfo(AMapNaviCameraInfo[] aMapNaviCameraInfoArr) {
    }

    public void updateIntervalCameraInfo(AMapNaviCameraInfo aMapNaviCameraInfo, AMapNaviCameraInfo aMapNaviCameraInfo2, int i) {
    }

    public void OnUpdateTrafficFacility(TrafficFacilityInfo trafficFacilityInfo) {
    }

    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo aMapNaviTrafficFacilityInfo) {
    }

    public void onInitNaviFailure() {
    }

    public void onInitNaviSuccess() {
    }

    public void onLocationChange(AMapNaviLocation aMapNaviLocation) {
    }

    public void onPlayRing(int i) {
    }

    public void onArrivedWayPoint(int i) {
    }

    public void onEndEmulatorNavi() {
    }

    public void onGetNavigationText(int i, String str) {
    }

    public void onNaviInfoUpdate(NaviInfo naviInfo) {
    }

    public void onGetNavigationText(String str) {
    }

    public void notifyParallelRoad(int i) {
    }

    public void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo aimLessModeCongestionInfo) {
    }

    public void updateAimlessModeStatistics(AimLessModeStat aimLessModeStat) {
    }

    public void showLaneInfo(AMapLaneInfo aMapLaneInfo) {
    }

    public void hideLaneInfo() {
    }

    public void showLaneInfo(AMapLaneInfo[] aMapLaneInfoArr, byte[] bArr, byte[] bArr2) {
    }

    public void onServiceAreaUpdate(AMapServiceAreaInfo[] aMapServiceAreaInfoArr) {
    }

    public void onNaviRouteNotify(AMapNaviRouteNotifyData aMapNaviRouteNotifyData) {
    }

    public void onNaviInfoUpdated(AMapNaviInfo aMapNaviInfo) {
    }

    public void onTrafficStatusUpdate() {
    }

    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] aMapNaviTrafficFacilityInfo) {
    }

}
