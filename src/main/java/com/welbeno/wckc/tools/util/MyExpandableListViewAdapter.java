/*
 * Binds grouped order rows to an ExpandableListView by pairing the map key at groupFrom[i] or
 * childFrom[i] with the view id at groupTo[i] or childTo[i]. Clicks on a child's check box or row,
 * or on a group's select-all box, write "true"/"false" strings back into those same maps and
 * recount the group's selection. They then call notifyDataSetChanged so the views are rebound from
 * the maps, and report the summed amount and order numbers of every selected child. Expanding or
 * collapsing a group shifts the stored "location" of later groups and reports a recomputed list
 * height. Both reports reach the Context only when it implements onGroupClickInterface.
 */
package com.welbeno.wckc.tools.util;

import app.util.ClickGuard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbeno.wckc.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/*
 * 流程分析： 1.  继承BaseExpandableListAdapter
 * 				2.	定义groupData,groupFrom,groupTo,childData,childFrom,childTo传值的变量，用于盛放传入的数据的值
					3.	重写必要的方法，@getChildView 加载子选项方法
					4.	定义内部holder类，来对其中的组件声明相应的
					5.	为子选项中的多选框和父选项中的全选框设置监听事件
					6.	convertview.settag和gettag方法来获得存储在内部的holder类
					7.	获取数据、设置数据
					8.	设置监听事件
					9.	返回最终加载好的view
*/
@SuppressWarnings("unchecked")
public class MyExpandableListViewAdapter extends BaseExpandableListAdapter
{
	/**
	 * Running list height in pixels reported through onGroupClick; it starts from setHeight and
	 * grows or shrinks by whole groups of child rows on expand and collapse.
	 */
	private int height = 0;
	/**
	 * Fixed pixel height per child row used in all height and location arithmetic, e.g. a group of
	 * 3 children adds 540.
	 */
	private int CHILD_HEIGHT = 180;//子条目的高度
	
	private Context context = null;
	/**
	 * One map per group; the expand and select code also reads and writes the literal keys
	 * "location" (an Integer), "selectall", "selectnum" and "expanded" here.
	 */
	private ArrayList<HashMap<String,Object>> groupData = null;
	int groupLayout = 0;
	private String[] groupFrom = null;
	private int[] groupTo = null;
	/**
	 * childData.get(g) holds group g's children and must have as many entries as groupData; the
	 * listeners and totals use the literal keys "selector", "paymoney" and "orderno".
	 */
	private ArrayList<ArrayList<HashMap<String,Object>>> childData = null;
	int childLayout = 0;
	private String[] childFrom = null;
	private int[] childTo = null;
	
	private List<String> orderList  = null;
	
	public MyExpandableListViewAdapter(	Context context , 
										ArrayList<HashMap<String,Object>> groupdata , 
										int grouplayout,
										String[] groupfrom , 
										int[] groupto, 
										ArrayList<ArrayList<HashMap<String,Object>>> childdata,
										int childlayout,
										String[] childfrom,
										int[]  childto)
	{
		super();	
		this.context = context;
		this.groupData = groupdata;
		this.groupLayout = grouplayout;
		this.groupFrom = groupfrom;
		this.groupTo = groupto;
		this.childData = childdata;
		this.childLayout = childlayout;
		this.childFrom = childfrom;
		this.childTo = childto;
	}
	
	public void setHeight(int mheight){
		this.height = mheight;
	}
	
	@Override
	public Object getChild(int groupPosition, int childPosition)
	{
		return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition)
	{
		// Flattens (group, child) into one running index, e.g. groups with 3 and 2 children give
		// group 1, child 1 the id 3 + 1 = 4.
		long i = 0;
		for (int j = 0; j < groupPosition; j++)
		{
			i += getChildrenCount(j);
		}
		return i + childPosition;
	}

