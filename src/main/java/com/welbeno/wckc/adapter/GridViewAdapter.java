/*
 * Feeds a grid with names from either a province list or a city list, choosing the province list
 * whenever it is non-null and using the city list otherwise. getCount, getItem and getView all
 * make that same choice, so the adapter acts as one list or the other for its whole life. Each
 * cell view is inflated once and its TextView cached in a Holder tag for reuse. Only in province
 * mode does the stored selection change how a cell is painted.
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
import com.welbeno.wckc.ui.provincewheel.model.CityModel;
import com.welbeno.wckc.ui.provincewheel.model.ProvinceModel;

import java.util.List;

public class GridViewAdapter extends BaseAdapter {
    Context context;
    List<ProvinceModel> provicelist;
    List<CityModel> citylist;
    /**
     * Index of the highlighted cell; -1 matches no position, so nothing is highlighted until
     * setSeclection is called.
     */
    private int clickTemp = -1;
    /**
     * Passing a null province list puts the adapter in city mode; both lists are held by
     * reference, so later changes to them show up on the next refresh.
     */
    public GridViewAdapter(Context context,List<ProvinceModel> provicelist,List<CityModel> Citylist){
        this.context=context;
        this.provicelist=provicelist;
        this.citylist=Citylist;
    }

    public int getCount() {
        // Example: a province list of 34 entries gives 34 cells even if a city list was also
        // passed, since the city list is read only when provicelist is null.
        return provicelist != null ? provicelist.size() : citylist.size();
    }


    public Object getItem(int position) {
        return provicelist != null ? provicelist.get(position) : citylist.get(position);
    }


    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if(convertView==null){
            holder = new Holder();
            if(provicelist!=null){
                // The two modes inflate different item layouts, but both must contain a TextView
                // with id value so one Holder type serves either.
                convertView = LayoutInflater.from(context).inflate(R.layout.activity_gridview_item, null);
                holder.name = (TextView) convertView.findViewById(R.id.value);
                convertView.setTag(holder);
            }else{
                convertView = LayoutInflater.from(context).inflate(R.layout.activity_gridview_item2, null);
                holder.name = (TextView) convertView.findViewById(R.id.value);
                convertView.setTag(holder);
            }

        }else{
            if(provicelist!=null){
                holder = (Holder) convertView.getTag();
            }else{
                holder = (Holder) convertView.getTag();
            }
        }

        if(provicelist!=null){
            holder.name.setText(provicelist.get(position).getName());
        }else{
            holder.name.setText(citylist.get(position).getName());
        }
        // Highlighting applies only in province mode; city cells keep the look their own layout
        // gives them.
        if(provicelist!=null){
            if (clickTemp == position) {
                convertView.setBackgroundResource(R.color.white);
                // Opaque ARGB colour that marks the selected province name, against black for all
                // the others.
                holder.name.setTextColor(0xffea5604);
            } else {
                convertView.setBackgroundResource(R.color.gray11);
                holder.name.setTextColor(Color.BLACK);
            }
        }
        return convertView;
    }
    /**
     * Stores the index only; the grid shows it after its next getView pass, such as one the caller
     * triggers with notifyDataSetChanged.
     */
    public void setSeclection(int position) {
        clickTemp = position;
    }
    class Holder{
        TextView name;

    }
}
