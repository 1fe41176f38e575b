// Stand-in for LRecyclerView's LuRecyclerViewAdapter (library not served): wraps the app's adapter,
// adds header views before its items and the load-more footer after them, and reports item clicks.
package com.github.jdsjlzx.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.github.jdsjlzx.interfaces.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class LuRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int HEADER = 10000, FOOTER = 20000;
    private final RecyclerView.Adapter inner;
    private final List<View> headers = new ArrayList<>();
    private View footer;
    private OnItemClickListener clickListener;

    public LuRecyclerViewAdapter(RecyclerView.Adapter adapter) {
        inner = adapter;
        inner.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int start, int count) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeInserted(int start, int count) {
                // Inserts, removes and range changes of the wrapped adapter all become a full
                // reset here, so they are not animated, unlike the library, which forwards each
                // range shifted past the headers.
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(int start, int count) {
                notifyDataSetChanged();
            }
        });
    }

    public RecyclerView.Adapter getInnerAdapter() {
        return inner;
    }

    public void addHeaderView(View view) {
        headers.add(view);
        notifyDataSetChanged();
    }

    public int getHeaderViewsCount() {
        return headers.size();
    }

    public void addFooterView(View view) {
        footer = view;
        notifyDataSetChanged();
    }

    public View getFooterView() {
        return footer;
    }

    public void removeFooterView() {
        footer = null;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        clickListener = listener;
    }

    @Override
    public int getItemCount() {
        return headers.size() + inner.getItemCount() + (footer == null ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headers.size()) return HEADER + position;
        int p = position - headers.size();
        if (p >= inner.getItemCount()) return FOOTER;
        return inner.getItemViewType(p);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == FOOTER) return new RecyclerView.ViewHolder(footer) { };
        if (viewType >= HEADER && viewType < HEADER + headers.size()) return new RecyclerView.ViewHolder(headers.get(viewType - HEADER)) { };
        return inner.onCreateViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final int p = position - headers.size();
        if (p < 0 || p >= inner.getItemCount()) return;
        inner.onBindViewHolder(holder, p);
        if (clickListener != null) holder.itemView.setOnClickListener(v -> clickListener.onItemClick(v, p));
    }
}
