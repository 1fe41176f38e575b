// Stand-in for the AMap SDK (geofence service): a place.
package com.amap.api.fence;

/**
 * Only tel can be set, so the rest stay null or 0.
 */
public class PoiItem {
    private String tel, poiName, address, poiType;
    private double latitude, longitude;

    public String getTel() { return tel; }
    public String getPoiName() { return poiName; }
    public String getAddress() { return address; }
    public String getPoiType() { return poiType; }
    public double getLatitude() { return latitude; }
    public double getLongitude() { return longitude; }
    public void setTel(String tel) { this.tel = tel; }
}
