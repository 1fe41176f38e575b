package com.welbeno.wckc.map_charge_station;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.location.Location;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.welbeno.wckc.interfaceI.ClusterClickListener;
import com.welbeno.wckc.interfaceI.ClusterItem;
import com.welbeno.wckc.interfaceI.ClusterRender;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Groups the items that lie within radius screen pixels of a group's first item into one marker,
 * drawn by the renderer for the group's size; tapping a marker reports its items. The groups are
 * made again whenever the camera settles.
 */
public class ClusterOverlay implements AMap.OnCameraChangeListener, AMap.OnMarkerClickListener {
    private final AMap aMap;
    private final List<ClusterItem> items;
    private final int radius;
    private ClusterRender render;
    private ClusterClickListener clickListener;
    private final Map<Marker, List<ClusterItem>> clusters = new HashMap<>();

    public ClusterOverlay(AMap aMap, List<ClusterItem> items, int radius, Context context) {
        this.aMap = aMap;
        this.items = items;
        this.radius = radius;
        aMap.setOnCameraChangeListener(this);
        aMap.setOnMarkerClickListener(this);
        assignClusters();
    }

    public void setClusterRenderer(ClusterRender render) {
        this.render = render;
        assignClusters();
    }

    public void setOnClusterClickListener(ClusterClickListener listener) {
        this.clickListener = listener;
    }

    public void onDestroy() {
        for (Marker marker : clusters.keySet()) marker.remove();
        clusters.clear();
    }

    private void assignClusters() {
        onDestroy();
        double metres = radius * aMap.getScalePerPixel();
        List<List<ClusterItem>> groups = new ArrayList<>();
        float[] distance = new float[1];
        for (ClusterItem item : items) {
            List<ClusterItem> home = null;
            for (List<ClusterItem> group : groups) {
                LatLng a = group.get(0).getPosition(), b = item.getPosition();
                Location.distanceBetween(a.latitude, a.longitude, b.latitude, b.longitude, distance);
                if (distance[0] <= metres) {
                    home = group;
                    break;
                }
            }
            if (home == null) {
                home = new ArrayList<>();
                groups.add(home);
            }
            home.add(item);
        }
        for (List<ClusterItem> group : groups) {
            MarkerOptions options = new MarkerOptions().position(group.get(0).getPosition());
            Drawable drawable = render == null ? null : render.getDrawAble(group.size(), group);
            if (drawable != null) {
                Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()), Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
                drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
                drawable.draw(new Canvas(bitmap));
                options.icon(BitmapDescriptorFactory.fromBitmap(bitmap));
            }
            clusters.put(aMap.addMarker(options), group);
        }
    }

    @Override
    public void onCameraChange(CameraPosition position) {
    }

    @Override
    public void onCameraChangeFinish(CameraPosition position) {
        assignClusters();
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        List<ClusterItem> group = clusters.get(marker);
        if (group != null && clickListener != null) {
            clickListener.onClick(marker, group);
        }
        return group != null;
    }
}
