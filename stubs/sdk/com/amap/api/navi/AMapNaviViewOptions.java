// Stand-in for the AMap navigation SDK (navigation engine, not runnable on a JVM): navigation view settings.
package com.amap.api.navi;

public class AMapNaviViewOptions {
    public void setLayoutVisible(boolean b) { }
    public void setReCalculateRouteForYaw(boolean b) { }
    public void setRouteListButtonShow(boolean b) { }
    public void setScreenAlwaysBright(boolean b) { }
}
