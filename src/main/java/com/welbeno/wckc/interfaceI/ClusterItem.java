/*
 * Each item placed on the map for clustering exposes its position as an AMap LatLng.
 */
package com.welbeno.wckc.interfaceI;

import com.amap.api.maps.model.LatLng;

public interface ClusterItem {
	public LatLng getPosition();
}
