/*
 * Shows the user's favourite charging sites, one row per ChargingSite with its name and its
 * distance from a reference point. setLocation sets that point and setData sets the list. Each
 * bind works out the distance again from the stored coordinates, so a new location shows in a row
 * once that row is bound again.
 */
package com.welbeno.wckc.search;

import android.content.Context;
import android.location.Location;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welbeno.wckc.R;
import com.welbeno.wckc.po.ChargingSite;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's favourite sites: one row per ChargingSite with its name and its distance from the
 * location set with setLocation.
 */
public class SiteAdapter extends RecyclerView.Adapter<SiteAdapter.SiteHolder> {
    private final Context context;
    private List<ChargingSite> sites = new ArrayList<>();
    /**
     * Both coordinates start at 0.0 until setLocation is called, so distances bound before that
     * are measured from that point.
     */
    private double latitude;
    private double longitude;

    public SiteAdapter(Context context) {
        this.context = context;
    }

    /**
     * Only stores the point; no redraw is requested, so callers that want fresh distances right
     * away must also call setData or a notify method.
     */
    public void setLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /** Null shows an empty list. */
    public void setData(List<ChargingSite> sites) {
        // A null list becomes an empty one, so getItemCount never sees null. The given list itself
        // is kept rather than copied, so later changes to it show after the next notify.
        this.sites = sites == null ? new ArrayList<ChargingSite>() : sites;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return sites.size();
    }

    @Override
    public SiteHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        return new SiteHolder(LayoutInflater.from(context).inflate(R.layout.item_fav_site, parent, false));
    }

    @Override
    public void onBindViewHolder(SiteHolder holder, int position) {
        ChargingSite site = sites.get(position);
        ((TextView) holder.itemView.findViewById(R.id.tv_site_name)).setText(site.getSitename());
        // distanceBetween writes its result into this array; index 0 gets the distance in metres.
        float[] metres = new float[1];
        try {
            // parseDouble throws NullPointerException on a null coordinate and
            // NumberFormatException on bad text; both are RuntimeExceptions and end up in the
            // catch below. A distance of 1234 m shows as "1.2km". String.format uses the default
            // locale, so the decimal sign may be a comma.
            Location.distanceBetween(latitude, longitude, Double.parseDouble(site.getLatitude()), Double.parseDouble(site.getLongitude()), metres);
            ((TextView) holder.itemView.findViewById(R.id.tv_distance)).setText(String.format("%.1fkm", metres[0] / 1000));
        } catch (RuntimeException e) {
            // a site without coordinates shows no distance
            ((TextView) holder.itemView.findViewById(R.id.tv_distance)).setText("");
        }
    }

    static class SiteHolder extends RecyclerView.ViewHolder {
        SiteHolder(View itemView) {
            super(itemView);
        }
    }
}
