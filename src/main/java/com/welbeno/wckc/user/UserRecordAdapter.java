package com.welbeno.wckc.user;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welbeno.wckc.R;
import com.welbeno.wckc.po.UserRecordBean;

import java.util.List;

/**
 * The saved accounts under the login fields: one row per record with its user name and a delete
 * area (ll_delete). The list is kept by reference, so removals show after notifyDataSetChanged.
 */
public class UserRecordAdapter extends BaseAdapter {

	private List<UserRecordBean> records;
	private LayoutInflater mInflater;

	public UserRecordAdapter(Context context, List<UserRecordBean> records) {
		this.records = records;
		this.mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return records.size();
	}

	@Override
	public Object getItem(int position) {
		return records.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.activity_login_recorditem, parent, false);
		}
		((TextView) convertView.findViewById(R.id.tv_username)).setText(records.get(position).getUserName());
		return convertView;
	}
}
