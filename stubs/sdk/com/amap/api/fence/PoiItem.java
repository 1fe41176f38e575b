// Stand-in for the AMap SDK (geofence service): a place.
package com.amap.api.fence;

public class PoiItem {
    private String tel;

    public String getTel() { return tel; }
    public void setTel(String tel) { this.tel = tel; }
}
