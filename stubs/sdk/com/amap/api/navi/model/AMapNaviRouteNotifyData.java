// Stand-in for the AMap navigation SDK (navigation engine, not runnable on a JVM): a navigation event model (no members are read).
package com.amap.api.navi.model;

public class AMapNaviRouteNotifyData {
}
