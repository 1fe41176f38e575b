// Stand-in for the AMap SDK (map engine, not runnable on a JVM): an empty view that holds an AMap.
package com.amap.api.maps;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    /** The app's resources, for BitmapDescriptorFactory.fromResource. */
    public static Resources resources;
    private final AMap map = new AMap(this);

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        resources = context.getResources();
    }

    public AMap getMap() { return map; }
    public void onCreate(Bundle savedInstanceState) { }
    public void onResume() { }
    public void onPause() { }
    public void onSaveInstanceState(Bundle outState) { }
    public void onLowMemory() { }
    public void onDestroy() { map.clear(); }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        map.onTouch(ev);
        return super.dispatchTouchEvent(ev);
    }
}
