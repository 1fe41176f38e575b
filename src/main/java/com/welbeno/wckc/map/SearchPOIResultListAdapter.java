/*
 * Backs an adapter view of point-of-interest search results. Each row shows the item's name,
 * address and type, its straight-line distance from a fixed origin, and its first phone number.
 * The origin is taken once in the constructor, and updateListData swaps in a new result list and
 * refreshes the view. Each row wires two click handlers. One stores the origin and the item's
 * position in MainApplication and opens Activity_AMap_NAVI. The other asks for confirmation in a
 * dialog before placing a call.
 */
package com.welbeno.wckc.map;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.fence.PoiItem;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.services.core.LatLonPoint;
import com.welbeno.wckc.R;
import com.welbeno.wckc.tools.util.MainApplication;
import app.util.ClickGuard;

import java.util.ArrayList;
import java.util.List;

public class SearchPOIResultListAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<PoiItem> poiItems;
    private Context context;
    /**
     * The origin for every distance and every navigation request, fixed at construction.
     */
    private NaviLatLng nLatLng;


    public SearchPOIResultListAdapter(Context context, LatLonPoint llp){
        mInflater = LayoutInflater.from(context);
        poiItems = new ArrayList<PoiItem>();
        this.context = context;
        // llp must not be null; its coordinates are copied into a NaviLatLng.
        nLatLng = new NaviLatLng(llp.getLatitude(), llp.getLongitude());
    }

    public void updateListData(List<PoiItem> poiItems) {
        // A null list becomes an empty list, so getCount() and getView() never see null.
        if (poiItems!=null) {
            // The adapter holds the caller's list by reference, not as a copy.
            this.poiItems = poiItems;
        } else {
            this.poiItems = new ArrayList<>();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return poiItems.size();
    }

    @Override
    public Object getItem(int position) {
        return poiItems.get(position);
    }



    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they do not stay tied to an item across updateListData
        // calls.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PoiItem poiItem= poiItems.get(position);
        ViewHolder holder;
        // Child views are looked up only for newly inflated rows; recycled rows reuse the
        // ViewHolder stored in their tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.activity_searchpoiresult_item, null);
            holder.tv_id = (TextView) convertView.findViewById(R.id.tv_id);
            holder.tv_poi_name = (TextView) convertView.findViewById(R.id.tv_poi_name);
            holder.tv_poi_address = (TextView) convertView.findViewById(R.id.tv_poi_address);
            holder.llayout_poi_navi = (LinearLayout) convertView.findViewById(R.id.llayout_poi_navi);
            holder.tv_poi_distance = (TextView) convertView.findViewById(R.id.tv_poi_distance);
            holder.tv_poi_tel = (TextView) convertView.findViewById(R.id.tv_poi_tel);
            holder.llayout_poi_tel = (LinearLayout) convertView.findViewById(R.id.llayout_poi_tel);
            holder.tv_poi_typedes=(TextView) convertView.findViewById(R.id.tv_poi_typedes);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tv_poi_name.setText(poiItem.getPoiName());
        holder.tv_poi_address.setText(poiItem.getAddress());
        holder.tv_poi_typedes.setText(poiItem.getPoiType());
        float[] results = new float[1];
        // distanceBetween writes the distance in metres into results[0]. The int cast truncates,
        // so 1234.7 is shown as "1234m".
        Location.distanceBetween(nLatLng.getLatitude(), nLatLng.getLongitude(),
                poiItem.getLatitude(), poiItem.getLongitude(), results);
        holder.tv_poi_distance.setText((int) results[0] + "m");
        // A new listener on every bind makes a recycled row navigate to its current item, not the
        // one it showed before.
        holder.llayout_poi_navi.setOnClickListener(
                new gotoAMAPNavi(poiItem.getLatitude(), poiItem.getLongitude())
        );

        //获取联系方式
        String telString = poiItem.getTel();
        // Only an exactly empty string hides the phone area. INVISIBLE keeps the space the area
        // takes in the layout.
        if("".equals(telString)){
            holder.llayout_poi_tel.setVisibility(View.INVISIBLE);
        }
        else
        {
            // Dashes are removed, and only the first ';'-separated part is shown and dialled; for
            // example, "12-34;56" gives "1234".
            String []tels = telString.replace("-","").split(";");
            // Visibility is set back explicitly because a recycled row may have been hidden by the
            // branch above.
            holder.llayout_poi_tel.setVisibility(View.VISIBLE);
            holder.tv_poi_tel.setText(tels[0]);
            holder.llayout_poi_tel.setOnClickListener(
                    new callServiceTel(context, tels[0])
            );
        }
        return convertView;
    }

    /**
     * Caches a row's child views so findViewById runs once per inflated row instead of on every
     * bind.
     */
    public class ViewHolder {
        public TextView tv_id;
        public TextView tv_poi_name;
        public TextView tv_poi_address;
        public TextView tv_poi_distance;
        public TextView tv_poi_tel;
        public TextView tv_poi_typedes;

        public LinearLayout llayout_poi_navi;
        public LinearLayout llayout_poi_tel;

    }

    /**
     * Click handler that starts navigation from the adapter's origin to one item's position.
     */
    class gotoAMAPNavi implements View.OnClickListener{

        private NaviLatLng elatlng;
        public gotoAMAPNavi(double lat, double lon){
            elatlng=new NaviLatLng(lat, lon);
        }

        @Override
        public void onClick(View v) {
            // Taps that ClickGuard reports as fast repeats are ignored.
            if(!ClickGuard.INSTANCE.isFastClick()) {
                //首先传递起始点、终点数据，然后跳转到Activity_AMap_NAVI页面进行规划
                //起点
                MainApplication.instance.addMap("slatlng", nLatLng);
                //终点
                MainApplication.instance.addMap("elatlng", elatlng);
                // The endpoints travel through the shared MainApplication map under the keys
                // slatlng and elatlng, not as Intent extras.
                Intent intent = new Intent();
                intent.setClass(context, Activity_AMap_NAVI.class);
                context.startActivity(intent);
            }
        }
    }

    /**
     * Click handler that asks for confirmation before dialling one number. It builds a fresh
     * dialog on each tap from the builder created once in the constructor.
     */
    class callServiceTel implements View.OnClickListener{
        private Context context;
        private String number;
        private AlertDialog.Builder builder;
        private Dialog noticeDialog;
        public callServiceTel(Context context,String tel){
            this.context=context;
            this.number=tel;
            builder=new AlertDialog.Builder(context);
        }

        @Override
        public void onClick(View v) {
            // Guards against an empty first number, which getView can still pass when the phone
            // string is only dashes, since "-" becomes "" and split yields [""].
            if(!("".equals(number))){
                builder.setTitle("正准备拔打客服电话：");
                builder.setMessage(number);
                // The positive button only closes the dialog; the call is placed from the negative
                // button.
                builder.setPositiveButton("不想拔打", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        return;
                    }
                });
                builder.setNegativeButton("联系客服", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // ACTION_CALL dials directly without showing the dialler and needs the
                        // CALL_PHONE permission; without it, startActivity throws a
                        // SecurityException.
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+number));
                        context.startActivity(intent);
                    }
                });
                // Each tap sets the builder's title, message and buttons again before creating a
                // new dialog.
                noticeDialog = builder.create();
                noticeDialog.show();
            }
        }
    }
}
