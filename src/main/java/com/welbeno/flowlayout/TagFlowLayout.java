/*
 * Fills the flow layout with one view per adapter item and keeps tag selection in step with the
 * adapter. setAdapter hands this layout to the adapter and builds the tags. changeAdapter rebuilds
 * them all and marks those found in the adapter's selected set. A tap toggles the view's selected
 * state, tells the adapter through onSelected or onUnselected, stores the new set with
 * keepSelectedList, and then calls the click listener, whose boolean result is ignored.
 */
package com.welbeno.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashSet;
import java.util.Set;

import app.flowtags.TagAdapter;

/**
 * FlowLayout filled from a {@link TagAdapter}. A tap on a tag toggles its selection (the adapter's
 * onSelected / onUnselected hear it) and goes to the {@link OnTagClickListener}.
 */
public class TagFlowLayout extends FlowLayout {

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    private TagAdapter adapter;
    private OnTagClickListener onTagClickListener;

    public TagFlowLayout(Context context) {
        this(context, null);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(TagAdapter adapter) {
        this.adapter = adapter;
        // The adapter must not be null, since it is used at once here and in changeAdapter.
        adapter.setLayout(this);
        changeAdapter();
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        onTagClickListener = listener;
    }

    /** Rebuilds the tags from the adapter, keeping its selection. */
    @SuppressWarnings("unchecked")
    public void changeAdapter() {
        removeAllViews();
        Set<Integer> selected = adapter.getSelectedList();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            View tag = adapter.getView(this, i, adapter.getItem(i));
            ViewGroup.LayoutParams lp = tag.getLayoutParams();
            // A view without layout params gets wrap-content margin params, which FlowLayout's
            // measure and layout passes cast to.
            addView(tag, lp != null ? lp : generateDefaultLayoutParams());
            if (selected.contains(i)) {
                tag.setSelected(true);
                // Restored tags get the same onSelected call that a tap would make, so the adapter
                // can style them again after a rebuild.
                adapter.onSelected(i, tag);
            }
            tag.setOnClickListener(v -> {
                toggle(position, v);
                if (onTagClickListener != null) onTagClickListener.onTagClick(v, position, this);
            });
        }
    }

    private void toggle(int position, View view) {
        // The selection is copied into a new set, changed there, and handed back, so the set the
        // adapter returned is not modified in place.
        Set<Integer> selected = new HashSet<>(adapter.getSelectedList());
        // The view's own selected flag, not the adapter's set, decides whether this tap selects or
        // unselects.
        if (view.isSelected()) {
            view.setSelected(false);
            selected.remove(position);
            adapter.onUnselected(position, view);
        } else {
            view.setSelected(true);
            selected.add(position);
            adapter.onSelected(position, view);
        }
        adapter.keepSelectedList(selected);
    }
}
