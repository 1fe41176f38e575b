// Stand-in for the AMap SDK (map engine): a change of the map camera.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

public interface CameraUpdate {
    CameraPosition apply(CameraPosition from, int width, int height);
}
