/*
 * Binds a two-level list of order groups and their orders to an ExpandableListView, with a check
 * box on each order and a select-all box on each group. Groups and orders live in shared lists of
 * string-keyed maps: getGroupView and getChildView read them, and the click listeners write
 * selection state back into the same maps and call notifyDataSetChanged so rows redraw from them.
 * Expanding a group requests its orders through WebServiceUtils by the group's groupid, and the
 * callback rebuilds that group's children, count and total. After each selection change, the
 * selected orders across all groups are summed and reported, with their order numbers, to the
 * context when it implements onGroupClickInterface.
 */
package com.welbeno.wckc.order;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbeno.wckc.R;
import com.welbeno.wckc.po.InvoiceOrder;
import com.welbeno.wckc.tools.util.Activity_Control;
import com.welbeno.wckc.webservice.WebServiceUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

@SuppressLint("SimpleDateFormat")
public class OrderInvoiceExpandableListViewAdapter extends BaseExpandableListAdapter {
	private Context context = null;// 上下文环境对象
	private ArrayList<HashMap<String, Object>> groupData = null;// 父项列表数据
	private ArrayList<ArrayList<HashMap<String, Object>>> childData = null;// 子项列表数据
	/**
	 * Rebuilt from scratch on each selection change and handed to the context together with the
	 * summed amount.
	 */
	private List<String> orderList = null;
	/**
	 * Parses the stored "time" value; h2s and d2s below only format the parsed Date for display.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	SimpleDateFormat h2s = new SimpleDateFormat("HH:mm");
	SimpleDateFormat d2s = new SimpleDateFormat("MM-dd");

	/**
	 * The two lists are kept as given, not copied, so later edits by the listeners and the load
	 * callback show up in the caller's lists too.
	 */
	public OrderInvoiceExpandableListViewAdapter(Context context, ArrayList<HashMap<String, Object>> groupdata,
			ArrayList<ArrayList<HashMap<String, Object>>> childdata) {
		super();
		this.context = context;
		this.groupData = groupdata;
		this.childData = childdata;
	}

	// 更新父项数据
	public void updateGroupData(ArrayList<HashMap<String, Object>> groupdata){
		this.groupData=groupdata;
		this.notifyDataSetChanged();// 更新数据后，通知刷新适配器
	}
	
	// 更新子项数据
	public void updateChildData(ArrayList<ArrayList<HashMap<String, Object>>> childdata){
		this.childData=childdata;
		this.notifyDataSetChanged();// 更新数据后，通知刷新适配器
	}
	
