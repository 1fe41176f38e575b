// Stand-in for the AMap SDK (map engine): what part of the earth the map view shows.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.VisibleRegion;

public class Projection {
    private final CameraPosition camera;
    private final int width, height;

    Projection(CameraPosition camera, int width, int height) {
        this.camera = camera;
        this.width = width;
        this.height = height;
    }

    /** 256-pixel tiles: at zoom z one pixel is 360 / (256 * 2^z) degrees of longitude. */
    public VisibleRegion getVisibleRegion() {
        double deg = 360.0 / (256 * Math.pow(2, camera.zoom));
        double dx = width * deg / 2, dy = height * deg / 2 * Math.cos(Math.toRadians(camera.target.latitude));
        LatLng t = camera.target;
        return new VisibleRegion(new LatLng(t.latitude - dy, t.longitude - dx), new LatLng(t.latitude - dy, t.longitude + dx),
                new LatLng(t.latitude + dy, t.longitude - dx), new LatLng(t.latitude + dy, t.longitude + dx));
    }
}
