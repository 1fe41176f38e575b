// Stand-in for the AMap navigation SDK (navigation engine, not runnable on a JVM): an empty navigation view.
package com.amap.api.navi;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AMapNaviView extends FrameLayout {
    public static final int CAR_UP_MODE = 0, NORTH_UP_MODE = 1;
    private AMapNaviViewOptions options = new AMapNaviViewOptions();
    private int naviMode = CAR_UP_MODE;

    public AMapNaviView(Context context) { this(context, null); }
    public AMapNaviView(Context context, AttributeSet attrs) { super(context, attrs); }
    public void onCreate(Bundle state) { }
    public void onResume() { }
    public void onPause() { }
    public void onDestroy() { }
    public void onSaveInstanceState(Bundle state) { }
    /**
     * The listener is dropped so nothing calls it, whereas the AMap SDK calls it from the view's
     * own controls.
     */
    public void setAMapNaviViewListener(AMapNaviViewListener listener) { }
    public AMapNaviViewOptions getViewOptions() { return options; }
    public void setViewOptions(AMapNaviViewOptions options) { this.options = options; }
    public void setNaviMode(int mode) { naviMode = mode; }
    public int getNaviMode() { return naviMode; }
    public void recoverLockMode() { }
    public void displayOverview() { }
}
