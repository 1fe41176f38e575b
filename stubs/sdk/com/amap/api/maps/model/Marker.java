// Stand-in for the AMap SDK (map engine): a marker the map keeps (nothing is drawn).
package com.amap.api.maps.model;

import com.amap.api.maps.model.animation.Animation;

import java.util.ArrayList;
import java.util.List;

public class Marker {
    private final List<Marker> owner;
    private MarkerOptions options;
    private Object object;
    private Animation animation;
    private boolean infoWindowShown;

    public Marker(List<Marker> owner, MarkerOptions options) {
        this.owner = owner;
        this.options = options;
    }

    public LatLng getPosition() { return options.position; }
    public void setPosition(LatLng position) { options.position = position; }
    public MarkerOptions getOptions() { return options; }
    public void setMarkerOptions(MarkerOptions options) { this.options = options; }
    public ArrayList<BitmapDescriptor> getIcons() { return options.getIcons(); }
    public void setIcon(BitmapDescriptor icon) { options.icon = icon; }
    public Object getObject() { return object; }
    public void setObject(Object object) { this.object = object; }
    public void setAnimation(Animation animation) { this.animation = animation; }
    /**
     * Nothing plays here; the result only says whether an animation was set, whereas the AMap SDK
     * runs it on the marker.
     */
    public boolean startAnimation() { return animation != null; }
    public void showInfoWindow() { infoWindowShown = true; }
    public void hideInfoWindow() { infoWindowShown = false; }
    public boolean isInfoWindowShown() { return infoWindowShown; }
    public boolean isVisible() { return options.visible; }
    public void setVisible(boolean visible) { options.visible = visible; }
    public void remove() { owner.remove(this); }
    public void destroy() { remove(); }
}
