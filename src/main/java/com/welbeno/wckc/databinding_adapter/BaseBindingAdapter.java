package com.welbeno.wckc.databinding_adapter;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A list whose rows are one data-binding layout: each row gets its item as the "data" variable
 * and the presenter as the "itemClicked" variable.
 */
public abstract class BaseBindingAdapter<M, B extends ViewDataBinding> extends RecyclerView.Adapter<BaseViewHolder<B>> {
    /** The ids the generated bindings give the "data" and "itemClicked" variables. */
    private static final int VARIABLE_DATA = 6;
    private static final int VARIABLE_ITEM_CLICKED = 10;

    protected List<M> mDatas;
    private final int layoutId;
    private Object itemPresenter;

    public BaseBindingAdapter(List<M> datas, int layoutId) {
        this.mDatas = datas == null ? new ArrayList<M>() : datas;
        this.layoutId = layoutId;
    }

    /** Called for each new row holder. */
    public abstract void onCreateViewHolder(BaseViewHolder<B> holder);

    @Override
    public BaseViewHolder<B> onCreateViewHolder(ViewGroup parent, int viewType) {
        B binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), layoutId, parent, false);
        BaseViewHolder<B> holder = new BaseViewHolder<>(binding);
        onCreateViewHolder(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder<B> holder, int position) {
        holder.getBinding().setVariable(VARIABLE_DATA, mDatas.get(position));
        holder.getBinding().setVariable(VARIABLE_ITEM_CLICKED, itemPresenter);
        holder.getBinding().executePendingBindings();
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public void setmDatas(List<M> datas) {
        mDatas = datas;
        notifyDataSetChanged();
    }

    public void setItemPresenter(Object presenter) {
        itemPresenter = presenter;
    }
}
