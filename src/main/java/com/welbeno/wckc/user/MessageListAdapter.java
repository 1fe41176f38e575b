/*
 * Turns user messages into rows with a type icon, title, time and content. The constructor and
 * updateListData replace a null list with an empty one, so the adapter always has a list to count.
 * updateListData swaps the reference and notifies the view. getView inflates the row layout only
 * when no recycled view is given, and otherwise reuses the views cached in a ViewHolder stored as
 * the tag.
 */
package com.welbeno.wckc.user;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welbeno.wckc.R;
import com.welbeno.wckc.po.UserMessage;

import java.util.ArrayList;
import java.util.List;

public class MessageListAdapter extends BaseAdapter {

	private List<UserMessage> mListData;
	private LayoutInflater mInflater;

	/**
	 * A null list becomes an empty ArrayList, so getCount returns 0 rather than failing.
	 */
	public MessageListAdapter(Context context, List<UserMessage> messageItems) {
		mInflater = LayoutInflater.from(context);
		if (messageItems == null) {
			mListData = new ArrayList<UserMessage>();
		} else {
			mListData = messageItems;
		}
	}

	public void updateListData(List<UserMessage> messageItems) {
		if (messageItems == null) {
			mListData = new ArrayList<UserMessage>();
		} else {
			mListData = messageItems;
		}
		// Tells the attached list view to rebind its visible rows from the new list.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mListData.size();
	}

	@Override
	public Object getItem(int position) {
		return mListData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the id, so ids follow row order, not message identity.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = mInflater.inflate(R.layout.activity_message_item,
					null);
			vh.llayout_message = (LinearLayout) convertView
					.findViewById(R.id.llayout_message);
			vh.iv_message_type = (ImageView) convertView
					.findViewById(R.id.iv_message_type);
			vh.tv_message_title = (TextView) convertView
					.findViewById(R.id.tv_message_title);
			vh.tv_message_date = (TextView) convertView
					.findViewById(R.id.tv_message_date);
			vh.tv_message_content = (TextView) convertView
					.findViewById(R.id.tv_message_content);
			vh.tv_message_detail = (TextView) convertView
					.findViewById(R.id.tv_message_detail);
			// Storing the holder as the tag lets later recycled calls skip every findViewById
			// lookup.
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		UserMessage um = mListData.get(position);
		// The icon is reset to the system icon before the switch, so a type outside 0 to 3 falls
		// to default and does not keep the icon of the message this recycled row showed before.
		vh.iv_message_type.setImageResource(R.drawable.icon_sysmessage);
		// For example, type 2 gets the cost icon, while type 7 hits the default branch and keeps
		// the system icon set above.
		switch (um.getMessagetype()) {
		case 0:
			vh.iv_message_type.setImageResource(R.drawable.icon_sysmessage);
			break;
		case 1:
			vh.iv_message_type.setImageResource(R.drawable.icon_premessage);
			break;
		case 2:
			vh.iv_message_type.setImageResource(R.drawable.icon_message_cost);
			break;
		case 3:
			vh.iv_message_type.setImageResource(R.drawable.icon_message_coupon);
			break;
		default:
			break;
		}

		// Title, time and content are set on every call, which overwrites any values left from
		// recycling.
		vh.tv_message_title.setText(um.getMessagetitle());
		vh.tv_message_date.setText(um.getMessagetime());
		vh.tv_message_content.setText(um.getMessagecontent());
		return convertView;
	}
	
	public class ViewHolder{
		LinearLayout llayout_message;
		ImageView iv_message_type;
		TextView tv_message_title;
		TextView tv_message_date;
		TextView tv_message_content;
		TextView tv_message_detail;
	}

}
