/*
 * Binds a list of charging sites to the rows of a search result list, and starts navigation or
 * site-detail screens from those rows. The constructor and updateListData supply the list. getView
 * inflates one row layout, caches its child views in a ViewHolder, and fills in name, distance,
 * prices, pay types, open status and tags from the site at that position. Taps go through
 * MyOnClickListener, which drops fast repeat clicks and routes by view id to gotoChargerSiteInfo
 * or gotoAMAPNavi. Navigation start and end points are passed through MainApplication's shared map
 * under slatlng and elatlng, not as intent extras.
 */
package com.welbeno.wckc.search;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.model.NaviLatLng;
import com.welbeno.wckc.R;
import com.welbeno.wckc.adapter.SiteListTagAdapter;
import com.welbeno.wckc.charger.Activity_ChargerSiteInfo;
import com.welbeno.wckc.interfaceI.DialogCallback;
import com.welbeno.wckc.map.Activity_AMap_NAVI;
import com.welbeno.wckc.map.RestRouteShowActivity;
import com.welbeno.wckc.po.ChargingSite;
import com.welbeno.wckc.po.TagBean;
import com.welbeno.wckc.tools.util.Activity_Control;
import app.util.AppLog;
import com.welbeno.wckc.tools.util.MainApplication;
import app.util.ClickGuard;
import com.welbeno.wckc.tools.util.User_Behavior_Analysis;
import com.welbeno.wckc.webservice.JsonTool;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页--找桩--listview的适配器
 */
public class SearchResultListAdapter_v2 extends BaseAdapter {
	/**
	 * Backing list. The constructor turns a null argument into an empty list, but updateListData
	 * stores whatever it is given as is.
	 */
	private List<ChargingSite> mListData;
	private LayoutInflater mInflater;
	private Activity activity;
	/**
	 * Start point used for navigation. It is set by updateNaviLatLng, overwritten in gotoAMAPNavi,
	 * and read for the position extras in gotoChargerSiteInfo, which needs it to be non-null by
	 * then.
	 */
	private NaviLatLng slatlng=null;
	/**
	 * Only read when it is sent to the detail screen as the ischarging extra.
	 */
	private boolean isCharging=false;
	public SearchResultListAdapter_v2(Activity activity, List<ChargingSite> ChargingSiteItem) {
		this.activity = activity;
		mInflater = LayoutInflater.from(this.activity);
		if (ChargingSiteItem == null) {
			mListData = new ArrayList<ChargingSite>();
		} else {
			this.mListData = ChargingSiteItem;
		}
	}
	/**
	 * Starts navigation straight to the site without the route-choice dialog. The site's latitude
	 * and longitude strings are parsed and converted with convertFromBDToGD. The current position
	 * comes from the application map entries positionLat and positionLon, concatenated with an
	 * empty string before parsing, so a null entry becomes "null" and parseDouble throws
	 * NumberFormatException.
	 */
	public void shakeNavi(ChargingSite site){
		LatLng ll=new LatLng(Double.parseDouble(site.getLatitude()), Double.parseDouble(site.getLongitude()));
		ll = Activity_Control.convertFromBDToGD(ll);
		NaviLatLng endLatlng=new NaviLatLng(ll.latitude,ll.longitude);
		LatLng llstart = new LatLng(Double.parseDouble(MainApplication.instance.getMap("positionLat")+""), Double.parseDouble(MainApplication.instance.getMap("positionLon")+""));
		NaviLatLng startLatlng=new NaviLatLng(llstart.latitude,llstart.longitude);
		// Both points go into the shared application map, so Activity_AMap_NAVI is started with an
		// intent that carries no extras.
		MainApplication.instance.addMap("slatlng",startLatlng);
		MainApplication.instance.addMap("elatlng",endLatlng);
		Intent intent=new Intent();
		intent.setClass(activity, Activity_AMap_NAVI.class);
		activity.startActivity(intent);
	}
	/**
	 * Swaps the list reference itself, without copying, and redraws the list; unlike the
	 * constructor, it does not replace null with an empty list.
	 */
	public void updateListData(List<ChargingSite> ChargingSiteItem) {
		this.mListData = ChargingSiteItem;
		this.notifyDataSetChanged();
	}
	public void updateisChargeing(boolean ischarging){this.isCharging=ischarging;}
	public void updateNaviLatLng(double lat,double lon){
		slatlng=new NaviLatLng(lat,lon);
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
		// Ids are plain positions, so the same id can name a different site after the list is
		// replaced.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ChargingSite cSite = this.mListData.get(position);
		ViewHolder holder = null;
		// Rows are recycled. Inflation and every findViewById lookup run once per new row, and
		// later binds reuse the holder stored as the tag. Any view changed below must therefore be
		// set on every branch, or a recycled row keeps the previous site's value.
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.activity_searchresult_item_new, null);
			holder.flowlayout = (TagFlowLayout) convertView.findViewById(R.id.flowlayout);
			holder.tv_site_name = (TextView) convertView.findViewById(R.id.tv_site_name);
			holder.tv_site_distance = (TextView) convertView.findViewById(R.id.tv_site_distance);
			holder.tv_site_type = (TextView) convertView.findViewById(R.id.tv_site_type);
			holder.tv_site_city = (TextView) convertView.findViewById(R.id.tv_site_city);
			holder.tv_site_address = (TextView) convertView.findViewById(R.id.tv_site_address);
			holder.tv_site_lat = (TextView) convertView.findViewById(R.id.tv_site_lat);
			holder.tv_site_lon = (TextView) convertView.findViewById(R.id.tv_site_lon);
			holder.iv_site_fav = (ImageView) convertView.findViewById(R.id.iv_site_fav);
			holder.tv_site_free = (TextView) convertView.findViewById(R.id.tv_site_free);
			holder.tv_site_count = (TextView) convertView.findViewById(R.id.tv_site_count);
			holder.tv_site_price = (TextView) convertView.findViewById(R.id.tv_site_price);
			holder.tv_site_park_price = (TextView) convertView.findViewById(R.id.tv_site_park_price);
			holder.tv_site_paytype = (TextView) convertView.findViewById(R.id.tv_site_paytype);
			holder.tv_site_operator_name = (TextView) convertView.findViewById(R.id.tv_site_operator_name);

