/*
 * Renders monthly statement rows as a date and a settlement total, drawn from one of two lists
 * picked at construction. The three-argument constructor with flag "1" selects the payment-bean
 * list; any other flag, or the two-argument constructor, which leaves flag null, selects the
 * statement list. getCount, getItem and getView test the flag the same way, so only the chosen
 * list is read. Each row caches its two TextViews in a Holder tag.
 */
package com.welbeno.wckc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welbeno.wckc.R;
import com.welbeno.wckc.po.MonthlyPaymentBean;
import com.welbeno.wckc.po.MonthlyStatement;

import java.util.List;

public class MonthlyStatementAdapter extends BaseAdapter {
	private List<MonthlyStatement> list;
	private List<MonthlyPaymentBean> list1;
	Context context;
	String flag;


	public MonthlyStatementAdapter(List<MonthlyStatement> list, Context context) {
		this.list = list;
		this.context = context;
	}

	/**
	 * The list given here is stored in list1, which every read uses only when flag equals "1".
	 */
	public MonthlyStatementAdapter(String flag,List<MonthlyPaymentBean> list, Context context) {
		this.flag = flag;
		list1 = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		// Calling equals on the literal gives false for a null flag, so the two-argument
		// constructor falls to the statement list.
		return "1".equals(flag)?list1.size():this.list.size();
	}

	@Override
	public Object getItem(int position) {
		return "1".equals(flag)?list1.get(position):this.list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_monty_statement_item, null);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.value = (TextView) convertView.findViewById(R.id.value);
			convertView.setTag(holder);
		} else {

			holder = (Holder) convertView.getTag();
		}

		if ("1".equals(flag)){
			MonthlyPaymentBean monthlyDetail = this.list1.get(position);
			holder.time.setText(monthlyDetail.getRentalmonth());
			// The amount is joined between a fixed label and a unit suffix; a null amount would
			// print as the text null.
			holder.value.setText("结算总额:" + monthlyDetail.getAmountpayable() + "元");
		}else {
			MonthlyStatement monthlyDetail = this.list.get(position);
			// Statement rows show the report date and the service settlement total instead of the
			// rental month and amount payable.
			holder.time.setText(monthlyDetail.getRptdate());
			holder.value.setText("服务结算总额:" + monthlyDetail.getSettlement_Total() + "元");
		}

		return convertView;
	}

	class Holder {
		TextView time;
		TextView value;
	}

}
