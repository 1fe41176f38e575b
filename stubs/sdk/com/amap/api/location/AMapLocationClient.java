// Stand-in for the AMap SDK (location service): answers with the platform's last known location (GPS, network or passive
// provider) and, when an address is asked for, the platform Geocoder's address for it; without a
// known location it answers error 12.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.Locale;

public class AMapLocationClient {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;
    private final Runnable locate = this::locate;

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    public void setLocationListener(AMapLocationListener listener) { this.listener = listener; }
    public void unRegisterLocationListener(AMapLocationListener l) { if (listener == l) listener = null; }
    public void setLocationOption(AMapLocationClientOption option) { this.option = option; }
    public boolean isStarted() { return started; }

    public void startLocation() {
        started = true;
        handler.removeCallbacks(locate);
        handler.post(locate);
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(locate);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    public AMapLocation getLastKnownLocation() {
        return fix();
    }

    private void locate() {
        if (!started) return;
        AMapLocation loc = fix();
        if (listener != null) listener.onLocationChanged(loc);
        if (option.isOnceLocation()) started = false;
        else handler.postDelayed(locate, option.getInterval());
    }

    private AMapLocation fix() {
        Location best = null;
        try {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            for (String p : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER}) {
                Location l = lm.getLastKnownLocation(p);
                if (l != null && (best == null || l.getTime() > best.getTime())) best = l;
            }
        } catch (SecurityException | IllegalArgumentException ignored) {
        }
        AMapLocation loc = new AMapLocation(best == null ? "lbs" : best.getProvider());
        if (best == null) {
            loc.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_LOCATION);
            loc.setErrorInfo("no location available");
            return loc;
        }
        loc.set(best);
        // The address comes from the platform Geocoder on the thread that calls fix, which is the
        // main thread when locate reached it; AMap fills the address from its own service.
        if (option.needAddress && Geocoder.isPresent()) {
            try {
                List<Address> list = new Geocoder(context, Locale.getDefault()).getFromLocation(best.getLatitude(), best.getLongitude(), 1);
                if (list != null && !list.isEmpty()) {
                    Address a = list.get(0);
                    loc.setProvince(String.valueOf(a.getAdminArea()));
                    loc.setCity(String.valueOf(a.getLocality()));
                    loc.setDistrict(String.valueOf(a.getSubLocality()));
                    loc.setAddress(String.valueOf(a.getAddressLine(0)));
                }
            } catch (Exception ignored) {
            }
        }
        return loc;
    }
}
