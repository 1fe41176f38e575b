// Stand-in for the AMap navigation SDK (navigation engine, not runnable on a JVM): plans a drive as one straight-leg route through the given points and reports it to the
// listeners; no turn-by-turn guidance runs.
package com.amap.api.navi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AMapNavi {
    private static AMapNavi instance;
    private final List<AMapNaviListener> listeners = new ArrayList<>();
    private final HashMap<Integer, AMapNaviPath> paths = new HashMap<>();
    private int selected = -1;

    public static synchronized AMapNavi getInstance(Context context) {
        if (instance == null) instance = new AMapNavi();
        return instance;
    }

    public void addAMapNaviListener(AMapNaviListener l) { if (!listeners.contains(l)) listeners.add(l); }
    public void removeAMapNaviListener(AMapNaviListener l) { listeners.remove(l); }

    /** The strategy is the sum of the preference bits, as in the real SDK's numbering. */
    public int strategyConvert(boolean avoidCongestion, boolean avoidHighway, boolean avoidCost, boolean prioritiseHighway, boolean multipleRoute) {
        return (avoidCongestion ? 1 : 0) | (avoidHighway ? 2 : 0) | (avoidCost ? 4 : 0) | (prioritiseHighway ? 8 : 0) | (multipleRoute ? 16 : 0);
    }

    public boolean calculateDriveRoute(List<NaviLatLng> from, List<NaviLatLng> to, List<NaviLatLng> wayPoints, int strategy) {
        List<NaviLatLng> points = new ArrayList<>(from);
        if (wayPoints != null) points.addAll(wayPoints);
        points.addAll(to);
        paths.clear();
        boolean ok = from.size() > 0 && to.size() > 0;
        if (ok) {
            // One straight route through all points is kept under id 12 whatever the strategy,
            // whereas the AMap SDK plans along roads and may offer several routes.
            paths.put(12, new AMapNaviPath(points, "Direct"));
            selected = 12;
        }
        int[] ids = ok ? new int[]{12} : new int[0];
        new Handler(Looper.getMainLooper()).post(() -> {
            for (AMapNaviListener l : new ArrayList<>(listeners)) {
                if (ok) {
                    l.onCalculateRouteSuccess(ids);
                    l.onCalculateRouteSuccess(new AMapCalcRouteResult(0, ids));
                } else {
                    l.onCalculateRouteFailure(3);
                    l.onCalculateRouteFailure(new AMapCalcRouteResult(3, ids));
                }
            }
        });
        return ok;
    }

    public HashMap<Integer, AMapNaviPath> getNaviPaths() { return paths; }
    public AMapNaviPath getNaviPath() { return paths.get(selected); }
    public boolean selectRouteId(int id) { if (!paths.containsKey(id)) return false; selected = id; return true; }
    public boolean isGpsReady() { return false; }
    /**
     * startNavi always fails here, whereas the AMap SDK starts guidance on the planned route.
     */
    public boolean startNavi(int type) { return false; }
    public boolean stopGPS() { return true; }
    public void stopNavi() { }
    public void setCarInfo(com.amap.api.navi.model.AMapCarInfo info) { }

    public void destroy() {
        listeners.clear();
        paths.clear();
        instance = null;
    }
}
