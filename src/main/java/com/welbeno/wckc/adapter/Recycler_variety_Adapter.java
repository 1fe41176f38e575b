/*
 * Drives a home-screen RecyclerView whose rows differ by kind: each MoreTypeBean's type number
 * picks a view type, and onCreateViewHolder inflates a matching layout and builds a holder whose
 * constructor does all of that row's setup. Row content comes from the shared datamap, whose
 * values under keys such as "banner", "remindMessage", "customerServices", "NewRentCarMessage" and
 * "QueryTopLine" are JSON text parsed with JsonTool into bean lists. onCreateViewHolder stores
 * some parsed lists (messageBeanList, bannerBeanListbottom) in adapter fields, and the holder
 * built right after reads them, so that order must hold. Clicks open WebviewActivity or other
 * screens through the host Activity and upload a user-behavior event.
 */
package com.welbeno.wckc.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.welbeno.wckc.R;
import com.welbeno.wckc.WebviewActivity;
import com.welbeno.wckc.net.ApiClient;
import com.welbeno.wckc.interfaceI.HttpCallback;
import com.welbeno.wckc.map_charge_station.MainActivity_v4;
import com.welbeno.wckc.po.BannerBean;
import com.welbeno.wckc.po.Car_Rental_Guide_Item;
import com.welbeno.wckc.po.MoreTypeBean;
import com.welbeno.wckc.po.NearBy_Third_Service_Item;
import com.welbeno.wckc.recycleAdapter.ListBaseAdapter;
import com.welbeno.wckc.recycleAdapter.SuperViewHolder;
import com.welbeno.wckc.remind_message.Remind_Message_Activity;
import com.welbeno.wckc.po.Remind_Message_Bean;
import com.welbeno.wckc.search.Activity_Search_v2;
import com.welbeno.wckc.tools.util.Activity_Control;
import app.util.AppLog;
import com.welbeno.wckc.tools.util.MainApplication;
import com.welbeno.wckc.tools.util.User_Behavior_Analysis;
import com.welbeno.wckc.ui.Select_Service_Type_Dialog;
import com.welbeno.wckc.ui.ToastUtils;
import com.welbeno.wckc.user.Activity_Login;
import com.welbeno.wckc.user.Activity_Recharge;
import com.welbeno.wckc.user.Activity_UserFav;
import com.welbeno.wckc.webservice.JsonTool;
import com.sobot.chat.SobotApi;
import com.sobot.chat.api.model.Information;
import com.stx.xhb.xbanner.XBanner;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Recycler_variety_Adapter extends RecyclerView.Adapter {
    /**
     * View-type ids returned by getItemViewType. Values 0 to 5 equal MoreTypeBean.type, and any
     * other type becomes TYPE_6. Go by onCreateViewHolder, not the names: 1 builds the five-button
     * tab row, 2 the nearby-services grid and 3 the reminder flipper.
     */
    public static final int TYPE_PULL_IMAGE = 0;

    public static final int TYPE_RIGHT_IMAGE = 1;

    public static final int TYPE_THREE_IMAGE = 2;

    public static final int TYPE_BOTTOM_IMAGE = 3;

    public static final int TYPE_4 = 4;
    public static final int TYPE_5 = 5;
    public static final int TYPE_6 = 6;
    /**
     * Set only by PullImageHolder when "banner" is present, so it stays null until such a row has
     * been created.
     */
    private XBanner mXBanner;
    private XBanner mXBanner1;
    private List<BannerBean> bannerBeanList;
    /**
     * Filled by onCreateViewHolder for type 3 and read moments later by RightImageHolder's
     * runnable, so it reflects the map as it was when the latest reminder row was created.
     */
    private List<Remind_Message_Bean> messageBeanList;
    private List<BannerBean> bottonBeanlist;
    private List<BannerBean> rollBeanlist;
    /**
     * Parsed by onCreateViewHolder for type 5 and then used by Cooperation_Holder for both image
     * loading and click targets.
     */
    private List<BannerBean> bannerBeanListbottom;
    /**
     * Assigned by RightImageHolder when reminders exist; null before that.
     */
    private ViewFlipper flipper;
    /**
     * Built once and reused, so each CallPhone1 call overwrites its title, message and both
     * buttons before creating a new dialog.
     */
    private AlertDialog.Builder builder;
    private Dialog noticeDialog;
    Activity mActicity;
    private List<MoreTypeBean> mData;
    /**
     * Section name to JSON text. It starts as an empty map, so every lookup returns null until
     * setData or the three-argument constructor supplies data, and each section then shows its
     * empty or hidden form.
     */
    Map<String,Object> datamap =new HashMap<>();
    /**
     * Leaves datamap as the empty default, so banner, reminder, grid and bottom-banner rows stay
     * empty or hidden until setData is called.
     */
    public Recycler_variety_Adapter(List<MoreTypeBean> mData, Activity activity) {
        this.mData = mData;
        mActicity = activity;

    }
    /**
     * moreTypeBeans must be non-null here because its size is logged at once.
     */
    public Recycler_variety_Adapter(List<MoreTypeBean> moreTypeBeans, Activity recycler_variety_activity, Map<String, Object> datamap) {
        this.mData = moreTypeBeans;
        mActicity =recycler_variety_activity;
        this .datamap=datamap;
        AppLog.logInfoWithTag("bb", "MoreTypeBean:" + moreTypeBeans.size());
    }

    /**
     * Returns the banner widget from the top carousel row, or null if no row with "banner" data
     * has been created yet.
     */
    public XBanner getXbanner() {
        if (mXBanner != null) {
            return mXBanner;
        }
        return null;
    }

    public ViewFlipper getFlipper() {
        return flipper;
    }

    /**
     * Keeps the caller's map by reference, so later edits to that map are visible here. Holders
     * read the map only in their constructors, so new data appears only in holders created after
     * this call.
     */
    public void setData(Map<String, Object> datamap) {
        this .datamap =datamap;
        this.notifyDataSetChanged();

    }


    /**
     * Picks a layout and holder for each view type. For types 3 and 5 it first parses the
     * section's JSON into a field, so the holder can read it and an empty list can fall back to a
     * placeholder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        AppLog.logInfoWithTag("bb", "viewType:" + viewType);
        AppLog.logInfoWithTag("bb", "mdatasize:" + mData.size());
        // With a null root, View.inflate does not apply the layout_width and layout_height set on
        // the XML root.
        if (viewType == TYPE_PULL_IMAGE) {
            View view = View.inflate(parent.getContext(), R.layout.item_carousel, null);
            holder = new Recycler_variety_Adapter.PullImageHolder(view);
        } else if (viewType == TYPE_RIGHT_IMAGE) {
            View view = mActicity.getLayoutInflater().inflate(R.layout.item_center_itemlist, parent, false);
            holder = new Recycler_variety_Adapter.ThreeImageHolder(view);

        } else if (viewType == TYPE_THREE_IMAGE) {
            AppLog.logInfoWithTag("bb", "viewType===2" + viewType);
            View view = mActicity.getLayoutInflater().inflate(R.layout.nearby_service_item_layout, parent, false);
            holder = new NearBy_Service_Holder(view);
        } else if (viewType == TYPE_BOTTOM_IMAGE) {
            // Three outcomes: a missing key or a parsed list of size 0 (for example "[]") gives
            // the empty placeholder. Otherwise, including when parsing returns null, item_roll is
            // used, and RightImageHolder then hides its container because messageBeanList holds
            // nothing.
            if(datamap.get("remindMessage")!=null){
                messageBeanList = JsonTool.getJSONString2List(datamap.get("remindMessage").toString(), Remind_Message_Bean.class);
                if(messageBeanList!=null && messageBeanList.size()<=0){
                    View view = View.inflate(parent.getContext(), R.layout.item_empty_roll, null);
                    holder = new Recycler_variety_Adapter.Item_Empty_RollHolder(view);
                }else{
                    View view = View.inflate(parent.getContext(), R.layout.item_roll, null);
                    holder = new Recycler_variety_Adapter.RightImageHolder(view);
                }
            }else{
                View view = View.inflate(parent.getContext(), R.layout.item_empty_roll, null);
                holder = new Recycler_variety_Adapter.Item_Empty_RollHolder(view);
            }

        } else if (viewType == TYPE_4) {
            View view = mActicity.getLayoutInflater().inflate(R.layout.third_part_service_item_layout, parent, false);
            holder = new Recycler_variety_Adapter.RentCar_Holder(view);
        } else if (viewType == TYPE_5) {
            // Same decision as for reminders. A missing "QueryTopLine" or an empty parsed list
            // gives the placeholder, and otherwise the bottom banner layout is used.
            if(datamap.get("QueryTopLine")!=null){
                bannerBeanListbottom = JsonTool.getJSONString2List(datamap.get("QueryTopLine").toString(), BannerBean.class);
                if(bannerBeanListbottom!=null && bannerBeanListbottom.size()<=0){
                    View view = View.inflate(parent.getContext(), R.layout.item_empty_roll, null);
                    holder = new Recycler_variety_Adapter.Item_Empty_RollHolder(view);
                }else {
                    View view = mActicity.getLayoutInflater().inflate(R.layout.cooperation_chargestation_item_layout, parent, false);
                    holder = new Recycler_variety_Adapter.Cooperation_Holder(view);
                }
            }else {
                View view = View.inflate(parent.getContext(), R.layout.item_empty_roll, null);
                holder = new Recycler_variety_Adapter.Item_Empty_RollHolder(view);
            }
        } else {
            View view = mActicity.getLayoutInflater().inflate(R.layout.third_part_service_item_layout, parent, false);
            holder = new Recycler_variety_Adapter.RentCar_Holder(view);
        }
        return holder;
    }



    /**
     * Nothing depends on position here. Each holder filled itself in its constructor, so a
     * recycled holder keeps the content it was created with.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AppLog.logInfoWithTag("aa",position+"--"+holder.itemView.getWidth() +"=="+holder.itemView.getWidth());
    }








    @Override
    public int getItemCount() {
        // A null list gives zero rows, so getItemViewType is never asked for a position.
        return mData != null ? mData.size() : 0;
    }

    /**
     * Maps the bean's type number one to one onto 0 to 5. For example, type 7 or -1 becomes
     * TYPE_6, which onCreateViewHolder treats like TYPE_4.
     */
    @Override
    public int getItemViewType(int position) {
        MoreTypeBean bean = mData.get(position);
        int type = TYPE_PULL_IMAGE;
        if (bean.type == 0) {
            type = TYPE_PULL_IMAGE;
        } else if (bean.type == 1) {
            type = TYPE_RIGHT_IMAGE;
        } else if (bean.type == 2) {
            type = TYPE_THREE_IMAGE;
        } else if (bean.type == 3) {
            type = TYPE_BOTTOM_IMAGE;
        } else if (bean.type == 4) {
            type = TYPE_4;
        } else if (bean.type == 5) {
            type = TYPE_5;
        } else {
            type = TYPE_6;
        }


        return type;
    }

    /**
     * Top carousel. When "banner" is absent the holder does no setup, and mXBanner keeps whatever
     * an earlier holder set.
     */
    private class PullImageHolder extends RecyclerView.ViewHolder {


        public PullImageHolder(View itemView) {
            super(itemView);
          if(datamap.get("banner") !=null) {
              mXBanner = (XBanner) itemView.findViewById(R.id.xbanner);
              bannerBeanList = new ArrayList<>();
              BannerBean bean = new BannerBean();
              bannerBeanList.add(bean);
              bannerBeanList = JsonTool.getJSONString2List(datamap.get("banner").toString(),BannerBean.class);
              // Titles are collected in the same order as bannerBeanList, so XBanner shows tip i
              // under image i.
              List<String> tips = new ArrayList<String>();
              for (int i = 0; i < bannerBeanList.size(); i++) {
                  tips.add(bannerBeanList.get(i).getTitle());
              }
              // RecyclerView creates holders on the UI thread, and runOnUiThread then runs the
              // action at once, so the data is set before the adapter and click listener below.
              mActicity.runOnUiThread(new Runnable() {
                  @Override
                  public void run() {
                      mXBanner.setData(bannerBeanList,tips);
                  }
              });
              // Images are looked up by position in bannerBeanList, the list given to setData, so
              // the index matches the displayed page.
              mXBanner.setmAdapter(new XBanner.XBannerAdapter() {
                  @Override
                  public void loadBanner(XBanner banner, Object model, View view, int position) {
                      Log.i("--->position", "" + position);
                      Glide.with(mActicity).load(bannerBeanList.get(position).getPictureUrl())
                              .diskCacheStrategy(DiskCacheStrategy.ALL)
                              .into((ImageView) view);
                  }
              });
              // Opens the tapped banner's page in WebviewActivity with type 3 and a fixed title,
              // then logs the banner title as a behavior event.
              mXBanner.setOnItemClickListener(new XBanner.OnItemClickListener() {
                  @Override
                  public void onItemClick(XBanner banner, Object model, View view, int position) {
                      Intent intent = new Intent();
                      intent.putExtra("type", 3);
                      intent.putExtra("title", "示例资讯");
                      intent.putExtra("url", bannerBeanList.get(position).getPageUrl());
                      intent.setClass(mActicity, WebviewActivity.class);
                      mActicity.startActivity(intent);
                      User_Behavior_Analysis.UploadUser_Behavior(
                              "首页", "", "点击首页顶部轮播" + bannerBeanList.get(position).getTitle(), "", 0);
                  }
              });
          }
        }
    }
    private void RequesBannertData(int type) {
        if (1 == type) {
            ApiClient.post("homePageData", null, new HttpCallback() {
                @Override
                public void HttpCallbackSuccess(String objects) {
                    bannerBeanList= JsonTool.getJSONString2List(objects,BannerBean.class);
                    final List<String> tips = new ArrayList<String>();
                    for (int i = 0; i < bannerBeanList.size(); i++) {
                        tips.add(bannerBeanList.get(i).getTitle());
                    }
                    mActicity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    mXBanner.setData(bannerBeanList, tips);
                                                }
                                            });


                }

                @Override
                public void HttpCallbackError(String objects) {
                    Looper.prepare();
                   Toast.makeText(mActicity, "加载广告数据失败"+objects, Toast.LENGTH_SHORT).show();
                }
            });

        }
    }
    /**
     * Reminder ticker. It shows the newest one or two messages in a single flipper page, and the
     * whole flipper links to the reminder list.
     */
    private class RightImageHolder extends RecyclerView.ViewHolder {
        RelativeLayout  activity_main;
        private int count;
        public RightImageHolder(View itemView) {
            super(itemView);

            activity_main = (RelativeLayout)itemView.findViewById(R.id.activity_main);
            // A missing key hides the container entirely. onCreateViewHolder would have chosen the
            // empty layout in that case anyway.
            if(datamap.get("remindMessage")==null ){
                activity_main.setVisibility(View.GONE);
            }else {
                activity_main.setVisibility(View.VISIBLE);
                flipper = (ViewFlipper) itemView.findViewById(R.id.flipper);
                mActicity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // messageBeanList was parsed in onCreateViewHolder just before this holder
                        // was built, and a null or empty list hides the row.
                        if(messageBeanList!=null&&messageBeanList.size()>=1){
                            View ll_content = View.inflate(mActicity, R.layout.item_flipper, null);
                            LinearLayout layout = (LinearLayout) ll_content.findViewById(R.id.ll_container_remind1);
                            LinearLayout ll_container_remind2 = (LinearLayout) ll_content.findViewById(R.id.ll_container_remind2);
                            TextView tv_content = (TextView) ll_content.findViewById(R.id.tv_content);
                            TextView tv_time1 = (TextView) ll_content.findViewById(R.id.tv_time1);
                            ImageView view = (ImageView) ll_content.findViewById(R.id.imageView4);
                            tv_content.setText(messageBeanList.get(0).getTitle());
                            // createTime becomes a relative age such as "3小时前" through
                            // showRemindTime.
                            tv_time1.setText(showRemindTime(messageBeanList.get(0).getCreateTime()));
                            // The second line shows only with two or more messages. Messages from
                            // index 2 onward are never displayed.
                            if (messageBeanList.size() >= 2) {
                                ll_container_remind2.setVisibility(View.VISIBLE);
                                TextView tv_content1 = (TextView) ll_content.findViewById(R.id.tv_content1);
                                TextView tv_time2 = (TextView) ll_content.findViewById(R.id.tv_time2);
                                tv_content1.setText(messageBeanList.get(1).getTitle());
                                tv_time2.setText(showRemindTime(messageBeanList.get(1).getCreateTime()));
                            } else {
                                ll_container_remind2.setVisibility(View.GONE);

                            }
                            // One child view holds both reminders, so the flipper has a single
                            // page per holder.
                            flipper.addView(ll_content);
                            // Any tap on the flipper opens Remind_Message_Activity, whichever
                            // reminder was shown.
                            flipper.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent();
                                    intent.setClass(mActicity, Remind_Message_Activity.class);
                                    mActicity.startActivity(intent);
                                    AppLog.logInfoWithTag("aa", "roll：点了滚动==" + flipper.getDisplayedChild());
                                    User_Behavior_Analysis.UploadUser_Behavior(
                                            "首页", "", "点击提醒消息按钮", "", 0);
                                }
                            });
                            // Re-shows the container if it was hidden before, for example by a
                            // previous empty check.
                            if (activity_main.getVisibility() == View.GONE) {
                                activity_main.setVisibility(View.VISIBLE);
                            }
                        }else{
                            activity_main.setVisibility(View.GONE);
                        }
                    }
                });
            }

        }
    }

    /**
     * Placeholder used when a section's key is missing or its list is empty. It sets nothing up.
     */
    private class Item_Empty_RollHolder extends RecyclerView.ViewHolder {

        RelativeLayout  activity_main;
        private int count;

        public Item_Empty_RollHolder(View itemView) {
            super(itemView);

        }
    }

    private class BottomImageHolder extends RecyclerView.ViewHolder {

        LinearLayout ll_car_rental_3;
        LinearLayout ll_car_rental_2;
        LinearLayout ll_car_rental_1;
        ImageView iv1_image;
        ImageView iv2_image;
        ImageView iv3_image;
        TextView tv1_first_title;
        TextView tv1_second_title;
        TextView tv2_first_title;
        TextView tv2_second_title;
        TextView tv2_little_title;
        TextView tv3_first_title;
        TextView tv3_second_title;
        TextView tv3_little_title;


        List<Car_Rental_Guide_Item> carRentalGuideItemslist;

        public BottomImageHolder(View itemView, String datastr) {
            super(itemView);
            initview(itemView);
            carRentalGuideItemslist = JsonTool.getJSONString2List(datastr, Car_Rental_Guide_Item.class);
            setData();

        }

        private void initview(View itemView) {
            tv1_first_title = (TextView) itemView.findViewById(R.id.tv1_first_title);
            tv1_second_title = (TextView) itemView.findViewById(R.id.tv1_second_title);
            tv2_first_title = (TextView) itemView.findViewById(R.id.tv2_first_title);
            tv2_second_title = (TextView) itemView.findViewById(R.id.tv2_second_title);
            tv2_little_title = (TextView) itemView.findViewById(R.id.tv2_little_title);
            tv3_first_title = (TextView) itemView.findViewById(R.id.tv3_first_title);
            tv3_second_title = (TextView) itemView.findViewById(R.id.tv3_second_title);
            tv3_little_title = (TextView) itemView.findViewById(R.id.tv3_little_title);
            iv2_image = (ImageView) itemView.findViewById(R.id.iv2_image);
            iv3_image = (ImageView) itemView.findViewById(R.id.iv3_image);
            iv1_image = (ImageView) itemView.findViewById(R.id.iv1_image);
            ll_car_rental_3 = (LinearLayout) itemView.findViewById(R.id.ll_car_rental_3);
            ll_car_rental_2 = (LinearLayout) itemView.findViewById(R.id.ll_car_rental_2);
            ll_car_rental_1 = (LinearLayout) itemView.findViewById(R.id.ll_car_rental_1);
            ll_car_rental_1.setOnClickListener((v) -> {
                openWebview("租车服务", carRentalGuideItemslist.get(0).getPage_url());
            });
            ll_car_rental_2.setOnClickListener((v) -> {
                openWebview("产品说明", carRentalGuideItemslist.get(1).getPage_url());
            });
            ll_car_rental_3.setOnClickListener((v) -> {
                openWebview("指南", carRentalGuideItemslist.get(2).getPage_url());
            });

        }

        void openWebview(String title, String url) {
            Intent intent = new Intent();
            intent.putExtra("type", 3);
            intent.putExtra("title", title);
            intent.putExtra("url", url);
            intent.setClass(mActicity, WebviewActivity.class);
            mActicity.startActivity(intent);
        }

        private void setData() {
            if (carRentalGuideItemslist != null) {

                tv1_first_title.setText(carRentalGuideItemslist.get(0).getFirst_title());
                tv1_second_title.setText(carRentalGuideItemslist.get(0).getSecond_title());
                Glide.with(mActicity).load(carRentalGuideItemslist.get(0).getPicture_url()).diskCacheStrategy(DiskCacheStrategy.ALL).
                        placeholder(R.drawable.defaule_icon).error(R.drawable.defaule_icon)
                        .into(iv1_image);

                tv2_first_title.setText(carRentalGuideItemslist.get(1).getFirst_title());
                tv2_second_title.setText(carRentalGuideItemslist.get(1).getSecond_title());
                tv2_little_title.setText(carRentalGuideItemslist.get(1).getLittle_title());
                Glide.with(mActicity).load(carRentalGuideItemslist.get(1).getPicture_url()).diskCacheStrategy(DiskCacheStrategy.ALL).
                        placeholder(R.drawable.defaule_icon).error(R.drawable.defaule_icon)
                        .into(iv2_image);


                tv3_first_title.setText(carRentalGuideItemslist.get(2).getFirst_title());
                tv3_second_title.setText(carRentalGuideItemslist.get(2).getSecond_title());
                tv3_little_title.setText(carRentalGuideItemslist.get(2).getLittle_title());
                Glide.with(mActicity).load(carRentalGuideItemslist.get(2).getPicture_url()).diskCacheStrategy(DiskCacheStrategy.ALL).
                        placeholder(R.drawable.defaule_icon).error(R.drawable.defaule_icon)
                        .into(iv3_image);
            }
        }
    }

    /**
     * Shows a confirmation dialog for the given number, and an empty string shows nothing. The
     * positive button only dismisses. The negative one opens the dialer with the number filled in
     * through an ACTION_DIAL "tel:" URI, which lets the user place the call.
     */
    private void CallPhone1(final String phone) {
        if (builder == null) {
            builder = new AlertDialog.Builder(mActicity);
        }
        String number = phone;
        if (!"".equals(number)) {
            builder.setTitle("正准备拔打客服电话：");
            builder.setMessage(number);
            builder.setPositiveButton("不想拔打", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton("联系客服", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
                    mActicity.startActivity(intent);
                }
            });
            // A new dialog is created on each call, and noticeDialog keeps only the latest one.
            noticeDialog = builder.create();
            noticeDialog.show();
        }
    }
    /**
     * Fills the chat SDK's Information with the account as both uid and tel, the app key and theme
     * color from resources, and two custom fields with the user's address and position, then
     * launches the chat screen from the host Activity.
     */
    private void startSobotChat() {
        Information info = new Information();//创建接入信息类
        info.setUid(Activity_Control.getAccount());//用户唯一标识，可传入用户名
        info.setAppkey(mActicity.getResources().getString(R.string.sobot_key));//智齿后台分配的appKey
        info.setArtificialIntelligence(false);//是够开启机器人[true:开启，false:不开启]
        info.setArtificialIntelligenceNum(3); //机器人交流次数,开启机器人时有效
        info.setUseVoice(true);//用户是否使用消息中的语音开关，控制显示语音图标的开关
        info.setInitModeType(-1);
        info.setTel(Activity_Control.getAccount());
        info.setColor(mActicity.getResources().getString(R.string.public_color));
        Map<String, String> userinfo = new HashMap<>();
        userinfo.put("customField7", MainApplication.instance.getAddress());
        // Longitude comes first, then latitude, joined by a comma, for example "113.9,22.5".
        userinfo.put("customField8",
                MainApplication.instance.getPositionLon() + "," + MainApplication.instance.getPositionLat());
        AppLog.logInfoWithTag("aa",userinfo.toString());
        info.setCustomerFields(userinfo);
        SobotApi.startSobotChat(mActicity, info);
    }

    /**
     * Tab row of five buttons that all share one TabonClickListener. The button held in linea_pay
     * is found by id linea_rently_monthly, and that id is what the listener's switch handles.
     */
    private class ThreeImageHolder extends RecyclerView.ViewHolder {
        LinearLayout linea_recharge;
        LinearLayout linea_map;
        LinearLayout linea_order;
        LinearLayout linea_pay;
        LinearLayout linea_service;

        public ThreeImageHolder(View itemView) {
            super(itemView);
            // One listener per holder, so its cached service dialog is shared by this row's
            // buttons.
            Recycler_variety_Adapter.TabonClickListener lis = new Recycler_variety_Adapter.TabonClickListener();
            linea_recharge = (LinearLayout) itemView.findViewById(R.id.linea_recharge);
            linea_map = (LinearLayout) itemView.findViewById(R.id.linea_map);
            linea_order = (LinearLayout) itemView.findViewById(R.id.linea_order);
            linea_pay = (LinearLayout) itemView.findViewById(R.id.linea_rently_monthly);
            linea_service = (LinearLayout) itemView.findViewById(R.id.linea_service);
            linea_recharge.setOnClickListener(lis);
            linea_map.setOnClickListener(lis);
            linea_order.setOnClickListener(lis);
            linea_pay.setOnClickListener(lis);
            linea_service.setOnClickListener(lis);
            // Logged during construction, before layout, so width and height read 0 here.
            AppLog.logInfoWithTag("aa", "宽度：" + itemView.getWidth() + "高度：" + itemView.getHeight()
            );
        }
    }

    /**
     * Routes a tab tap by view id. The map needs only network, the station list needs neither
     * network nor login, and recharge, favorites and service need network plus login. When not
     * logged in, the user is sent to Activity_Login for a result.
     */
    private class TabonClickListener implements View.OnClickListener {
        /**
         * Created on the first service tap and reused afterwards, so the listener is attached only
         * once.
         */
        Select_Service_Type_Dialog dialog = null;

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.linea_map:
                    if (Activity_Control.isNetConn(mActicity)) {
                        Intent intent1 = new Intent();
                        intent1.putExtra("type", "0");
                        intent1.setClass(mActicity, MainActivity_v4.class);
                        mActicity.startActivity(intent1);
                        User_Behavior_Analysis.UploadUser_Behavior(
                                "首页", "", "点击进入站点地图按钮", "", 0);

                    } else {
                        ToastUtils.toast("网络中断，请稍候再试");
                    }
                    break;
                // Reads the current position, converts it to double through its string form, and
                // passes it to the search screen with ischarging set to false.
                case R.id.linea_order:
                    Intent intent2 = new Intent();
                    String  lo =""+   MainApplication.instance.getPositionLon();
                    double  positionLonChangeCity =  Double.parseDouble(lo);
                    String lat =""+  MainApplication.instance.getPositionLat();
                    double  positionLatChangeCity =  Double.parseDouble(lat);
                    Bundle Bundle1 = new Bundle();
                    Bundle1.putDouble("positionLon", positionLonChangeCity);
                    Bundle1.putDouble("positionLat", positionLatChangeCity);
                    Bundle1.putBoolean("ischarging", false);
                    intent2.putExtras(Bundle1);
                    intent2.setClass(mActicity, Activity_Search_v2.class);
                    mActicity.startActivity(intent2);
                    User_Behavior_Analysis.UploadUser_Behavior(
                            "首页", "", "点击进入站点列表按钮", "", 0);
                    break;
                // When offline it only shows a toast. When online but logged out, it shows a
                // prompt and starts Activity_Login with request code 2, so the host Activity's
                // onActivityResult receives the outcome.
                case R.id.linea_recharge:
                    if (Activity_Control.isNetConn(mActicity)) {
                        if (Activity_Control.isLogin()) {
                            Intent intent3 = new Intent();
                            intent3.setClass(mActicity, Activity_Recharge.class);
                            mActicity.startActivity(intent3);
                            User_Behavior_Analysis.UploadUser_Behavior(
                                    "首页", "", "点击充值按钮", "", 0);
                        } else {
                            ToastUtils.toast("请先登录");
                            if (Activity_Control.isNetConn(mActicity)) {//判断是否联网
                                if (!Activity_Control.isLogin()) {//判断是否登录，如果没有登录，就转到登录界面
                                    Intent l_intent = new Intent();
                                    l_intent.setClass(mActicity, Activity_Login.class);
                                    mActicity.startActivityForResult(l_intent, 2);
                                }
                            } else {
                                ToastUtils.toast("网络中断，请稍候再试");
                            }
                        }
                    } else {
                        ToastUtils.toast("网络中断，请稍候再试");
                    }
                    break;
                // Opens Activity_UserFav with the current position. FLAG_ACTIVITY_CLEAR_TOP brings
                // an existing instance to the top instead of stacking a new one.
                case R.id.linea_rently_monthly:
                    if (Activity_Control.isNetConn(mActicity)) {
                        if (Activity_Control.isLogin()) {
                            Intent intent5 = new Intent();
                            Bundle mBundle = new Bundle();
                            mBundle.putDouble("positionLon", MainApplication.instance.getPositionLon());
                            mBundle.putDouble("positionLat", MainApplication.instance.getPositionLat());
                            intent5.putExtras(mBundle);
                            intent5.setClass(mActicity, Activity_UserFav.class);
                            intent5.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            mActicity.startActivity(intent5);

                            User_Behavior_Analysis.UploadUser_Behavior(
                                    "首页", "", "点击进入用户收藏按钮", "", 0);
                        } else {
                            ToastUtils.toast("请先登录");
                            if (Activity_Control.isNetConn(mActicity)) {//判断是否联网
                                if (!Activity_Control.isLogin()) {//判断是否登录，如果没有登录，就转到登录界面
                                    Intent l_intent = new Intent();
                                    l_intent.setClass(mActicity, Activity_Login.class);
                                    mActicity.startActivityForResult(l_intent, 2);
                                }
                            } else {
                                ToastUtils.toast("网络中断，请稍候再试");
                            }
                        }
                    } else {
                        ToastUtils.toast("网络中断，请稍候再试");
                    }
                    break;
                // Shows the service-type dialog. Its phone choice passes a non-empty number, so
                // CallPhone1 always shows its dialog, and its online choice starts the chat. Both
                // close the selector and log the choice.
                case R.id.linea_service:
                    if (Activity_Control.isNetConn(mActicity)) {
                        if (Activity_Control.isLogin()) {
                            if (dialog == null) {
                                dialog = new Select_Service_Type_Dialog(mActicity);
                                dialog.setListener(new Select_Service_Type_Dialog.ClickListenerCallBack() {
                                    @Override
                                    public void CallPhone() {
                                        CallPhone1("4000000000");
                                        dialog.dismiss();
                                        User_Behavior_Analysis.UploadUser_Behavior(
                                                "首页", "", "点击客服按钮-打电话", "", 0);
                                    }

                                    @Override
                                    public void OnlineService() {
                                        startSobotChat();
                                        dialog.dismiss();
                                        User_Behavior_Analysis.UploadUser_Behavior(
                                                "首页", "", "点击客服按钮-进入智齿客服", "", 0);
                                    }
                                });
                            }
                            dialog.show();
                        } else {
                            ToastUtils.toast("请先登录");
                            if (Activity_Control.isNetConn(mActicity)) {//判断是否联网
                                if (!Activity_Control.isLogin()) {//判断是否登录，如果没有登录，就转到登录界面
                                    Intent l_intent = new Intent();
                                    l_intent.setClass(mActicity, Activity_Login.class);
                                    mActicity.startActivityForResult(l_intent, 2);
                                }
                            } else {
                                ToastUtils.toast("网络中断，请稍候再试");
                            }
                        }
                    } else {
                        ToastUtils.toast("网络中断，请稍候再试");
                    }
                    break;
            }
        }
    }


    //处理日期分类
    private String showRemindTime(String str) {
        // Turns "yyyy-MM-dd HH:mm:ss" text into an age relative to now in the device's default
        // time zone. Unparseable text is treated as now, which gives a diff of 0 and so "long long
        // ago".
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String strTime = "";
        long diff = 0L;
        Date date2 = new Date();
        Date date = null;
        try {
            date = simpleDateFormat.parse(str);
        } catch (ParseException e) {
            date = date2;
        }
        long a = date2.getTime();
        long b = date.getTime();
        diff = a - b;

        //如果waittimes多余1年（365*24*60*60*1000，毫秒为单位）
        if (diff > 31536000000L) {
            System.out.println("========" + diff / 31536000000L + "年前");
            strTime = diff / 31536000000L + "年前";
            //如果waittimes多余1个月（30*24*60*60*1000，毫秒为单位）
        } else if (diff > 2592000000L) {
            System.out.println("========" + diff / 2592000000L + "月前");
            strTime = diff / 2592000000L + "月前";
            //如果waittimes多余1天（24*60*60*1000，毫秒为单位）
        } else if (diff > 86400000L) {
            System.out.println("========" + diff / 86400000L + "天前");
            strTime = diff / 86400000L + "天前";
            //如果waittimes多余1小时（60*60*1000，毫秒为单位）
        } else if (diff > 3600000L) {
            System.out.println("========" + diff / 3600000L + "小时前");
            strTime = diff / 3600000L + "小时前";
            //如果waittimes多余1分钟（60*1000，毫秒为单位）
        } else if (diff > 60000L) {
            System.out.println("========" + diff / 60000L + "分钟前");
            strTime = diff / 60000L + "分钟前";
            //如果waittimes多余1秒（1000毫秒=1秒）
        } else if (diff > 1000L) {
            System.out.println("========" + diff / 1000L + "秒前");
            strTime = diff / 1000L + "秒前";
            //如果上述条件都不满足，返回long long ago
        } else {
            strTime = "long long ago";
        }
        return strTime;
    }

    /**
     * Grid cell adapter for rent-car entries, where each image opens its item's page. The list
     * must be non-null because getItemCount reads its size, and RentCar_Holder ensures this.
     */
    class RentCar_Adapter extends ListBaseAdapter<Car_Rental_Guide_Item> {


        List<Car_Rental_Guide_Item> list;

        public RentCar_Adapter(Context context, List<Car_Rental_Guide_Item> mList) {
            super(context);
            list = mList;
            setDataList(mList);

        }


        @Override
        public int getLayoutId() {
            return R.layout.rent_car_item_layout;
        }

        @Override
        public void onBindItemHolder(SuperViewHolder holder, int position) {
            ImageView iv_image = holder.getView(R.id.iv_image);
            // Binding runs on the UI thread, so this action runs at once and not later.
            mActicity.runOnUiThread(() -> {
                Glide.with(mActicity)
                        .load(list.get(position).getPicture_url())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(iv_image);
                // The click uses the position captured at bind time to pick the title and URL, and
                // logs the title as a behavior event.
                iv_image.setOnClickListener(v -> {
                    AppLog.logInfoWithTag("bb", "点击rentcar");
                    openWebview(list.get(position).getFirst_title(), list.get(position).getPage_url());
                    User_Behavior_Analysis.UploadUser_Behavior(
                            "首页", "", "点击租车模块务-" + list.get(position).getFirst_title(), "", 0);
                });
            });

        }

        @Override
        public int getItemCount() {
            // Counts from the same list reference that was passed to setDataList.
            return list.size();
        }

    }

    /**
     * Two-column grid of rent-car items from "NewRentCarMessage". When the key is missing, the
     * inner RecyclerView gets no adapter and shows nothing.
     */
    private class RentCar_Holder extends RecyclerView.ViewHolder {
        RecyclerView recyclerView;
        List<NearBy_Third_Service_Item> mList = new ArrayList<>();

        public RentCar_Holder(View itemView) {
            super(itemView);
            if(datamap.get("NewRentCarMessage")!=null){
                AppLog.logInfoWithTag("bb", "================Third_Part_Service_Holder");
                initview(itemView);
            }

        }

        private void initview(View itemView) {
            // A null parse result becomes an empty list, since RentCar_Adapter needs a non-null
            // list.
            List<Car_Rental_Guide_Item> rentCarList = JsonTool.getJSONString2List(datamap.get("NewRentCarMessage").toString(), Car_Rental_Guide_Item.class);
            if (rentCarList == null) {
                rentCarList = new ArrayList<>();
            }
            recyclerView = itemView.findViewById(R.id.rv_nearby);
            // Two columns. The two decorations are built with opposite orientations and given
            // different drawables, so lines are drawn on both axes of the grid.
            recyclerView.setLayoutManager(new GridLayoutManager(mActicity, 2));
            recyclerView.setAdapter(new RentCar_Adapter(mActicity, rentCarList));
            // Scroll gestures go to the outer home list, not this inner grid.
            recyclerView.setNestedScrollingEnabled(false);
            DividerItemDecoration decoration1 = new DividerItemDecoration(mActicity, DividerItemDecoration.HORIZONTAL);
            DividerItemDecoration decorationhor = new DividerItemDecoration(mActicity, DividerItemDecoration.VERTICAL);
            decoration1.setDrawable(mActicity.getResources().getDrawable(R.drawable.rent_car_divider_ver));
            decorationhor.setDrawable(mActicity.getResources().getDrawable(R.drawable.rent_car_divider_hor));
            recyclerView.addItemDecoration(decoration1);
            recyclerView.addItemDecoration(decorationhor);
        }
        /**
         * Opens a URL in WebviewActivity with type 3 and the given title.
         */
        void openWebview(String title, String url) {
            Intent intent = new Intent();
            intent.putExtra("type", 3);
            intent.putExtra("title", title);
            intent.putExtra("url", url);
            intent.setClass(mActicity, WebviewActivity.class);
            mActicity.startActivity(intent);
        }
        private void setData() {
            int[] imageResource = {R.drawable.icon_food, R.drawable.icon_hotel, R.drawable.icon_park_car, R.drawable.icon_hotel, R.drawable.icon_washroom, R.drawable.icon_washroom};
            String[] arratName = {"猫眼电影", "美团", "美团外卖", "携程"};
            String[] arrayurl = {"https://www.service.example", "https://www.service.example", "https://www.service.example", "https://www.service.example", "https://www.service.example"
                    , "https://www.service.example"};
            if (mList == null) {
                mList = new ArrayList<>();
            }

        }

        class Third_Service_Adapter extends ListBaseAdapter<NearBy_Third_Service_Item> {


            public Third_Service_Adapter(Context context, List<NearBy_Third_Service_Item> mList) {
                super(context);
                setDataList(mList);
            }

            @Override
            public int getLayoutId() {
                return R.layout.nearby_item_layout;
            }

            @Override
            public void onBindItemHolder(SuperViewHolder holder, int position) {
                ImageView iv_image = holder.getView(R.id.iv_image);
                TextView tv_name = holder.getView(R.id.tv_name);
                mActicity.runOnUiThread(() -> {
                    tv_name.setText(getDataList().get(position).getFirst_title());
                    Glide.with(mActicity)
                            .load(getDataList().get(position).getPicture_url())
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(iv_image);
                    iv_image.setOnClickListener(v -> {
                        openWebview(getDataList().get(position).getFirst_title(), getDataList().get(position).getPage_url());
                    });
                });

            }

            @Override
            public int getItemCount() {
                return mList.size();
            }

        }
    }
    /**
     * Opens a URL in WebviewActivity with type 3 and the given title. The inner grid adapters call
     * it through the enclosing adapter.
     */
    private void openWebview(String title, String url) {
        Intent intent = new Intent();
        intent.putExtra("type", 3);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.setClass(mActicity, WebviewActivity.class);
        mActicity.startActivity(intent);
    }
    /**
     * Bottom banner built from bannerBeanListbottom, which onCreateViewHolder parsed just before
     * creating this holder.
     */
    private class Cooperation_Holder extends RecyclerView.ViewHolder {

        LinearLayout    ll_cooperation;
        List<Car_Rental_Guide_Item> carRentalGuideItemslist;
        public Cooperation_Holder(View itemView) {
            super(itemView);
            if(datamap.get("QueryTopLine")!=null){
                mXBanner1 = (XBanner) itemView.findViewById(R.id.xbanner);
                mActicity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Null tips together with hidden dots and tip text leave only the images
                        // visible.
                        mXBanner1.setData(bannerBeanListbottom,null);
                        mXBanner1.setPointsIsVisible(false);
                        mXBanner1.setTipTVVisible(false);
                    }
                });
                // Images are indexed into the same list that was given to setData, so positions
                // match.
                mXBanner1.setmAdapter((banner, model, view, position) -> {
                    Log.i("--->position", "" + position);
                    Glide.with(mActicity).load(bannerBeanListbottom.get(position).getPictureUrl()).diskCacheStrategy(DiskCacheStrategy.ALL).into((ImageView) view);
                });
                // Opens the tapped page with a fixed title, and logs the page URL, not a title, as
                // the behavior event.
                mXBanner1.setOnItemClickListener((banner, model, view, position) -> {
                    AppLog.logInfoWithTag("bb", "点击底部banner");
                    Intent intent = new Intent();
                    intent.putExtra("type", 3);
                    intent.putExtra("title", "示例资讯");
                    intent.putExtra("url", bannerBeanListbottom.get(position).getPageUrl());
                    intent.setClass(mActicity, WebviewActivity.class);
                    mActicity.startActivity(intent);
                    User_Behavior_Analysis.UploadUser_Behavior(
                            "首页", "", "点击底部广告图片" + bannerBeanListbottom.get(position).getPageUrl(), "", 0);
                });
            }
        }
    }


    /**
     * Five-column grid of nearby services read from "customerServices". It is set up only when
     * that key is present.
     */
    class NearBy_Service_Holder extends RecyclerView.ViewHolder {
        RecyclerView recyclerView;
        LinearLayout ll_car_rental_3;
        List<NearBy_Third_Service_Item> mList = new ArrayList<>();
        public NearBy_Service_Holder(View itemView) {
            super(itemView);
            if(datamap.get("customerServices") !=null) {
                AppLog.logInfoWithTag("bb", "================NearBy_Service_Holder");
                initview(itemView);
            }
        }

        private void initview(View itemView) {
            // The value is cast to String, unlike other keys that use toString, so a non-String
            // value throws ClassCastException.
            List<NearBy_Third_Service_Item> mList1 = JsonTool.getJSONString2List((String) datamap.get("customerServices"), NearBy_Third_Service_Item.class);
            recyclerView = itemView.findViewById(R.id.rv_nearby);
            recyclerView.setLayoutManager(new GridLayoutManager(mActicity, 5));
            // A null parse result leaves the grid without an adapter, so the row shows no items.
            if (mList1 != null) {
                recyclerView.setAdapter(new NearByAdapter(mActicity, mList1));
            }
            recyclerView.setNestedScrollingEnabled(false);
        }

        /**
         * Opens a URL in WebviewActivity with type 3 and the given title.
         */
        void openWebview(String title, String url) {
            Intent intent = new Intent();
            intent.putExtra("type", 3);
            intent.putExtra("title", title);
            intent.putExtra("url", url);
            intent.setClass(mActicity, WebviewActivity.class);
            mActicity.startActivity(intent);
        }

        private void setData() {
            List<NearBy_Third_Service_Item> mList = JsonTool.getJSONString2List((String) datamap.get("customerServices"), NearBy_Third_Service_Item.class);
            int[] imageResource = {R.drawable.icon_food, R.drawable.icon_hotel, R.drawable.icon_park_car, R.drawable.icon_hotel, R.drawable.icon_washroom};
            String[] arratName = {"美食", "维修保养", "停车场", "酒店", "洗手间"};
            String[] arrayurl = {"https://www.service.example", "https://www.service.example", "https://www.service.example", "https://www.service.example", "https://www.service.example"};
            if (mList == null) {
                mList = new ArrayList<>();
            }
            for (int i = 0; i < arratName.length; i++) {
                NearBy_Third_Service_Item itemdata = new NearBy_Third_Service_Item();
                itemdata.setFirst_title(arratName[i]);
                itemdata.setPage_url(arrayurl[i]);
                mList.add(itemdata);
            }

        }

        /**
         * Shows each service's title and icon. A tap opens its page with the current position and
         * city added.
         */
        class NearByAdapter extends ListBaseAdapter<NearBy_Third_Service_Item> {


            List list;

            public NearByAdapter(Context context, List<NearBy_Third_Service_Item> mList) {
                super(context);
                setDataList(mList);
                list = mList;
            }


            @Override
            public int getLayoutId() {
                return R.layout.nearby_item_layout;
            }

            @Override
            public void onBindItemHolder(SuperViewHolder holder, int position) {
                ImageView iv_image = holder.getView(R.id.iv_image);
                TextView tv_name = holder.getView(R.id.tv_name);
                mActicity.runOnUiThread(() -> {
                    tv_name.setText(getDataList().get(position).getFirst_title());
                    Glide.with(mActicity)
                            .load(getDataList().get(position).getPicture_url())
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(iv_image);
                    iv_image.setOnClickListener(v -> {
                        AppLog.logInfoWithTag("bb", "点击第三方服务");
                        // The parameters are joined with "&", so page_url must already carry a
                        // query string. For example, "…?id=1" becomes
                        // "…?id=1&location=113.9,22.5&city=" followed by the current city.
                        openWebview(getDataList().get(position).getFirst_title(), getDataList().get(position).getPage_url() + "&location=" +
                                MainApplication.instance.getPositionLon() + "," +
                                MainApplication.instance.getPositionLat() + "&city=" +
                                MainApplication.instance.getmCurrentCity());
                        User_Behavior_Analysis.UploadUser_Behavior(
                                "首页", "", "点击第三方服务-" + getDataList().get(position).getFirst_title(), "", 0);
                    });
                });

            }

            @Override
            public int getItemCount() {
                // Counts from the list given to the constructor, which is the same list passed to
                // setDataList.
                return list.size();
            }

        }
    }
 }
