/*
 * Binds a list of ChargingSite records to the rows of a search-result list, and opens navigation
 * or site-detail screens from a row. getView inflates the row layout only when no recycled view is
 * given, caches its widgets in a ViewHolder kept as the view's tag, and then refills every widget
 * from the site at that position. Because rows are reused, each branch has to reset whatever an
 * earlier site set on the same widgets. The caller supplies state through updateListData,
 * updateNaviLatLng and updateisChargeing. The start point set by updateNaviLatLng is read by the
 * navigation and detail paths, which pass data both as intent extras and through MainApplication's
 * shared map.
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

public class SearchResultListAdapter extends BaseAdapter {

    /**
     * Hosting activity, used to inflate rows, resolve colours and drawables, and start every
     * screen opened from this adapter.
     */
    private Activity activity;
    private LayoutInflater mInflater;
    /**
     * Backing list, read by position in getCount, getItem and getView; the constructor never
     * leaves it null.
     */
    private List<ChargingSite> mListData = null;

    /**
     * Start point for navigation and site detail; it stays null until updateNaviLatLng is called,
     * and gotoChargerSiteInfo and gotoAMAPNavi dereference it.
     */
    private NaviLatLng slatlng = null;
    /**
     * Forwarded unchanged as the "ischarging" extra when a site detail screen is opened.
     */
    private boolean isCharging = false;

    public SearchResultListAdapter(Activity context, List<ChargingSite> ChargingSiteItem) {
        activity = context;
        mInflater = LayoutInflater.from(activity);
        // A null list becomes an empty ArrayList, so getCount returns 0 instead of failing.
        if (ChargingSiteItem == null) {
            mListData = new ArrayList<ChargingSite>();
        } else {
            mListData = ChargingSiteItem;
        }
    }

    /**
     * Navigates from the application's stored position to the site. The site's latitude and
     * longitude strings are parsed and passed through convertFromBDToGD, while the start point is
     * used without conversion. Both points are put in MainApplication's shared map as "slatlng"
     * and "elatlng" before Activity_AMap_NAVI is started. A non-numeric coordinate string throws
     * NumberFormatException from parseDouble.
     */
    public void shakeNavi(ChargingSite site) {
        LatLng ll = new LatLng(Double.parseDouble(site.getLatitude()), Double.parseDouble(site.getLongitude()));
        ll = Activity_Control.convertFromBDToGD(ll);
        NaviLatLng endLatlng = new NaviLatLng(ll.latitude, ll.longitude);

        // The stored position values are turned into strings with + "" and then parsed back to
        // doubles.
        LatLng llstart = new LatLng(Double.parseDouble(MainApplication.instance.getPositionLat() + ""), Double.parseDouble(MainApplication.instance.getPositionLon() + ""));
        NaviLatLng startLatlng = new NaviLatLng(llstart.latitude, llstart.longitude);
        MainApplication.instance.addMap("slatlng", startLatlng);
        MainApplication.instance.addMap("elatlng", endLatlng);
        Intent intent = new Intent();
        intent.setClass(activity, Activity_AMap_NAVI.class);
        activity.startActivity(intent);
    }

    /**
     * Stores the given list reference as it is, without copying it, and calls notifyDataSetChanged
     * so the list view rebinds its visible rows.
     */
    public void updateListData(List<ChargingSite> ChargingSiteItem) {

        mListData = ChargingSiteItem;
        this.notifyDataSetChanged();
    }

    public void updateisChargeing(boolean isCharging) {
        this.isCharging = isCharging;
    }

    /**
     * Call this before any row click reaches gotoChargerSiteInfo or gotoAMAPNavi, since both read
     * this point.
     */
    public void updateNaviLatLng(double lat, double lng) {
        this.slatlng = new NaviLatLng(lat, lng);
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
        // The position is used as the id, so ids are not stable once the list is replaced.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ChargingSite cSite = mListData.get(position);

        ViewHolder holder;

        // Inflate and look up the widgets only for a new row; a recycled row already carries its
        // holder as a tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(
                    R.layout.activity_searchresult_item_new, null);

            holder.flowlayout = (TagFlowLayout) convertView.findViewById(R.id.flowlayout);
            holder.tv_site_name = (TextView) convertView.findViewById(R.id.tv_site_name);
            holder.tv_site_distance = (TextView) convertView.findViewById(R.id.tv_site_distance);
            holder.tv_site_type = (TextView) convertView.findViewById(R.id.tv_site_type);
            holder.tv_site_city = (TextView) convertView.findViewById(R.id.tv_site_city);
            holder.tv_site_address = (TextView) convertView
                    .findViewById(R.id.tv_site_address);
            holder.tv_site_lat = (TextView) convertView.findViewById(R.id.tv_site_lat);
            holder.tv_site_lon = (TextView) convertView.findViewById(R.id.tv_site_lon);
            holder.iv_site_fav = (ImageView) convertView
                    .findViewById(R.id.iv_site_fav);

            holder.tv_site_free = (TextView) convertView.findViewById(R.id.tv_site_free);
            holder.tv_site_count = (TextView) convertView.findViewById(R.id.tv_site_count);

            holder.tv_site_price = (TextView) convertView.findViewById(R.id.tv_site_price);
            holder.tv_site_park_price = (TextView) convertView
                    .findViewById(R.id.tv_site_park_price);
            holder.tv_site_paytype = (TextView) convertView
                    .findViewById(R.id.tv_site_paytype);
            holder.tv_site_operator_name = (TextView) convertView.findViewById(R.id.tv_site_operator_name);

            holder.llayout_site_detail = (LinearLayout) convertView
                    .findViewById(R.id.llayout_site_detail);
            holder.llayout_site_bespeak = (LinearLayout) convertView
                    .findViewById(R.id.llayout_site_bespeak);
            holder.llayout_site_navi = (LinearLayout) convertView
                    .findViewById(R.id.llayout_site_navi);
            holder.linea_container = (RelativeLayout) convertView.findViewById(R.id.linea_container);

            holder.tv_open_time = (TextView) convertView.findViewById(R.id.tv_open_time);
            holder.tv_pile_type = (TextView) convertView.findViewById(R.id.tv_pile_type);
            holder.tv_packing_rate = (TextView) convertView.findViewById(R.id.tv_packing_rate);
            holder.tv_price_elce = (TextView) convertView.findViewById(R.id.tv_price_elce);

            holder.tv_available_ac = (TextView) convertView.findViewById(R.id.tv_available_ac);
            holder.tv_available_dc = (TextView) convertView.findViewById(R.id.tv_available_dc);
            holder.tv_discount_type = (TextView) convertView.findViewById(R.id.tv_discount_type);
            holder.tv_dc_total = (TextView) convertView.findViewById(R.id.tv_dc_total);
            holder.tv_ac_total = (TextView) convertView.findViewById(R.id.tv_ac_total);
            holder.tv_price_elce_orignal = (TextView) convertView.findViewById(R.id.tv_price_elce_orignal);
            holder.lina_navigation = (LinearLayout) convertView.findViewById(R.id.lina_navigation);


            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Rows are numbered from 1, so position 0 shows as "1." followed by the site name.
        holder.tv_site_name.setText((position +1)+ "." + cSite.getSitename());
        double mdistance = cSite.getDistance();
        // Distances are in metres. Anything over 1000 is shown in kilometres: 1500 becomes
        // getDecimalFormat(1.5) plus the kilometre suffix. Exactly 1000 stays in the metre branch.
        if (mdistance > 1000) {
            holder.tv_site_distance.setText(Activity_Control.getDecimalFormat(mdistance / 1000) + "公里");
        } else {
            holder.tv_site_distance.setText((Activity_Control.getDecimalFormat(mdistance)) + "米");
        }

        // A selfsupport value of exactly "1" gets the public colour; any other value, including
        // null, gets dark grey.
        if ("1".equals(cSite.getSelfsupport())) {
            holder.tv_site_name.setTextColor(activity.getResources().getColor(R.color.public_color));
        } else {
            holder.tv_site_name.setTextColor(activity.getResources().getColor(R.color.darkgray55));
        }
        AppLog.logInfoWithTag("aa", (cSite.getParkingtag() != null) + "");
        AppLog.logInfoWithTag("aa", ("" != cSite.getParkingtag()) + "");
        // A null or empty parking tag hides the label, so a recycled row does not keep the
        // previous site's tag.
        if ("".equals(cSite.getParkingtag()) || cSite.getParkingtag() == null) {
            holder.tv_packing_rate.setVisibility(View.GONE);
        } else {
            holder.tv_packing_rate.setText(cSite.getParkingtag());
            holder.tv_packing_rate.setVisibility(View.VISIBLE);
        }
        // A price carrying the "起" marker is treated as a starting price. Only the last character
        // is stripped, so "0.8起" becomes "0.8" and is shown as "0.8元起/度". This assumes the marker
        // is the final character.
        if (cSite.getCurchargeprice().contains("起")) {
            String price = cSite.getCurchargeprice().substring(0, cSite.getCurchargeprice().length() - 1);
            holder.tv_price_elce.setVisibility(View.VISIBLE);
            holder.tv_price_elce.setText(("") + price + "元起/度");
            holder.tv_price_elce_orignal.setText("");
        } else {
            // Empty price strings are read as 0. Any other non-numeric text throws
            // NumberFormatException.
            Double original_price = Double.parseDouble("".equals(cSite.getOriginal_price()) ? "0" : cSite.getOriginal_price());
            Double curr_price = Double.parseDouble("".equals(cSite.getCurchargeprice()) ? "0" : cSite.getCurchargeprice());
            // A discount shows both prices. For example, original "1.2" and current "0.9" show 0.9
            // in tv_price_elce and 1.2 in grey with strike-through. An equal or higher current
            // price hides tv_price_elce and shows only the current price in orange.
            if (curr_price < original_price) {
                holder.tv_price_elce.setVisibility(View.VISIBLE);
                holder.tv_price_elce.setText((cSite.getCurchargeprice()));
                holder.tv_price_elce_orignal.setText(cSite.getOriginal_price());
                holder.tv_price_elce_orignal.setTextColor(0xFF848484);
                holder.tv_price_elce_orignal.setPaintFlags(holder.tv_price_elce_orignal.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                holder.tv_price_elce.setVisibility(View.GONE);
                holder.tv_price_elce_orignal.setText(cSite.getCurchargeprice());
                holder.tv_price_elce_orignal.setTextColor(0xFFEA5604);
                // Clearing only the strike-through flag here removes a strike-through left on a
                // recycled row.
                holder.tv_price_elce_orignal.setPaintFlags(holder.tv_price_elce_orignal.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            }
        }

        holder.tv_available_ac.setText(cSite.getAcidlecount() + "");
        holder.tv_available_dc.setText(cSite.getDcidlecount() + "");
        holder.tv_site_type.setText(cSite.getType());
        holder.tv_site_city.setText(cSite.getDistrict());
        holder.tv_site_address.setText(cSite.getAddress());
        holder.tv_site_lat.setText(cSite.getLatitude());
        holder.tv_site_lon.setText(cSite.getLongitude());
        holder.tv_site_operator_name.setText("运营商：" + cSite.getOperatorname());
        // Each total is prefixed with "/", so a dctotal of 4 appears as "/4" next to the idle
        // count set above.
        holder.tv_dc_total.setText(String.valueOf("/" + cSite.getDctotal()));
        holder.tv_ac_total.setText(String.valueOf("/" + cSite.getActotal()));

        // Only an isfav value of 0 shows the empty favourite icon; any other value shows the
        // selected icon.
        if (mListData.get(position).getIsfav() == 0) {
            holder.iv_site_fav.setImageResource(R.drawable.icon_fav_place);
        } else {
            holder.iv_site_fav
                    .setImageResource(R.drawable.icon_fav_place_selected);
        }
        // Only the text before the first '#' in the operating time is shown; a value without '#'
        // is shown whole.
        holder.tv_site_price.setText(cSite.getOperatingtime().split("#")[0]);
        holder.tv_site_park_price.setText(cSite
                .getParkingratemerchant() + "");
        // The pay type is a comma-separated list of codes. Codes 1, 2 and 3 map to labels joined
        // with "/", so "1,3" gives "APP/现金". Other numbers are skipped, and a code that is not an
        // integer, including one with spaces, throws NumberFormatException.
        if (!"".equals(cSite.getPayType()) && cSite.getPayType() != null) {
            String[] paytype = cSite.getPayType().split(",");
            String pt = "";
            for (int i = 0; i < paytype.length; i++) {
                switch (Integer.valueOf(paytype[i])) {
                    case 1:
                        if ("".equals(pt)) {
                            pt += "APP";
                        } else {
                            pt += "/APP";
                        }
                        break;
                    case 2:
                        if ("".equals(pt)) {
                            pt += "充电卡";
                        } else {
                            pt += "/充电卡";
                        }
                        break;
                    case 3:
                        if ("".equals(pt)) {
                            pt += "现金";
                        } else {
                            pt += "/现金";
                        }

                        break;
                }
            }
            if (!"".equals(pt)) {
                holder.tv_open_time.setVisibility(View.VISIBLE);
                holder.tv_open_time.setText(("") + pt);//支持APP/充电卡/现金
            } else {
                holder.tv_open_time.setVisibility(View.GONE);
            }

        }
        if ("1".equals(cSite.getUseproperty())) {
            holder.tv_open_time.setVisibility(View.VISIBLE);
            holder.tv_open_time.setText("专用");
        } else {
            holder.tv_open_time.setVisibility(View.GONE);
        }

        holder.tv_site_operator_name.setText("运营商：" + cSite.getOperatorname());
        // A new listener bound to this position's site is set on every bind, so a recycled row
        // navigates to the site it now shows.
        holder.lina_navigation.setOnClickListener(new MyOnClickListener(cSite));

        Activity_Control.ExpendPressArea(holder.lina_navigation, 200, 150, 100, 150);

        // The "unavailable" badge is created once per holder and added to the row container. Later
        // binds only toggle it between VISIBLE and INVISIBLE, so a reused row never gets a second
        // badge.
        if (!Activity_Control.StationIsAvaible(cSite.getOperatingtime())) {
            //不是营业状态
            if (holder.imageview == null) {
                holder.imageview = new ImageView(activity);
                holder.imageview.setImageDrawable(activity.getResources().getDrawable(R.drawable.icon_useless));
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                // A fixed top margin of 60 pixels places the badge below the top of the container
                // on the right side.
                params.topMargin = 60;
                holder.imageview.setLayoutParams(params);
                holder.linea_container.addView(holder.imageview);
            } else {
                if (holder.imageview.getVisibility() == View.INVISIBLE) {
                    holder.imageview.setVisibility(View.VISIBLE);
                }
            }
        } else {
            if (holder.imageview != null && holder.imageview.getVisibility() == View.VISIBLE) {
                holder.imageview.setVisibility(View.INVISIBLE);
            }
        }
        //***********************************设置标签开始如下 **************************************
        List<TagBean> listtag = JsonTool.getJSONString2List(cSite.getTag(), TagBean.class);
        // The tag JSON is parsed on every bind. A null or empty result hides the flow layout;
        // otherwise a new SiteListTagAdapter is set for this site's tags.
        if (listtag == null || listtag.size() == 0) {
            holder.flowlayout.setVisibility(View.GONE);
        } else {
            holder.flowlayout.setVisibility(View.VISIBLE);
            holder.flowlayout.setAdapter(new SiteListTagAdapter(activity, listtag));
        }
        //**************************************** 设置标签结束 *****************************
        return convertView;
    }

    /**
     * Click handler that captures one site. It picks an action by the clicked view's id and
     * records a behaviour event for each action.
     */
    class MyOnClickListener implements View.OnClickListener {

        private ChargingSite cSite;

        public MyOnClickListener(ChargingSite cs) {
            cSite = cs;
        }

        @Override
        public void onClick(View v) {
            // Clicks that ClickGuard reports as too fast are dropped, so a double tap does not
            // open two screens.
            if (!ClickGuard.INSTANCE.isFastClick()) {
                switch (v.getId()) {
                    case R.id.lina_navigation:
                        gotoAMAPNavi(cSite);
                        User_Behavior_Analysis.UploadUser_Behavior("首页", "站点列表", "点击导航", "", 0L);
                        break;

                    case R.id.llayout_site_detail:
                        gotoChargerSiteInfo(cSite, false);
                        User_Behavior_Analysis.UploadUser_Behavior("首页", "站点列表", "点击进入站点详情", "", 0L);
                        break;

                    case R.id.llayout_site_bespeak:
                        gotoChargerSiteInfo(cSite, true);
                        User_Behavior_Analysis.UploadUser_Behavior("首页", "站点列表", "点击进入站点详情", "", 0L);
                        break;

                    default:
                        break;
                }
            }
        }
    }

    /**
     * Opens the site detail screen. The site object goes into MainApplication's shared map under
     * "siteinfo", while the start coordinates, the AC and DC counts as strings, and the two flags
     * travel as extras. FLAG_ACTIVITY_CLEAR_TOP reuses an existing detail screen in the task by
     * clearing the activities above it.
     */
    private void gotoChargerSiteInfo(ChargingSite mCurrentSite, boolean isbespesk) {
        Intent intent = new Intent();
        Bundle mBundle = new Bundle();
        MainApplication.instance.addMap("siteinfo", mCurrentSite);
        mBundle.putDouble("positionLon",
                slatlng.getLongitude());
        mBundle.putDouble("positionLat",
                slatlng.getLatitude());
        mBundle.putString("actotal", mCurrentSite.getActotal() + "");
        mBundle.putString("acidlecount", mCurrentSite.getAcidlecount() + "");
        mBundle.putString("dctotal", mCurrentSite.getDctotal() + "");
        mBundle.putString("dcidlecount", mCurrentSite.getDcidlecount() + "");
        mBundle.putBoolean("ischarging", isCharging);
        mBundle.putBoolean("isbespeak", isbespesk);

        intent.putExtras(mBundle);
        intent.setClass(activity, Activity_ChargerSiteInfo.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    /**
     * Converts the site's coordinates with convertFromBDToGD and lets ChooseNaviType choose the
     * navigation mode.
     */
    private void gotoAMAPNavi(ChargingSite mCurrentSite) {
        LatLng ll = new LatLng(Double.valueOf(mCurrentSite.getLatitude()), Double.valueOf(mCurrentSite.getLongitude()));
        ll = Activity_Control.convertFromBDToGD(ll);
        // Declared final so the anonymous callback can capture it.
        final NaviLatLng elatlng = new NaviLatLng(ll.latitude, ll.longitude);
        Activity_Control.ChooseNaviType(activity, slatlng, elatlng, new DialogCallback() {
            @Override
            public void getResule(Boolean flag) {
                AppLog.logInfoWithTag("path", "=============" + flag + "============");
                // Only a false result stores the start and end points in the shared map and opens
                // RestRouteShowActivity; a true result does nothing here.
                if (!flag) {
                    MainApplication.instance.addMap("slatlng", slatlng);
                    MainApplication.instance.addMap("elatlng", elatlng);
                    AppLog.logInfoWithTag("path", slatlng.toString() + "=" + elatlng.toString());
                    AppLog.logInfoWithTag("path", "=============jinle============");
                    Intent intent = new Intent();
                    intent.setClass(activity, RestRouteShowActivity.class);
                    activity.startActivity(intent);
                }

            }
        }, mCurrentSite.getSitename());
    }

    /**
     * Widget cache for one row, created in getView and stored as the row view's tag.
     */
    public class ViewHolder {
        public TextView tv_site_name;
        public TextView tv_site_distance;
        public TextView tv_site_type;
        public TextView tv_site_city;
        public TextView tv_site_address;
        public TextView tv_site_lon;
        public TextView tv_site_lat;
        public TextView tv_site_free;
        public TextView tv_site_operator_name;
        public TextView tv_site_count;
        public TextView tv_site_price;
        public TextView tv_site_park_price;
        public TextView tv_site_paytype;
        public ImageView iv_site_fav;
        public LinearLayout llayout_site_detail;
        public LinearLayout llayout_site_bespeak;
        public LinearLayout llayout_site_navi;

        public TextView tv_open_time;
        public TextView tv_pile_type;
        public TextView tv_packing_rate;
        public TextView tv_price_elce;
        public TextView tv_available_ac;
        public TextView tv_available_dc;
        public TextView tv_discount_type;
        public TextView tv_dc_total;
        public TextView tv_ac_total;
        public TextView tv_price_elce_orignal;
        public LinearLayout lina_navigation;


        public RelativeLayout linea_container;
        /**
         * Badge for sites outside opening hours. It is null until getView first needs it for this
         * row, then reused.
         */
        private ImageView imageview;

        public TagFlowLayout flowlayout;
    }
}
