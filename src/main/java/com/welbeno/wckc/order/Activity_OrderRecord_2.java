/*
 * Shows the user's order records in an expandable list, with one group per order time. onCreate
 * sets up a cancelable spinner dialog, wires the header buttons and a two-entry popup, then asks
 * ApiClient for the order list. The callback reads the "orderlist" JSON array and rebuilds the
 * group data in reverse order, giving each group an empty child list. Tapping a child opens the
 * order details, and the invoice header button opens the monthly-order screen. onResume reads and
 * clears a shared "paystatus" value.
 */
package com.welbeno.wckc.order;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.welbeno.wckc.R;
import com.welbeno.wckc.net.ApiClient;
import com.welbeno.wckc.net.ApiClient.ResultCallback;
import com.welbeno.wckc.order.OrderRecordExpandableListViewAdapter_2.onItemClickInterface;
import com.welbeno.wckc.po.ActionItem;
import com.welbeno.wckc.tools.util.AppUtils;
import com.welbeno.wckc.tools.util.BaseActivity;
import app.util.ClickGuard;
import com.welbeno.wckc.tools.util.MainApplication;
import com.welbeno.wckc.ui.More_Popup;
import com.welbeno.wckc.ui.ToastUtils;
import com.welbeno.wckc.user.Activity_MyInvoice;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_OrderRecord_2 extends BaseActivity implements View.OnClickListener, onItemClickInterface {
	//view
	private ExpandableListView orderListView;
	
	//数据加载对象
	private ProgressDialog progressDialog;
	
	/**
	 * These same list objects are handed to the adapter in initViews. showOrders clears and
	 * refills them in place rather than creating new lists, then passes groupData to
	 * updateGroupData.
	 */
	private OrderRecordExpandableListViewAdapter_2 orderAdapter;
	ArrayList<HashMap<String, Object>> groupData=null;
	ArrayList<ArrayList<HashMap<String, Object>>> childData=null;
	
	private  LinearLayout noDataLayout,
	backLayout,
	invoiceLayout;
	
	//返回更新数据状态值
	String payStatus="";
	
	//订单位置
	int groupPosition;
	int childPosition;
	/**
	 * Each group's "location" is locationStep * i, so with the step at 0 every group gets 0, for
	 * example 0 * 2 = 0.
	 */
	private int locationStep=0;
	/**
	 * The same two-icon array, normal and up arrow, is stored under "groupimg" in every group map.
	 */
	int arrowIcons[]= new int[]{R.drawable.icon_arrow_select, R.drawable.icon_arrow_select_up};
	ApiClient dataRequester = new ApiClient();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orderrecord_2);
		
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setCancelable(true);
		
		initViews();
		loadOrders();
		fullScreen(this);
	}
	
	private More_Popup morePopup;
	private class PopupItemClickListener implements More_Popup.OnItemOnClickListener{
		@Override
		public void onItemClick(ActionItem item, int position) {
			switch (position) {
			case 0:
				Intent toInvoiceIntent=new Intent();
				toInvoiceIntent.setClass(Activity_OrderRecord_2.this, Activity_AllOrder_Invoice.class);
				toInvoiceIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); //表示不开辟新的任务栈  
				startActivity(toInvoiceIntent);
				break;
			case 1://我的发票
				Intent toMyInvoiceIntent = new Intent();
				toMyInvoiceIntent.setClass(Activity_OrderRecord_2.this, Activity_MyInvoice.class);
				startActivityForResult(toMyInvoiceIntent, 1);
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * 读取并清除支付状态
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// The value is removed right after it is read, so a stored pay status is consumed by only
		// one resume.
		payStatus=(String) MainApplication.instance.getMap("paystatus");
		MainApplication.instance.removeMap("paystatus");
	}
	
	//初始化控件
	private void initViews(){
		orderListView=(ExpandableListView)findViewById(R.id.elv_order_list);
		groupData=new ArrayList<HashMap<String, Object>>();
		childData=new ArrayList<ArrayList<HashMap<String,Object>>>();
		
		noDataLayout=(LinearLayout)findViewById(R.id.llayout_no_data);
		backLayout=(LinearLayout)findViewById(R.id.llayout_back);
		invoiceLayout=(LinearLayout)findViewById(R.id.llayout_invoice);
		backLayout.setOnClickListener(this);
		invoiceLayout.setVisibility(View.VISIBLE);
		invoiceLayout.setOnClickListener(this);
		
		// The popup gets the application context, while its two action items get this activity.
		morePopup = new More_Popup(getApplicationContext());
		morePopup.setItemOnClickListener(new PopupItemClickListener());

		morePopup.addAction(new ActionItem(Activity_OrderRecord_2.this, "申请发票"));
		morePopup.addAction(new ActionItem(Activity_OrderRecord_2.this, "我的发票"));
		
		orderAdapter=new OrderRecordExpandableListViewAdapter_2(this, groupData, childData);
		orderListView.setAdapter(orderAdapter);
		orderListView.setGroupIndicator(null);
		orderAdapter.notifyDataSetChanged();
	}
	
	private void loadOrders(){
		progressDialog.setMessage("正在加载数据，请稍候...");
		progressDialog.show();
		// If the response has no "orderlist" value, showOrders is skipped and the list keeps its
		// current contents. The dialog is cancelled whether parsing succeeds or fails.
		dataRequester.getOrderList(AppUtils.getRequestParams(), new ResultCallback() {
			
			@Override
			public void ResultCallBack(String result) {
				try {
					String  tempdate=AppUtils.getJsonValue(result,"orderlist");
					if(tempdate!=null){
						JSONArray jSONArray=new JSONArray(tempdate);
						showOrders(jSONArray);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				progressDialog.cancel();
			}
		});
	}
	
	@SuppressLint("NewApi")
	@SuppressWarnings("unchecked")
	private void showOrders(JSONArray jSONArray){
		try {
			HashMap<String, Object> groupDataMap=null;
			ArrayList<HashMap<String, Object>> groupChild=null;
			JSONObject jsonObject=null;
			// An empty array leaves groupData and childData untouched and only switches to the
			// no-data layout.
			if(jSONArray.length()>0){
				groupData.clear();
				childData.clear();
				orderListView.setVisibility(View.VISIBLE);
				noDataLayout.setVisibility(View.GONE);
				// The loop walks the array backwards, so an array of three orders yields groups
				// from indexes 2, 1 and 0, in that order.
				for (int i =jSONArray.length()-1; i >=0; i--) {
					jsonObject=(JSONObject) jSONArray.get(i);
					// Entries with no "ordertime" key or an empty one add no group, so there can
					// be fewer groups than array entries.
					if(jsonObject.has("ordertime")&&!"".equals(jsonObject.getString("ordertime"))){
						groupDataMap=new HashMap<String, Object>();
						groupDataMap.put("groupimg", arrowIcons);
						groupDataMap.put("groupname", jsonObject.getString("ordertime"));
						// Each group starts with a zero total, id and child count, and its child
						// list stays empty in this method.
						groupDataMap.put("total", 0.0f);
						groupDataMap.put("groupid", 0);
						groupDataMap.put("childcount", 0);
						groupDataMap.put("location", locationStep*i);
						groupData.add(groupDataMap);
						// A child list is added for every group so that groupData and childData
						// stay index-aligned.
						groupChild=new ArrayList<HashMap<String,Object>>();
						childData.add(groupChild);
					}
				}
				orderAdapter.updateGroupData(groupData);
				// If every entry was skipped, the list is hidden and the no-data layout is shown,
				// just as for an empty array.
				if(groupData.size()>0){
					// The first group is collapsed and then expanded with animation so that it is
					// open after each reload.
					orderListView.collapseGroup(0);
					orderListView.expandGroup(0, true);
				}else{
					orderListView.setVisibility(View.GONE);
					noDataLayout.setVisibility(View.VISIBLE);
				}
			}else{
				orderListView.setVisibility(View.GONE);
				noDataLayout.setVisibility(View.VISIBLE);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 查看订单清单
	 * @param orderId
	 */
	@Override
	public void onItemOnClick(String orderId,int groupPosition,int childPosition) {
		this.groupPosition=groupPosition;
		this.childPosition=childPosition;
		Intent intent=new Intent();
		// The order id travels to the details screen under the "orderno" key.
		intent.putExtra("orderno", orderId);//orderid
		intent.setClass(this, Activity_OrderRecord_details.class);
		startActivity(intent);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result code of 0 is Activity.RESULT_CANCELED, and the toast is shown for it whatever
		// the request code.
		if(resultCode==0){
			ToastUtils.toast("你还没有申请发票");
		}
	}
	
	@Override
	public void onClick(View v) {
		// Clicks that the guard reports as too fast are ignored.
		if(!ClickGuard.INSTANCE.isFastClick()){
			Intent intent;
			switch (v.getId()) {
			case R.id.llayout_back:
				finish();
				break;
			case R.id.llayout_invoice://月结发票
				// The monthly-order screen opens only when a network connection is present, and it
				// gets showFlag "0".
				if(isNetConn()){
					intent=new Intent();
					intent.setClass(this, Activity_MonthOrder.class);
					intent.putExtra("showFlag", "0");
					startActivity(intent);
					overridePendingTransition(R.anim.scale_anim_in, R.anim.slide_out_left);
				}else{
					toast("网络中断，请稍候再试");
				}
				break;
			default:
				break;
			}
		}
	}
}
