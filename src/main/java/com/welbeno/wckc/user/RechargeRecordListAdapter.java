/*
 * Shows a user's recharge records as a month-grouped list with a header row for each month.
 * groupbyList turns the raw records into the lists field and inserts a title-only RechargeRecord
 * before the first record of each month. The constructor and updateListData both go through it,
 * and getCount, getItem and getView then read that list. getView fills either a title row or a
 * detail row from the same recycled layout and uses getWeek to choose the time text. Tapping a
 * detail row opens the detail screen with that row's order number.
 */
package com.welbeno.wckc.user;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welbeno.wckc.R;
import com.welbeno.wckc.po.RechargeRecord;
import app.util.ClickGuard;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RechargeRecordListAdapter extends BaseAdapter {

    /**
     * Holds the rows in display order, with title records (grouptitle set) mixed in among real
     * records; it is never null after construction, because a null input becomes an empty list.
     */
    private List<RechargeRecord> lists;
    private LayoutInflater mInflater;
    private Activity activity;

    public RechargeRecordListAdapter(List<RechargeRecord> list, Activity activity) {
        if (list != null) {
            groupbyList(list);
        } else {
            lists = new ArrayList<RechargeRecord>();
        }
        this.mInflater = LayoutInflater.from(activity);
        this.activity = activity;
    }

    /**
     * Rebuilds every row from scratch, so the full record set must be passed each time, since a
     * partial list would drop the other months. notifyDataSetChanged then makes the list view
     * redraw from the new rows.
     */
    public void updateListData(List<RechargeRecord> list) {
        if (list != null) {
            groupbyList(list);
        } else {
            lists = new ArrayList<RechargeRecord>();
        }
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public Object getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row index doubles as the id, so ids shift whenever groupbyList adds or removes title
        // rows.
        return position;
    }

    /**
     * Caches a row's child views on the recycled convertView's tag, so findViewById runs only when
     * a row is first inflated.
     */
    class recordHolder {
        LinearLayout llayout_grouptitle; //标题栏
        LinearLayout llayout_iteminfo;// 项目填充

        TextView tv_grouptitle;// 标题
        TextView tv_week;// 日期
        TextView tv_time;// 时间

        ImageView iv_paytype;// 支付方式
        TextView tv_paymoney;// 充值金额
        TextView tv_orderno;// 订单编号
        TextView tv_paystatus;// 交易状态
        TextView tv_ordertype;// 订单类型
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        recordHolder holder = null;
        RechargeRecord rechargeRecord = (RechargeRecord) getItem(position);

        // sdf must match the stored order-time format, while h2s and d2s produce the short text
        // shown in tv_time.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat h2s = new SimpleDateFormat("HH:mm");
        SimpleDateFormat d2s = new SimpleDateFormat("MM-dd");// 06-12

        if (convertView == null) {
            holder = new recordHolder();
            convertView = mInflater.inflate(R.layout.activity_rechargerecord_item, null);

            holder.llayout_grouptitle = (LinearLayout) convertView.findViewById(R.id.llayout_grouptitle);
            holder.llayout_iteminfo = (LinearLayout) convertView.findViewById(R.id.llayout_iteminfo);

            holder.tv_grouptitle = (TextView) convertView.findViewById(R.id.tv_grouptitle);// 标题
            holder.tv_week = (TextView) convertView.findViewById(R.id.tv_week);// 周
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);// 时间

            holder.iv_paytype = (ImageView) convertView.findViewById(R.id.iv_paytype);// 支付方式
            holder.tv_paymoney = (TextView) convertView.findViewById(R.id.tv_paymoney);// 充值金额
            holder.tv_orderno = (TextView) convertView.findViewById(R.id.tv_orderno);// 订单编号
            holder.tv_paystatus = (TextView) convertView.findViewById(R.id.tv_paystatus);// 交易状态
            holder.tv_ordertype = (TextView) convertView.findViewById(R.id.tv_ordertype);// 订单类型

            convertView.setTag(holder);
        } else {
            holder = (recordHolder) convertView.getTag();
        }

        // A non-null grouptitle marks a header row made by groupbyList. Both branches set the
        // visibility of both layouts because a recycled view may last have shown the other kind of
        // row.
        if (rechargeRecord.getGrouptitle() != null) {
            holder.llayout_grouptitle.setVisibility(View.VISIBLE);
            holder.llayout_iteminfo.setVisibility(View.GONE);

            holder.tv_grouptitle.setText(rechargeRecord.getGrouptitle());
        } else {
            holder.llayout_grouptitle.setVisibility(View.GONE);
            holder.llayout_iteminfo.setVisibility(View.VISIBLE);

            String week = getWeek(rechargeRecord.getOrdertime());
            holder.tv_week.setText(week);

            // Today and yesterday show only the clock time, and older records show month and day;
            // for an order at 08:30 today the labels are 今天 and 08:30. If parsing fails, the time
            // stays empty.
            String time = "";
            try {
                if("昨天".equals(week) || "今天".equals(week)) {
                    time = h2s.format(sdf.parse(rechargeRecord.getOrdertime()));
                }else{
                    time = d2s.format(sdf.parse(rechargeRecord.getOrdertime()));
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            holder.tv_time.setText(time);


            String paytype = rechargeRecord.getPaytype();
            String ordertype = rechargeRecord.getOrdertype();
            // Order type 1 is a gift and always shows as completed with the free icon, while type
            // 0 picks its icon from the pay type.
            if ("1".equals(ordertype)) {
                holder.iv_paytype.setBackgroundResource(R.drawable.pay_free);
                holder.tv_ordertype.setText("赠送");// 订单类型
                holder.tv_paystatus.setTextColor(0xFFCCCCCC);// 交易状态
                holder.tv_paystatus.setText("已完成");// 交易状态
            } else if ("0".equals(ordertype)) {
                holder.tv_ordertype.setText("充值");// 订单类型

                holder.tv_paystatus.setTextColor(0xFFCCCCCC);// 交易状态
                // 0-支付宝，1-微信，2-银联支付，3-代金券
                if ("0".equals(paytype)) {
                    holder.iv_paytype.setBackgroundResource(R.drawable.pay_alipay);
                    holder.tv_paystatus.setText("已完成");// 交易状态
                } else if ("1".equals(paytype)) {
                    holder.iv_paytype.setBackgroundResource(R.drawable.pay_wechat);
                    holder.tv_paystatus.setText("已完成");// 交易状态
                } else if ("2".equals(paytype)) {
                    holder.iv_paytype.setBackgroundResource(R.drawable.pay_union);
                    holder.tv_paystatus.setText("已完成");// 交易状态
                } else if ("3".equals(paytype)) {
                    holder.iv_paytype.setBackgroundResource(R.drawable.pay_coupon);
                    holder.tv_paystatus.setText("已完成");// 交易状态
                } else {
                    // 其他等待付款
                    holder.iv_paytype.setBackgroundResource(0);
                    // Unpaid status is orange while every completed status above is grey
                    // 0xFFCCCCCC, and the colour is set on each bind because the views are
                    // recycled.
                    holder.tv_paystatus.setTextColor(0xFFF08519);// 交易状态,未付款则橙色
                    holder.tv_paystatus.setText("等待付款");// 交易状态,未付款则橙色
                }
            }
            holder.tv_paymoney.setText(rechargeRecord.getMoney());
            holder.tv_orderno.setText(rechargeRecord.getOrderno());

            // A new listener is attached on each bind, so a recycled row opens the order it
            // currently shows, not the one it was inflated for.
            holder.llayout_iteminfo.setOnClickListener(new MyOnClickListener(rechargeRecord.getOrderno()));
        }

        return convertView;
    }

    /**
     * 按日期归类,并加入标题
     *
     * @param ls
     */
    private void groupbyList(List<RechargeRecord> ls) {
        HashMap<String, List<RechargeRecord>> map = new HashMap<String, List<RechargeRecord>>();

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The month key is in year-month form, and records from the current month get the key 本月
        // instead, so the title text and the grouping key are the same string.
        SimpleDateFormat d2s = new SimpleDateFormat("yyyy年MM月");

        Map<String, String> map_tt = new HashMap<String, String>();
        List<RechargeRecord> mls = new ArrayList<RechargeRecord>();

        // Records must arrive already ordered by time. A title is added only the first time a
        // month is seen, and each record is appended after whatever came before it, so a record
        // whose month reappears later in the input sits under the latest title, not its own.
        for (int i = 0; i < ls.size(); i++) {
            Date date;
            try {
                date = sdf.parse(ls.get(i).getOrdertime());

                String monthString = d2s.format(date);

                String mon = d2s.format(new Date());
                if (mon.equals(monthString)) {
                    monthString = "本月";
                }

                if (!map_tt.containsKey(monthString)) {
                    map_tt.put(monthString, monthString);
                    RechargeRecord rrecord = new RechargeRecord();
                    rrecord.setGrouptitle(monthString);
                    mls.add(rrecord);
                }

                mls.add(ls.get(i));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        lists = mls;
    }

    /**
     * Carries the order number of the row it was made for; the detail activity receives it in the
     * extra named orderno.
     */
    class MyOnClickListener implements View.OnClickListener {

        private String orderno = "";

        public MyOnClickListener(String orderno) {
            this.orderno = orderno;
        }

        @Override
        public void onClick(View v) {
            //防止重复点击
            if (ClickGuard.INSTANCE.isFastClick()) {
                return;
            }

            Intent intent = new Intent();
            intent.putExtra("orderno", orderno);
            intent.setClass(activity, Activity_RechargeRecord_Detail.class);
            activity.startActivity(intent);
        }
    }

    /**
     * 获取某日是星期几[字符串]
     *
     * @param pTime yyyy-MM-dd
     * @return
     */
    private String getWeek(String pTime) {
        // Returns 今天 or 昨天 for the current or previous calendar day, else the weekday name. Both
        // calendars are reduced to midnight, today by formatting then reparsing and pTime by
        // parsing only its leading yyyy-MM-dd part, so a full timestamp also works and equals
        // compares whole days.
        if (pTime == null) {
            return "未知";
        } else {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            Calendar c = Calendar.getInstance();

            //今天
            Calendar today = Calendar.getInstance();
            try {
                today.setTime(format.parse(format.format(new Date())));
            } catch (ParseException e1) {
                e1.printStackTrace();
            }

            try {
                c.setTime(format.parse(pTime));

                if (today.equals(c)) {
                    return "今天";
                } else {
                    // Moving today back one day reuses the same midnight calendar for the
                    // yesterday test, and Calendar.add carries across month and year boundaries.
                    today.add(Calendar.DATE, -1);
                    if (today.equals(c)) {
                        return "昨天";
                    }

                    // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so the default is not
                    // reached for a parsed date.
                    switch (c.get(Calendar.DAY_OF_WEEK)) {
                        case 1:
                            return "周日";
                        case 2:
                            return "周一";
                        case 3:
                            return "周二";
                        case 4:
                            return "周三";
                        case 5:
                            return "周四";
                        case 6:
                            return "周五";
                        case 7:
                            return "周六";
                        default:
                            return "未知";
                    }
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // Reached only when pTime does not parse as yyyy-MM-dd, so the row then shows an empty
            // weekday.
            return "";
        }
    }
}
