package com.welbeno.wckc.listener;

import com.amap.api.maps.model.Marker;
import com.welbeno.wckc.interfaceI.ClusterItem;

/** A tap on the marker of a single site. */
public interface SiteMarkerListener {
    void onSiteMarkerClick(Marker marker, ClusterItem item);
}