	@Override
	public View getChildView(int groupPosition,int childPosition,boolean isLastChild,View convertView,ViewGroup parent)
	{	
		ChildViewHolder holder = null;
		// Inflates and caches the eight child views only for a new row; recycled rows reuse the
		// holder stored in the tag, so childTo must list views in this order.
		if(convertView==null)
		{
			convertView = LayoutInflater.from(context).inflate(childLayout, null);
			holder = new ChildViewHolder();
			holder.tv_week = (TextView) convertView.findViewById(childTo[0]);
			holder.tv_time = (TextView) convertView.findViewById(childTo[1]);
			holder.iv_paytype = (ImageView) convertView.findViewById(childTo[2]);
			holder.tv_paymoney = (TextView) convertView.findViewById(childTo[3]);
			holder.tv_orderno = (TextView) convertView.findViewById(childTo[4]);
			holder.tv_energy = (TextView) convertView.findViewById(childTo[5]);
			holder.tv_sitename = (TextView) convertView.findViewById(childTo[6]);
			holder.cb_selector = (CheckBox) convertView.findViewById(childTo[7]);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ChildViewHolder)convertView.getTag();
		}
		// The day label decides the time format below: today and yesterday show hour and minute,
		// any other day shows month and day.
		String week = getWeek(childData.get(groupPosition).get(childPosition).get(childFrom[0]).toString());
		holder.tv_week.setText(week);
		String time = "";
		try
		{
			if("昨天".equals(week) || "今天".equals(week))
				time = h2s.format(sdf.parse(childData.get(groupPosition).get(childPosition).get(childFrom[1]).toString()));
			else
				time = d2s.format(sdf.parse(childData.get(groupPosition).get(childPosition).get(childFrom[1]).toString()));
		}
		catch (ParseException e)
		{
			// A stored time that sdf cannot parse leaves the time text empty instead of failing
			// the row.
			e.printStackTrace();
		}
		holder.tv_time.setText(time);
		int bgresource = Integer.valueOf(childData.get(groupPosition).get(childPosition).get(childFrom[2]).toString());
		// Codes 0 to 3 pick a payment icon; any other number falls to the unpaid icon.
		switch (bgresource)
		{
		case 0://支付宝
			bgresource = R.drawable.pay_alipay;
			break;
		case 1://微信
			bgresource = R.drawable.pay_wechat;
			break;
		case 2://银联
			bgresource = R.drawable.pay_union;
			break;
		case 3://月卡
			bgresource = R.drawable.pay_coupon;
			break;
		default://未支付
			bgresource = R.drawable.unpaid;
			break;
		}
		holder.iv_paytype.setImageResource(bgresource);
		String paymoney = childData.get(groupPosition).get(childPosition).get(childFrom[3]).toString();
		// The amount is reformatted through getDecimalFormat only when isFloatNum accepts it;
		// otherwise the raw string is shown after the currency sign.
		if(Activity_Control.isFloatNum(paymoney))
			paymoney = Activity_Control.getDecimalFormat(Float.valueOf(paymoney));
		holder.tv_paymoney.setText("¥"+paymoney);
		
		holder.tv_orderno.setText(childData.get(groupPosition).get(childPosition).get(childFrom[4]).toString());
		String enery = childData.get(groupPosition).get(childPosition).get(childFrom[5]).toString();
		if(Activity_Control.isFloatNum(enery))
			enery = Activity_Control.getDecimalFormat(Float.valueOf(enery));
		holder.tv_energy.setText("充电 " + enery + " " + context.getResources().getString(R.string.energy_unit));
		holder.tv_sitename.setText(childData.get(groupPosition).get(childPosition).get(childFrom[6]).toString());
		
