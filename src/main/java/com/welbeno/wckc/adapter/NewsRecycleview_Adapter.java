/*
 * Shows BannerBean titles as one-line platform rows through ListBaseAdapter.
 */
package com.welbeno.wckc.adapter;

import android.content.Context;
import android.widget.TextView;

import com.welbeno.wckc.po.BannerBean;
import com.welbeno.wckc.recycleAdapter.ListBaseAdapter;
import com.welbeno.wckc.recycleAdapter.SuperViewHolder;

import java.util.List;

/**
 * Rows of the discount tab, one title each.
 */
public class NewsRecycleview_Adapter extends ListBaseAdapter<BannerBean> {

    public NewsRecycleview_Adapter(Context context, List<BannerBean> list) {
        super(context);
        // The caller's list becomes mDataList itself and is not copied, so edits the caller makes
        // to it appear once the adapter is notified.
        mDataList = list;
    }

    @Override
    public int getLayoutId() {
        return android.R.layout.simple_list_item_1;
    }

    /**
     * Each row shows only the title, in the text1 view of simple_list_item_1.
     */
    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        ((TextView) holder.getView(android.R.id.text1)).setText(mDataList.get(position).getTitle());
    }
}
