/*
 * Feeds an expandable list of orders grouped by month: each group map supplies a month key, a
 * total and indicator images, and each child map supplies one order's time, pay type, status,
 * amounts and number. Expanding a group requests that month's orders. When the reply is handled,
 * the group's child list is refilled in place, later groups' stored "location" offsets are pushed
 * down, and the running list height is reported to the hosting context. Collapsing reverses the
 * height and offsets at once. The host should seed the height with setHeight, give every group map
 * an Integer "location" and an int[] "groupimg", and implement both callback interfaces.
 */
package com.welbeno.wckc.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbeno.wckc.R;
import com.welbeno.wckc.tools.util.Activity_Control;
import com.welbeno.wckc.tools.util.MyExpandableListViewAdapter;
import app.util.ClickGuard;
import com.welbeno.wckc.webservice.WebServiceUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderRecordExpandableListViewAdapter_2 extends BaseExpandableListAdapter {
	/**
	 * Running pixel height of the list. setHeight seeds it, and each expand or collapse changes it
	 * by child count times CHILD_HEIGHT before it is sent to the context.
	 */
	private int height = 0;// 记录group展开和合并后，listview的高度
	/**
	 * Per-child row height in pixels: a group with 4 children adds 4 × 180 = 720 to height and to
	 * the offsets of every later group.
	 */
	private int CHILD_HEIGHT = 180;// child的高度
	/**
	 * 当前上下文
	 */
	private Context context = null;
	
	/**
	 * group数据
	 */
	private ArrayList<HashMap<String, Object>> groupData = null;
	
	/**
	 * child数据
	 */
	private ArrayList<ArrayList<HashMap<String, Object>>> childData = null;

	/** 转换时间格式需要用到 */
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/**
	 * h2s gives hour:minute for orders dated today or yesterday, and d2s gives month-day for older
	 * ones; both format a time parsed by sdf.
	 */
	SimpleDateFormat h2s = new SimpleDateFormat("HH:mm");
	SimpleDateFormat d2s=new SimpleDateFormat("MM-dd");
	/**
	 * 构造方法
	 * @param context 上下文
	 * @param groupdata group数据
	 * @param childdata child数据
	 */
	public OrderRecordExpandableListViewAdapter_2(Context context,
			ArrayList<HashMap<String, Object>> groupdata,
			ArrayList<ArrayList<HashMap<String, Object>>> childdata) {
		super();
		this.context = context;
		// The lists are kept by reference, not copied, so refilling a group's children after
		// expansion also changes the caller's list.
		this.groupData = groupdata;
		this.childData = childdata;
	}
	
	/**
	 * Sets the starting height that expansions and collapses adjust; without it the first reported
	 * value counts only child rows.
	 */
	public void setHeight(int height){
		this.height=height;
	}
	
	/**
	 * 更新group数据
	 * @param groupdata
	 */
	public void updateGroupData(ArrayList<HashMap<String, Object>> groupdata){
		groupData = groupdata;
		notifyDataSetChanged();
	}
	
	/**
	 * 更新child数据
	 * @param childdata
	 */
	public void updateChildData(ArrayList<ArrayList<HashMap<String, Object>>> childdata){
		childData = childdata;
		notifyDataSetChanged();
	}
	
	/** (non-Javadoc)
	 * @see android.widget.ExpandableListAdapter#getChild(int, int)
	 */
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	/** (non-Javadoc)
	 * @see android.widget.ExpandableListAdapter#getChildId(int, int)
	 */
	public long getChildId(int groupPosition, int childPosition) {
		// Numbers children consecutively across groups: with earlier groups of 3 and 2 children,
		// child 1 of group index 2 gets 3 + 2 + 1 = 6. These ids shift whenever an earlier group's
		// count changes, which matches hasStableIds returning false.
		long id = 0;
		for (int i = 0; i < groupPosition; i++) {
			id += getChildrenCount(i);
		}
		id += childPosition;
		return id;
	}

	/** (non-Javadoc)
	 * @see android.widget.ExpandableListAdapter#getChildView(int, int, boolean, android.view.View, android.view.ViewGroup)
	 */
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// 将该对应位置的数据填充到convertView
		HashMap<String, Object> childdata =  childData.get(groupPosition).get(childPosition);
		ChildViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_orderrecord_listitem_2, null);
			holder = new ChildViewHolder();
			holder.tv_week = (TextView) convertView.findViewById(R.id.tv_week);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.iv_paytype=(ImageView)convertView.findViewById(R.id.iv_paytype);
			holder.tv_paymoney = (TextView) convertView.findViewById(R.id.tv_paymoney);
			holder.tv_orderno = (TextView) convertView.findViewById(R.id.tv_orderno);
			holder.tv_energy = (TextView) convertView.findViewById(R.id.tv_energy);
			holder.tv_sitename = (TextView) convertView.findViewById(R.id.tv_sitename);
			holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
			holder.iv_order_finish=(ImageView)convertView.findViewById(R.id.iv_order_finish);
			holder.tv_nopay=(TextView)convertView.findViewById(R.id.tv_nopay);
			convertView.setTag(holder);
		} else {
			// Reused rows keep their holder, so every view below must be reset on each bind, or
			// values from another order show through.
			holder = (ChildViewHolder) convertView.getTag();
		}
		holder.tv_nopay.setVisibility(View.GONE);
		// getWeek reads only the date part of the order time. It returns today, yesterday, a
		// weekday name, or an empty string if parsing fails.
		String week=getWeek(childdata.get("week").toString());
		holder.tv_week.setText(week);
		String time="";
		try {
			// An unparsable time is printed to the log and leaves the time label empty.
			if("昨天".equals(week)||"今天".equals(week)){
				time = h2s.format(sdf.parse(childdata.get("time").toString()));
			}else{
				time = d2s.format(sdf.parse(childdata.get("time").toString()));
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		holder.tv_time.setText(time);
		String paytype = childdata.get("paytype").toString();
		String ordertatus=childdata.get("status").toString();
		//根据订单状态和支付方式显示支付类型图标
		if("8".equals(ordertatus)){
			holder.iv_paytype.setBackgroundResource(R.drawable.pay_free);
		}else if("4".equals(ordertatus)){
			if ("0".equals(paytype)) {
				holder.iv_paytype.setBackgroundResource(R.drawable.pay_alipay);
			}else if("1".equals(paytype)){
				holder.iv_paytype.setBackgroundResource(R.drawable.pay_wechat);
			}else if("2".equals(paytype)){
				holder.iv_paytype.setBackgroundResource(R.drawable.pay_union);
			}else if("3".equals(paytype)){
				holder.iv_paytype.setBackgroundResource(R.drawable.pay_coupon);
			}else if("8".equals(paytype)){
				holder.iv_paytype.setBackgroundResource(R.drawable.pay_balance);
			}
		}else{
			holder.iv_paytype.setBackgroundResource(R.drawable.unpaid);
		}
		
		// Status 3 labels the row unpaid and status 7 labels it pending, both in blue; any other
		// status reads completed in grey.
		if("3".equals(ordertatus)){//未付款 3
			holder.tv_nopay.setVisibility(View.VISIBLE);
			holder.tv_status.setVisibility(View.VISIBLE);
			holder.tv_nopay.setTextColor(0xff0675f9);
			holder.tv_nopay.setText("未付款");
			holder.iv_order_finish.setVisibility(View.GONE);
		}else if ("7".equals(ordertatus)) {//挂单 7
			holder.tv_status.setVisibility(View.VISIBLE);
			holder.tv_nopay.setTextColor(0xff0675f9);
			holder.tv_nopay.setText("挂单");
			holder.iv_order_finish.setVisibility(View.GONE);
		}else {
			holder.tv_nopay.setText("已完成");
			holder.tv_nopay.setTextColor(0xff999999);
			holder.iv_order_finish.setVisibility(View.VISIBLE);
			holder.tv_status.setVisibility(View.GONE);
		}
		// Whichever branch ran, these lines leave the status text and the finish icon hidden and
		// the label shown.
		holder.tv_status.setVisibility(View.GONE);
		holder.iv_order_finish.setVisibility(View.GONE);
		holder.tv_nopay.setVisibility(View.VISIBLE);
		String paymoney = childdata.get("paymoney").toString();
		// Only strings that Activity_Control.isFloatNum accepts are reformatted; any other string
		// is shown as received.
		if(Activity_Control.isFloatNum(paymoney)){
			paymoney=Activity_Control.getDecimalFormat( Float.valueOf(paymoney));    
		}
		holder.tv_paymoney.setText("费用:¥" + paymoney);
		// The amount text is set and then hidden; the total line below is handled the same way.
		holder.tv_paymoney.setVisibility(View.GONE);
		
		String total = childdata.get("energy").toString();
		if(Activity_Control.isFloatNum(total)){
			total=Activity_Control.getDecimalFormat( Float.valueOf(total));    
		}
		holder.tv_energy.setText("总额:¥" + total);
		holder.tv_energy.setVisibility(View.GONE);
		holder.tv_orderno.setText(childdata.get("orderno").toString());
		// The site-name view holds the labelled order number, while tv_orderno holds the bare
		// number.
		holder.tv_sitename.setText("订单号：" + childdata.get("orderno").toString());
		
		// Each bind creates a new listener that captures this row's order number and positions, so
		// a recycled view never reports the previous order.
		convertView.setOnClickListener(new myItemOnClick(childdata.get("orderno").toString(), groupPosition, childPosition));
		
		return convertView;
	}
	
	/**
	 * Caches a child row's views on its tag so that rebinding avoids repeated findViewById
	 * lookups.
	 */
	public class ChildViewHolder {
		TextView tv_week = null;
		TextView tv_time = null;//充电时间
		ImageView iv_paytype=null;//支付方式图标
		TextView tv_paymoney = null;
		TextView tv_orderno = null;
		TextView tv_energy = null;//总额
		TextView tv_sitename = null;
		TextView tv_status = null;//订单状态文字
		ImageView iv_order_finish=null;//订单完成图标
		TextView tv_nopay=null;//未付款，已完成
	}
	
	/**
	 * Forwards a tap only when the context implements onItemClickInterface and ClickGuard does not
	 * flag it as a fast repeat; otherwise the tap is dropped.
	 */
	class myItemOnClick implements View.OnClickListener {
		private String orderno = "";
		private int grouppo = 0;
		private int childpo = 0;
		
		public myItemOnClick(String orderno, int grouppo, int childpo) {
			super();
			this.orderno = orderno;
			this.grouppo = grouppo;
			this.childpo = childpo;
		}
		
		public void onClick(View v) {
			if (!ClickGuard.INSTANCE.isFastClick()) {
				if(context instanceof onItemClickInterface){
					((onItemClickInterface)context).onItemOnClick(orderno, grouppo, childpo);
				}
			}
		}
	}

	/** (non-Javadoc)
	 * @see android.widget.ExpandableListAdapter#getChildrenCount(int)
	 */
	public int getChildrenCount(int groupPosition) {
		int count = 0;
		// Returns 0 when childData is empty or the group's entry is null; a non-empty childData
		// still needs an entry at every group index.
		if(childData.size()>0&&childData.get(groupPosition)!=null){
			count = childData.get(groupPosition).size();
		}
		return count;
	}

	/** (non-Javadoc)
	 * @see android.widget.ExpandableListAdapter#getGroup(int)
	 */
	public Object getGroup(int groupPosition) {
		return null;
	}

	/** (non-Javadoc)
	 * @see android.widget.ExpandableListAdapter#getGroupCount()
	 */
	public int getGroupCount() {
		return groupData.size();
	}

	/** (non-Javadoc)
	 * @see android.widget.ExpandableListAdapter#getGroupId(int)
	 */
	public long getGroupId(int groupPosition) {
		return (long)groupPosition;
	}

	/** (non-Javadoc)
	 * @see android.widget.ExpandableListAdapter#getGroupView(int, boolean, android.view.View, android.view.ViewGroup)
	 */
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// 将该对应位置的数据填充到convertView
		HashMap<String, Object> groupitem = groupData.get(groupPosition);
		GroupViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_orderrecord_group, null);
			holder = new GroupViewHolder();
			holder.iv_groupimg = (ImageView) convertView.findViewById(R.id.iv_groupimg);
			holder.tv_groupname = (TextView) convertView.findViewById(R.id.tv_groupname);
			holder.tv_total = (TextView) convertView.findViewById(R.id.tv_total);
			holder.tv_groupid = (TextView) convertView.findViewById(R.id.tv_groupid);
			holder.tv_childcount = (TextView) convertView.findViewById(R.id.tv_childcount);
			convertView.setTag(holder);
		} else {
			holder = (GroupViewHolder) convertView.getTag();
		}
		// groupimg must be an int[] of two drawable ids: index 0 is used when the group is
		// collapsed and index 1 when it is expanded.
		int[] groupIndicator = (int[]) groupitem.get("groupimg");
		holder.iv_groupimg.setBackgroundResource(groupIndicator[isExpanded ? 1 : 0]);
		groupitem.get("groupname").toString();
		String monthString="";
		try {
			// These locals shadow the fields with the same names; here d2s formats a two-digit
			// year followed by the month.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			SimpleDateFormat d2s=new SimpleDateFormat("yy年MM月");
			// groupname is expected as year-month, and appending the first day at midnight lets it
			// parse with the full pattern. If the result equals the current month, the label
			// becomes 本月 (this month); on a parse failure the raw groupname is shown.
			Date date=sdf.parse(groupitem.get("groupname").toString()+"-01 00:00:00");
			monthString=d2s.format(date);
			String mon=d2s.format(new Date());
			if(mon.equals(monthString)){
				monthString="本月";
			}
		} catch (Exception e) {
			e.printStackTrace();
			monthString=groupitem.get("groupname").toString();
		}
		holder.tv_groupname.setText(monthString);
		// Applies the same optional reformatting that the child amounts use.
		String total = groupitem.get("total").toString();
		if(Activity_Control.isFloatNum(total)){
			total=Activity_Control.getDecimalFormat( Float.valueOf(total));    
		}
		holder.tv_total.setText("¥" + total);
		holder.tv_groupid.setText(groupitem.get("groupid").toString());
		holder.tv_childcount.setText(groupitem.get("childcount").toString());
		return convertView;
	}
	
	class GroupViewHolder {
		ImageView iv_groupimg = null;
		TextView tv_groupname = null;//分组名--按月
		TextView tv_total = null;//订单总和
		TextView tv_groupid = null;
		TextView tv_childcount = null;//分组下item数量
	}

	/** (non-Javadoc)
	 * @see android.widget.ExpandableListAdapter#hasStableIds()
	 */
	public boolean hasStableIds() {
		return false;
	}

	/** (non-Javadoc)
	 * @see android.widget.ExpandableListAdapter#isChildSelectable(int, int)
	 */
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	/**
	 * The hosting context implements this to receive the tapped order's number and positions.
	 */
	public interface onItemClickInterface{
		public void onItemOnClick(String orderno, int groupPosition, int childPosition);
	}

	/**
	 * The base expansion runs first. Children come back through the web service callback, so
	 * height and offsets change only once that reply is handled.
	 */
	public void onGroupExpanded(int groupPosition) {
		super.onGroupExpanded(groupPosition);
		/** 调用接口，获取指定月份订单数据**/
		initOrderChildData(groupPosition, groupData.get(groupPosition).get("groupname").toString());
	}
	
	private void initOrderChildData(final int position, String groupname){
		WebServiceUtils wsu = new WebServiceUtils();
		// Requests orders for the current account and the group's month key; the reply handler
		// turns each order into a child map with the keys that getChildView reads.
		wsu.getOrderList(Activity_Control.getAccount(), groupname, new WebServiceUtils.WebServiceCallBack() {
			@Override
			public void ResultCallBack(String result) {
				try {
					String orderlist = Activity_Control.analysisJSON(result, "orderlist");
					if (null != orderlist) {
						// The group's list is replaced only once the whole reply has been read, so
						// expanding again does not duplicate orders. If orderlist is null or
						// malformed, the old children are kept and the height is left alone.
						ArrayList<HashMap<String, Object>> children = new ArrayList<HashMap<String, Object>>();
						JSONArray jsonArray=new JSONArray(orderlist);
						// If any order lacks one of the eight fields, getString throws
						// JSONException and the whole batch is discarded.
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObject=jsonArray.getJSONObject(i);
							HashMap<String, Object> childmap = new HashMap<String, Object>();
							// The same order time fills both week and time: getWeek uses its date
							// part, and getChildView formats the full value.
							childmap.put("week", jsonObject.getString("ordertime"));//日期
							childmap.put("time", jsonObject.getString("ordertime"));//时间
							childmap.put("paytype", jsonObject.getString("paytype"));
							childmap.put("paymoney", jsonObject.getString("amountpayable"));
							childmap.put("orderno", jsonObject.getString("orderno"));
							childmap.put("energy", jsonObject.getString("totaltamount"));
							childmap.put("sitename", jsonObject.getString("address"));
							childmap.put("status", jsonObject.getString("status"));
							children.add(childmap);
						}
						childData.get(position).clear();
						childData.get(position).addAll(children);
						// Runs only after a successful refill, so the offsets and height use the
						// new child count.
						GroupExpanded(position);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * Marks the group expanded, pushes each later group's location down by this group's child
	 * rows, then reports the new height minus a correction.
	 */
	private void GroupExpanded(int groupPosition) {
		notifyDataSetChanged();
		int location = 0;
		groupData.get(groupPosition).put("expanded", true);
		for (int i = groupPosition + 1; i < groupData.size(); i++) {
			HashMap<String, Object> map = groupData.get(i);
			// Every later group map must hold an Integer location, or the cast or unboxing throws.
			location = (Integer) groupData.get(i).get("location");
			map.put("location", location + (childData.get(groupPosition).size() * (CHILD_HEIGHT)));
		}
		float deviationFixf = 0;
		for (int i = 0; i < groupData.size(); i++) {
			int grouplocation = (Integer) groupData.get(i).get("location");
			// Each location is integer-divided by 180 before halving. For example, locations 0,
			// 360 and 900 give 0 + 1 + 2.5 = 3.5, which floatToInt rounds to 4 and subtracts from
			// the reported height.
			deviationFixf = deviationFixf + ((float) (grouplocation / 180) * 0.5f);
		}
		// The stored height keeps the uncorrected sum, so corrections do not pile up across
		// expansions.
		height = height + (childData.get(groupPosition).size() * (CHILD_HEIGHT));
		int deviationFixi = floatToInt(deviationFixf);
		callback(height - deviationFixi);
	}

	/**
	 * Collapse subtracts using the current child count and reports the height immediately, with no
	 * correction, before moving later offsets back.
	 */
	public void onGroupCollapsed(int groupPosition) {
		super.onGroupCollapsed(groupPosition);
		height = height - (childData.get(groupPosition).size() * (CHILD_HEIGHT));
		callback(height);
		groupData.get(groupPosition).put("expanded", false);
		for (int i = groupPosition + 1; i < groupData.size(); i++) {
			groupData.get(i).put(
					"location",(Integer) groupData.get(i).get("location")- (childData.get(groupPosition).size() * (CHILD_HEIGHT)));
		}
	}
	
	private int floatToInt(double floatValue) {
		// Rounds half away from zero: 3.5 gives 4 and -3.5 gives -4.
		return floatValue > 0 ? (int) (floatValue + 0.5) : (int) (floatValue - 0.5);
	}

	private void callback(int height) {
		// The height reaches the host only if the context implements the group-click interface
		// declared in MyExpandableListViewAdapter; otherwise it is dropped.
		if (context instanceof MyExpandableListViewAdapter.onGroupClickInterface) {
			((MyExpandableListViewAdapter.onGroupClickInterface) context).onGroupClick(height);
		}
	}
	
	/**
	 * Labels a time string by its calendar date relative to the current day.
	 */
	private String getWeek(String pTime) {

		String Week = "";
		if (pTime == null) {
			Week = "未知";
		}else {
			SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd");
			Calendar c = Calendar.getInstance();
			Calendar today = Calendar.getInstance();
			try {
				// Formatting and then reparsing the current date strips the time of day, so it can
				// be compared with a date-only value.
				today.setTime(format.parse(format.format(new Date())));//yyyy-MM-dd格式的当前日期，转换为指定格式的日期，从而抹去时分秒
			} catch (ParseException e1) {
				e1.printStackTrace();
			}
			try {
				// parse reads only the leading yyyy-MM-dd, so the time part of a full timestamp is
				// ignored, and equals compares both calendars at midnight.
				c.setTime(format.parse(pTime));
				if(today.equals(c)){
					Week="今天";
				}else{
					// Moves the local reference back one day to test for yesterday.
					today.add(Calendar.DATE, -1);
					if(today.equals(c)){
						Week="昨天";
					}else{
						// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, and each value
						// maps to a Chinese weekday name.
						int day = c.get(Calendar.DAY_OF_WEEK);
						switch (day) {
						case 1:
							Week = "周日";
							break;
						case 2:
							Week = "周一";
							break;
						case 3:
							Week = "周二";
							break;
						case 4:
							Week = "周三";
							break;
						case 5:
							Week = "周四";
							break;
						case 6:
							Week = "周五";
							break;
						case 7:
							Week = "周六";
							break;
						default:
							Week = "未知";
							break;
						}
					}
				}
			} catch (ParseException e) {
				// On a parse failure the method returns the empty initial value, not 未知.
				e.printStackTrace();
			}
		}
		return Week;
	}
}
