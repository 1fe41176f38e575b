/*
 * Backs a list of charger sites in which each row shows the parking lot and charge point serial
 * number next to a radio button. Rows reuse a cached view holder. The checked state lives in each
 * ChargerSite's flag, so updateRadioButton changes those flags and refreshes the rows to keep a
 * single selection.
 */
package com.welbeno.wckc.charger;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.welbeno.wckc.R;
import com.welbeno.wckc.po.ChargerSite;

import java.util.ArrayList;
import java.util.List;

public class ModifyParkinglotAutoListAdapter extends BaseAdapter {

    private Activity             activity;
    private LayoutInflater mInflater;

    private List<ChargerSite>   mListData;

    /**
     * A null list becomes an empty one, so getCount returns 0 instead of failing.
     */
    public ModifyParkinglotAutoListAdapter(Activity activity, List<ChargerSite> ChargerSiteItem) {
        super();
        this.activity = activity;
        mInflater = LayoutInflater.from(this.activity);
        if (ChargerSiteItem == null) {
            this.mListData = new ArrayList<ChargerSite>();
        } else {
            this.mListData = ChargerSiteItem;
        }
    }


    /**
     * Swaps in the caller's list as it is, with no null check here, unlike the constructor.
     */
    public void updateListData (List<ChargerSite> ChargerSiteItem) {
        this.mListData = ChargerSiteItem;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mListData.size();
    }

    @Override
    public Object getItem(int position) {
        return this.mListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.activity_modifyparkinglot_autolist_item,null);
            holder.radio_btn = convertView.findViewById(R.id.radio_btn);
            holder.tv_id = convertView.findViewById(R.id.tv_id);
            holder.tv_chargerid = convertView.findViewById(R.id.tv_chargerid);
            convertView.setTag(holder);
        }else {
            // A recycled row carries its holder in its tag, which was set when the row was first
            // inflated.
            holder = (ViewHolder)convertView.getTag();
        }
        holder.tv_id.setTextColor(Color.LTGRAY);
        holder.tv_id.setText(mListData.get(position).getParkinglot());
        holder.tv_chargerid.setText(mListData.get(position).getChargepointserialnumber());
        // This is set on every bind, so a recycled row never keeps the previous item's check.
        holder.radio_btn.setChecked(mListData.get(position).isIscheck());

        return convertView;
    }

    /**
     * Checks only item k and clears the rest. For example, k=2 with 4 items leaves only the third
     * item checked, and a k outside 0..size-1 clears them all.
     */
    public void updateRadioButton(int k){
        for (int i = 0;i < mListData.size();i++ ){
            if (i == k){
                mListData.get(i).setIscheck(true);
            }else{
                mListData.get(i).setIscheck(false);
            }
        }
        this.notifyDataSetChanged();
    }

    public class ViewHolder {
        private RadioButton  radio_btn;
        private TextView  tv_id;
        private TextView  tv_chargerid;
    }

}
