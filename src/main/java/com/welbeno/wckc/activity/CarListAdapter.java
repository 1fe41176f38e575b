/*
 * Shows the account's cars in a RecyclerView, one inflated item_car_list row per car, with its
 * plate text and a default mark shown when isDefault is 1. setData swaps in a new list and redraws
 * every row. Taps go to the CarItemListener given at construction: a row tap passes the bound
 * position, and a delete tap passes the car's id.
 */
package com.welbeno.wckc.activity;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welbeno.wckc.R;
import com.welbeno.wckc.po.MyCarBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The account's cars in MyCarActivity: one row per car with its plate and default mark. A tap on
 * the row reports its position, a tap on delete the car's id.
 */
public class CarListAdapter extends RecyclerView.Adapter<CarListAdapter.CarHolder> {

    public interface CarItemListener {
        void onItemClick(int pos);

        void onDeleteClick(String id);
    }

    private final Context context;
    private final CarItemListener listener;
    private List<MyCarBean.MyCarItem> data = new ArrayList<>();

    public CarListAdapter(Context context, CarItemListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public List<MyCarBean.MyCarItem> getData() {
        return data;
    }

    public void setData(List<MyCarBean.MyCarItem> data) {
        // The list is kept as given, not copied, and must not be null, since getItemCount reads
        // its size.
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public CarHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CarHolder(LayoutInflater.from(context).inflate(R.layout.item_car_list, parent, false));
    }

    @Override
    public void onBindViewHolder(CarHolder holder, final int position) {
        final MyCarBean.MyCarItem item = data.get(position);
        ((TextView) holder.itemView.findViewById(R.id.tv_code)).setText(item.getLicensePlate());
        // Any isDefault value other than 1 hides the default mark.
        holder.itemView.findViewById(R.id.tv_default).setVisibility(item.getIsDefault() == 1 ? View.VISIBLE : View.GONE);
        // The listener gets the position captured when this row was bound.
        holder.itemView.findViewById(R.id.cl_container).setOnClickListener(v -> listener.onItemClick(position));
        holder.itemView.findViewById(R.id.tv_delete).setOnClickListener(v -> listener.onDeleteClick(item.getId()));
    }

    /**
     * The holder keeps no view references, so each bind looks its views up again with
     * findViewById.
     */
    static class CarHolder extends RecyclerView.ViewHolder {
        CarHolder(View itemView) {
            super(itemView);
        }
    }
}
