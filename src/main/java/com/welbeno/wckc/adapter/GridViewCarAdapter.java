/*
 * Shows the names of car-type items in a grid, reusing each inflated cell through a Holder tag
 * that caches its TextView. The single list supplies both the count and the items. setSeclection
 * records one selected index, and getView compares each position against it when painting: the
 * selected cell gets a gray background, the rest white, with black text in both cases.
 */
package com.welbeno.wckc.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welbeno.wckc.R;
import com.welbeno.wckc.po.CarTypeItem;

import java.util.List;

public class GridViewCarAdapter extends BaseAdapter {
    Context context;
    List<CarTypeItem> provicelist;
    /**
     * -1 matches no position, so every cell starts unselected.
     */
    private int clickTemp = -1;
    public GridViewCarAdapter(Context context,List<CarTypeItem> provicelist){
        this.context=context;
        this.provicelist=provicelist;
    }
    @Override
    public int getCount() {
        return provicelist.size();
    }

    @Override
    public Object getItem(int position) {
        return provicelist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if(convertView==null){
            holder = new Holder();
            if(provicelist!=null){
                // Reuses the province grid's item layout, so the name view is found by the id
                // value; the Holder is stored as the tag for later recycling.
                convertView = LayoutInflater.from(context).inflate(R.layout.activity_gridview_item, null);
                holder.name = (TextView) convertView.findViewById(R.id.value);
                convertView.setTag(holder);
            }

        }else{
            if(provicelist!=null){
                holder = (Holder) convertView.getTag();
            }
        }

        if(provicelist!=null){
            holder.name.setText(provicelist.get(position).getName());
        }
        if(provicelist!=null){
            // Only the background tells the selected cell apart; the text colour is black in both
            // branches.
            if (clickTemp == position) {
                convertView.setBackgroundResource(R.color.gray11);
                holder.name.setTextColor(Color.BLACK);
            } else {
                convertView.setBackgroundResource(R.color.white);
                holder.name.setTextColor(Color.BLACK);
            }
        }
        return convertView;
    }
    /**
     * Stores the index only; it takes effect when the grid next calls getView for the affected
     * cells.
     */
    public void setSeclection(int position) {
        clickTemp = position;
    }
    class Holder{
        TextView name;

    }
}
