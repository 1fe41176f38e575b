// Stand-in for the AMap navigation SDK (navigation engine, not runnable on a JVM): traffic restriction of a route (none here).
package com.amap.api.navi.model;

public class AMapRestrictionInfo {
    public String getRestrictionTitle() { return ""; }
}
