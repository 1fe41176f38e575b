package com.welbeno.wckc.map_charge_station;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Marker;
import com.welbeno.wckc.interfaceI.ClusterClickListener;
import com.welbeno.wckc.interfaceI.ClusterItem;
import com.welbeno.wckc.interfaceI.ClusterRender;
import com.welbeno.wckc.listener.ClusterListener;
import com.welbeno.wckc.listener.SiteMarkerListener;

import java.util.List;

import lib.common.app.map.ClusterOverlay;

/**
 * The site map's clusters, drawn by the one ClusterOverlay: the ClusterListener gives the icons, a
 * tap on a single site goes to the SiteMarkerListener (else to the ClusterListener), and each stop
 * of the camera goes to the OnCameraMoveListener.
 */
public class SiteClusterManager implements ClusterRender, ClusterClickListener {

    public interface OnCameraMoveListener {
        void onCameraMove(CameraPosition position);
    }

    private final ClusterOverlay overlay;
    private ClusterListener clusterListener;
    private SiteMarkerListener siteMarkerListener;

    public SiteClusterManager(AMap aMap, List<ClusterItem> items, int radius, Context context, final OnCameraMoveListener listener) {
        overlay = new ClusterOverlay(context, aMap, items, radius, new ClusterOverlay.CameraChangeListener() {
            @Override
            public void onCameraChanged(CameraPosition position) {
                if (listener != null) listener.onCameraMove(position);
            }
        });
        overlay.setClickListener(this);
    }

    /** The listener draws the icons, so the clusters are drawn again with them. */
    public void setClusterListener(ClusterListener listener) {
        clusterListener = listener;
        overlay.setClusterRender(this);
    }

    public void setSiteMarkerListener(SiteMarkerListener listener) {
        siteMarkerListener = listener;
    }

    public void clear() {
        overlay.destroy();
    }

    @Override
    public Drawable getDrawAble(int clusterNum, List<ClusterItem> clusterItems) {
        return clusterListener == null ? null : clusterListener.getClusterIcon(clusterNum, clusterItems);
    }

    @Override
    public void onClick(Marker marker, List<ClusterItem> clusterItems) {
        if (clusterItems.size() == 1 && siteMarkerListener != null) {
            siteMarkerListener.onSiteMarkerClick(marker, clusterItems.get(0));
        } else if (clusterListener != null) {
            clusterListener.onClusterClick(marker, clusterItems);
        }
    }
}
