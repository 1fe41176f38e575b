/*
 * Lists car model names in a grid, taking each label from getCar_name. Cells are inflated once and
 * their TextView cached in a Holder tag. setSeclection stores one index that getView compares
 * against each position: the matching cell gets a gray background and its TextView is marked
 * selected, the rest get white and are unselected. Any text colour change for the selected state
 * therefore has to come from state-dependent resources in the item layout.
 */
package com.welbeno.wckc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welbeno.wckc.R;
import com.welbeno.wckc.po.CarModelItem;

import java.util.List;

public class GridViewCarModelAdapter extends BaseAdapter {
    Context context;
    List<CarModelItem> provicelist;
    /**
     * -1 matches no position, so no cell is selected at first.
     */
    private int clickTemp = -1;
    public GridViewCarModelAdapter(Context context,List<CarModelItem> provicelist){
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
                // Same item layout as the other grid adapters; the name view is looked up by the
                // id value and kept in the Holder tag.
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
            holder.name.setText(provicelist.get(position).getCar_name());
        }
        if(provicelist!=null){
            if (clickTemp == position) {
                convertView.setBackgroundResource(R.color.gray11);
                // setSelected sets the view's selected state, which state-list colours or
                // drawables in the layout can react to; this class sets no text colour itself.
                holder.name.setSelected(true);
            } else {
                convertView.setBackgroundResource(R.color.white);
                holder.name.setSelected(false);
            }
        }
        return convertView;
    }
    /**
     * Only records the index; cells repaint with it when the grid next calls getView.
     */
    public void setSeclection(int position) {
        clickTemp = position;
    }
    class Holder{
        TextView name;

    }
}
