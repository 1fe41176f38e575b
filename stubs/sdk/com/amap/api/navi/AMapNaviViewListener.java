// Stand-in for the AMap navigation SDK (navigation engine, not runnable on a JVM): navigation view callbacks.
package com.amap.api.navi;

public interface AMapNaviViewListener {
    void onNaviCancel();

    boolean onNaviBackClick();
}
