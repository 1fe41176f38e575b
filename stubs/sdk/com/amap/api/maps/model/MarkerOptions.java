// Stand-in for the AMap SDK (map engine): how a marker looks and where it is.
package com.amap.api.maps.model;

import java.util.ArrayList;

public class MarkerOptions {
    LatLng position;
    BitmapDescriptor icon;
    boolean visible = true, infoWindowEnable = true, autoOverturnInfoWindow;

    public MarkerOptions position(LatLng position) { this.position = position; return this; }
    public MarkerOptions icon(BitmapDescriptor icon) { this.icon = icon; return this; }
    public MarkerOptions visible(boolean visible) { this.visible = visible; return this; }
    public MarkerOptions infoWindowEnable(boolean enable) { infoWindowEnable = enable; return this; }
    public MarkerOptions autoOverturnInfoWindow(boolean b) { autoOverturnInfoWindow = b; return this; }
    public LatLng getPosition() { return position; }
    public BitmapDescriptor getIcon() { return icon; }

    /**
     * Holds at most the one icon, since this stub has no icons(...) setter for the SDK's frame
     * lists.
     */
    public ArrayList<BitmapDescriptor> getIcons() {
        ArrayList<BitmapDescriptor> list = new ArrayList<>();
        if (icon != null) list.add(icon);
        return list;
    }
}
