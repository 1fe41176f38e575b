// Stand-in for the AMap SDK (map engine): makes marker images.
package com.amap.api.maps.model;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapDescriptorFactory {
    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return new BitmapDescriptor(bitmap);
    }

    /** Decoded from the app's resources when they are set (MapView does it), else empty. */
    public static BitmapDescriptor fromResource(int resId) {
        Resources res = com.amap.api.maps.MapView.resources;
        return new BitmapDescriptor(res == null ? null : BitmapFactory.decodeResource(res, resId));
    }
}
