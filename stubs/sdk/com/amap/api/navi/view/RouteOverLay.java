// Stand-in for the AMap navigation SDK (navigation engine, not runnable on a JVM): a route drawn on the map, kept as its end markers.
package com.amap.api.navi.view;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;
import java.util.List;

public class RouteOverLay {
    private final AMap map;
    private final AMapNaviPath path;
    private final List<Marker> markers = new ArrayList<>();

    public RouteOverLay(AMap map, AMapNaviPath path, Context context) {
        this.map = map;
        this.path = path;
    }

    public void addToMap() {
        removeFromMap();
        // Every route point gets a marker and no line is drawn; the AMap SDK draws a line with
        // start and end markers.
        for (NaviLatLng p : path.getCoordList()) markers.add(map.addMarker(new MarkerOptions().position(new LatLng(p.getLatitude(), p.getLongitude()))));
    }

    public void removeFromMap() {
        for (Marker m : markers) m.remove();
        markers.clear();
    }

    public void zoomToSpan() {
        LatLngBounds.Builder b = new LatLngBounds.Builder();
        for (NaviLatLng p : path.getCoordList()) b.include(new LatLng(p.getLatitude(), p.getLongitude()));
        if (!path.getCoordList().isEmpty()) map.moveCamera(CameraUpdateFactory.newLatLngBounds(b.build(), 100));
    }

    public void setTrafficLine(boolean show) { }
    public void setTransparency(float alpha) { }
    public void setZindex(int z) { }

    public void destroy() {
        removeFromMap();
    }
}
