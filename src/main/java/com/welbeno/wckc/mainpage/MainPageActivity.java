/*
 * Runs the app's main screen: a five-button bottom bar where four buttons switch among fragments
 * kept in one container and the middle button starts a charging data load or sends the user to
 * login. Fragments are added once under a tag and afterwards only shown or hidden; after
 * recreation onCreate finds them again by tag, and the selected tab index is saved and restored.
 * Event-bus subscriptions made in login() re-run the car-info prompt when a User arrives and fetch
 * ad popups on each RefreshEvent, with the popup reply passed through the handler before the
 * dialog is shown. Location and geocode callbacks store city, province and coordinates here and in
 * MainApplication, and onDestroy disposes all three subscription holders.
 */
package com.welbeno.wckc.mainpage;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.welbeno.wckc.R;
import com.welbeno.wckc.activity.MyCarActivity;
import com.welbeno.wckc.net.ApiClient;
import com.welbeno.wckc.callback.ResponseCallback;
import com.welbeno.wckc.fragment.Charge_Station_Fragment;
import com.welbeno.wckc.fragment.Home_Fragement;
import com.welbeno.wckc.fragment.MyInfo_Fragement;
import com.welbeno.wckc.json.JsonParser;
import com.welbeno.wckc.po.MainADBean;
import com.welbeno.wckc.po.User;
import com.welbeno.wckc.tools.util.ActivityHelper;
import com.welbeno.wckc.tools.util.AppUtils;
import com.welbeno.wckc.tools.util.ChargingTask;
import app.util.ClickGuard;
import app.util.EnvConfig;
import com.welbeno.wckc.tools.util.DataLoader;
import com.welbeno.wckc.tools.util.EventTracker;
import app.util.AppLog;
import com.welbeno.wckc.tools.util.MainApplication;
import com.welbeno.wckc.tools.util.RefreshEvent;
import com.welbeno.wckc.tools.util.Sensor_BaseActivity;
import com.welbeno.wckc.tools.util.TaskExecutor;
import com.welbeno.wckc.ui.Advertisement_Dialog_v2;
import com.welbeno.base.widget.DrawableTextView;
import com.welbeno.wckc.user.Activity_Login;
import com.welbeno.wckc.web.WebFragment;
import com.tencent.bugly.beta.Beta;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Acts as its own click listener for every tab, as the AMap location and geocode listener, and as
 * the DataLoader callback whose OnScanQRCodeResult cancels the progress dialog.
 */
