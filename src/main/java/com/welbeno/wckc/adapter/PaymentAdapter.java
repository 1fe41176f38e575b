/*
 * A RecyclerView adapter for MonthlyPaymentBean rows, which the owner supplies through setData.
 * Each bind works out a paid flag from payment_status and uses it twice: for the status label, and
 * as the "type" extra, alongside the order number, when a tap opens
 * Activity_Monthly_Payment_Detail. The adapter's own context starts that activity.
 */
package com.welbeno.wckc.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welbeno.wckc.R;
import com.welbeno.wckc.order.Activity_Monthly_Payment_Detail;
import com.welbeno.wckc.po.MonthlyPaymentBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Monthly rent bills: plate, paid or not, month and amount. A row opens the bill's detail.
 */
public class PaymentAdapter extends RecyclerView.Adapter<PaymentAdapter.Holder> {
    private final Context context;
    /**
     * Starts empty, and setData turns null into an empty list, so getItemCount and binding never
     * see null.
     */
    private List<MonthlyPaymentBean> data = new ArrayList<>();

    public PaymentAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<MonthlyPaymentBean> data) {
        // Replaces the list reference instead of copying it, then redraws every row.
        this.data = data == null ? new ArrayList<MonthlyPaymentBean>() : data;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.monthly_pay_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final MonthlyPaymentBean bean = data.get(position);
        // Only the exact string "1" counts as paid; "0", null or any other value shows as unpaid.
        // Calling equals on the literal keeps a null status from throwing.
        final boolean paid = "1".equals(bean.getPayment_status());
        holder.carNum.setText("车牌：" + bean.getCarnum());
        holder.status.setText(paid ? "已缴费" : "未缴费");
        holder.month.setText("缴纳月份：" + bean.getRentalmonth());
        holder.money.setText("应缴金额：￥" + bean.getAmountpayable());
        // A new listener is attached on every bind, so a recycled row opens the order it shows
        // now, not the one it held before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, Activity_Monthly_Payment_Detail.class);
                // The detail screen gets "1" for paid and "0" for unpaid, the same flag that
                // drives the label.
                intent.putExtra("type", paid ? "1" : "0");
                intent.putExtra("orderno", bean.getOrderno());
                context.startActivity(intent);
            }
        });
    }

    /**
     * Looks up the four text views once per holder, so binding does not repeat findViewById.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final TextView carNum, status, month, money;

        Holder(View view) {
            super(view);
            carNum = (TextView) view.findViewById(R.id.tv_car_num);
            status = (TextView) view.findViewById(R.id.tv_status);
            month = (TextView) view.findViewById(R.id.tv_month);
            money = (TextView) view.findViewById(R.id.tv_money);
        }
    }
}
