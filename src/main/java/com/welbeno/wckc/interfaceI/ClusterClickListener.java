/*
 * Receives a tapped map Marker together with the list of ClusterItem objects passed alongside it.
 */
package com.welbeno.wckc.interfaceI;

import com.amap.api.maps.model.Marker;

import java.util.List;

public interface ClusterClickListener {
    public void onClick(Marker marker, List<ClusterItem> clusterItems);
}