public class MainPageActivity extends Sensor_BaseActivity implements View.OnClickListener, AMapLocationListener,
        GeocodeSearch.OnGeocodeSearchListener, DataLoader.Callback {
    /**
     * Message codes for the handler below; the popup code is sent by loadAdPopups.
     */
    private static final int HANDLER_START_ANIM = 0;
    private static final int HANDLER_STOP_ANIM = 1;
    private static final int HANDLER_GET_POPUP_SUCESS = 2;
    /**
     * Set to the newest instance in onCreate.
     */
    public static MainPageActivity current;
    private ProgressDialog progressDialog;
    private Disposable eventSubscription;
    private Disposable userSubscription;
    private final CompositeDisposable carPromptDisposables = new CompositeDisposable();
    /**
     * Set in onDestroy and checked before a popup dialog is shown, so a reply arriving late does
     * not open a dialog on a destroyed screen.
     */
    private boolean destroyed;
    private Advertisement_Dialog_v2 adDialog;
    private FragmentManager fragmentManager;

    DrawableTextView homeTab;
    DrawableTextView chargeTab;
    DrawableTextView discoverTab;
    DrawableTextView communityTab;
    DrawableTextView myTab;

    /**
     * Built while the five named fields are still null, so it starts out holding nulls; initViews
     * fills each slot by position from findViewById with the matching id in tabIds.
     */
    DrawableTextView tabs[] = new DrawableTextView[]{
            homeTab, chargeTab, discoverTab, communityTab, myTab};
    /**
     * Order fixes the tab index 0 to 4 used by updateTabState, onClick and the saved "position".
     */
    int tabIds[] = new int[]{
            R.id.dtv1, R.id.dtv2, R.id.dtv3, R.id.dtv4, R.id.dtv5};

    Charge_Station_Fragment chargeFragment;
    Home_Fragement homeFragment;
    MyInfo_Fragement myInfoFragment;
    WebFragment discoverFragment;

    ImageView chargeIcon;

    /**
     * Defaults kept until onLocationChanged or onGeocodeSearched replace them.
     */
    private String currentProvince = "广东省";
    private String currentCity = "广州市";
    private double longitude = 113.323618;
    private double latitude = 23.106375;

    /**
     * Keeps the first successful fix as the only one that pushes city and province into
     * MainApplication.
     */
    private boolean cityLocated = false;
    private AMapLocationClientOption locationOption = null;
    private AMapLocationClient locationClient = null;
    private AnimationDrawable chargeAnimation;


    /**
     * Created without a looper, so it binds to the thread constructing the activity, the main
     * thread, which lets handleMessage touch views and show dialogs.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            AppLog.logInfoWithTag("cc", "" + msg.what);
            switch (msg.what) {
                case HANDLER_START_ANIM:
                    chargeIcon.setBackgroundResource(R.drawable.charginganim_new);

                    // The animation resource must be set as background first; getBackground then
                    // returns that drawable, which is cast to start it.
                    chargeAnimation = (AnimationDrawable) chargeIcon.getBackground();
                    // Loops the frames until a stop message arrives.
                    chargeAnimation.setOneShot(false);
                    chargeAnimation.start();
                    break;
                case HANDLER_STOP_ANIM:
                    // Restores the static tab background before stopping, so the icon looks idle
                    // even if no animation had started.
                    chargeIcon.setBackgroundResource(R.drawable.charge_tab_bg);
                    if (chargeAnimation != null && chargeAnimation.isRunning()) {
                        chargeAnimation.stop();
                    }
                    break;
                case HANDLER_GET_POPUP_SUCESS:
                    MainADBean popupsBean = (MainADBean) msg.obj;
                    if (!destroyed) {
                        showAdDialog(popupsBean.getReturn_data().getInterval(), popupsBean.getReturn_data().getPopups());
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Holds the tab index 0 to 4, or -1 until a click or restore sets it; onCreate's
     * updateTabState(0) leaves it at -1.
     */
    int selectedTab = -1;

    @Override
    @SuppressLint("MissingSuperCall")
    protected void onSaveInstanceState(Bundle outState) {
        AppLog.logInfoWithTag("heng", "onSaveInstanceState:" + outState.toString());
        // Saves the tab index, not the fragment position, so restore has to map it back.
        outState.putInt("position", selectedTab);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            int position = savedInstanceState.getInt("position");
            // Tab 2 is the charge button with no fragment, so it is skipped; indexes above 2 shift
            // down by one, so a saved 4 redraws tab 4 and shows fragment 3, the my-info page.
            if (position >= 0 && position != 2) {
                updateTabState(position);
                showFragment(position > 2 ? position - 1 : position);
            }
            // Assigned after updateTabState, because that method returns early when the index
            // already equals selectedTab and would not redraw.
            selectedTab = position;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentManager = getSupportFragmentManager();
        // The fragment manager re-creates tagged fragments on its own, so they are looked up here;
        // otherwise showFragment would see null fields and add a second copy under the same tag.
        if (savedInstanceState != null) {
            AppLog.logInfoWithTag("heng", "onCreate:savedInstanceState");
            homeFragment = (Home_Fragement) fragmentManager.findFragmentByTag("home");
            chargeFragment = (Charge_Station_Fragment) fragmentManager.findFragmentByTag("charge");
            discoverFragment = (WebFragment) fragmentManager.findFragmentByTag("discover");
            myInfoFragment = (MyInfo_Fragement) fragmentManager.findFragmentByTag("myinfo");
        }
        setContentView(R.layout.mainpage_layout);
        AppLog.logInfoWithTag("time====", "跳转主页");
        //用于初始化一些组件，内部使用到了布局中的控件，只能放在setContentView(R.layout.mainpage_layout);后面
        initViews();

        // Hands the settings check to ActivityHelper with false as its argument.
        openAppSettings();
        current = this;
        // Asks Bugly's Beta module for an upgrade check.
        Beta.checkUpgrade(false, false);

        //默认选中首页
        updateTabState(0);
        //选中首页后，显示最新的内容
        showFragment(0);
        //启动补充车牌信息弹窗
        if (AppUtils.hasLogin()) {
            this.showCarInfoPrompt();
        }
        // Subscribes to the event bus once per creation; onDestroy disposes both subscriptions.
        this.login();
    }


    @SuppressLint("AutoDispose")
    void login() {
        // The returned Disposables are kept in fields so onDestroy can release them; each User
        // event goes to onUserChanged and each RefreshEvent to onRefreshEvent.
        userSubscription = com.a.a.a_2.a_5.a()
                .a(User.class).subscribe((io.reactivex.functions.Consumer<User>) event -> onUserChanged(event));
        eventSubscription = com.a.a.a_2.a_5.a()
                .b(RefreshEvent.class).subscribe((io.reactivex.functions.Consumer<RefreshEvent>) ev -> onRefreshEvent(ev));
    }

    private void onUserChanged(User user) {
        AppLog.logInfoWithTag("Login", "登录后刷新");
        //启动补充车牌信息弹窗
        if (AppUtils.hasLogin()) {
            this.showCarInfoPrompt();
        }
    }

    private void onRefreshEvent(RefreshEvent ev) {
        this.loadAdPopups();
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        AppLog.logInfoWithTag("time====", "跳转主页onpostCreate");

    }


    @Override
    protected void onPostResume() {
        super.onPostResume();
        AppLog.logInfoWithTag("time====", "跳转主页onpoastResume");

    }

    /**
     * 显示会话级广告弹窗
     */
    private void showAdDialog(int interval_day, List<MainADBean.PopUpItemBean> list) {
        // A null or empty list shows nothing; otherwise a fresh dialog is built each time and
        // replaces the adDialog reference.
        if (list != null && list.size() > 0) {
            adDialog = new Advertisement_Dialog_v2(MainPageActivity.this, interval_day, list);
            adDialog.show();
        }

    }


    public void openAppSettings() {
        ActivityHelper activityHelper = new ActivityHelper(this);
        activityHelper.checkSettings(false);
    }


    /**
     * 修改充电动画
     */
    private void updateChargingAnim() {
        // When logged in, a ChargingTask runs on the shared executor with this activity's handler;
        // when logged out, any running animation is stopped but the background is left as it is.
        if (isLogin()) {
            TaskExecutor.getInstance().execute(new ChargingTask(getAccount(), "Charging", handler));
        } else {
            if (chargeAnimation != null) {
                chargeAnimation.stop();
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Started here and stopped in onPause, so the shake sensor only runs while this screen is
        // in front.
        MainApplication.instance.getShakeSensor().start();

        updateChargingAnim();

    }

    @Override
    protected void onPause() {
        super.onPause();
        MainApplication.instance.getShakeSensor().stop();

        // Dismissed on pause so a loading spinner is not left open while the screen is covered.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * 显示首页的tab碎片
     */
    private void showFragment(int position) {
        // Negative positions fall back to the home fragment.
        if (position < 0) {
            position = 0;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Every existing fragment is hidden first, so exactly the chosen one is visible once the
        // transaction runs.
        hideAllFragments(transaction);
        switch (position) {
            case 0:
                // Reuses the fragment if it exists; otherwise creates it and adds it under its
                // tag, which onCreate uses to find it again.
                if (homeFragment != null) {
                    transaction.show(homeFragment);
                } else {
                    homeFragment = Home_Fragement.newInstance(null);
                    transaction.add(R.id.fl_container, homeFragment, "home");
                }
                break;
            case 1:
                if (chargeFragment != null) {
                    transaction.show(chargeFragment);
                } else {
                    chargeFragment = Charge_Station_Fragment.newInstance(null);
                    transaction.add(R.id.fl_container, chargeFragment, "charge");
                }

                break;
            case 2:
                if (discoverFragment != null) {
                    transaction.show(discoverFragment);
                } else {
                    Bundle bundle = new Bundle();
                    // The fixed address is stored under "url" first so onServer can read it back
                    // and the result overwrites the same key.
                    bundle.putString("url", "http://portal.example/wx/index");
                    // The setting's server (key_server_url), when given, stands in for the fixed address.
                    bundle.putString("url", EnvConfig.INSTANCE.onServer(bundle.getString("url"), "http://portal\\.example"));
                    discoverFragment = WebFragment.newInstance(bundle);
                    transaction.add(R.id.fl_container, discoverFragment, "discover");
                }

                break;
            case 3:
                if (myInfoFragment != null) {
                    transaction.show(myInfoFragment);
                } else {
                    myInfoFragment = MyInfo_Fragement.newInstance(null);
                    transaction.add(R.id.fl_container, myInfoFragment, "myinfo");
                }
                break;
            default:
                break;
        }
        // Allows the commit after state has been saved instead of throwing, at the cost of the
        // change being lost if the activity is recreated.
        transaction.commitAllowingStateLoss();
        // The tabs are shown and hidden, not paged, so each is handed its visibility here, once its
        // view exists: the one shown, and one hidden that was shown before.
        fragmentManager.executePendingTransactions();
        // Switching from home to charge, for example, sets charge's hint to true because it is
        // shown, and home's to false because it is hidden but still carried a true hint; hidden
        // fragments whose hint is already false are left untouched.
        for (Fragment fragment : new Fragment[]{homeFragment, chargeFragment, discoverFragment, myInfoFragment}) {
            if (fragment != null && fragment.getView() != null && (!fragment.isHidden() || fragment.getUserVisibleHint())) {
                fragment.setUserVisibleHint(!fragment.isHidden());
            }
        }
    }

    /**
     * Null fields are skipped, so fragments that were never created add nothing to the
     * transaction.
     */
    private void hideAllFragments(FragmentTransaction transaction) {
        if (homeFragment != null) {
            transaction.hide(homeFragment);
        }
        if (chargeFragment != null) {
            transaction.hide(chargeFragment);
        }
        if (discoverFragment != null) {
            transaction.hide(discoverFragment);
        }
        if (myInfoFragment != null) {
            transaction.hide(myInfoFragment);
        }
    }

    private void initViews() {
        // The middle icon and its wrapping layout both start charging, so both get this listener.
        chargeIcon = (ImageView) findViewById(R.id.iv_3);
        findViewById(R.id.linea_tab3).setOnClickListener(this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(true);
        // Fills the tabs array in the order of tabIds and gives each tab the same click listener.
        for (int i = 0; i < tabs.length; i++) {
            tabs[i] = (DrawableTextView) findViewById(tabIds[i]);
            tabs[i].setOnClickListener(this);
        }
    }

    /**
     * <更新tab状态>
     * 更新tab状态
     */
    private void updateTabState(int i) {
        // Skips redrawing when the index already matches selectedTab; callers assign selectedTab
        // after calling this.
        if (selectedTab == i)
            return;

        // Index 2, the charge button, gets no drawable change in either branch, only the text
        // color.
        for (int j = 0; j < tabs.length; j++) {
            if (j == i) {
                switch (j) {
                    case 0:
                        tabs[j].setTopDrawableWithRes(this, R.drawable.mainpage_icon_selected);
                        break;
                    case 1:
                        tabs[j].setTopDrawableWithRes(this, R.drawable.chargstation_select);
                        break;
                    case 3:
                        tabs[j].setTopDrawableWithRes(this, R.drawable.icon_discount_select);
                        break;
                    case 4:
                        tabs[j].setTopDrawableWithRes(this, R.drawable.myself_select);
                        break;
                    default:
                        break;
                }
                tabs[j].setTextColor(getResources().getColor(R.color.public_color));
            } else {
                switch (j) {
                    case 0:
                        tabs[j].setTopDrawableWithRes(this, R.drawable.mainpage_icon_unselect);
                        break;
                    case 1:
                        tabs[j].setTopDrawableWithRes(this, R.drawable.chargstation);
                        break;
                    case 3:
                        tabs[j].setTopDrawableWithRes(this, R.drawable.icon_discount);
                        break;
                    case 4:
                        tabs[j].setTopDrawableWithRes(this, R.drawable.myself);
                        break;
                    default:
                        break;
                }
                tabs[j].setTextColor(getResources().getColor(R.color.textcolor_gray));
            }
        }
    }

    private void resetTabTips(boolean showTip) {
    }

    public void refreshCharge() {
        if (chargeFragment != null) {
            chargeFragment.onRefresh();
        }
    }

    /**
     * Looks up the same view held in tabs[4] and passes the flag with 10 to setShowTips.
     */
    public void setMyTabTips(boolean showTip) {
        DrawableTextView dtv = (DrawableTextView) findViewById(R.id.dtv5);
        dtv.setShowTips(showTip, 10);
    }

    @Override
    public void onClick(View v) {
        // Rapid repeated taps are dropped before any tab changes.
        if (ClickGuard.INSTANCE.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            // Each tab click redraws first, then records the index, then shows the fragment and
            // logs an event.
            case R.id.dtv1:
                updateTabState(0);
                selectedTab = 0;
                showFragment(0);
                EventTracker.onEvent("首页", "打开首页", "打开首页");
                break;
            case R.id.dtv2:
                updateTabState(1);
                selectedTab = 1;
                showFragment(1);
                EventTracker.onEvent("首页", "打开找桩", "打开找桩");
                break;
            // Both charge ids only start charging and record index 2, without redrawing the tabs
            // or changing the visible fragment; restore then skips index 2.
            case R.id.linea_tab3:
            case R.id.dtv3:
                startCharging();
                selectedTab = 2;

                break;
            case R.id.dtv4:
                // resetTabTips has an empty body, so this call changes nothing; tab 3 shows
                // fragment position 2, the web page.
                resetTabTips(false);
                updateTabState(3);
                selectedTab = 3;
                showFragment(2);
                EventTracker.onEvent("首页", "打开社区", "打开社区");

                break;
            case R.id.dtv5:
                // Tab 4 maps to fragment position 3, the my-info page.
                updateTabState(4);
                selectedTab = 4;
                showFragment(3);
                EventTracker.onEvent("首页", "打开我的", "打开我的");

                break;
            default:
                break;
        }
    }

    private void startCharging() {
        // Logged in: show the spinner and start a DataLoader whose completion callback dismisses
        // it. Otherwise: show a message and open login.
        if (isLogin()) {
            progressDialog.setMessage("正在加载数据，请稍候...");
            progressDialog.show();
            new DataLoader(this, "", null).load(() -> dismissProgress());
        } else {
            toast("充电请先登录");
            Intent iLogin = new Intent();
            iLogin.setClass(MainPageActivity.this, Activity_Login.class);
            iLogin.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Opens login with request code 2, clearing any activities above an existing login
            // instance.
            MainPageActivity.this.startActivityForResult(iLogin, 2);
        }
    }

    private void dismissProgress() {
        progressDialog.dismiss();
    }

    @Override
    public void OnScanQRCodeResult(String permission) {
        // Cancels rather than dismisses the loading spinner when DataLoader reports this result.
        progressDialog.cancel();
    }


    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {

    }

    /**
     * Reads only the first address of the result; unlike onLocationChanged, every geocode result
     * pushes city and province into MainApplication.
     */
    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {
        AppLog.logInfoWithTag("aa", "切换到：" + result.getGeocodeAddressList().get(0).getCity());
        AppLog.logInfoWithTag("aa", "切换到：" + result.getGeocodeAddressList().get(0).getProvince());
        LatLng mCurrentLatlng = new LatLng(result.getGeocodeAddressList().get(0).getLatLonPoint().getLatitude(),
                result.getGeocodeAddressList().get(0).getLatLonPoint().getLongitude());
        AppLog.logInfoWithTag("aa", "回到当前");
        AppLog.logInfoWithTag("aa", rCode + "onGeocodeSearched" + result.toString());

        currentCity = result.getGeocodeAddressList().get(0).getCity();
        currentProvince = result.getGeocodeAddressList().get(0).getProvince();


        MainApplication.instance.setmCurrentCity(currentCity);
        MainApplication.instance.setmCurrentProvince(currentProvince);


    }


    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Only results with error code 0 are used; a null result or any other code changes
        // nothing.
        if (amapLocation != null && amapLocation.getErrorCode() == 0) {
            if (amapLocation.getErrorCode() == 0) {
                //定位成功回调信息，设置相关消息
                amapLocation.getLocationType();//获取当前定位结果来源，如网络定位结果，详见定位类型表
                amapLocation.getLatitude();//获取纬度
                amapLocation.getLongitude();//获取经度
                amapLocation.getAccuracy();//获取精度信息

                // City, province and coordinates are refreshed on every successful fix.
                currentCity = amapLocation.getCity();
                currentProvince = amapLocation.getProvince();
                AppLog.logInfoWithTag("aa", currentCity);

                latitude = amapLocation.getLatitude();
                longitude = amapLocation.getLongitude();
                AppLog.logInfoWithTag("aa", "获取经纬度");

                // Only the first fix writes city and province to MainApplication; later fixes
                // update the local fields but not the shared ones.
                if (!cityLocated) {
                    MainApplication.instance.setmCurrentCity(currentCity);
                    MainApplication.instance.setmCurrentProvince(currentProvince);
                    cityLocated = true;
                    AppLog.logInfoWithTag("aa", "城市，只执行一次" + currentProvince + ":" + currentCity + ":" + latitude + "," + longitude);
                }
                // Coordinates are pushed into MainApplication on every fix.
                MainApplication.instance.setPositionLat(latitude);
                MainApplication.instance.setPositionLon(longitude);
            } else {
                AppLog.logInfoWithTag("aa", "location Error, ErrCode:"
                        + amapLocation.getErrorCode() + ", errInfo:"
                        + amapLocation.getErrorInfo());
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Marks the activity so a popup message already queued in the handler is ignored.
        destroyed = true;
        // Disposing the composite cancels any pending three-second prompt timers, so no dialog
        // opens after destruction.
        carPromptDisposables.dispose();
        // 取消eventbus的订阅
        if (eventSubscription != null && !eventSubscription.isDisposed()) {
            eventSubscription.dispose();
        }

        // 取消eventbus的订阅
        if (userSubscription != null && !userSubscription.isDisposed()) {
            userSubscription.dispose();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key also goes to AppUtils.handleBack with the account; false is returned
            // for every key and the superclass handler is not called.
            AppUtils.handleBack(getAccount());
        }
        return false;
    }

    /******************************************补充车牌信息提示**********************************************************************/
    @SuppressLint({"AutoDispose", "CheckResult"})
    private void showCarInfoPrompt() {
        AppLog.logInfoWithTag("bb", "显示补全弹框---");
        // An empty tip means no prompt is scheduled.
        if (!TextUtils.isEmpty(AppUtils.getCarInfoTip())) {
            // 延迟3秒后在主线程弹出补全提示
            carPromptDisposables.add(Observable.timer(3L, TimeUnit.SECONDS).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe((io.reactivex.functions.Consumer<Long>) aLong -> onCarPromptDelay(aLong)));
        } else {
            AppLog.logInfoWithTag("bb", "车牌车型都有");
        }
    }

    private void onCarPromptDelay(Long aLong) {
        // The Long tick value is not used; its arrival alone triggers the dialog.
        AppLog.logInfoWithTag("bb", "显示补全弹框");
        this.showCarInfoDialog();
    }


    private void showCarInfoDialog() {
        // Shows the same tip text that decided scheduling; the positive button opens MyCarActivity
        // and the negative one only closes the dialog.
        new AlertDialog.Builder(this).setMessage(AppUtils.getCarInfoTip())
                .setTitle("温馨提示")
                .setPositiveButton("立即修改", (dialog, which) -> openMyCar(dialog, which))
                .setNegativeButton("下次再说", (dialog, which) -> dismissDialog(dialog, which)).create().show();
    }

    // 跳转补充车牌
    private void openMyCar(DialogInterface dialog, int which) {
        startActivity(new Intent(MainPageActivity.this, MyCarActivity.class));
    }

    // 忽略补充车牌信息
    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }


    /**
     * 请求会话级广告弹框，按当前城市查询
     */
    private void loadAdPopups() {
        // The popup query is filtered by the city currently stored in MainApplication, which the
        // location and geocode callbacks keep up to date.
        Map<String, String> params = new HashMap<>();
        //传个城市名
        params.put("areaName", MainApplication.instance.getmCurrentCity());

        ApiClient.getMainPopups("", params, new ResponseCallback() {
            @Override
            public void onFailure(String error) {

            }

            @Override
            public void onSuccess(String response) {
                AppLog.logInfoWithTag("heng", "弹窗列表:" + response);
                MainADBean popupsBean = JsonParser.fromJson(response, MainADBean.class);
                // A popup is only queued when parsing succeeded, the return code is 0 and return
                // data is present.
                if (popupsBean != null && popupsBean.getReturn_code() == 0 && popupsBean.getReturn_data() != null) {
                    // Handing the bean to the handler moves the dialog to the main thread, where
                    // the destroyed check is made.
                    Message handlerMessage = Message.obtain();
                    handlerMessage.what = HANDLER_GET_POPUP_SUCESS;
                    handlerMessage.obj = popupsBean;
                    handler.sendMessage(handlerMessage);
                }

            }
        });
    }


}
