// Stand-in for the AMap SDK (map engine): a support-library fragment showing a MapView.
package com.amap.api.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Forwards no lifecycle calls to its MapView, unlike the SDK's fragment.
 */
public class SupportMapFragment extends Fragment {
    private MapView mapView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mapView == null) mapView = new MapView(inflater.getContext());
        return mapView;
    }

    public AMap getMap() {
        if (mapView == null && getActivity() != null) mapView = new MapView(getActivity());
        return mapView == null ? null : mapView.getMap();
    }
}
