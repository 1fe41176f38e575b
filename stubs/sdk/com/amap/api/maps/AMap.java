// Stand-in for the AMap SDK (map engine, not runnable on a JVM): the map keeps its markers, camera, settings and listeners
// and draws nothing. The own location comes from the LocationSource the caller sets.
package com.amap.api.maps;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    public static final int MAP_TYPE_NORMAL = 1, MAP_TYPE_SATELLITE = 2;
    public static final int LOCATION_TYPE_LOCATE = 1, LOCATION_TYPE_MAP_FOLLOW = 2, LOCATION_TYPE_MAP_ROTATE = 3;

    public interface OnMapLoadedListener { void onMapLoaded(); }
    public interface OnMapClickListener { void onMapClick(LatLng latLng); }
    public interface OnMapTouchListener { void onTouch(MotionEvent event); }
    public interface OnMarkerClickListener { boolean onMarkerClick(Marker marker); }
    public interface OnMyLocationChangeListener { void onMyLocationChange(Location location); }
    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }
    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }
    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    final View view;
    private final List<Marker> markers = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10, 0, 0);
    private int mapType = MAP_TYPE_NORMAL;
    private boolean myLocationEnabled;
    private MyLocationStyle myLocationStyle = new MyLocationStyle();
    private Location myLocation;
    private LocationSource locationSource;
    private OnCameraChangeListener cameraListener;
    private OnMapClickListener mapClickListener;
    private OnMarkerClickListener markerClickListener;
    private OnMyLocationChangeListener myLocationListener;
    private OnMapTouchListener touchListener;
    private InfoWindowAdapter infoWindowAdapter;

    AMap(View view) {
        this.view = view;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker m = new Marker(markers, options);
        markers.add(m);
        return m;
    }

    /**
     * Gives a copy of every marker added since the last clear, whether or not it lies in view,
     * unlike AMap, which lists only the markers on screen.
     */
    public List<Marker> getMapScreenMarkers() {
        return new ArrayList<>(markers);
    }

    public void clear() {
        markers.clear();
    }

    /** Removes every marker; the own-location dot is not a marker here, so the flag changes nothing. */
    public void clear(boolean keepMyLocation) {
        clear();
    }

    /** The move is made at once; as the engine does, the listener hears of it afterwards on the main thread. */
    public void moveCamera(CameraUpdate update) {
        camera = update.apply(camera, view.getWidth(), view.getHeight());
        final CameraPosition moved = camera;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (cameraListener != null) {
                cameraListener.onCameraChange(moved);
                cameraListener.onCameraChangeFinish(moved);
            }
        });
    }

    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    /**
     * The camera jumps at once and the duration is ignored, and onFinish runs here before the
     * posted camera listener hears of the move, unlike AMap, which animates over the duration and
     * finishes afterwards.
     */
    public void animateCamera(CameraUpdate update, long duration, CancelableCallback callback) {
        moveCamera(update);
        if (callback != null) callback.onFinish();
    }

    public CameraPosition getCameraPosition() { return camera; }
    public Projection getProjection() { return new Projection(camera, view.getWidth(), view.getHeight()); }
    public UiSettings getUiSettings() { return uiSettings; }
    public float getMaxZoomLevel() { return 19; }
    public float getMinZoomLevel() { return 3; }

    /** Metres one screen pixel covers at the camera's latitude and zoom. */
    public float getScalePerPixel() {
        return (float) (156543.03392 * Math.cos(Math.toRadians(camera.target.latitude)) / Math.pow(2, camera.zoom) / view.getResources().getDisplayMetrics().density);
    }

    public void setMapType(int type) { mapType = type; }
    public int getMapType() { return mapType; }
    public void setInfoWindowAdapter(InfoWindowAdapter adapter) { infoWindowAdapter = adapter; }
    public void setOnCameraChangeListener(OnCameraChangeListener l) { cameraListener = l; }
    public void setOnMapClickListener(OnMapClickListener l) { mapClickListener = l; }
    public void setOnMarkerClickListener(OnMarkerClickListener l) { markerClickListener = l; }
    public void setOnMyLocationChangeListener(OnMyLocationChangeListener l) { myLocationListener = l; }
    public void setOnMapTouchListener(OnMapTouchListener l) { touchListener = l; }

    /** Loading is immediate: the listener runs once the view is laid out. */
    public void setOnMapLoadedListener(OnMapLoadedListener l) {
        if (l != null) view.post(l::onMapLoaded);
    }

    public void setLocationSource(LocationSource source) { locationSource = source; }
    public MyLocationStyle getMyLocationStyle() { return myLocationStyle; }
    public void setMyLocationStyle(MyLocationStyle style) { myLocationStyle = style; }
    public void setMyLocationType(int type) { myLocationStyle.myLocationType(type); }
    public boolean isMyLocationEnabled() { return myLocationEnabled; }
    public Location getMyLocation() { return myLocation; }

    public void setMyLocationEnabled(boolean enabled) {
        if (enabled == myLocationEnabled) return;
        myLocationEnabled = enabled;
        // With no LocationSource set, enabling only flips the flag and no location ever arrives,
        // and a source set later is not activated until the flag is turned off and on again; AMap
        // would locate with its own service instead.
        if (locationSource == null) return;
        if (enabled) {
            locationSource.activate(location -> {
                myLocation = location;
                if (myLocationListener != null) myLocationListener.onMyLocationChange(location);
            });
        } else {
            locationSource.deactivate();
        }
    }

    /** Reports a tap on the map: the marker at that point if any, else the point itself. */
    public void performClick(LatLng point, Marker marker) {
        if (marker != null && markerClickListener != null) markerClickListener.onMarkerClick(marker);
        else if (mapClickListener != null) mapClickListener.onMapClick(point);
    }

    void onTouch(MotionEvent event) {
        if (touchListener != null) touchListener.onTouch(event);
    }
}
