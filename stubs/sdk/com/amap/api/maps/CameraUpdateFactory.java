// Stand-in for the AMap SDK (map engine): makes camera changes.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public class CameraUpdateFactory {
    public static CameraUpdate newLatLng(LatLng target) {
        return (c, w, h) -> new CameraPosition(target, c.zoom, c.tilt, c.bearing);
    }

    public static CameraUpdate changeLatLng(LatLng target) {
        return newLatLng(target);
    }

    public static CameraUpdate newLatLngZoom(LatLng target, float zoom) {
        return (c, w, h) -> new CameraPosition(target, zoom, c.tilt, c.bearing);
    }

    public static CameraUpdate zoomTo(float zoom) {
        return (c, w, h) -> new CameraPosition(c.target, zoom, c.tilt, c.bearing);
    }

    public static CameraUpdate changeTilt(float tilt) {
        return (c, w, h) -> new CameraPosition(c.target, c.zoom, tilt, c.bearing);
    }

    /** Centres the box and takes the largest zoom at which it fits the view less the padding. */
    public static CameraUpdate newLatLngBounds(LatLngBounds b, int padding) {
        return (c, w, h) -> {
            LatLng centre = new LatLng((b.southwest.latitude + b.northeast.latitude) / 2, (b.southwest.longitude + b.northeast.longitude) / 2);
            double span = Math.max(b.northeast.longitude - b.southwest.longitude, b.northeast.latitude - b.southwest.latitude);
            int px = Math.max(1, Math.min(w, h) - 2 * padding);
            // Treats degrees of latitude like longitude and clamps zoom to 3–19, unlike the SDK's
            // Mercator fit; e.g. a 0.01° box in 1080 px gives log2(151875) ≈ 17.2.
            float zoom = span <= 0 ? 19 : (float) Math.min(19, Math.max(3, Math.log(360.0 * px / 256 / span) / Math.log(2)));
            return new CameraPosition(centre, zoom, c.tilt, c.bearing);
        };
    }
}
