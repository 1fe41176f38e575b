/*
 * Turns invoice applications into rows with title, apply date, amount, a handling status label and
 * a result text, and opens a detail screen when a row is tapped. The status comes from the first
 * character of the handle status, and codes "0", "1" and "2" map to labels. When the stored result
 * is null or empty, a default result text is written back into the record itself, so binding a row
 * changes the model. A tap hands the record over through MainApplication's shared map and starts
 * Activity_MyInvoiceDetail.
 */
package com.welbeno.wckc.user;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welbeno.wckc.R;
import com.welbeno.wckc.po.MyInvoice;
import com.welbeno.wckc.tools.util.MainApplication;
import app.util.ClickGuard;

import java.util.ArrayList;
import java.util.List;

public class MyInvoiceListAdapter extends BaseAdapter {

	private List<MyInvoice> lists;
	private LayoutInflater mInflater;
	private Activity activity;

	/**
	 * A null list is replaced by an empty ArrayList, so getCount and getItem always have a list to
	 * work on.
	 */
	public MyInvoiceListAdapter(List<MyInvoice> lists, Activity activity) {
		if (lists != null) {
			this.lists = lists;
		} else {
			this.lists = new ArrayList<MyInvoice>();
		}
		this.activity = activity;
		this.mInflater = LayoutInflater.from(activity);
	}

	/**
	 * update Listview data
	 * */
	public void updateListData(List<MyInvoice> lists) {
		if (lists != null) {
			this.lists = lists;
		} else {
			this.lists = new ArrayList<MyInvoice>();
		}
		// Notifying the adapter makes the list view rebind its rows against the new list
		// reference.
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
		// The position serves as the id, so ids shift when items are added or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		recordHolder holder;
		MyInvoice MyInvoiceRecord = (MyInvoice) getItem(position);
		if (convertView == null) {
			holder = new recordHolder();
			convertView = mInflater.inflate(R.layout.activity_myinvoice_item,
					null);
			holder.llayout_myinvoice_item = (LinearLayout) convertView
					.findViewById(R.id.llayout_myinvoice_item);
			holder.tv_invoicetitle = (TextView) convertView
					.findViewById(R.id.tv_invoicetitle);
			holder.tv_applydate = (TextView) convertView
					.findViewById(R.id.tv_applydate);
			holder.tv_invoiceamount = (TextView) convertView
					.findViewById(R.id.tv_invoiceamount);
			holder.tv_handlestatus = (TextView) convertView
					.findViewById(R.id.tv_handlestatus);
			holder.tv_handleresult = (TextView) convertView
					.findViewById(R.id.tv_handleresult);
			convertView.setTag(holder);
		} else {
			holder = (recordHolder) convertView.getTag();
		}

		holder.tv_invoicetitle.setText(MyInvoiceRecord.getInvoiceTitle());
		holder.tv_applydate.setText(MyInvoiceRecord.getApplyDate());
		holder.tv_invoiceamount.setText(MyInvoiceRecord.getInvoiceAmount());
		// Only the first character decides the status, so "1" and "10" both read as "1"; a null or
		// empty handle status throws here.
		String status = MyInvoiceRecord.getHandleStatus().substring(0, 1);
		// For any status other than "0", "1" or "2", the status text and the stored result are
		// left untouched.
		if ("0".equals(status)) {
			holder.tv_handlestatus.setText("正在处理");
			// "".equals(null) is false, so a null result still reaches the null check and gets the
			// default.
			if ("".equals(MyInvoiceRecord.getHandleResult())
					|| MyInvoiceRecord.getHandleResult() == null) {
				// The default is stored on the record, so the detail screen and later binds see
				// this text as the result.
				MyInvoiceRecord.setHandleResult("运营商处理中...");
			}
		} else if ("1".equals(status)) {
			holder.tv_handlestatus.setText("已开发票");
			if ("".equals(MyInvoiceRecord.getHandleResult())
					|| MyInvoiceRecord.getHandleResult() == null) {
				MyInvoiceRecord.setHandleResult("发票已开出，快递寄送中...");
			}

		} else if ("2".equals(status)) {
			holder.tv_handlestatus.setText("退回");
			if ("".equals(MyInvoiceRecord.getHandleResult())
					|| MyInvoiceRecord.getHandleResult() == null) {
				MyInvoiceRecord.setHandleResult("发票申请已被退回");
			}
		}

		holder.tv_handleresult.setText(MyInvoiceRecord.getHandleResult());

		// A new listener is created on every bind, so a recycled row always opens the record it
		// currently shows.
		holder.llayout_myinvoice_item.setOnClickListener(new MyOnClickListener(
				MyInvoiceRecord));
		return convertView;
	}

	class recordHolder {

		private LinearLayout llayout_myinvoice_item;
		private TextView tv_invoicetitle, tv_applydate, tv_invoiceamount,
				tv_handlestatus, tv_handleresult;

	}

	class MyOnClickListener implements View.OnClickListener {
		private MyInvoice myinvoice;

		public MyOnClickListener(MyInvoice myinvoice) {
			this.myinvoice = myinvoice;
		}

		@Override
		public void onClick(View v) {
			// ClickGuard drops taps that come too soon after the previous one, so repeated taps do
			// not open the detail screen several times.
			if (!ClickGuard.INSTANCE.isFastClick()) {
				// The record is passed through the application-wide map under the key "myinvoice",
				// not as an intent extra, so the detail screen must read it from there.
				MainApplication.instance.addMap("myinvoice", myinvoice);
				Intent intent = new Intent();
				intent.setClass(activity, Activity_MyInvoiceDetail.class);
				activity.startActivity(intent);
			}
		}
	}
}
