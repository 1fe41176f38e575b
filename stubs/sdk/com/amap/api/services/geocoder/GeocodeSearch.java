// Stand-in for the AMap SDK (search service): looks place names up with the platform Geocoder; with no geocoder or no
// match it answers an empty list with code 1000 (success) or 1900 (failure) as the real one does.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GeocodeSearch {
    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private final Context context;
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
        this.context = context;
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationNameAsyn(GeocodeQuery query) {
        new Thread(() -> {
            List<GeocodeAddress> found = new ArrayList<>();
            int code = 1000;
            try {
                if (Geocoder.isPresent()) {
                    // The query's city is not passed to the platform Geocoder, so the lookup is
                    // not limited to that city as the AMap geocoding service's is.
                    List<Address> list = new Geocoder(context, Locale.getDefault()).getFromLocationName(query.locationName, 5);
                    if (list != null) for (Address a : list) {
                        found.add(new GeocodeAddress(String.valueOf(a.getAddressLine(0)), a.getAdminArea(), a.getLocality(), a.getSubLocality(), a.getPostalCode(), new LatLonPoint(a.getLatitude(), a.getLongitude())));
                    }
                }
            } catch (Exception e) {
                code = 1900;
            }
            int rCode = code;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (listener != null) listener.onGeocodeSearched(new GeocodeResult(query, found), rCode);
            });
        }).start();
    }
}
