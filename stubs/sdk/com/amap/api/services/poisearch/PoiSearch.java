// Stand-in for the AMap SDK (search service): finds places by keyword with the platform Geocoder, keeps those inside the
// search bound, nearest first; with no geocoder it finds nothing.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PoiSearch {
    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        final String query, ctgr, city;
        int pageSize = 20, pageNum;

        public Query(String query, String ctgr, String city) {
            this.query = query;
            this.ctgr = ctgr;
            this.city = city;
        }

        public String getQueryString() { return query; }
        public String getCategory() { return ctgr; }
        public String getCity() { return city; }
        public void setPageSize(int size) { pageSize = size; }
        public void setPageNum(int num) { pageNum = num; }
        public int getPageNum() { return pageNum; }
        /**
         * Ignored here, so results are never limited to the query's city, unlike the AMap search,
         * which limits them when this is true.
         */
        public void setCityLimit(boolean limit) { }
    }

    public static class SearchBound {
        final LatLonPoint center;
        final int radius;

        /**
         * isDistanceSort is ignored: searchPOIAsyn always sorts by distance, and with no bound
         * every distance stays -1, so the geocoder's order is kept.
         */
        public SearchBound(LatLonPoint center, int radiusInMeters, boolean isDistanceSort) {
            this.center = center;
            this.radius = radiusInMeters;
        }

        public SearchBound(LatLonPoint center, int radiusInMeters) {
            this(center, radiusInMeters, true);
        }
    }

    private final Context context;
    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.context = context;
        this.query = query;
    }

    public void setBound(SearchBound bound) { this.bound = bound; }
    public void setOnPoiSearchListener(OnPoiSearchListener listener) { this.listener = listener; }

    public void searchPOIAsyn() {
        new Thread(() -> {
            ArrayList<PoiItem> pois = new ArrayList<>();
            int code = 1000;
            try {
                String keyword = query.query == null || query.query.isEmpty() ? query.ctgr : query.query;
                if (Geocoder.isPresent() && keyword != null && !keyword.isEmpty()) {
                    // pages count from 1 (0 is taken as the first page too); a page is the geocoder's next pageSize places
                    int skip = (Math.max(query.pageNum, 1) - 1) * query.pageSize;
                    List<Address> list = new Geocoder(context, Locale.getDefault()).getFromLocationName(keyword, skip + query.pageSize);
                    if (list != null) for (Address a : list.subList(Math.min(skip, list.size()), list.size())) {
                        // Ids are the item's index on this page, not AMap place ids, so they
                        // repeat across pages and searches.
                        PoiItem p = new PoiItem(String.valueOf(pois.size()), new LatLonPoint(a.getLatitude(), a.getLongitude()), a.getFeatureName(), String.valueOf(a.getAddressLine(0)));
                        p.setCityName(a.getLocality());
                        p.setProvinceName(a.getAdminArea());
                        if (bound != null) {
                            p.setDistance((int) AMapUtils.calculateLineDistance(new LatLng(bound.center.getLatitude(), bound.center.getLongitude()), new LatLng(a.getLatitude(), a.getLongitude())));
                            if (p.getDistance() > bound.radius) continue;
                        }
                        pois.add(p);
                    }
                    pois.sort((x, y) -> Integer.compare(x.getDistance(), y.getDistance()));
                }
            } catch (Exception e) {
                code = 1900;
            }
            int rCode = code;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (listener != null) listener.onPoiSearched(new PoiResult(query, pois), rCode);
            });
        }).start();
    }
}