		// The listeners always store under the literal key "selector", so their changes show here
		// only when childFrom[7] names that same key.
		holder.cb_selector.setChecked(Boolean.valueOf(childData.get(groupPosition).get(childPosition).get(childFrom[7]).toString()));//需要把String形式的数据转化成boolean类型
		holder.cb_selector.setOnClickListener(
											new CheckBoxClickListener(groupPosition,childPosition));//给多选框设置监听事件,把每一个选框的行列位置都传过去
		// The whole row gets its own listener, which toggles the row's check box itself before
		// handling it like a direct box click.
		convertView.setOnClickListener(new CheckBoxClickListener(groupPosition,childPosition));//给整个子条目设置监听事件,把行列位置都传过去
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition)
	{
		return this.childData.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition)
	{
		return null;
	}

	@Override
	public int getGroupCount()
	{
		return this.groupData.size();
	}

	@Override
	public long getGroupId(int groupPosition)
	{
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition,boolean isExpanded,View convertView,ViewGroup parent)
	{
		GroupViewHolder holder = null;
		if(convertView==null)
		{
			// As with child rows, the seven group views are looked up once and cached, so groupTo
			// must follow this order.
			convertView = LayoutInflater.from(context).inflate(groupLayout, null);
			holder = new GroupViewHolder();
			holder.iv_groupimg = (ImageView) convertView.findViewById(groupTo[0]);
			holder.tv_groupname = (TextView) convertView.findViewById(groupTo[1]);
			holder.tv_total = (TextView) convertView.findViewById(groupTo[2]);
			holder.tv_groupid = (TextView) convertView.findViewById(groupTo[3]);
			holder.tv_selectnum = (TextView) convertView.findViewById(groupTo[4]);
			holder.tv_childcount = (TextView) convertView.findViewById(groupTo[5]);
			holder.cb_selectall = (CheckBox) convertView.findViewById(groupTo[6]);
			convertView.setTag(holder);
		}
		else
		{
			holder = (GroupViewHolder)convertView.getTag();
		}
		// groupFrom[0] must map to an int[] of two drawable ids: index 0 is drawn while collapsed,
		// index 1 while expanded.
		int[] groupIndicator = (int[]) this.groupData.get(groupPosition).get(groupFrom[0]);
		holder.iv_groupimg.setBackgroundResource(groupIndicator[isExpanded?1:0]);
		holder.tv_groupname.setText(this.groupData.get(groupPosition).get(groupFrom[1]).toString());
		String total = this.groupData.get(groupPosition).get(groupFrom[2]).toString();
		if(Activity_Control.isFloatNum(total))
			total = Activity_Control.getDecimalFormat(Float.valueOf(total));
		holder.tv_total.setText("¥"+total);
		holder.tv_groupid.setText(this.groupData.get(groupPosition).get(groupFrom[3]).toString());
		// selectnum is stored as an Integer by the listeners and the expand or collapse handlers,
		// and shown here through toString.
		holder.tv_selectnum.setText(this.groupData.get(groupPosition).get(groupFrom[4]).toString());
		holder.tv_childcount.setText(this.groupData.get(groupPosition).get(groupFrom[5]).toString());
		//注意，setChecked方法只能接受Boolean类型的数据类型，所以需要toString()，才能转换
		holder.cb_selectall.setChecked(Boolean.valueOf(this.groupData.get(groupPosition).get(groupFrom[6]).toString()));
		holder.cb_selectall.setOnClickListener(
											new SelectAllCheckBoxClikcListener(groupPosition));//给groupview中的多选框设置监听事件
		return convertView;
	}

	@Override
	public boolean hasStableIds()
	{
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition)
	{
		return true;
	}
	
	/**
	 * 子条目多选框的点击监听器
	 */
	public class CheckBoxClickListener implements View.OnClickListener
	{
		int groupPosition = 0;
		int childPosition = 0;
		
		public CheckBoxClickListener(int groupposition , int childposititon)
		{
			groupPosition = groupposition;
			childPosition = childposititon;
		}
		
		@Override
		public void onClick(View v)
		{
			// Clicks that ClickGuard reports as too fast are dropped entirely, leaving the maps
			// unchanged.
			if(!ClickGuard.INSTANCE.isFastClick())
			{
				CheckBox cb = null;
				// A CheckBox has already flipped its own state before onClick runs, so only the
				// row path needs the manual toggle to match it.
				if(v instanceof CheckBox)	cb = (CheckBox) v;
				else
				{
					
					cb = (CheckBox) v.findViewById(childTo[7]);
					cb.toggle();
				}
				
				// The state read here, not the box's later visual state, is what gets stored;
				// notifyDataSetChanged then rebinds every box from the stored strings.
				boolean isChecked = cb.isChecked();
				if(isChecked)//判断多选框是否被选中
				{
					/**
					 * 把真值转换成“true”放进去，是因为只能String型数据，所以把boolean类型的数据转换成String类型，以便传入hashmap中，
					 * 但是这些数据在getchildview中获取还是需要用getchildview.setchecked
					 * 的时候用boolean.valueof的方法，这个方法只能解析字符串为“true”的形式，所以这里存入的必须是“true”
					 */
					childData.get(groupPosition).get(childPosition).put("selector", "true");
				}
				else
					childData.get(groupPosition).get(childPosition).put("selector", "false");
				//切换多选框的状态
				cb.toggle();
				
				// Recounts the whole group rather than adjusting by one, so selectall and
				// selectnum stay correct whatever their earlier values were.
				int childselectnum = 0;//用于计数选中的子条目数
				//计算这一组内选中了多少
				int length = childData.get(groupPosition).size();
				for (int i = 0; i < length; i++)
				{
					if(childData.get(groupPosition).get(i).get("selector").equals("true"))
						childselectnum ++;
				}
				// selectall becomes "true" only when every child is selected; an empty group
				// counts 0 of 0 and is marked all selected.
				if(length==childselectnum)//如果选中的数量等于总数，则设置selectall为true
				{
					groupData.get(groupPosition).put("selectall", "true");
				}
				else
					groupData.get(groupPosition).put("selectall", "false");//否则设置selectall为false
				groupData.get(groupPosition).put("selectnum", childselectnum);
				
				notifyDataSetChanged();//刷新界面
				
				CheckBoxCallback();
			}
		}		
	}
	
	class SelectAllCheckBoxClikcListener implements View.OnClickListener
	{
		int groupPosition = 0;
		
		public SelectAllCheckBoxClikcListener(int groupposition)
		{
			this.groupPosition = groupposition;
		}
		
		@Override
		public void onClick(View v)
		{
			if(!ClickGuard.INSTANCE.isFastClick())
			{
				CheckBox cb;
				cb = (CheckBox) v;
				// isChecked is already the box's new state, and it is copied to every child in the
				// group.
				boolean isChecked = cb.isChecked();
				for (int i = 0; i < childData.get(groupPosition).size(); i++)
				{
					if(isChecked)//判断多选框是否被选中
						childData.get(groupPosition).get(i).put("selector", "true");//如果选中，让子条目中的打钩，变为true
					else
						childData.get(groupPosition).get(i).put("selector", "false");
				}
				cb.toggle();
				//下面是用于设置groupview中多选框的状态
				if(isChecked)
				{
					// Selecting all sets the count to the group size; clearing sets it to 0
					// without counting.
					groupData.get(groupPosition).put("selectall", "true");
					groupData.get(groupPosition).put("selectnum", childData.get(groupPosition).size());
				}
				else
				{
					groupData.get(groupPosition).put("selectall", "false");
					groupData.get(groupPosition).put("selectnum", 0);
				}
				
				notifyDataSetChanged();//刷新界面
				
				CheckBoxCallback();
			}			
		}		
	}
	
	/**
	 * 定义接口，返回总额与订单号
	 */
	public interface onGroupClickInterface {
		/**
		 * Receives the summed paymoney of all selected children across every group together with
		 * their order numbers.
		 */
		public void onCheckBoxClick(float f , List<String> list );
		/**
		 * Receives the list height recomputed after a group is expanded or collapsed.
		 */
		public void onGroupClick(int height);
	}
	
	/**
	 * 查询订单金额
	 */
	private void CheckBoxCallback(){
		// The totals are computed only when the Context can receive them.
		if(context instanceof onGroupClickInterface) {
			float t = 0;//用于计数选中的订单总额
			// A new list is built on every call, so the reported orders are always the full
			// current selection across all groups.
			orderList = new ArrayList<String>();
			for (int i = 0; i < groupData.size(); i++) {
				for (int j = 0; j < childData.get(i).size(); j++) {
					if(Boolean.valueOf(childData.get(i).get(j).get("selector").toString() )){
						// paymoney is parsed as a float and summed, e.g. selected amounts 12.5 and
						// 3 report 15.5.
						t += Float.valueOf(childData.get(i).get(j).get("paymoney").toString());
						orderList.add(childData.get(i).get(j).get("orderno").toString());
					}						
				}
			}
 			((onGroupClickInterface)context).onCheckBoxClick( t , orderList );
		}
	}
	
	/**
	 * 当父列表展开
	 */
	@Override
	public void onGroupExpanded(int groupPosition) {
		super.onGroupExpanded(groupPosition);
		
		int childselectnum = 0;//用于计数选中的子条目数
		//计算这一组内选中了多少
		int length = childData.get(groupPosition).size();
		for (int i = 0; i < length; i++)
		{
			// The same recount as in the click listener keeps selectnum current before the group
			// is drawn open.
			if(childData.get(groupPosition).get(i).get("selector").equals("true"))
				childselectnum ++;
		}
		groupData.get(groupPosition).put("selectnum", childselectnum);
		//标记此父列表为展开状态
		groupData.get(groupPosition).put("expanded", true);
		//两个for，第一个计算此父列表展开后，以下父列表的Y坐标都增加（展开的父列表的子列表数 * childview高度）
		//第二个根据各父列表的Y坐标累计高度的偏差修正值
		for (int i = groupPosition + 1; i < groupData.size(); i++)
		{
			HashMap<String, Object> map = groupData.get(i);
			int id = (Integer) groupData.get(i).get("location");
			// Every group below the expanded one moves down by that group's rows, e.g. 2 children
			// add 360 to each later location.
			map.put("location", id + (childData.get(groupPosition).size() * CHILD_HEIGHT));
		}
		float deviationFix = 0;
		for (int i = 0; i < groupData.size(); i++)
		{
			// Each location is divided by CHILD_HEIGHT with integer division and then halved; e.g.
			// locations 0 and 360 give 0 + 1 = 1.
			deviationFix += ((int)groupData.get(i).get("location")/CHILD_HEIGHT * 0.5);
		}
		int hei = this.height;
		this.height = hei + (childData.get(groupPosition).size() * CHILD_HEIGHT);
		// Continuing the example, a height of 0 becomes 360 and 360 - 1 = 359 is reported.
		callback(this.height - floatToInt(deviationFix));
	}
	
	/**
	 * 当父列表收起
	 */
	@Override
	public void onGroupCollapsed(int groupPosition) {
		super.onGroupCollapsed(groupPosition);
		int childselectnum = 0;//用于计数选中的子条目数
		//计算这一组内选中了多少
		int length = childData.get(groupPosition).size();
		for (int i = 0; i < length; i++)
		{
			if(childData.get(groupPosition).get(i).get("selector").equals("true"))
				childselectnum ++;
		}
		groupData.get(groupPosition).put("selectnum", childselectnum);
		
		//父列表收起后，减去其子列表的高度并回调新的列表高度
		height = this.height - (childData.get(groupPosition).size() * CHILD_HEIGHT);
		callback(height);
		
		this.groupData.get(groupPosition).put("expanded", false);
		
		// Undoes the expand shift, moving every later group back up by this group's child rows.
		for (int i = groupPosition + 1; i < groupData.size(); i++)
		{
			int intValue = (Integer) groupData.get(i).get("location");
			groupData.get(i).put("location", intValue - (childData.get(groupPosition).size() * CHILD_HEIGHT));
		}
	}

	private int floatToInt(double fDate){
		// Rounds half away from zero, e.g. 1.5 gives 2, -1.5 gives -2 and 1.4 gives 1.
		if (fDate > 0) return  (int) (fDate + 0.5); 
		  else return  (int) (fDate - 0.5); 
	}
	
	private void callback(int height)
	{
		// The height is delivered only when the Context implements the interface; otherwise it is
		// dropped.
		if(context instanceof onGroupClickInterface) {
			((onGroupClickInterface)context).onGroupClick(height);
		}	
	}

	/**
	 * 在订单列表中，显示时间的声明
	 */
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/**
	 * Stored times are parsed with sdf and shown with h2s for today or yesterday, or d2s for older
	 * days.
	 */
	SimpleDateFormat h2s = new SimpleDateFormat("HH:mm");
	SimpleDateFormat d2s = new SimpleDateFormat("MM-dd");
	
	private String getWeek(String pTime)
	{

		String Week = "";
		if(pTime == null)
		{
			// A null time is labelled unknown, while an unparsable time returns the empty string
			// set above.
			Week = "未知"; 
		}
		else
		{
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			Calendar c = Calendar.getInstance();
			Calendar tday = Calendar.getInstance();
			try
			{
				// Formatting and re-parsing the current date drops the time of day, so tday is
				// midnight today and compares equal to a parsed day-only date.
				tday.setTime(format.parse(format.format(new Date())));
			}
			catch (ParseException e1)
			{
				e1.printStackTrace();
			}
			
			try
			{
				c.setTime(format.parse(pTime));
				if(tday.equals(c))
				{
					Week = "今天";
					return Week;
				}
				// Moving tday back one day lets the same equality test detect yesterday.
				tday.add(Calendar.DAY_OF_MONTH, -1);
				if(tday.equals(c))
				{
					Week = "昨天";
					return Week;
				}
				// Any day before yesterday gets its weekday label, whatever its week or year.
				switch (c.get(Calendar.DAY_OF_WEEK))
				{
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
			catch (ParseException e)
			{
				e.printStackTrace();
			}
		}
		return Week;
	}
	
	//内部的holder类
	class GroupViewHolder
	{
		ImageView iv_groupimg = null;
		TextView tv_groupname = null;
		TextView tv_total = null;
		TextView tv_groupid = null;
		TextView tv_selectnum = null;
		TextView tv_childcount = null;
		CheckBox cb_selectall = null;
	}
	
	//内部的holder类
	class ChildViewHolder
	{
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
