// Stand-in for the AMap SDK (location service): how often and how to locate.
package com.amap.api.location;

public class AMapLocationClientOption {
    public enum AMapLocationMode { Battery_Saving, Device_Sensors, Hight_Accuracy }

    long interval = 2000;
    boolean once, needAddress = true;
    AMapLocationMode mode = AMapLocationMode.Hight_Accuracy;

    public AMapLocationClientOption setInterval(long interval) { this.interval = interval; return this; }
    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) { this.mode = mode; return this; }
    public AMapLocationClientOption setNeedAddress(boolean b) { needAddress = b; return this; }
    public AMapLocationClientOption setOnceLocation(boolean b) { once = b; return this; }
    public AMapLocationClientOption setOnceLocationLatest(boolean b) { if (b) once = true; return this; }
    /**
     * These four setters ignore their argument here, and the mode is stored but never read, unlike
     * AMap, which applies the Wi-Fi scan, mock-location, HTTP timeout, cache and mode settings.
     */
    public AMapLocationClientOption setWifiActiveScan(boolean b) { return this; }
    public AMapLocationClientOption setMockEnable(boolean b) { return this; }
    public AMapLocationClientOption setHttpTimeOut(long millis) { return this; }
    public AMapLocationClientOption setLocationCacheEnable(boolean b) { return this; }
    public long getInterval() { return interval; }
    public boolean isOnceLocation() { return once; }
}