	/**
	 * 获取子项数据
	 * 
	 * @param groupPosition
	 *            ：父项位置
	 * @param childPosition
	 *            ：子项位置
	 */
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	/**
	 * 获取子项id
	 * 
	 * @param groupPosition
	 *            ：父项位置
	 * @param childPosition
	 *            ：子项位置
	 */
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids count children across all earlier groups: with groups of 3 and 2 children, group 2
		// child 1 gets 3 + 2 + 1 = 6.
		long id = 0;
		for (int i = 0; i < groupPosition; i++) {
			id += getChildrenCount(i);
		}
		return (id + childPosition);
	}

	/**
	 * 获取子项视图
	 * 
	 * @param groupPosition
	 *            ：父项位置
	 * @param childPosition
	 *            ：子项位置
	 */
	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		ChildViewHolder holder;
		// Rows are reused, so every field below is set on each call, including the listener, which
		// must capture this row's current positions.
		HashMap<String, Object> childdata = childData.get(groupPosition).get(childPosition);
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.activity_orderinvoice_listitem, null);
			holder = new ChildViewHolder();
			holder.tv_week = (TextView) convertView.findViewById(R.id.tv_week);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.iv_paytype = (ImageView) convertView.findViewById(R.id.iv_paytype);
			holder.tv_paymoney = (TextView) convertView.findViewById(R.id.tv_paymoney);
			holder.tv_orderno = (TextView) convertView.findViewById(R.id.tv_orderno);
			holder.tv_energy = (TextView) convertView.findViewById(R.id.tv_energy);
			holder.tv_sitename = (TextView) convertView.findViewById(R.id.tv_sitename);
			holder.cb_selector = (CheckBox) convertView.findViewById(R.id.cb_selector);
			convertView.setTag(holder);
		} else {
			holder = (ChildViewHolder) convertView.getTag();
		}
		// "week" holds the full order time; getWeek parses only its leading yyyy-MM-dd part.
		String week = getWeek(childdata.get("week").toString());
		holder.tv_week.setText(week);
		String time = "";
		try {
			// Orders from today or yesterday show the clock time (HH:mm), older ones the date
			// (MM-dd); on a parse failure the time stays blank.
			if ("昨天".equals(week) || "今天".equals(week)) {
				time = h2s.format(sdf.parse(childdata.get("time").toString()));
			} else {
				time = d2s.format(sdf.parse(childdata.get("time").toString()));
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		holder.tv_time.setText(time);
		int bgresource = 0;
		String paytype = "";
		// An empty paytype becomes -1, which falls to the default case and shows the unpaid icon.
		if (!"".equals(childdata.get("paytype").toString())) {
			paytype = childdata.get("paytype").toString();
		} else {
			paytype = "-1";
		}
		switch (Integer.valueOf(paytype)) {
		case 0:// 支付宝
			bgresource = R.drawable.pay_alipay;
			break;
		case 1:// 微信
			bgresource = R.drawable.pay_wechat;
			break;
		case 2:// 银联
			bgresource = R.drawable.pay_union;
			break;
		case 3:// 电子价值券
			bgresource = R.drawable.pay_coupon;
			break;
		default:// 未支付
			bgresource = R.drawable.unpaid;
			break;
		}
		holder.iv_paytype.setImageResource(bgresource);
		String paymoney = childdata.get("paymoney").toString();
		// The amount is reformatted only when isFloatNum accepts it; otherwise the raw text is
		// shown after the ¥ sign.
		if (Activity_Control.isFloatNum(paymoney)) {
			paymoney = Activity_Control.getDecimalFormat(Float.valueOf(paymoney));
		}
		holder.tv_paymoney.setText("¥" + paymoney);
		holder.tv_orderno.setText(childdata.get("orderno").toString());
		holder.tv_energy.setText(childdata.get("energy").toString());
		holder.tv_sitename.setText(childdata.get("sitename").toString());
		// Boolean.valueOf is true only for the text "true" (any case), so any other stored
		// selector value shows the box unchecked.
		holder.cb_selector.setChecked(Boolean.valueOf(childdata.get("selector").toString()));
		holder.cb_selector.setOnClickListener(new CheckBoxClickListener(groupPosition, childPosition));
		return convertView;
	}

	/**
	 * 子项个数
	 * 
	 * @param groupPosition
	 *            ：父项位置
	 */
	@Override
	public int getChildrenCount(int groupPosition) {
		// Each group position must have a matching entry in childData, or this get fails.
		return childData.get(groupPosition).size();
	}

	/**
	 * 获取父项数据
	 * 
	 * @param groupPosition
	 *            ：父项位置
	 */
	@Override
	public Object getGroup(int groupPosition) {
		return null;
	}

	/**
	 * 父项个数
	 */
	@Override
	public int getGroupCount() {
		return groupData.size();
	}

	/**
	 * 父项的id
	 * 
	 * @param groupPosition
	 *            ：父项位置
	 */
	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		GroupViewHolder holder;
		HashMap<String, Object> groupitem = groupData.get(groupPosition);
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.activity_orderinvoice_group, null);
			holder = new GroupViewHolder();
			holder.iv_groupimg = (ImageView) convertView.findViewById(R.id.iv_groupimg);
			holder.tv_groupname = (TextView) convertView.findViewById(R.id.tv_groupname);
			holder.tv_total = (TextView) convertView.findViewById(R.id.tv_total);
			holder.tv_groupid = (TextView) convertView.findViewById(R.id.tv_groupid);
			holder.tv_selectnum = (TextView) convertView.findViewById(R.id.tv_selectnum);
			holder.tv_childcount = (TextView) convertView.findViewById(R.id.tv_childcount);
			holder.cb_selectall = (CheckBox) convertView.findViewById(R.id.cb_selectall);
			convertView.setTag(holder);
		} else {
			holder = (GroupViewHolder) convertView.getTag();
		}
		// "groupimg" holds two drawable ids: index 0 for the collapsed row, index 1 for the
		// expanded one.
		int[] groupIndicator = (int[]) groupitem.get("groupimg");
		// 按展开状态选择指示图标
		holder.iv_groupimg.setBackgroundResource(groupIndicator[isExpanded ? 1 : 0]);
		holder.tv_groupname.setText(groupitem.get("groupname").toString());
		String total = groupitem.get("total").toString();
		if (Activity_Control.isFloatNum(total)) {
			total = Activity_Control.getDecimalFormat(Float.valueOf(total));
		}
		holder.tv_total.setText("¥" + total);
		holder.tv_groupid.setText(groupitem.get("groupid").toString());
		holder.tv_selectnum.setText(groupitem.get("selectnum").toString());
		holder.tv_childcount.setText(groupitem.get("childcount").toString());
		// A focusable check box inside a group row can take the row's clicks, so it is made
		// non-focusable to let the row still expand and collapse.
		holder.cb_selectall.setFocusable(false);
		holder.cb_selectall.setChecked(Boolean.valueOf(groupitem.get("selectall").toString()));
		holder.cb_selectall.setOnClickListener(new SelectAllCheckBoxClikcListener(groupPosition));
		return convertView;
	}

	/**
	 * 获取是否具有稳定的id，true表示具有，false表示不具有
	 */
	@Override
	public boolean hasStableIds() {
		return false;
	}

	/**
	 * 获取子项是否可选择，true表示可选择，false表示不可选择
	 */
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * 初始化选中的组子项数据
	 * 
	 * @param position
	 *            ：父项位置
	 * @param operatorsid
	 *            ：父项标识ID
	 */
	private void initSelectGroupChildData(final int position, final String operatorsid) {
		// Tells the context a load has started (false); the callback below sends true when it
		// ends.
		if (context instanceof onGroupClickInterface) {
			((onGroupClickInterface) context).onLoadChildData(false);
		}
		WebServiceUtils wsu = new WebServiceUtils();
		wsu.getInvoiceOrderListByOperatorsId(Activity_Control.getAccount(), operatorsid,
				new WebServiceUtils.WebServiceCallBack() {
					@Override
					public void ResultCallBack(String result) {
						// Orders are parsed from the "orderList" field of the response text.
						List<InvoiceOrder> invoiceorders = Activity_Control.analysisJSONList(result, "orderList",
								InvoiceOrder.class);
						// On a null or empty result the group's existing children, count and total
						// are left as they were; only the load-finished notice is sent.
						if (invoiceorders != null && invoiceorders.size() > 0) {
							// Reloading replaces the group's children and resets its count and
							// select-all state, so earlier selections in this group are dropped.
							childData.get(position).clear();
							groupData.get(position).put("childcount", 0);
							groupData.get(position).put("selectall", "false");
							// Running sum of amountpayable values: with orders of 10.5 and 4.5 it
							// reaches 15, stored formatted into "total" after each order.
							float total = 0;// 累计开票金额
							for (int i = 0; i < invoiceorders.size(); i++) {
								InvoiceOrder invoiceorder = invoiceorders.get(i);
								String amount = String.valueOf(invoiceorder.getAmountpayable());
								if (Activity_Control.isFloatNum(amount)) {
									total += Float.valueOf(amount);
								}
								groupData.get(position).put("total", Activity_Control.getDecimalFormat(total));// 设置累计金额
								HashMap<String, Object> childmap = new HashMap<String, Object>();// HashMap创建子项数据
								childmap.put("week", invoiceorder.getOrdertime());// 获取子项周数
								childmap.put("time", invoiceorder.getOrdertime());// 获取子项时间
								childmap.put("paytype", invoiceorder.getPaytype());// 获取子项订单支付类型
								childmap.put("paymoney", invoiceorder.getAmountpayable());// 获取子项订单金额
								childmap.put("energy", invoiceorder.getGROUP_DETAIL_NAME());// 获取子项电能质量
								childmap.put("orderno", invoiceorder.getOrderno());// 获取子项订单编号
								childmap.put("sitename", invoiceorder.getAddress());// 获取子项站点名称
								// Stored as the integer 0, which the views and the selected-count
								// loop treat as not selected, since they check for the text
								// "true".
								childmap.put("selector", 0);// 获取子项复选框是否被选定请值
								childData.get(position).add(childmap);// 在父项子项集合中添加一个子项
								// childcount was reset to the Integer 0 above, so this cast holds
								// and the count ends equal to the number of orders.
								Integer count = (Integer) groupData.get(position).get("childcount");
								count += 1;
								groupData.get(position).put("childcount", count);// 设置子项个数
								groupData.get(position).put("expanded", true);// 获取父项展开情况，为展开true，为未展开false
								groupData.get(position).put("selectnum", 0);// 获取选择个数
							}
							// Refreshes the adapter so the group shows its new children and
							// totals.
							GroupExpanded(position);// 展开父项
						}
						// Sent whether or not any orders came back.
						if (context instanceof onGroupClickInterface) {
							((onGroupClickInterface) context).onLoadChildData(true);
						}
					}
				});
	}

	/**
	 * 展开父项时加载其子项数据
	 */
	@Override
	public void onGroupExpanded(int groupPosition) {
		super.onGroupExpanded(groupPosition);
		// Every expansion reloads the group's children from the service using its "groupid".
		initSelectGroupChildData(groupPosition, groupData.get(groupPosition).get("groupid").toString());
	}

	/**
	 * 展开父项
	 * 
	 * @param groupPosition
	 *            ：父项位置
	 */
	private void GroupExpanded(int groupPosition) {
		// 更新数据后，通知刷新适配器
		OrderInvoiceExpandableListViewAdapter.this.notifyDataSetChanged();
		// 获取父项展开情况，为展开true，为未展开false
		groupData.get(groupPosition).put("expanded", true);
	}

	/**
	 * 收起父项时记录展开状态
	 */
	@Override
	public void onGroupCollapsed(int groupPosition) {
		// Only the "expanded" flag changes; the loaded children stay in childData.
		super.onGroupCollapsed(groupPosition);
		// 获取父项展开情况，为展开true，为未展开false
		groupData.get(groupPosition).put("expanded", false);
	}

	/**
	 * 根据日期获取周见
	 * 
	 * @param pTime
	 *            ：指定日期 yyyy-MM-dd
	 */
	@SuppressLint("SimpleDateFormat")
	private String getWeek(String pTime) {
		String Week = "";
		if (pTime == null) {
			Week = "未知";
		} else {
			// Both dates are reduced to midnight of their day so they compare by day alone.
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			Calendar c = Calendar.getInstance();
			Calendar today = Calendar.getInstance();
			try {
				// Formatting now and parsing it back drops the time of day, giving today at 00:00.
				today.setTime(format.parse(format.format(new Date())));
			} catch (ParseException e1) {
				e1.printStackTrace();
			}
			try {
				// parse reads only the leading yyyy-MM-dd, so a value like a full order time with
				// trailing hours still parses; an unparsable value leaves Week empty.
				c.setTime(format.parse(pTime));
				if (today.equals(c)) {// 今天
					Week = "今天";
				} else {
					// today is moved back one day and compared again: a date exactly one day
					// earlier yields "昨天", any other date its weekday name.
					today.add(Calendar.DATE, -1);// 昨天
					if (today.equals(c)) {
						Week = "昨天";
					} else {
						switch (c.get(Calendar.DAY_OF_WEEK)) {
						case Calendar.MONDAY:
							Week = "周一";
							break;
						case Calendar.TUESDAY:
							Week = "周二";
							break;
						case Calendar.WEDNESDAY:
							Week = "周三";
							break;
						case Calendar.THURSDAY:
							Week = "周四";
							break;
						case Calendar.FRIDAY:
							Week = "周五";
							break;
						case Calendar.SATURDAY:
							Week = "周六";
							break;
						case Calendar.SUNDAY:
							Week = "周日";
							break;
						default:
							Week = "未知";
							break;
						}
					}
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return Week;
	}

	/**
	 * 选择复选框
	 */
	private void CheckBoxCallback() {
		// Runs only when the context implements the interface; otherwise no total is computed.
		if (context instanceof onGroupClickInterface) {
			float t = 0;
			orderList = new ArrayList<String>();
			for (int i = 0; i < groupData.size(); i++) {
				for (int j = 0; j < childData.get(i).size(); j++) {
					// Walks every group, not just the one clicked, so the total covers all
					// selected orders; a selected paymoney must parse as a float.
					if (Boolean.valueOf(childData.get(i).get(j).get("selector").toString())) {
						t += Float.valueOf(childData.get(i).get(j).get("paymoney").toString());
						orderList.add(childData.get(i).get(j).get("orderno").toString());
					}
				}
			}
			((onGroupClickInterface) context).onCheckBoxClick(t, orderList);
		}
	}

	/**
	 * 选择父项下的复选框的事件源
	 */
	class CheckBoxClickListener implements View.OnClickListener {
		/**
		 * Positions are fixed when getChildView binds the row and identify which child map this
		 * click updates.
		 */
		int groupPosition = 0;// 默认父项位置
		int childPosition = 0;// 默认子项位置

		/**
		 * 构造函数
		 * 
		 * @param groupPosition
		 *            ：父项位置
		 * @param childPosition
		 *            ：子项位置
		 */
		public CheckBoxClickListener(int groupPosition, int childPosition) {
			super();
			this.groupPosition = groupPosition;
			this.childPosition = childPosition;
		}

		@Override
		public void onClick(View v) {
			CheckBox cb = null;
			// A click on the box itself arrives with its new state already set; a click on the
			// whole row finds the box and toggles it here first.
			if (v instanceof CheckBox) {
				cb = (CheckBox) v;
			} else {
				cb = (CheckBox) v.findViewById(R.id.cb_selector);
				cb.toggle();
			}
			boolean isChecked = cb.isChecked();
			if (isChecked) {
				// 获取子项复选框是否被选定请值
				childData.get(groupPosition).get(childPosition).put("selector", "true");
			} else {
				// 获取子项复选框是否被选定请值
				childData.get(groupPosition).get(childPosition).put("selector", "false");
			}
			// The box is flipped back; its shown state is then restored from the stored selector
			// when notifyDataSetChanged rebinds the row.
			cb.toggle();// 取反复选框状态
			// 设置是否选中父项
			int childSelectNum = 0; // 选择个数
			// Counts children whose selector is exactly "true"; the select-all flag is set only
			// when all of them are, e.g. 3 of 3.
			int size = childData.get(groupPosition).size();
			for (int i = 0; i < size; i++) {
				if (childData.get(groupPosition).get(i).get("selector").equals("true")) {
					childSelectNum++;
				}
			}
			// 子项全部选择后，设置父项为选择
			if (size == childSelectNum) {
				groupData.get(groupPosition).put("selectall", "true");// 获取全选情况为是true，否false
			} else {
				groupData.get(groupPosition).put("selectall", "false");// 获取全选情况为是true，否false
			}
			groupData.get(groupPosition).put("selectnum", childSelectNum);// 设置选择个数，再调用notifyDataSetChanged时刷新选择个数
			notifyDataSetChanged();// 更新数据后，通知刷新适配器
			CheckBoxCallback();
		}
	}

	/**
	 * 选择父项下的复选框的事件源
	 */
	class SelectAllCheckBoxClikcListener implements View.OnClickListener {
		int groupPosition = 0;// 默认父项位置

		/**
		 * 构造函数
		 * 
		 * @param groupPosition
		 *            ：父项位置
		 */
		public SelectAllCheckBoxClikcListener(int groupPosition) {
			super();
			this.groupPosition = groupPosition;
		}

		@Override
		public void onClick(View v) {
			// The box already holds its new state when onClick runs, so isChecked is the state the
			// user chose.
			CheckBox cb = (CheckBox) v;
			boolean isChecked = cb.isChecked();
			// Every child in this group gets the same selector, so one click selects or clears the
			// whole group.
			for (int i = 0; i < childData.get(groupPosition).size(); i++) {
				// 将子项信息更改为选中
				if (isChecked) {
					childData.get(groupPosition).get(i).put("selector", "true");// 获取子复选框是否被选定请值
				} else {
					childData.get(groupPosition).get(i).put("selector", "false");// 获取子复选框是否被选定请值
				}
			}
			cb.toggle();// 取反复选框状态
			// selectnum becomes the group's full child count when checked, 0 when cleared,
			// matching the loop above.
			if (isChecked) {
				// 设置是否选中父项
				groupData.get(groupPosition).put("selectall", "true");// 获取全选情况为是true，否false
				groupData.get(groupPosition).put("selectnum", childData.get(groupPosition).size());
			} else {
				groupData.get(groupPosition).put("selectall", "false");// 获取全选情况为是true，否false
				groupData.get(groupPosition).put("selectnum", 0);// 获取选择个数
			}
			notifyDataSetChanged();// 更新数据后，通知刷新适配器
			CheckBoxCallback();// 选择复选框
		}
	}

	/**
	 * 父项点击回调接口
	 */
	public interface onGroupClickInterface {
		// 选中组
		public void onGroupClick(int position);

		// 加载子数据状态
		public void onLoadChildData(boolean b);

		// 获取金额
		public void onCheckBoxClick(float total, List<String> orderList);
	}

	/**
	 * GroupViewHolder获取布局元件对象
	 */
	class GroupViewHolder {
		/**
		 * Holds a group row's views once, so findViewById runs only when a row is first inflated.
		 */
		ImageView iv_groupimg = null;
		TextView tv_groupname = null;
		TextView tv_total = null;
		TextView tv_groupid = null;
		TextView tv_selectnum = null;
		TextView tv_childcount = null;
		CheckBox cb_selectall = null;
	}

	/**
	 * ChildViewHolder获取布局元件对象
	 */
	class ChildViewHolder {
		/**
		 * Holds a child row's views once, so reused rows skip findViewById.
		 */
		TextView tv_week = null;
		TextView tv_time = null;
		ImageView iv_paytype = null;
		TextView tv_paymoney = null;
		TextView tv_orderno = null;
		TextView tv_energy = null;
		TextView tv_sitename = null;
		CheckBox cb_selector = null;
	}
}
