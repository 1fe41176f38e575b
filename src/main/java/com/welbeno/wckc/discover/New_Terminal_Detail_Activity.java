/*
 * Shows a paged list of charging sites for the current city, fetched page by page from the server,
 * with pull-to-refresh and load-more. onCreate reads an optional updateTime extra and the stored
 * position, builds the views and adapter, then initData posts a page request. The reply is parsed
 * into mDatalist, and a code is sent to PreviewHandler, which computes row distances, appends rows
 * through addItems and ends the spinner and footer state. currtnePage, mCurrentCounter and
 * TOTAL_COUNTER are shared by load-more, refresh and the handler, and decide when another page is
 * requested. Row and navigation taps open the site detail screen or a route, handing the site over
 * through MainApplication's map.
 */
package com.welbeno.wckc.discover;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.model.NaviLatLng;
import com.welbeno.wckc.R;
import com.welbeno.wckc.adapter.SiteListTagAdapter;
import com.welbeno.wckc.charger.Activity_ChargerSiteInfo;
import com.welbeno.wckc.net.ApiClient;
import com.welbeno.wckc.interfaceI.DialogCallback;
import com.welbeno.wckc.interfaceI.HttpCallback;
import com.welbeno.wckc.interfaceI.OrderListItemClick;
import com.welbeno.wckc.map.RestRouteShowActivity;
import com.welbeno.wckc.order.Activity_AllOrder_Invoice;
import com.welbeno.wckc.order.Activity_MonthOrder;
import com.welbeno.wckc.order.Activity_OrderRecord_details;
import com.welbeno.wckc.order.OrderRecordExpandableListViewAdapter_2;
import com.welbeno.wckc.po.ActionItem;
import com.welbeno.wckc.po.ChargingSite;
import com.welbeno.wckc.po.TagBean;
import com.welbeno.wckc.recycleAdapter.ListBaseAdapter;
import com.welbeno.wckc.recycleAdapter.SuperViewHolder;
import com.welbeno.wckc.tools.util.Activity_Control;
import com.welbeno.wckc.tools.util.BaseActivity;
import app.util.AppLog;
import com.welbeno.wckc.tools.util.MainApplication;
import app.util.ClickGuard;
import com.welbeno.wckc.ui.More_Popup;
import com.welbeno.wckc.user.Activity_MyInvoice;
import com.welbeno.wckc.webservice.JsonTool;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnNetWorkErrorListener;
import com.github.jdsjlzx.recyclerview.LuRecyclerView;
import com.github.jdsjlzx.recyclerview.LuRecyclerViewAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class New_Terminal_Detail_Activity extends BaseActivity implements
		View.OnClickListener, OrderRecordExpandableListViewAdapter_2.onItemClickInterface,
		SwipeRefreshLayout.OnRefreshListener {

	/**
	 * Holds only the most recent page parsed from the server; each success callback replaces it.
	 * The accumulated rows live in the adapter.
	 */
	List<ChargingSite> mDatalist;// 充电站数据

	View emptyview;

	private LinearLayout llayout_gotoback;

	ChargingSite clickItem = null;
	private More_Popup more_Popup;

	private LinearLayout llayout_no_data;

	private SwipeRefreshLayout swipeRefreshLayout=null;
	private LuRecyclerView recyclerView = null;
	private LuRecyclerViewAdapter luRecyclerViewAdapter = null;
	/**
	 * Created with the activity, so its messages run on the main thread; the HTTP callbacks reach
	 * the list only through it.
	 */
	private PreviewHandler mHandler = new PreviewHandler(this);
	private OrderListAdapter adapter = null;
	/**
	 * Passed to refreshComplete as the page size; the request body asks for the same size as the
	 * string "10".
	 */
	private static final int REQUEST_COUNT = 10;
	/**
	 * Rows appended since the last refresh. Load-more compares it with TOTAL_COUNTER to decide
	 * whether another page exists.
	 */
	private int mCurrentCounter = 0;
	/**
	 * Optional extra forwarded in every request body; when the extra is absent it stays null and
	 * goes into the body as null.
	 */
	String updateTime;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_terminal_list_activity_layout);
		if(getIntent().hasExtra("updateTime")){
			updateTime =getIntent().getStringExtra("updateTime");
			AppLog.logInfoWithTag("bb","updateTime:"+updateTime);
		}
		// The origin for every row distance is read once here, so a later change of the stored
		// position only takes effect when the activity is created again.
		mLatLng = new LatLng(Double.valueOf(MainApplication.instance.getPositionLat()),Double.valueOf(MainApplication.instance.getPositionLon()));
		initView();
		// Must follow initView, because the adapter it wraps and the click listener it installs
		// are created there.
		initRecycleview();
		initData();
		fullScreen(this);
		// The request is already in flight; both the success and the error callback dismiss this
		// dialog.
		ShowLoadingDialog("数据加载中");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initView() {
		swipeRefreshLayout = (SwipeRefreshLayout) this.findViewById(R.id.swipe_refresh_layout);
		recyclerView = (LuRecyclerView) findViewById(R.id.list); //实例化RecyclerView
		emptyview = findViewById(R.id.emptyview);
		if(swipeRefreshLayout!=null){
			// Moves the refresh spinner 48dp down from the top, converted to pixels for this
			// screen.
			swipeRefreshLayout.setProgressViewOffset(false, 0, Activity_Control.dip2px(this, 48));
			swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
					android.R.color.holo_red_light, android.R.color.holo_orange_light,android.R.color.holo_green_light);
			swipeRefreshLayout.setOnRefreshListener(this);
		}
		// One adapter instance serves the whole lifetime of the screen; refresh clears it rather
		// than replacing it.
		adapter = new OrderListAdapter(this);

		llayout_gotoback = (LinearLayout) findViewById(R.id.llayout_gotoback);

		llayout_gotoback.setOnClickListener(this);
		
		
		more_Popup = new More_Popup(getApplicationContext());
		
		more_Popup.setItemOnClickListener(new MyOnItemOnClickListener());
		// The order of addAction sets the positions seen by MyOnItemOnClickListener: "申请发票" is 0
		// and "我的发票" is 1.
		more_Popup.addAction(new ActionItem(this, "申请发票"));
		more_Popup.addAction(new ActionItem(this, "我的发票"));
	}

	private void initRecycleview(){
		recyclerView = (LuRecyclerView) findViewById(R.id.list); //实例化RecyclerView
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(layoutManager);               
		// The wrapper lets the list show its load-more footer; data changes are still made on the
		// inner adapter and announced through notifyDataSetChanged.
		luRecyclerViewAdapter = new LuRecyclerViewAdapter(adapter);
		recyclerView.setAdapter(luRecyclerViewAdapter);
		// The site itself goes through the application map under "siteinfo"; only the position and
		// the counts travel in the bundle. The counts are sums of the AC and DC fields: actotal 4
		// and dctotal 2 give chargercount 6.
		adapter.setItemClick(new OrderListItemClick() {
			@Override
			public void itemCick(View v, Object o) {
				clickItem = (ChargingSite) o;
				Intent intent = new Intent();
				Bundle mBundle = new Bundle();
				MainApplication.instance.addMap("siteinfo", clickItem);
				mBundle.putDouble("positionLon", MainApplication.instance.getPositionLon());
				mBundle.putDouble("positionLat", MainApplication.instance.getPositionLat());
				mBundle.putInt("chargercount", clickItem.getActotal()+clickItem.getDctotal());
				mBundle.putInt("chargerfreecount", clickItem.getAcidlecount()+clickItem.getDcidlecount());
				intent.putExtras(mBundle);
				intent.setClass(New_Terminal_Detail_Activity.this,
						Activity_ChargerSiteInfo.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});
		recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// Example: siteSize 23 with two pages loaded gives mCurrentCounter 20, so page 3
				// is requested; once it has added 3 more rows the counter reaches 23 and the
				// footer switches to "no more".
				if(mCurrentCounter<TOTAL_COUNTER){
					// Incremented before initData so that the body's index carries the next page
					// number.
					currtnePage++;
					initData();
				}else {
					recyclerView.setNoMore(true);
				}
				
			}
		});
		setFootview();
	}
	private void setFootview() {
		recyclerView.setFooterViewColor(R.color.colorAccent, R.color.black, android.R.color.white);
		// The three hints are for loading, nothing left to load, and a network error.
		recyclerView.setFooterViewHint("拼命加载中", "已经全部为你呈现了", "网络不给力啊，点击再试一次吧");
	}
	/**
	 * Shared request body, rebuilt by every initData call.
	 */
	Map<String,String> bodymap = new HashMap<String,String>();

	private void initData() {
		bodymap.clear();
		bodymap.put("cityname",MainApplication.instance.getmCurrentCity());
		bodymap.put("pageContent", "10");
		// Pages are numbered from 1; currtnePage starts at 1 and onRefresh resets it to 1.
		bodymap.put("index",""+currtnePage);
		bodymap.put("updateTime", updateTime);
		ApiClient.post("", bodymap, new HttpCallback() {
			@Override
			public void HttpCallbackSuccess(String objects) {
				Map<String, Object> jsonmap;
				try {
					jsonmap = JsonTool.Json2Map(objects);
				 mDatalist = JsonTool.getJSONString2List(
						String.valueOf(jsonmap.get("siteData")),
						ChargingSite.class);
					// Overwritten by each page's siteSize, so the latest reply sets the limit
					// load-more checks against. An absent siteSize becomes the string "null" and
					// fails parseInt.
					TOTAL_COUNTER =Integer.parseInt(""+jsonmap.get("siteSize"));
				} catch (JSONException | NumberFormatException e) {
					e.printStackTrace();
					mDatalist = null;
				}
				// The response arrives on the HTTP callback; list work is posted to the UI thread.
				// Code -1 means the page has rows, and -2 means it came back empty. A reply without
				// the list or its size, or one that does not parse, sets mDatalist to null.
				runOnUiThread(new Runnable() {
					public void run() {
						DisMissLoadingDialog();
					if (mDatalist != null) {
						if(mDatalist.size()>0){
							mHandler.sendEmptyMessage(-1);
						}else{
							mHandler.sendEmptyMessage(-2);
						}
					} else {
						// Only the parse failure lands here; no handler message is sent, so the
						// refresh spinner and the footer keep their current state.
						emptyview.setVisibility(View.VISIBLE);
					}
					
					}
				});
			}
			@Override
			public void HttpCallbackError(String objects) {
				DisMissLoadingDialog();
				// Queues code -3 on the handler's main-thread queue, where the spinner and the
				// retry listener are handled.
				mHandler.sendEmptyMessage(-3);
			}
			
		});

		
	}
	
	private void notifyDataSetChanged() {
		adapter.notifyDataSetChanged();
	}
	/**
	 * Appends and advances the counter that load-more checks against TOTAL_COUNTER.
	 */
	private void addItems(List<ChargingSite> list) {
		adapter.addAll(list);
		mCurrentCounter += list.size();
	}
	private int TOTAL_COUNTER = 0;
	private int currtnePage = 1;

	/**
	 * Binds each row anew on every bind call: the views are looked up, a fresh viewHolder is
	 * filled and setdata writes the site fields into it. The rows come from the base class's
	 * mDataList, not from the activity's mDatalist.
	 */
	private class OrderListAdapter extends ListBaseAdapter<ChargingSite> {
		viewHolder viewHolder_2;

		public OrderListAdapter(Context context) {
			super(context);
		}

		@Override
		public int getLayoutId() {
			return R.layout.new_terminal_detail_item_layout;
		}

		@Override
		public void onBindItemHolder(SuperViewHolder holder, int position) {
			// A new holder is made for each bind, but the badge image is carried over from the
			// holder tagged on the recycled view, so setdata reuses the badge it already added
			// instead of adding a second one.
			viewHolder_2 = new viewHolder();
			if (holder.itemView.getTag() instanceof viewHolder) {
				viewHolder_2.imageview = ((viewHolder) holder.itemView.getTag()).imageview;
			}
			viewHolder_2.flowlayout= (TagFlowLayout) holder.itemView.findViewById(R.id.flowlayout);
			viewHolder_2.tv_site_name = (TextView) holder.itemView
					.findViewById(R.id.tv_site_name);
			viewHolder_2.tv_site_distance = (TextView) holder.itemView
					.findViewById(R.id.tv_site_distance);
			viewHolder_2.tv_site_type = (TextView) holder.itemView
					.findViewById(R.id.tv_site_type);
			viewHolder_2.tv_site_city = (TextView) holder.itemView
					.findViewById(R.id.tv_site_city);
			viewHolder_2.tv_site_address = (TextView) holder.itemView
					.findViewById(R.id.tv_site_address);
			viewHolder_2.tv_site_lat = (TextView) holder.itemView
					.findViewById(R.id.tv_site_lat);
			viewHolder_2.tv_site_lon = (TextView) holder.itemView
					.findViewById(R.id.tv_site_lon);
			viewHolder_2.iv_site_fav = (ImageView) holder.itemView
					.findViewById(R.id.iv_site_fav);
			viewHolder_2.tv_site_free = (TextView) holder.itemView
					.findViewById(R.id.tv_site_free);
			viewHolder_2.tv_site_count = (TextView) holder.itemView
					.findViewById(R.id.tv_site_count);
			viewHolder_2.tv_site_price = (TextView) holder.itemView
					.findViewById(R.id.tv_site_price);
			viewHolder_2.tv_site_park_price = (TextView) holder.itemView
					.findViewById(R.id.tv_site_park_price);
			viewHolder_2.tv_site_paytype = (TextView) holder.itemView
					.findViewById(R.id.tv_site_paytype);
			viewHolder_2.tv_site_operator_name = (TextView) holder.itemView
					.findViewById(R.id.tv_site_operator_name);
			viewHolder_2.llayout_site_detail = (LinearLayout) holder.itemView
					.findViewById(R.id.llayout_site_detail);
			viewHolder_2.llayout_site_bespeak = (LinearLayout) holder.itemView
					.findViewById(R.id.llayout_site_bespeak);
			viewHolder_2.llayout_site_navi = (LinearLayout) holder.itemView
					.findViewById(R.id.llayout_site_navi);
			viewHolder_2.linea_container = (RelativeLayout) holder.itemView
					.findViewById(R.id.linea_container);
			viewHolder_2.tv_open_time = (TextView) holder.itemView
					.findViewById(R.id.tv_open_time);
			viewHolder_2.tv_pile_type = (TextView) holder.itemView
					.findViewById(R.id.tv_pile_type);
			viewHolder_2.tv_packing_rate = (TextView) holder.itemView
					.findViewById(R.id.tv_packing_rate);
			viewHolder_2.tv_price_elce = (TextView) holder.itemView
					.findViewById(R.id.tv_price_elce);
			viewHolder_2.tv_available_ac = (TextView) holder.itemView.findViewById(R.id.tv_available_ac);

			viewHolder_2.tv_available_dc = (TextView) holder.itemView
					.findViewById(R.id.tv_available_dc);
			viewHolder_2.tv_price_elce_orignal = (TextView) holder.itemView
					.findViewById(R.id.tv_price_elce_orignal);
			viewHolder_2.tv_discount_type = (TextView) holder.itemView
					.findViewById(R.id.tv_discount_type);
			viewHolder_2.tv_dc_total = (TextView) holder.itemView
					.findViewById(R.id.tv_dc_total);
			viewHolder_2.tv_ac_total = (TextView) holder.itemView
					.findViewById(R.id.tv_ac_total);
			viewHolder_2.lina_navigation = (LinearLayout) holder.itemView.findViewById(R.id.lina_navigation);
			// Tagged so that the next bind of this item view can find the badge image.
			holder.itemView.setTag(viewHolder_2);
			setdata(viewHolder_2, position,  mDataList.get(position));
		}

		/**
		 * A set of view references; imageview is the only one that survives from one bind to the
		 * next, through the item view's tag.
		 */
		private class viewHolder{
			private ImageView imageview;
			public TagFlowLayout flowlayout;
			public TextView tv_site_name;// 站点名称
			public TextView tv_site_distance;// 距离
			public TextView tv_site_type;// 允许车辆
			public TextView tv_site_city;// 所属城市
			public TextView tv_site_address;// 站点地址
			public TextView tv_site_lat;
			public TextView tv_site_lon;
			public ImageView iv_site_fav;// 是否被收藏
			public TextView tv_site_free;// 空闲桩
			public TextView tv_site_count;
			public TextView tv_site_price;
			public TextView tv_site_park_price;
			public TextView tv_site_paytype;// 支付方式
			public TextView tv_site_operator_name;// 运营商
			public LinearLayout llayout_site_detail;// 详情或查看大图
			public LinearLayout llayout_site_bespeak;// 预约
			public LinearLayout llayout_site_navi;// 导航
			public RelativeLayout linea_container;// 容器
			public TextView tv_open_time;
			public TextView tv_pile_type;
			public TextView tv_packing_rate;
			public TextView tv_price_elce;
			public TextView tv_available_ac,tv_available_dc,tv_dc_total,tv_ac_total;
			public TextView tv_price_elce_orignal;
			public TextView tv_discount_type;
			public LinearLayout lina_navigation;
		}

		OrderListItemClick itemClick;
		
		/**
		 * Receives the listener built in initRecycleview.
		 */
		public void setItemClick(final OrderListItemClick itemClick) {
			this.itemClick = itemClick;
		}
		

		/**
		 * 设置数据
		 */
		void setdata(final viewHolder holder, final int position, ChargingSite cSite) {
			// Rows are numbered from 1: position 0 shows as "1." followed by the site name.
			holder.tv_site_name.setText((position+1)+"."+cSite.getSitename());
	        double mdistance =  cSite.getDistance();
			// Distance is in metres. 2350 is shown as getDecimalFormat(2.35) followed by "公里";
			// exactly 1000 takes the metre branch.
			if(mdistance>1000){
				holder.tv_site_distance.setText(Activity_Control.getDecimalFormat(mdistance/1000)+"公里");
			}else{
				holder.tv_site_distance.setText(Activity_Control.getDecimalFormat(mdistance)+"米");
			}
			// Only selfsupport "1" gets public_color; every other value, including null, gets the
			// grey colour.
			if("1".equals(cSite.getSelfsupport())){
				holder.tv_site_name.setTextColor(
						getResources().getColor(R.color.public_color));
			}else{
				holder.tv_site_name.setTextColor(
						getResources().getColor(R.color.darkgray55));
			}
			
			AppLog.logInfoWithTag("aa",""+(cSite.getParkingtag()!=null));
			AppLog.logInfoWithTag("aa",""+("" != cSite.getParkingtag()));
			// An empty or null parking tag hides the tag view; any other value is shown as it is.
			if(("".equals(cSite.getParkingtag())||cSite.getParkingtag()==null)){
				holder.tv_packing_rate.setVisibility(View.GONE);	
			}else {
				holder.tv_packing_rate.setText(cSite.getParkingtag());
				holder.tv_packing_rate.setVisibility(View.VISIBLE);
			}
			// The price with "起" drops its last character: "0.8起" becomes "0.8", shown as
			// "0.8元起/度".
			if(cSite.getCurchargeprice().contains("起")){
				String price = cSite.getCurchargeprice().substring(0,cSite.getCurchargeprice().length()-1);
				holder.tv_price_elce.setText(""+price+"元起/度");
			}else {
				// Empty strings count as 0. Example: original "1.2" and current "0.9" take the
				// discount branch, which shows both prices with the original struck through in
				// grey. An equal or higher current price hides the current price and shows the
				// original in orange.
				Double original_price =Double.parseDouble("".equals(cSite.getOriginal_price())?"0":cSite.getOriginal_price());
				Double curr_price =Double.parseDouble("".equals(cSite.getCurchargeprice())?"0":cSite.getCurchargeprice());
				if(curr_price<original_price){
					holder.tv_price_elce.setVisibility(View.VISIBLE);
					holder.tv_price_elce.setText(cSite.getCurchargeprice());
					holder.tv_price_elce_orignal.setText(cSite.getOriginal_price());
					holder.tv_price_elce_orignal.setTextColor(0xff848484);
					holder.tv_price_elce_orignal.setPaintFlags(holder.tv_price_elce_orignal.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG); 
				}else {
					holder.tv_price_elce.setVisibility(View.GONE);
					holder.tv_price_elce_orignal.setText(cSite.getOriginal_price());
					holder.tv_price_elce_orignal.setTextColor(0xffea5604);
	                // A recycled row may still carry the strike-through from an earlier bind, so
	                // that flag is cleared when no discount is shown.
	                holder.tv_price_elce_orignal.setPaintFlags(holder.tv_price_elce_orignal.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG); 
				}
			}
			// The idle counts and the totals sit in separate views; the totals carry a leading
			// "/", so a row reads like "3" "/8".
			holder. tv_available_ac.setText(""+cSite.getAcidlecount()) ;
			holder.tv_available_dc.setText(""+cSite.getDcidlecount());		
			holder.tv_site_type.setText(cSite.getType());
			holder.tv_site_city.setText(cSite.getDistrict());
			holder.tv_site_address.setText(cSite.getAddress());
			holder.tv_site_lat.setText(
					cSite.getLatitude());
			holder.tv_site_lon.setText(
					cSite.getLongitude());		
			holder.tv_site_operator_name.setText("运营商："
					+cSite.getOperatorname());
			holder.tv_dc_total.setText(String.valueOf("/"+cSite.getDctotal()));
			holder.tv_ac_total.setText(String.valueOf("/"+cSite.getActotal()));
			// Only isfav 0 shows the plain icon; any other value shows the selected one.
			if (cSite.getIsfav() == 0) {
				holder.iv_site_fav.setImageResource(R.drawable.icon_fav_place);
			} else {
				holder.iv_site_fav
						.setImageResource(R.drawable.icon_fav_place_selected);
			}
			// Shows the part of the operating time before the first "#": "00:00-24:00#x" gives
			// "00:00-24:00"; a value with no "#" is shown whole.
			holder.tv_site_price
					.setText(cSite.getOperatingtime().split("#")[0]);
			holder.tv_site_park_price.setText(""+cSite.getParkingratemerchant()			
					);
			// Pay types are comma-separated codes: "1,3" builds "APP/现金". Codes other than 1 to 3
			// add nothing, and if none match the view is hidden. Integer.valueOf throws on a code
			// that is not a number.
			if (!"".equals(cSite.getPayType()) && cSite.getPayType()!=null) {
				String[] paytype = cSite.getPayType().split(",");
				String pt = "";
				for (int i = 0; i < paytype.length; i++) {
					switch (Integer.valueOf(paytype[i])) {
					case 1:
						if("".equals(pt)){
							pt += "APP";
						}else{
							pt += "/APP";
						}						
						break;
					case 2:
						if("".equals(pt)){
							pt += "充电卡";
						}else{
							pt += "/充电卡";
						}						
						break;
					case 3:
						if("".equals(pt)){
							pt += "现金";
						}else{
							pt += "/现金";
						}						
						break;
					}
				}
				if (!"".equals(pt)) {
					holder.tv_open_time.setVisibility(View.VISIBLE);
					holder.tv_open_time.setText("" + pt);
				} else {
					holder.tv_open_time.setVisibility(View.GONE);
				}
			}
			// This runs after the pay-type block: a dedicated site shows "专用" in place of its pay
			// types, and a site without pay types hides the view.
			if("1".equals(cSite.getUseproperty())){
				holder.tv_open_time.setVisibility(View.VISIBLE);
				holder.tv_open_time.setText("专用");
			}else if("".equals(cSite.getPayType()) || cSite.getPayType()==null){
				holder.tv_open_time.setVisibility(View.GONE);
			}
			holder.tv_site_operator_name.setText("运营商："+cSite.getOperatorname());
			// A new listener is attached on every bind, so a recycled view always acts on the site
			// it currently shows; MyOnClickListener chooses the action by view id.
			holder.linea_container.setOnClickListener(new MyOnClickListener(cSite));
			holder.lina_navigation.setOnClickListener(new MyOnClickListener(cSite));
			Activity_Control.ExpendPressArea(holder.lina_navigation, 200, 150,100,150);
			// A site that StationIsAvaible rejects gets a badge. The badge is created once per
			// item view, aligned to the right 60px from the top, and later binds only switch it
			// between visible and invisible.
			if(!Activity_Control.StationIsAvaible(cSite.getOperatingtime())){
				if(holder.imageview==null){
					holder.imageview=new ImageView(New_Terminal_Detail_Activity.this);
					holder.imageview.setImageDrawable(getResources().getDrawable(R.drawable.icon_useless));
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
					params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					params.topMargin=60;
					holder.imageview.setLayoutParams(params);
					holder.linea_container.addView(holder.imageview);
				}else{
					if(holder.imageview.getVisibility() == View.INVISIBLE){
						holder.imageview.setVisibility(View.VISIBLE);
					}
				}
			}else{
				if(holder.imageview!=null){
					if(holder.imageview.getVisibility() ==View.VISIBLE){
						holder.imageview.setVisibility(View.INVISIBLE);
					}							
				}
			}
			// Tags are parsed from the site's JSON string on each bind; a null or empty list hides
			// the flow layout.
			List<TagBean> listtag = JsonTool.getJSONString2List(cSite.getTag(),TagBean.class);
			if (listtag!=null&&listtag.size()!=0) {				
				holder.flowlayout.setVisibility(View.VISIBLE);
				holder.flowlayout.setAdapter(new SiteListTagAdapter(New_Terminal_Detail_Activity.this,listtag));
			}else{
				holder.flowlayout.setVisibility(View.GONE);
			}
			
		}
	}
	
	
	@Override
	public void onItemOnClick(String orderno, int groupindex,
			int childindex) {
		Intent intent = new Intent();
		intent.putExtra("orderno", orderno);
		intent.setClass(this, Activity_OrderRecord_details.class);
		startActivity(intent);
	}
	
	@Override
	public void onClick(View v) {
		// ClickGuard drops taps that follow each other too quickly, so one tap starts one screen.
		if(ClickGuard.INSTANCE.isFastClick()){
			return;
		}
		switch(v.getId()){
		case R.id.llayout_gotoback://返回
			finish();
			break;
	
		case R.id.llayout_invoice:
			// The month order screen opens with showFlag "0" only when isNetConn reports a
			// connection; otherwise a toast is shown.
			if(isNetConn()){
				Intent intent = new Intent();
				intent.setClass(this, Activity_MonthOrder.class);
				intent.putExtra("showFlag","0");
				startActivity(intent);
				overridePendingTransition(R.anim.fade_in,R.anim.slide_out_left);
			}else{
				toast("网络中断，请稍候再试");
			}
			break;
		}
		
	}


	
	/**
	 * Positions follow the order of addAction in initView.
	 */
	private class MyOnItemOnClickListener implements
			More_Popup.OnItemOnClickListener {

		@Override
		public void onItemClick(ActionItem item, int position) {
			switch (position) {
			case 0:
				Intent intent = new Intent();
				intent.setClass(New_Terminal_Detail_Activity.this, Activity_AllOrder_Invoice.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				break;
			case 1:
				Intent intent2 = new Intent();
				intent2.setClass(New_Terminal_Detail_Activity.this, Activity_MyInvoice.class);
				// Started for a result with request code 1.
				startActivityForResult(intent2, 1);
				break;


			default:
				break;
			}
		}
	}
	/**
	 * Holds the site that was bound when the listener was attached.
	 */
	class MyOnClickListener implements View.OnClickListener {
		private ChargingSite cSite;
		public MyOnClickListener(ChargingSite cs) {
			this.cSite = cs;
		}
		@Override
		public void onClick(View v) {
			if(ClickGuard.INSTANCE.isFastClick()){
				return;
			}
			switch (v.getId()) {
			case R.id.linea_container:
				gotoChargerSiteInfo(cSite,false);
				break;
			case R.id.lina_navigation:
				gotoAMAPNavi(cSite);
				break;			
			case R.id.llayout_site_bespeak:
				gotoChargerSiteInfo(cSite,true);
				break;
			}
		}
		/**
		 * 跳转到充电站详情
		 * 
		 * @param mCurrentSite
		 * @param isbespesk
		 */
		private void gotoChargerSiteInfo(ChargingSite mCurrentSite, boolean isbespesk) {
			Intent intent = new Intent();
			Bundle mBundle = new Bundle();
			MainApplication.instance.addMap("siteinfo", mCurrentSite);
			mBundle.putDouble("positionLon", MainApplication.instance.getPositionLon());
			mBundle.putDouble("positionLat", MainApplication.instance.getPositionLat());
			mBundle.putString("actotal", mCurrentSite.getActotal() + "");
			mBundle.putString("acidlecount", mCurrentSite.getAcidlecount() + "");
			mBundle.putString("dctotal", mCurrentSite.getDctotal() + "");
			mBundle.putString("dcidlecount", mCurrentSite.getDcidlecount() + "");
			mBundle.putBoolean("ischarging", false);
			mBundle.putBoolean("isbespeak", isbespesk);
			intent.putExtras(mBundle);
			intent.setClass(
					New_Terminal_Detail_Activity.this,
					Activity_ChargerSiteInfo.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
		private void gotoAMAPNavi(ChargingSite mCurrentSite) {
			// Double.valueOf throws NumberFormatException if the stored coordinates are not
			// numbers.
			LatLng ll = new LatLng(Double.valueOf(mCurrentSite.getLatitude()),Double.valueOf(mCurrentSite.getLongitude()));
			// Only the destination is converted with convertFromBDToGD; the start point is the
			// stored position as it is.
			ll = Activity_Control.convertFromBDToGD(ll);
			final NaviLatLng elatlng = new NaviLatLng(ll.latitude,ll.longitude);
			final NaviLatLng slatlng = new NaviLatLng(MainApplication.instance.getPositionLat(),MainApplication.instance.getPositionLon());
			Activity_Control.ChooseNaviType(New_Terminal_Detail_Activity.this, slatlng, elatlng,new DialogCallback() {
				@Override
				public void getResule(Boolean flag) {
					AppLog.logInfoWithTag("path", "============="+flag+"============");
					// A false result stores both points in the application map under "slatlng" and
					// "elatlng", then opens the route screen.
					if(!flag){
						MainApplication.instance.addMap("slatlng", slatlng);
						MainApplication.instance.addMap("elatlng", elatlng);
						AppLog.logInfoWithTag("path", slatlng.toString()+"="+elatlng.toString());
						AppLog.logInfoWithTag("path", "=============jinle============");
						Intent intent = new Intent();
						intent.setClass(New_Terminal_Detail_Activity.this, RestRouteShowActivity.class);
						startActivity(intent);
					}
				}}, mCurrentSite.getSitename());
		}
	}
	LatLng mLatLng;
	@Override
	public void onRefresh() {
		mCurrentCounter = 0;
		swipeRefreshLayout.setRefreshing(true);
		recyclerView.setRefreshing(true);
		currtnePage = 1;
		initData();
	}
	@SuppressLint("HandlerLeak") 
    private class PreviewHandler extends Handler {
        private WeakReference<New_Terminal_Detail_Activity> ref;
        PreviewHandler(New_Terminal_Detail_Activity activity) {
            ref = new WeakReference<>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
        	final New_Terminal_Detail_Activity activity = ref.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            switch (msg.what) {           	
                // While a pull-to-refresh runs, the spinner is stopped. Otherwise a footer retry
                // listener is registered; it calls initData with currtnePage unchanged, so after a
                // failed load-more the same page number is requested again.
                case -3:
                	if(swipeRefreshLayout.isRefreshing()){
                		activity.swipeRefreshLayout.setRefreshing(false);
                		activity.recyclerView.refreshComplete(REQUEST_COUNT);
                		activity.notifyDataSetChanged();
                	}else{
                		activity.recyclerView.setOnNetWorkErrorListener(new OnNetWorkErrorListener() {
        					@Override
        					public void reload() {
        						activity.recyclerView.refreshComplete(REQUEST_COUNT);
        						activity.notifyDataSetChanged();
        						initData();
        					}
        					
        				});
                	}
                  
                    break;
                    case -2: 
                    	// An empty page after a refresh empties the adapter; in every case the
                    	// footer ends and the list is redrawn.
                    	if(activity.swipeRefreshLayout.isRefreshing()){
                    		activity.adapter.clear();
                    	}
                    	if(swipeRefreshLayout.isRefreshing()){
                    		activity.swipeRefreshLayout.setRefreshing(false);
                    	}
                    	mDatalist.clear();
                    	activity.recyclerView.refreshComplete(REQUEST_COUNT);
                    	activity.notifyDataSetChanged();                   	
                    break;      
                case -1: 
                	// A refresh replaces the list, so the old rows and both counters are reset
                	// before this page is appended.
                	if(activity.swipeRefreshLayout.isRefreshing()){
						activity.adapter.clear();
						mCurrentCounter = 0;
						currtnePage = 1;
					}
                	// Each site gets the straight-line distance in metres from mLatLng to its
                	// converted coordinates. A row whose coordinates fail to parse gets 0 and
                	// shows "0米".
                	for(int i = 0;i<mDatalist.size();i++){
                		try {
							LatLng appLocalePosition = new LatLng( Double.valueOf(
										mDatalist.get(i).getLatitude()), Double
										.valueOf(mDatalist.get(i).getLongitude()));
							appLocalePosition = Activity_Control
									.convertFromBDToGD(appLocalePosition);
							double mdistance = AMapUtils.calculateLineDistance(mLatLng, appLocalePosition);
							mDatalist.get(i).setDistance(mdistance);
						} catch (Exception e) {
							mDatalist.get(i).setDistance(0);
						}                		
                	}
                	// Rows are appended after the distances are set, because setdata reads each
                	// site's distance when it binds the row.
                	activity.addItems(mDatalist);
                	if(swipeRefreshLayout.isRefreshing()){
                		activity.swipeRefreshLayout.setRefreshing(false);
                	}
            		activity.recyclerView.refreshComplete(REQUEST_COUNT);
            		activity.notifyDataSetChanged(); 
                    break; 
            }
        }
    }

	
}
