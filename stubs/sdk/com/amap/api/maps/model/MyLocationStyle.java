// Stand-in for the AMap SDK (map engine): how the own-location dot behaves.
package com.amap.api.maps.model;

public class MyLocationStyle {
    public static final int LOCATION_TYPE_SHOW = 0, LOCATION_TYPE_LOCATE = 1, LOCATION_TYPE_FOLLOW = 2, LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER = 5;
    int type = LOCATION_TYPE_LOCATE;
    long interval = 2000;
    boolean show = true;
    BitmapDescriptor icon;

    public MyLocationStyle myLocationType(int type) { this.type = type; return this; }
    public MyLocationStyle interval(long interval) { this.interval = interval; return this; }
    public MyLocationStyle showMyLocation(boolean show) { this.show = show; return this; }
    public MyLocationStyle myLocationIcon(BitmapDescriptor icon) { this.icon = icon; return this; }
    /**
     * Accuracy-circle colours and width are dropped here; the AMap SDK keeps them to draw that
     * circle.
     */
    public MyLocationStyle strokeColor(int color) { return this; }
    public MyLocationStyle radiusFillColor(int color) { return this; }
    public MyLocationStyle strokeWidth(float width) { return this; }
    public int getMyLocationType() { return type; }
}