			holder.llayout_site_detail = (LinearLayout) convertView.findViewById(R.id.llayout_site_detail);
			holder.llayout_site_bespeak = (LinearLayout) convertView.findViewById(R.id.llayout_site_bespeak);
			holder.llayout_site_navi = (LinearLayout) convertView.findViewById(R.id.llayout_site_navi);
			holder.linea_container=(RelativeLayout) convertView.findViewById(R.id.linea_container);

			holder.tv_open_time=(TextView) convertView.findViewById(R.id.tv_open_time);
			holder.tv_pile_type=(TextView) convertView.findViewById(R.id.tv_pile_type);
			holder.tv_packing_rate=(TextView) convertView.findViewById(R.id.tv_packing_rate);
			holder.tv_price_elce=(TextView) convertView.findViewById(R.id.tv_price_elce);
			holder.tv_available_ac=(TextView) convertView.findViewById(R.id.tv_available_ac);
			holder.tv_available_dc=(TextView) convertView.findViewById(R.id.tv_available_dc);

			holder.tv_price_elce_orignal = (TextView) convertView.findViewById(R.id.tv_price_elce_orignal);
			holder.tv_discount_type=(TextView) convertView.findViewById(R.id.tv_discount_type);
			holder.tv_dc_total=(TextView) convertView.findViewById(R.id.tv_dc_total);
			holder.tv_ac_total=(TextView) convertView.findViewById(R.id.tv_ac_total);
			holder.tv_price_name=(TextView) convertView.findViewById(R.id.tv_price_name);
			holder.lina_navigation = (LinearLayout) convertView.findViewById(R.id.lina_navigation);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Rows are numbered from one: position 0 shows "1." followed by the site name.
		holder.tv_site_name.setText((position+1)+"."+cSite.getSitename());
		double mdistance = cSite.getDistance();
		// Distance is in metres. For example, 1500 is shown as getDecimalFormat(1.5) plus 公里,
		// while exactly 1000 stays on the metre branch.
		if (mdistance > 1000) {
			holder.tv_site_distance.setText(Activity_Control.getDecimalFormat(mdistance/1000)+"公里");
		} else {
			holder.tv_site_distance.setText(Activity_Control.getDecimalFormat(mdistance)+"米");
		}

