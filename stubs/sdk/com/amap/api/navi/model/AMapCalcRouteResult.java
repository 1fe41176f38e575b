// Stand-in for the AMap navigation SDK (navigation engine, not runnable on a JVM): the outcome of a route calculation.
package com.amap.api.navi.model;

public class AMapCalcRouteResult {
    private final int errorCode;
    private final int[] routeIds;

    public AMapCalcRouteResult(int errorCode, int[] routeIds) {
        this.errorCode = errorCode;
        this.routeIds = routeIds;
    }

    public int getErrorCode() { return errorCode; }
    public int[] getRouteid() { return routeIds; }
    public String getErrorDetail() { return errorCode == 0 ? "" : "route failed"; }
}
