// Stand-in for the AMap SDK (map engine): a marker animation.
package com.amap.api.maps.model.animation;

public abstract class Animation {
    public void setDuration(long duration) { }
    public void setInterpolator(android.view.animation.Interpolator interpolator) { }
}