		// Only a Selfsupport value of "1" gets the highlight colour; any other value, including
		// null, gets the grey colour.
		if("1".equals(cSite.getSelfsupport())){
			holder.tv_site_name.setTextColor(activity.getResources().getColor(R.color.public_color));
		}else{
			holder.tv_site_name.setTextColor(activity.getResources().getColor(R.color.darkgray55));
		}
		AppLog.logInfoWithTag("aa",(cSite.getParkingtag()!=null)+"");
		AppLog.logInfoWithTag("aa",(""!=cSite.getParkingtag())+"");
		// The parking tag view is hidden when the tag is empty or null, and shown with the tag
		// text otherwise.
		if("".equals(cSite.getParkingtag()) || cSite.getParkingtag()==null) {
			holder.tv_packing_rate.setVisibility(View.GONE);
		}else{
			holder.tv_packing_rate.setText(cSite.getParkingtag());
			holder.tv_packing_rate.setVisibility(View.VISIBLE);
		}
		// A price containing 起 has its last character dropped and is shown followed by 元起/度, so
		// "1.2起" is shown as "1.2元起/度". The original-price text and its strike-through are cleared
		// so that a recycled discount row does not keep them.
		if(cSite.getCurchargeprice().contains("起")){
			String price=cSite.getCurchargeprice().substring(0,cSite.getCurchargeprice().length()-1);
			holder.tv_price_elce.setVisibility(View.VISIBLE);
			holder.tv_price_elce.setText(""+price+"元起/度");
			holder.tv_price_elce_orignal.setText("");
			holder.tv_price_name.setText("");
			holder.tv_price_elce_orignal.setPaintFlags(holder.tv_price_elce_orignal.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
		}else{
			// Empty values are replaced with "0" before parsing, so a missing original price
			// compares as 0.
			Double original_price=Double.parseDouble(!"".equals(cSite.getOriginal_price()) && cSite.getOriginal_price()!=null?cSite.getOriginal_price():"0");
			Double curr_price =Double.parseDouble(!"".equals(cSite.getCurchargeprice()) && cSite.getOriginal_price()!=null?cSite.getCurchargeprice():"0");
			// A discount shows the current price, with the original price struck through in grey
			// and labelled 原价; for example, current 0.8 against original 1.2. Otherwise the
			// separate price view is hidden, and the current price goes into the original-price
			// view in orange, labelled 单价, with no strike-through.
			if(curr_price<original_price){
				holder.tv_price_elce.setVisibility(View.VISIBLE);
				holder.tv_price_elce.setText(cSite.getCurchargeprice());
				holder.tv_price_elce_orignal.setText(cSite.getOriginal_price());
				holder.tv_price_elce_orignal.setTextColor(0xff848484);
				holder.tv_price_name.setText("原价:");
				holder.tv_price_elce_orignal.setPaintFlags(holder.tv_price_elce_orignal.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			}else {
				holder.tv_price_elce.setVisibility(View.GONE);
				holder.tv_price_elce_orignal.setText(cSite.getCurchargeprice());
				holder.tv_price_elce_orignal.setTextColor(0xffea5604);
				holder.tv_price_elce_orignal.setPaintFlags(holder.tv_price_elce_orignal.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
				holder.tv_price_name.setText("单价:");
			}
		}
		holder.tv_available_ac.setText(""+cSite.getAcidlecount());
		holder.tv_available_dc.setText(""+cSite.getDcidlecount());
		holder.tv_site_type.setText(cSite.getType());
		holder.tv_site_city.setText(cSite.getDistrict());
		holder.tv_site_address.setText(cSite.getAddress());
		holder.tv_site_lat.setText(cSite.getLatitude());
		holder.tv_site_lon.setText(cSite.getLongitude());
		holder.tv_site_operator_name.setText("运营商："+cSite.getOperatorname());
		// The totals are shown after a slash next to the idle counts set above, so 3 idle out of
		// 10 reads 3 then /10.
		holder.tv_dc_total.setText(String.valueOf("/"+cSite.getDctotal()));
		holder.tv_ac_total.setText(String.valueOf("/"+cSite.getActotal()));



		if (mListData.get(position).getIsfav() == 0) {
			holder.iv_site_fav.setImageResource(R.drawable.icon_fav_place);
		} else {
			holder.iv_site_fav.setImageResource(R.drawable.icon_fav_place_selected);
		}
		// Only the text before the first # of the operating time is shown.
		holder.tv_site_price.setText(cSite.getOperatingtime().split("#")[0]);
		holder.tv_site_park_price.setText(""+cSite.getParkingratemerchant());
		// The pay type is a comma-separated list of codes: 1, 2 and 3 become APP, 充电卡 and 现金,
		// joined with a slash, so "1,3" gives APP/现金. Other numbers add nothing, and a non-numeric
		// code makes Integer.valueOf throw NumberFormatException.
		if(!"".equals(cSite.getPayType()) && cSite.getPayType()!=null){
			String[] paytype=cSite.getPayType().split(",");
			String pt="";
			for (int i=0;i<paytype.length;i++){
				switch (Integer.valueOf(paytype[i])){
					case 1:
						if("".equals(pt)){
							pt+="APP";
						}else{
							pt+="/APP";
						}
						break;
					case 2:
						if("".equals(pt)){
							pt+="充电卡";
						}else{
							pt+="/充电卡";
						}
						break;
					case 3:
						if("".equals(pt)){
							pt+="现金";
						}else{
							pt+="/现金";
						}
						break;
				}
			}
			if(!"".equals(pt)){
				holder.tv_open_time.setVisibility(View.VISIBLE);
				holder.tv_open_time.setText(""+pt);
			}else{
				holder.tv_open_time.setVisibility(View.GONE);
			}
		}
		// tv_open_time is shared with the pay-type text. A use property of "1" overrides it with
		// 专用, and the view is hidden here only when there is no pay type at all.
		if("1".equals(cSite.getUseproperty())){
			holder.tv_open_time.setVisibility(View.VISIBLE);
			holder.tv_open_time.setText("专用");
		}else if("".equals(cSite.getPayType()) || cSite.getPayType()==null){
			holder.tv_open_time.setVisibility(View.GONE);
		}

		holder.tv_site_operator_name.setText("运营商："+cSite.getOperatorname());
		// A new listener is attached on every bind, so it holds the site now at this position
		// rather than the row's earlier site.
		holder.lina_navigation.setOnClickListener(new MyOnClickListener(cSite));
		Activity_Control.ExpendPressArea(holder.lina_navigation, 200, 150, 100, 150);
		// The closed badge is created once per row and added to the container. After that it is
		// only switched between VISIBLE and INVISIBLE, so a recycled row never holds more than one
		// badge.
		if(Activity_Control.StationIsAvaible(cSite.getOperatingtime())){
			if(holder.imageview!=null && holder.imageview.getVisibility()==View.VISIBLE){
				holder.imageview.setVisibility(View.INVISIBLE);
			}
		}else{
			// Station is closed: show the "unavailable" badge, creating it on first use
			if(holder.imageview==null){
				holder.imageview=new ImageView(activity);
				holder.imageview.setImageDrawable(activity.getResources().getDrawable(R.drawable.icon_useless));
				RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
				params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				// A margin set directly on the layout params is in raw pixels.
				params.topMargin=60;
				holder.imageview.setLayoutParams(params);
				holder.linea_container.addView(holder.imageview);
			}else{
				if(holder.imageview.getVisibility()==View.INVISIBLE){
					holder.imageview.setVisibility(View.VISIBLE);
				}
			}
		}
		// Tags arrive as a JSON string and are parsed into TagBean items. A null or empty result
		// hides the flow layout; otherwise a new SiteListTagAdapter is set on each bind.
		List<TagBean> listtag= JsonTool.getJSONString2List(cSite.getTag(),TagBean.class);
		if(listtag==null || listtag.size()==0) {
			holder.flowlayout.setVisibility(View.GONE);
		}else{
			holder.flowlayout.setVisibility(View.VISIBLE);
			holder.flowlayout.setAdapter(new SiteListTagAdapter(activity, listtag));
		}
		return convertView;
	}
	/**
	 * Cached child views of one row. imageview stays null until a closed site is first bound to
	 * that row.
	 */
	public class ViewHolder {
		public TextView tv_site_price, tv_site_count, tv_site_operator_name, tv_site_type, tv_site_park_price, tv_site_paytype,tv_discount_type,
				tv_ac_total,tv_dc_total, tv_site_lat, tv_site_lon, tv_site_free, tv_site_name,tv_price_name,tv_packing_rate,
				tv_site_distance, tv_site_city, tv_site_address;

		public TextView tv_available_ac,tv_available_dc,tv_open_time,tv_pile_type,tv_price_elce;
		public TextView tv_price_elce_orignal;
		public LinearLayout llayout_site_detail, llayout_site_bespeak, llayout_site_navi,lina_navigation;
		public RelativeLayout linea_container;
		public ImageView iv_site_fav;
		public TagFlowLayout flowlayout;
		private ImageView imageview;
	}

	/**
	 * Holds the site from bind time. ClickGuard drops fast repeat clicks, and the clicked view's
	 * id picks the target. The detail and bespeak ids both open the site info screen and differ
	 * only in the isbespeak extra; the navigation id starts the route choice.
	 */
	class MyOnClickListener implements View.OnClickListener {
		private ChargingSite cSite;
		public MyOnClickListener(ChargingSite cs){
			cSite=cs;
		}
		@Override
		public void onClick(View v) {
			if (!ClickGuard.INSTANCE.isFastClick()) {
				// 进行点击事件后的逻辑操作
				switch (v.getId()) {
					case R.id.llayout_site_detail:
						User_Behavior_Analysis.UploadUser_Behavior("首页", "找桩", "点击进入站点详情", "", 0);
						gotoChargerSiteInfo(cSite, false);
						break;
					case R.id.llayout_site_bespeak:
						User_Behavior_Analysis.UploadUser_Behavior("首页", "找桩", "点击进入站点详情", "", 0);
						gotoChargerSiteInfo(cSite, true);
						break;
					case R.id.lina_navigation:
						User_Behavior_Analysis.UploadUser_Behavior("首页", "找桩", "点击导航", "", 0);
						gotoAMAPNavi(cSite);
						break;
				}
			}
		}
	}
	/**
	 * The site object travels through the application map under siteinfo, while coordinates, flags
	 * and counts go as extras, with the counts sent as strings. FLAG_ACTIVITY_CLEAR_TOP means that
	 * if a detail screen already exists in the task, it is brought forward and the screens above
	 * it are closed.
	 */
	private void gotoChargerSiteInfo(ChargingSite mCurrentSite,boolean isbespesk) {
		Intent intent = new Intent();
		Bundle mBundle = new Bundle();
		MainApplication.instance.addMap("siteinfo",mCurrentSite);
		mBundle.putDouble("positionLon", slatlng.getLongitude());
		mBundle.putDouble("positionLat", slatlng.getLatitude());
		mBundle.putString("actotal",""+mCurrentSite.getActotal());
		mBundle.putString("acidlecount",""+mCurrentSite.getAcidlecount());
		mBundle.putString("dctotal",""+mCurrentSite.getDctotal());
		mBundle.putString("dcidlecount",""+mCurrentSite.getDcidlecount());
		mBundle.putBoolean("ischarging",isCharging);
		mBundle.putBoolean("isbespeak",isbespesk);
		intent.putExtras(mBundle);
		intent.setClass(activity, Activity_ChargerSiteInfo.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
	}

	/**
	 * The end point is the site converted with convertFromBDToGD. The start point is the
	 * application's current position, which also replaces slatlng for later detail launches.
	 * ChooseNaviType gets both points and the site name. When its callback reports false, the
	 * points are stored in the application map and the route display screen starts; when it
	 * reports true, nothing happens here.
	 */
	private void gotoAMAPNavi(ChargingSite mCurrentSite) {
		LatLng ll = new LatLng(Double.valueOf(mCurrentSite.getLatitude()), Double.valueOf(mCurrentSite.getLongitude()));
		ll = Activity_Control.convertFromBDToGD(ll);
		final NaviLatLng elatlng=new NaviLatLng(ll.latitude,ll.longitude);
		slatlng=new NaviLatLng(MainApplication.instance.getPositionLat(),MainApplication.instance.getPositionLon());
		Activity_Control.ChooseNaviType(activity,slatlng,elatlng, new DialogCallback() {
			@Override
			public void getResule(Boolean flag) {
				AppLog.logInfoWithTag("path","============="+flag+"============");
				if(!flag) {
					MainApplication.instance.addMap("slatlng", slatlng);
					MainApplication.instance.addMap("elatlng", elatlng);
					AppLog.logInfoWithTag("path",slatlng.toString()+"="+elatlng.toString());
					AppLog.logInfoWithTag("path","=============jinle============");
					Intent intent = new Intent();
					intent.setClass(activity, RestRouteShowActivity.class);
					activity.startActivity(intent);
				}
			}
		},mCurrentSite.getSitename());
	}
}
