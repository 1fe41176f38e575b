// Stand-in for the AMap SDK (search service): a place found by a search.
package com.amap.api.services.core;

public class PoiItem {
    private final String poiId, title, snippet;
    private final LatLonPoint point;
    private String cityName = "", provinceName = "", adName = "", tel = "";
    private int distance = -1;

    public PoiItem(String poiId, LatLonPoint point, String title, String snippet) {
        this.poiId = poiId;
        this.point = point;
        this.title = title;
        this.snippet = snippet;
    }

    public String getPoiId() { return poiId; }
    public LatLonPoint getLatLonPoint() { return point; }
    public String getTitle() { return title; }
    public String getSnippet() { return snippet; }
    public String getCityName() { return cityName; }
    public void setCityName(String s) { cityName = s; }
    public String getProvinceName() { return provinceName; }
    public void setProvinceName(String s) { provinceName = s; }
    public String getAdName() { return adName; }
    public void setAdName(String s) { adName = s; }
    /**
     * tel has no setter in this stub, so getTel always gives an empty string, unlike the SDK's
     * PoiItem, which has setTel and carries the phone number a search returns.
     */
    public String getTel() { return tel; }
    public int getDistance() { return distance; }
    public void setDistance(int d) { distance = d; }

    @Override
    public String toString() {
        return title;
    }
}
