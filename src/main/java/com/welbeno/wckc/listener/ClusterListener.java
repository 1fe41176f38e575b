package com.welbeno.wckc.listener;

import android.graphics.drawable.Drawable;

import com.amap.api.maps.model.Marker;
import com.welbeno.wckc.interfaceI.ClusterItem;

import java.util.List;

/** What the site map's cluster manager asks of its screen: the icon of a cluster and what a tap on one does. */
public interface ClusterListener {
    void onClusterClick(Marker marker, List<ClusterItem> clusterItems);

    Drawable getClusterIcon(int clusterSize, List<ClusterItem> clusterItems);
}
