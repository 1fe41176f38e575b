// Stand-in for the AMap SDK (map engine): map controls (nothing is drawn).
package com.amap.api.maps;

public class UiSettings {
    boolean gestures = true, compass, rotate = true, scale, zoomControls = true, myLocationButton;
    int zoomPosition;

    public void setAllGesturesEnabled(boolean b) { gestures = b; }
    public void setCompassEnabled(boolean b) { compass = b; }
    public void setRotateGesturesEnabled(boolean b) { rotate = b; }
    public void setScaleControlsEnabled(boolean b) { scale = b; }
    public void setZoomControlsEnabled(boolean b) { zoomControls = b; }
    public boolean isCompassEnabled() { return compass; }
    public boolean isScaleControlsEnabled() { return scale; }
    public boolean isZoomControlsEnabled() { return zoomControls; }
    public void setMyLocationButtonEnabled(boolean b) { myLocationButton = b; }
    public void setZoomPosition(int position) { zoomPosition = position; }
    /**
     * These four settings are ignored here, whereas the AMap SDK applies them to its map.
     */
    public void setTiltGesturesEnabled(boolean b) { }
    public void setLogoPosition(int position) { }
    public void setLogoBottomMargin(int margin) { }
    public void setZoomInByScreenCenter(boolean b) { }
}
