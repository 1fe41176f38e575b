/*
 * Binds a list of UserPromotion objects to coupon rows in an Android list, reusing inflated rows
 * through a ViewHolder stored in each row's tag. Selection is kept in the states map, keyed by row
 * position; getView reads it to check the radio button and tint the labels. MyOnItemClick rewrites
 * the map, redraws the list and reports the choice to the hosting Context if it implements
 * ItemClickListener. The couponid passed in preselects the matching row the first time that row is
 * drawn.
 */
package com.welbeno.wckc;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welbeno.wckc.po.UserPromotion;
import com.welbeno.wckc.tools.util.Activity_Control;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;

/**
 * 优惠券列表适应器
 */
public class CouponListAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<UserPromotion> mListData = null;
    /**
     * Id of the coupon to preselect; emptied once its row has been marked, so later redraws cannot
     * override the user's choice.
     */
    private String couponid = "";
    private String coupontype = "";
    /**
     * When true, the radio button is hidden and both type labels get the blue tint whether or not
     * the row is selected.
     */
    private boolean isread = false;
    private Context context;

    /**
     * sdf1 parses the dash-separated dates from UserPromotion and sdf2 reformats them with dots
     * for display.
     */
    SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
    SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy.MM.dd");

    /**
     * Selection per row position, stored as a decimal string; a missing key counts as unselected.
     * Because it is keyed by position rather than coupon id, it stays correct only while the list
     * order is unchanged.
     */
    HashMap<String, Boolean> states = new HashMap<String, Boolean>();


    public CouponListAdapter(Context context, List<UserPromotion> UserPromotionItems, String couponid) {
        mInflater = LayoutInflater.from(context); //导入布局解析器
        this.mListData = UserPromotionItems; //绑定数据
        this.couponid = couponid;
        this.context = context;
    }

    public CouponListAdapter(Context context, List<UserPromotion> UserPromotionItems, String couponid, boolean isread) {
        mInflater = LayoutInflater.from(context); //导入布局解析器
        this.mListData = UserPromotionItems; //绑定数据
        this.couponid = couponid;
        this.isread = isread;
        this.context = context;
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
        // The row position doubles as the item id.
        return position;
    }

    public class ViewHolder {
        public TextView tv_coupon_promotionid;
        public TextView tv_coupon_vouchertype;
        public TextView tv_coupon_coupontype;//抵扣服务费，抵扣综合费用
        public TextView tv_coupon_couponprice;//卡券价格
        public TextView tv_coupon_endtime;//卡券失效时间 -领取日期-有效天数
        public TextView tv_coupon_operatorsname;//领取运营商名称
        public TextView tv_coupon_limit;//充电所限
        public TextView tv_coupon_usetime;//使用期限
        public RelativeLayout background;
        public RadioButton rdBtn;

    }


    @SuppressWarnings("NullableProblems")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        UserPromotion up = mListData.get(position);


        // Only a freshly inflated row looks up its child views; a recycled row takes them from its
        // tag.
        if (convertView == null) {
            holder = new ViewHolder(); //声明视图
            convertView = mInflater.inflate(R.layout.activity_order_coupon_item, null);
            holder.background = (RelativeLayout) convertView.findViewById(R.id.rlayout_coupon_main);
            holder.tv_coupon_coupontype = (TextView) convertView.findViewById(R.id.tv_coupon_coupontype);
            holder.tv_coupon_promotionid = (TextView) convertView.findViewById(R.id.tv_coupon_promotionid);
            holder.tv_coupon_couponprice = (TextView) convertView.findViewById(R.id.tv_coupon_couponprice);
            holder.tv_coupon_endtime = (TextView) convertView.findViewById(R.id.tv_coupon_endtime);
            holder.tv_coupon_operatorsname = (TextView) convertView.findViewById(R.id.tv_coupon_operatorsname);
            holder.tv_coupon_vouchertype = (TextView) convertView.findViewById(R.id.tv_coupon_vouchertype);
            holder.tv_coupon_limit = (TextView) convertView.findViewById(R.id.tv_coupon_limit);
            holder.tv_coupon_usetime = (TextView) convertView.findViewById(R.id.tv_coupon_usetime);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The radio button is looked up on every call instead of being cached with the other
        // views.
        RadioButton radio = (RadioButton) convertView.findViewById(R.id.radio_btn);
        holder.rdBtn = radio;
        if (isread) {
            holder.rdBtn.setVisibility(View.GONE);
            holder.tv_coupon_vouchertype.setBackgroundColor(0xFF3A7BD5);
            holder.tv_coupon_coupontype.setBackgroundColor(0xFF3A7BD5);

        } else {
            holder.rdBtn.setVisibility(View.VISIBLE);
            holder.tv_coupon_vouchertype.setBackgroundColor(0xFFCCCCCC);
            holder.tv_coupon_coupontype.setBackgroundColor(0xFFCCCCCC);

        }


        boolean res = false;
        // Marks the linked coupon's position as selected only if that position has no entry yet.
        // couponid is then cleared, so it can match at most once.
        if (!"".equals(couponid)) {           //首次进入，选择链接过来的券
            if (couponid.equals(up.getId())) {
                if (states.get(String.valueOf(position)) == null) {
                    states.put(String.valueOf(position), true);
                    couponid = "";
                }
            }
        }

        // Unset positions are written as false, so the click handler's reset loop reaches every
        // row already drawn. A selected row's blue tint overrides the grey set above.
        if (states.get(String.valueOf(position)) == null || states.get(String.valueOf(position)) == false) {

            res = false;
            states.put(String.valueOf(position), false);

        } else {
            res = true;
            holder.tv_coupon_vouchertype.setBackgroundColor(0xFF3A7BD5);
            holder.tv_coupon_coupontype.setBackgroundColor(0xFF3A7BD5);
        }
        holder.rdBtn.setChecked(res);


        // Only "1" and "2" set a label; any other value clears it.
        if ("1".equals(up.getVoucherType())) {
            holder.tv_coupon_vouchertype.setText("金额券");
        } else if ("2".equals(up.getVoucherType())) {
            holder.tv_coupon_vouchertype.setText("折扣券");
        } else {
            holder.tv_coupon_vouchertype.setText("");
        }
        //1:抵扣服务费，2:抵扣综合费用
        switch (Integer.parseInt(up.getCouponType())) {

            //抵扣服务费
            case 1:
                // The coupon type is parsed as an integer, so a non-numeric value throws
                // NumberFormatException. Values other than 1 and 2 leave the label text unchanged.
                holder.tv_coupon_coupontype.setText("抵扣服务费");
                break;
            case 2:
                holder.tv_coupon_coupontype.setText("抵扣综合费用");
                break;
            default:
                break;
        }

        holder.tv_coupon_promotionid.setText(up.getId());
        String money = up.getCouponPrice();
        // A numeric price is reformatted through Activity_Control.getDecimalFormat; any other
        // string is shown as-is, with 元 appended.
        if (Activity_Control.isFloatNum(money)) {
            money = Activity_Control.getDecimalFormat(Float.valueOf(money));
        }
        holder.tv_coupon_couponprice.setText(money + "元");

        String stime = "";
        // An empty date leaves its side of the range blank. An unparseable date is logged and also
        // left blank, so the text can read " - " with one or both sides missing.
        if (!"".equals(up.getStartTime())) {
            try {
                stime = sdf2.format(sdf1.parse(up.getStartTime()));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        String etime = "";
        if (!"".equals(up.getEndTime())) {
            try {
                etime = sdf2.format(sdf1.parse(up.getEndTime()));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        // The operator name, charging limit and usage period views are always hidden in this list.
        holder.tv_coupon_operatorsname.setVisibility(View.GONE);
        holder.tv_coupon_limit.setVisibility(View.GONE);
        holder.tv_coupon_usetime.setVisibility(View.GONE);
        holder.tv_coupon_endtime.setText(stime + " - " + etime);
        // A new listener is attached on every bind, capturing this row's position, id and type, so
        // a recycled row reports its current item.
        holder.background.setOnClickListener(new MyOnItemClick(position, up.getId(), up.getCouponType()));

        return convertView;
    }


    /**
     * Each click toggles the row. An unselected row becomes the only selected one, and a selected
     * row becomes unselected, leaving none selected.
     */
    class MyOnItemClick implements View.OnClickListener {

        String couponid = "";
        String coupontype = "";
        int position = 0;

        public MyOnItemClick(int position, String couponid, String coupontype) {
            this.couponid = couponid;
            this.coupontype = coupontype;
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            boolean ischecked = true;
            if (states.get(String.valueOf(position)) == null || states.get(String.valueOf(position)) == false) {

                ischecked = true;

            } else {
                ischecked = false;
            }

            // only one coupon can be selected at a time
            for (String key : states.keySet()) {
                // Every known key is cleared before the clicked position is written, so each click
                // leaves at most one true entry.
                states.put(key, false);
            }
            states.put(String.valueOf(position), ischecked);

            // Triggers getView for the visible rows, which reapplies check marks and tints from
            // states.
            notifyDataSetChanged();

            // The callback is reached by casting the Context, so a host that does not implement
            // ItemClickListener gets no notification. Two empty strings signal that the selection
            // was cleared.
            if (context instanceof ItemClickListener) {
                if (ischecked) {
                    ((ItemClickListener) context).OnItemClickListener(couponid, coupontype);
                } else {
                    ((ItemClickListener) context).OnItemClickListener("", "");
                }

            }

        }
    }

    /**
     * Implemented by the hosting Context to receive the selected coupon's id and type.
     */
    public interface ItemClickListener {
        public void OnItemClickListener(String couponid, String coupontype);
    }
}
