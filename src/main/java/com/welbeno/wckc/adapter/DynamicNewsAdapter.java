/*
 * Feeds DynamicBean titles into the platform's one-line row layout through ListBaseAdapter, whose
 * inherited mDataList holds the rows.
 */
package com.welbeno.wckc.adapter;

import android.content.Context;
import android.widget.TextView;

import com.welbeno.wckc.po.DynamicBean;
import com.welbeno.wckc.recycleAdapter.ListBaseAdapter;
import com.welbeno.wckc.recycleAdapter.SuperViewHolder;

import java.util.List;

/**
 * Rows of the dynamic news list, one title each, kept in the adapter's own list.
 */
public class DynamicNewsAdapter extends ListBaseAdapter<DynamicBean> {

    public DynamicNewsAdapter(Context context, List<DynamicBean> list) {
        super(context);
        // The items are copied into the inherited list, so later changes to the caller's list do
        // not reach the adapter. No change notification is sent here.
        mDataList.addAll(list);
    }

    public void addItems(List<DynamicBean> list) {
        addAll(list);
    }

    public void clearItems() {
        // Clears the same list object in place, then redraws every row.
        mDataList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getLayoutId() {
        return android.R.layout.simple_list_item_1;
    }

    /**
     * text1 is the TextView inside simple_list_item_1, the layout that getLayoutId returns.
     */
    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        ((TextView) holder.getView(android.R.id.text1)).setText(mDataList.get(position).getTitle());
    }
}
