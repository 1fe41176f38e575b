/*
 * Wraps a ViewDataBinding as a RecyclerView row: the binding's root becomes the item view, and the
 * binding is kept so adapters can set its variables when binding.
 */
package com.welbeno.wckc.databinding_adapter;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;

/** A row holding its data binding. */
public class BaseViewHolder<B extends ViewDataBinding> extends RecyclerView.ViewHolder {
    private final B binding;

    public BaseViewHolder(B binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    public B getBinding() {
        return binding;
    }
}
