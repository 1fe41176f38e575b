/*
 * Base adapter for the old list screens. A subclass supplies one row layout through getLayoutId
 * and fills each row in onBindItemHolder. The adapter owns the item list and tells the
 * RecyclerView what changed. The list is replaced with setDataList, extended with addAll for
 * paging and emptied with clear.
 */
package com.welbeno.wckc.recycleAdapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A list adapter of the old screens: one row layout (getLayoutId) filled by onBindItemHolder for
 * each item of mDataList.
 */
public abstract class ListBaseAdapter<T> extends RecyclerView.Adapter<SuperViewHolder> {
    protected Context mContext;
    private final LayoutInflater mInflater;
    /**
     * In this class the list object is never replaced, only cleared and refilled, so a reference
     * taken from getDataList stays the live list.
     */
    protected List<T> mDataList = new ArrayList<>();

    public ListBaseAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public abstract int getLayoutId();

    public abstract void onBindItemHolder(SuperViewHolder holder, int position);

    @Override
    public SuperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row view itself; the parent is
        // still passed so the layout params of the row take effect.
        return new SuperViewHolder(mInflater.inflate(getLayoutId(), parent, false));
    }

    @Override
    public void onBindViewHolder(SuperViewHolder holder, int position) {
        onBindItemHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    public List<T> getDataList() {
        return mDataList;
    }

    /**
     * Copies the given items into the held list. Passing getDataList() itself would clear it first
     * and leave the list empty.
     */
    public void setDataList(Collection<T> list) {
        mDataList.clear();
        mDataList.addAll(list);
        notifyDataSetChanged();
    }

    public void addAll(Collection<T> list) {
        int start = mDataList.size();
        mDataList.addAll(list);
        // Only the new range is announced. For example, 10 items plus 5 more inserts positions 10
        // to 14, and the rows already shown are not rebound.
        notifyItemRangeInserted(start, list.size());
    }

    public void clear() {
        mDataList.clear();
        notifyDataSetChanged();
    }
}
