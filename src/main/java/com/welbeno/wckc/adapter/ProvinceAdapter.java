/*
 * An AdapterView adapter that puts each string of the given list into the tv_area text of the
 * item_province row, and uses the position as the item id.
 */
package com.welbeno.wckc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welbeno.wckc.R;

import java.util.List;

/**
 * Grid of plate province prefixes (京, 津, …), one short name per cell.
 */
public class ProvinceAdapter extends BaseAdapter {
    private final Context context;
    private final List<String> provinces;

    public ProvinceAdapter(Context context, List<String> provinces) {
        this.context = context;
        // Keeps the caller's list itself. getCount reads its size on every call, so additions show
        // after the adapter is notified.
        this.provinces = provinces;
    }

    @Override
    public int getCount() {
        return provinces.size();
    }

    @Override
    public Object getItem(int position) {
        return provinces.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are not stable when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when there is no view to recycle; a recycled view just gets its text
        // replaced, which is all this row carries.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_province, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_area)).setText(provinces.get(position));
        return convertView;
    }
}
