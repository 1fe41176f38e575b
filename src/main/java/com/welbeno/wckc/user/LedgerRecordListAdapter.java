/*
 * Turns a list of ledger records into rows showing a type label with remarks, the date, a signed
 * amount and the balance. The constructor and updateListData both replace a null list with an
 * empty one, so getCount returns zero instead of failing. updateListData swaps the list reference
 * and then notifies the view to redraw. getView inflates a row only when there is no recycled
 * view, and caches its text views in a holder stored as the view's tag.
 */
package com.welbeno.wckc.user;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welbeno.wckc.R;
import com.welbeno.wckc.po.LedgerRecord;
import com.welbeno.wckc.tools.util.Activity_Control;

import java.util.ArrayList;
import java.util.List;

public class LedgerRecordListAdapter extends BaseAdapter {

	private List<LedgerRecord> lists;
	private LayoutInflater mInflater;
	private Activity mActivity;

	/**
	 * A null list becomes an empty ArrayList, so getCount and getItem never run against null.
	 */
	public LedgerRecordListAdapter(List<LedgerRecord> lists, Activity mActivity) {
		if (lists != null) {
			this.lists = lists;
		} else {
			this.lists = new ArrayList<LedgerRecord>();
		}
		this.mActivity=mActivity;
		this.mInflater = LayoutInflater.from(mActivity);
	}
	/**
	 * update Listview data
	 * */
	public void updateListData(List<LedgerRecord> lists) {
		if (lists != null) {
			this.lists = lists;
		} else {
			this.lists = new ArrayList<LedgerRecord>();
		}
		// Without this notification the list view would keep showing rows from the old list.
		this.notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public Object getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow row order and change when the list
		// changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		recordHolder holder;
		LedgerRecord items = (LedgerRecord) getItem(position);
		if (convertView == null) {
			holder = new recordHolder();
			convertView = mInflater.inflate(R.layout.activity_ledgerrecorditem, null);
			holder.tv_type= (TextView) convertView.findViewById(R.id.tv_type);
			holder.tv_datetime=(TextView) convertView.findViewById(R.id.tv_datetime);
			holder.tv_money=(TextView) convertView.findViewById(R.id.tv_money);
			holder.tv_balance=(TextView)convertView.findViewById(R.id.tv_balance);
			convertView.setTag(holder);
		} else {
			// A recycled row gets its holder back from the tag, which spares the findViewById
			// lookups.
			holder = (recordHolder) convertView.getTag();
		}
		String type=items.getType();
		String remaeks=items.getRemarks();
		// Type "0" is shown as a spend and "1" as a top-up. A spend's amount is parsed as a double
		// and formatted, for example "-" plus the formatted value plus 元. A top-up shows the raw
		// string, so money "50" becomes "+50元".
		if("0".equals(type)){
			holder.tv_type.setText("消费-"+remaeks);
			// A money string that does not parse as a number throws NumberFormatException here.
			holder.tv_money.setText("-"+ Activity_Control.getDecimalFormat(Double.parseDouble(items.getMoney()))+"元");
		}else if("1".equals(type)){
			holder.tv_type.setText("充值-"+remaeks);
			holder.tv_money.setText("+"+items.getMoney()+"元");
		}else{
			holder.tv_type.setText("未知");
			// The amount is cleared so that a recycled row does not keep the previous record's
			// amount.
			holder.tv_money.setText("");
		}
		holder.tv_datetime.setText(items.getDatadate());
		// The balance is wrapped between two string resources, a label before it and a unit after
		// it.
		holder.tv_balance.setText(mActivity.getResources().getString(R.string.balance_str)+items.getBalance()+mActivity.getResources().getString(R.string.yuan_label));
		return convertView;
	}

	class recordHolder {
		private TextView tv_type,tv_datetime,tv_money,tv_balance;
		
	}

}
