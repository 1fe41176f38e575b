// Stand-in for the AMap navigation SDK (navigation engine, not runnable on a JVM): a route as straight legs between its points, driven at an even speed.
package com.amap.api.navi.model;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;

import java.util.List;

public class AMapNaviPath {
    private final List<NaviLatLng> points;
    private final String label;

    public AMapNaviPath(List<NaviLatLng> points, String label) {
        this.points = points;
        this.label = label;
    }

    public List<NaviLatLng> getCoordList() { return points; }
    public String getLabels() { return label; }
    public AMapRestrictionInfo getRestrictionInfo() { return new AMapRestrictionInfo(); }

    public int getAllLength() {
        double m = 0;
        for (int i = 1; i < points.size(); i++) {
            NaviLatLng a = points.get(i - 1), b = points.get(i);
            m += AMapUtils.calculateLineDistance(new LatLng(a.getLatitude(), a.getLongitude()), new LatLng(b.getLatitude(), b.getLongitude()));
        }
        return (int) m;
    }

    /** Seconds at 40 km/h. */
    public int getAllTime() {
        return (int) (getAllLength() / (40 / 3.6));
    }
}
