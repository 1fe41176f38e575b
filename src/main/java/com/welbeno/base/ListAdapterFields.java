package com.welbeno.base;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import ui.listener.ItemClickListener;

/**
 * The state of {@link ListBaseAdapter} as fields, which its subclasses read by name and may also
 * shadow with properties of their own.
 */
public abstract class ListAdapterFields<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    public List<T> items;
    protected List<T> mData;
    protected ItemClickListener listener;
    protected Context context;
    protected Context mContext;
}
