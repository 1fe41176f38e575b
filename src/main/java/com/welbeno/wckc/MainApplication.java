package com.welbeno.wckc;

import android.app.Activity;
import android.location.Location;

import com.tencent.mmkv.MMKV;
import com.welbeno.base.BaseApplication;
import com.welbeno.wckc.listener.ActivityLifecycleListener;

import app.permission.util.ActivityStack;
import cn.jiguang.analytics.android.api.JAnalyticsInterface;
import cn.jiguang.share.android.api.JShareInterface;
import cn.jiguang.share.android.api.PlatformConfig;
import cn.jpush.android.api.JPushInterface;

/**
 * The current version's Application: holds the app's last known place, which the location code
 * in MainActivity fills and the station, map and web screens read.
 */
public class MainApplication extends BaseApplication {

    public static MainApplication instance;
    public static MainApplication instance2;
    /** The current position; latitude and longitude below read and write it. */
    public static final Location currentLocation = new Location("app");

    private String city = "";
    private String province = "";
    /** Area code of the current district (MainActivity sets it from the city database). */
    private String district = "";
    private String subLocality;
    private String street = "";
    private String sessionKey;
    /** Never set here: readers fall back to the located area (the name hides Context.getUserId()). */
    public String userId;
    private double lastLatitude;
    private double lastLongitude;
    private final ActivityLifecycleListener lifecycleListener = new ActivityLifecycleListener();

    public static MainApplication getInstance() {
        return instance;
    }

    public static MainApplication instance() {
        return instance;
    }

    public static final class Companion {
        public static MainApplication getInstance() {
            return instance;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        instance2 = this;
        com.welbeno.wckc.tools.util.MainApplication.instance = new com.welbeno.wckc.tools.util.MainApplication(this, 0, false, 0, 0, null); // the older screens' and SOAP client's settings holder
        com.welbeno.wckc.tools.util.MainApplication.ToastHelper.builder.initView(this); // the older screens' toast, as the holder's own onCreate sets it up
        MMKV.initialize(this);
        registerActivityLifecycleCallbacks(lifecycleListener);
        JPushInterface.init(this);
        JAnalyticsInterface.init(this);
        JShareInterface.init(this, new PlatformConfig());
    }

    public void forceExit() {
        ActivityStack.Companion.getInstance().finishAll();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /** The stack pushes each created activity at index 0. */
    public boolean isTopActivity(Activity activity) {
        java.util.List<Activity> activities = ActivityStack.Companion.getInstance().getActivities();
        return activity != null && !activities.isEmpty() && activities.get(0) == activity;
    }

    public boolean isAppInBackground() {
        return !lifecycleListener.isForeground();
    }

    public double getLatitude() { return currentLocation.getLatitude(); }
    public void setLatitude(double latitude) { currentLocation.setLatitude(latitude); }
    public double getLongitude() { return currentLocation.getLongitude(); }
    public void setLongitude(double longitude) { currentLocation.setLongitude(longitude); }
    public double getLastLatitude() { return lastLatitude; }
    public void setLastLatitude(double lastLatitude) { this.lastLatitude = lastLatitude; }
    public double getLastLongitude() { return lastLongitude; }
    public void setLastLongitude(double lastLongitude) { this.lastLongitude = lastLongitude; }
    public double getCurrentLat() { return lastLatitude; }
    public double getCurrentLng() { return lastLongitude; }
    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
    public String getProvince() { return province; }
    public void setProvince(String province) { this.province = province; }
    public String getDistrict() { return district; }
    public void setDistrict(String district) { this.district = district; }
    public String getCityCode() { return district; }
    public String getAreaCode() { return district; }
    public String getSubLocality() { return subLocality; }
    public void setSubLocality(String subLocality) { this.subLocality = subLocality; }
    public String getStreet() { return street; }
    public void setStreet(String street) { this.street = street; }
    public String getSessionKey() { return sessionKey; }
}
