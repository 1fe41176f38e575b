/*
 * Shows the details of one charging site as a fragment page and handles the actions a user can
 * take from it. The site object arrives through the fragment arguments. onViewCreated binds the
 * layout, prepares the views and image options, reads user settings and the start coordinates,
 * then asks the web service for the full site record. That response is written back into the same
 * ChargingSite object, which is then handed to the data binding, and it also fills the photo
 * pager. Clicks come in two ways: through the binding (ChargingSiteInfoClickListener) and through
 * onClick. They lead to a dialer prompt, navigation, a nearby-search web page, the charging guide,
 * the booking callback, or a price popup whose data is fetched once and then passed through the
 * Handler.
 */
package com.welbeno.wckc.charger;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.model.NaviLatLng;
import com.welbeno.wckc.R;
import com.welbeno.wckc.WebviewActivity;
import com.welbeno.wckc.databinding.ActivityChargersiteinfoInfoNewBinding;
import com.welbeno.wckc.fragment.BaseFragment;
import com.welbeno.wckc.net.ApiClient;
import com.welbeno.wckc.interfaceI.ChargingSiteInfoClickListener;
import com.welbeno.wckc.interfaceI.DialogCallback;
import com.welbeno.wckc.interfaceI.HttpCallback;
import com.welbeno.wckc.map.RestRouteShowActivity;
import com.welbeno.wckc.po.ChargingSite;
import com.welbeno.wckc.po.chargingPriceBean;
import com.welbeno.wckc.tools.util.Activity_Control;
import app.util.AppLog;
import com.welbeno.wckc.tools.util.MainApplication;
import app.util.ClickGuard;
import com.welbeno.wckc.tools.util.User_Behavior_Analysis;
import com.welbeno.wckc.ui.ImagePagerActivity;
import com.welbeno.wckc.user.Activity_ServiceAgreement;
import com.welbeno.wckc.webservice.JsonTool;
import com.welbeno.wckc.webservice.WebServiceUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能:充电场站的场站信息
 */
public class Activity_ChargerSiteInfo_SiteInfo extends BaseFragment implements View.OnClickListener, ChargingSiteInfoClickListener {
    /**
     * Set in onAttach and used wherever a Context is needed: the price popup, toasts, the pager's
     * inflater and the dialer intent.
     */
    public Activity context;//主界面Activity
    ActivityChargersiteinfoInfoNewBinding binding;
    private AlertDialog.Builder builder;
    private Dialog noticeDialog;
    /**
     * Cached price popup; once it exists, showMorePrice shows it again without another request.
     */
    Activity_ChargerPrice_PopupWindow acpp;
    /**
     * Filled by the price request and read by the Handler's case 2 when it builds the popup.
     */
    List<chargingPriceBean> priceBeanList;
    private boolean isLogin = false;
    private boolean isNoPay = false;
    /**
     * Set only by Handler messages 0 and 1.
     */
    private boolean isCharging = false;
    private String sp_chargernumber = "";
    /**
     * Request body that is reused between calls; showMorePrice clears it before each price
     * request.
     */
    Map<String, String> bodymap = new HashMap<>();
    private Handler handler;
    private ChargingSite csite;
    /**
     * Bundle key under which the visible photo index is saved and restored.
     */
    private static final String STATE_POSITION = "STATE_POSITION";

    protected ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayImageOptions options;
    ViewPager imagepager;
    /**
     * Restored from saved state in onCreateView and applied only after getSiteInfo has given the
     * pager an adapter.
     */
    int pagerPosition = 0;
    /**
     * Start point for navigation, read from the host activity's intent extras; if there are no
     * extras it stays 0.0.
     */
    private double positionLat;
    private double positionLon;
    private TextView tv_site_piccount, tv_siteinfo_weekday;
    private ImageView iv_sitefav, iv_priceinfo, iv_total_feeinfo, iv_site_pic, iv_charge_fee_icon;
    private LinearLayout llayout_sitefav, llayout_siteinfo_navi;
    private TextView tv_address;

    /**
     * Time the page became visible, passed to the behaviour upload when the page is hidden; it is
     * 0 if the page is hidden before it is ever shown.
     */
    Long pageShowTime = 0L;

    @Override
    public void clickCall(View v, String telnm) {
        // The number comes from the bound layout; CallPhone opens no dialog when it is empty.
        AppLog.logInfoWithTag("cc", telnm);
        User_Behavior_Analysis.UploadUser_Behavior("首页", "站点详情", "点击站点详情拨打客服电话", "", 0L);
        CallPhone(telnm);
    }

    @Override
    public void clickNavi(View v, String longit, String lati) {
        AppLog.logInfoWithTag("cc", "clickNavi");
        User_Behavior_Analysis.UploadUser_Behavior("首页", "站点详情", "点击站点详情导航", "", 0L);
        gotoNavi();
    }

    @Override
    public void clickMoreChargePrice(View v, String id) {
        AppLog.logInfoWithTag("cc", "clickMoreChargePrice");
        // Repeated taps that ClickGuard reports as fast are dropped, so one tap starts at most one
        // price request.
        if (!ClickGuard.INSTANCE.isFastClick()) {
            User_Behavior_Analysis.UploadUser_Behavior("首页", "站点详情", "点击站点详情尖峰平谷价格", "", 0L);
            showMorePrice();
        }
    }

    @Override
    public void clickNearBy(View v, String longit, String lati, int type) {
        AppLog.logInfoWithTag("cc", "clickNearBy" + type);
        // The coordinates passed by the caller are ignored; the site's own longitude and latitude
        // are converted as for navigation and used, longitude first.
        LatLng ell = Activity_Control.convertFromBDToGD(new LatLng(Double.valueOf(csite.getLatitude()), Double.valueOf(csite.getLongitude())));
        // The type picks the nearby service (1 food, 2 parking, 3 toilets, 4 hotels); any other
        // value does nothing.
        neatByAction(type, String.valueOf(ell.longitude), String.valueOf(ell.latitude));
    }

    @Override
    public void clickPicture(View v) {
        // Only logs; opening a photo is handled by the pager adapter's own click listener.
        AppLog.logInfoWithTag("cc", "clickPicture");
    }

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public Activity_ChargerSiteInfo_SiteInfo() {
    }

    /**
     * Stores the site in the arguments bundle under "csite" instead of a field, because the
     * framework keeps fragment arguments across recreation through the empty constructor.
     */
    @SuppressLint({"NewApi", "ValidFragment"})
    public Activity_ChargerSiteInfo_SiteInfo(ChargingSite csite2) {
        Bundle args = new Bundle();
        args.putSerializable("csite", csite2);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Kept in a field only; the binding is attached later to the view passed to onViewCreated.
        view = inflater.inflate(R.layout.activity_chargersiteinfo_info_new,
                container, false);
        // Must run before getSiteInfo, whose request and callback read and update this object.
        csite = (ChargingSite) getArguments().getSerializable("csite");
        if (savedInstanceState != null) {
            pagerPosition = savedInstanceState.getInt(STATE_POSITION);
        }
        return view;
    }

    private View view;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Falls back to the restored index when the pager has not been created yet, so a save
        // before the view exists still keeps the earlier position.
        outState.putInt(STATE_POSITION, imagepager != null ? imagepager.getCurrentItem() : pagerPosition);
    }

    @Override
    public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        // setClick registers this fragment as the ChargingSiteInfoClickListener that the layout's
        // click bindings call.
        binding = DataBindingUtil.bind(v);
        binding.setClick(this);
        // initUI2 goes first because it assigns the views and the dialog builder that the
        // getSiteInfo callback and CallPhone write to.
        initUI2();
        initData();
        initHandler();
    }

    /**
     * 功能:初始化页面控件
     */
    private void initUI2() {
        // A single builder is reused by CallPhone, which overwrites the title, message and buttons
        // each time.
        builder = new AlertDialog.Builder(getActivity());
        //站点图片控件绑定
        imagepager = (ViewPager) binding.imagepager.findViewById(R.id.imagepager);
        tv_site_piccount = (TextView) binding.tvSitePiccount.findViewById(R.id.tv_site_piccount);
        iv_site_pic = (ImageView) binding.ivSitePic.findViewById(R.id.iv_site_pic);
        tv_siteinfo_weekday = (TextView) binding.tvSiteinfoWeekday.findViewById(R.id.tv_siteinfo_weekday);
        // Empty or failing URLs show the site_pic placeholder. RGB_565 takes 2 bytes per pixel
        // instead of 4 for ARGB_8888, and each loaded photo fades in over 300 ms.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.site_pic)
                .showImageOnFail(R.drawable.site_pic)
                .resetViewBeforeLoading(true).cacheOnDisc(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300)).build();
    }

    /**
     * 功能:初始化Handler
     */
    private void initHandler() {
        // Created on the main thread in onViewCreated, so handleMessage runs there whatever thread
        // the price callback uses.
        handler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        isCharging = true;
                        break;
                    case 1:
                        isCharging = false;
                        break;
                    // An empty but non-null list still reaches this case and shows the "no data"
                    // snackbar; a non-empty list builds the popup, which is cached in acpp for
                    // later clicks.
                    case 2:  //充电站价格popup
                        if (priceBeanList != null && priceBeanList.size() != 0) {
                            acpp = new Activity_ChargerPrice_PopupWindow(context, priceBeanList);
                            acpp.showPopupWindow(tv_siteinfo_weekday);
                        } else {
                            showSnackbar(tv_site_piccount, "暂无数据", "", -1, null, null);
                        }
                        break;
                }
            }
        };
    }

    private void initData() {
        // Login and no-pay flags default to false when the setting is missing.
        isLogin = Activity_Control.getUserSetting(MainApplication.instance.SP_USERINFO_ISLOGIN, false);
        isNoPay = Activity_Control.getUserSetting(MainApplication.instance.SP_USERINFO_NOPAY, false);
        sp_chargernumber = Activity_Control.getUserSetting(MainApplication.instance.SP_CHARGINGINFO_CHARGERNUM);
        // These extras come from the host activity's intent, not from the fragment arguments;
        // getDouble returns 0.0 for a missing key.
        Bundle bundle = getActivity().getIntent().getExtras();
        if (bundle != null) {//获取传过来的定位经纬度
            positionLat = bundle.getDouble("positionLat");
            positionLon = bundle.getDouble("positionLon");
        }
        getSiteInfo();
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = activity;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Called when a ViewPager switches pages. It starts the timer on show and reports the page
        // on hide, using the time stored at the last show.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            this.pageShowTime = System.currentTimeMillis();
        } else {
            User_Behavior_Analysis.UploadUser_Behavior("首页", "站点列表", "站点详情页面", "", pageShowTime);
        }
    }

    @Override
    public void onClick(View v) {
        // A fast repeated tap skips the whole switch, so no action runs.
        if (!ClickGuard.INSTANCE.isFastClick())
            switch (v.getId()) {
                case R.id.btn_siteinfo_bespeak://预约
                    gotoChargerBespeak();
                    break;
                case R.id.tv_address://地址
                // The address text and the address row both start navigation.
                case R.id.lina_address://导航
                    gotoNavi();
                    break;
                // Opens the agreement screen in mode 3 with the site's manual URL, which
                // getSiteInfo refreshes from the server response.
                case R.id.lina_guide:
                    Intent intent = new Intent();
                    intent.putExtra("type", 3);
                    intent.putExtra("title", csite.getSitename() + " 充电指南");
                    intent.putExtra("url", csite.getOperationmanualurl());
                    intent.setClass(getActivity(), Activity_ServiceAgreement.class);
                    startActivity(intent);
                    break;
            }
    }

    /**
     * 功能:显示充电站的详细价格{尖峰平谷}
     */
    private void showMorePrice() {
        // Only the first click fetches prices. If the request fails, acpp stays null and the next
        // click tries again.
        if (acpp == null) {
            ShowLoadingDialog("请稍候");
            bodymap.clear();
            bodymap.put("siteid", csite.getSiteid());
            ApiClient.post("chargingPriceData", bodymap, new HttpCallback() {
                @Override
                public void HttpCallbackSuccess(String objects) {
                    priceBeanList = JsonTool.getJSONString2List(objects, chargingPriceBean.class);
                    // A null parse result sends nothing. The loading dialog is dismissed after the
                    // message is posted, and the Handler shows the popup.
                    if (priceBeanList != null) handler.sendEmptyMessage(2);
                    DisMissLoadingDialog();
                }

                @Override
                public void HttpCallbackError(String objects) {
                    // On error the dialog closes and the user gets no message.
                    DisMissLoadingDialog();
                }
            });
        } else {
            acpp.showPopupWindow(tv_siteinfo_weekday);
        }
    }

    /**
     * 功能:获取场站信息详情
     */
    private void getSiteInfo() {
        // The dialog stays up until ResultCallBack runs.
        ShowLoadingDialog("加载中...");
        WebServiceUtils wsu = new WebServiceUtils();
        wsu.getChargerSiteInfoBySiteId(Activity_Control.getAccount(), csite.getSiteid(), new WebServiceUtils.WebServiceCallBack() {
            @Override
            public void ResultCallBack(final String result) {
                try {
                    // Dismissed before parsing, so the dialog also closes when parsing throws.
                    DisMissLoadingDialog();
                    // If analysisJSON returns null, nothing is parsed or bound. An empty string
                    // skips parsing but still binds the site as it was.
                    String jsonstr = Activity_Control.analysisJSON(result, "charingsite");
                    if (jsonstr != null) {
                        if (!"".equals(jsonstr)) {
                            //开始解析数据集
                            JSONObject jsonsiteinfo = new JSONObject(jsonstr);
                            // The four counts are updated only when acidlecount is present. If any
                            // of the other three is then missing, a JSONException jumps to the
                            // catch and binding is skipped.
                            if (jsonsiteinfo.has("acidlecount")) {
                                //获得场站的空闲及总桩数
                                csite.setAcidlecount(jsonsiteinfo.getInt("acidlecount"));
                                csite.setDcidlecount(jsonsiteinfo.getInt("dcidlecount"));
                                csite.setDctotal(jsonsiteinfo.getInt("dctotal"));
                                csite.setActotal(jsonsiteinfo.getInt("actotal"));
                            }
                            // These keys are required: getString throws JSONException when one is
                            // absent, which leaves csite partly updated and unbound.
                            csite.setPhonenumber(jsonsiteinfo.getString("phonenumber"));
                            csite.setOperatingtime(jsonsiteinfo.getString("operatingtime"));
                            csite.setOperatingtime(jsonsiteinfo.getString("operatingtime"));
                            csite.setOperationmanualurl(jsonsiteinfo.getString("operationmanualurl"));
                            csite.setInterfacetypedesc(jsonsiteinfo.getString("interfacetypedesc"));
                            // Missing fields get defaults: charge mode "APP" and a current price
                            // of "0".
                            if (jsonsiteinfo.has("charge_mode")) {
                                csite.setCharge_mode(jsonsiteinfo.getString("charge_mode"));
                            } else {
                                csite.setCharge_mode("APP");
                            }
                            if (jsonsiteinfo.has("curchargeprice")) {
                                csite.setCurchargeprice(jsonsiteinfo.getString("curchargeprice"));
                            } else {
                                csite.setCurchargeprice("0");
                            }
                            //建立场站的图片队列
                            JSONArray array = new JSONArray(jsonsiteinfo
                                    .getString("picurls"));
                            if (array != null) {
                                // For example, three URLs show "3张".
                                tv_site_piccount.setText(array.length() + "张");
                                String[] pics = new String[array.length()];
                                if (pics.length > 0) {
                                    iv_site_pic.setVisibility(View.GONE);
                                    imagepager.setVisibility(View.VISIBLE);
                                    for (int i = 0; i < array.length(); i++) {
                                        pics[i] = array.getString(i);
                                    }
                                }
                                // The URLs are joined with commas (["a","b"] becomes "a,b") to be
                                // stored on the site, then split again to build the pager adapter.
                                StringBuilder pics1 = new StringBuilder();
                                if (array.length() > 0) {
                                    for (int i = 0; i < array.length(); i++) {
                                        pics1 = pics1.append(array.getString(i));
                                        if (i != array.length() - 1) {
                                            pics1.append(",");
                                        }
                                    }
                                    csite.setPiclist(pics1.toString());
                                    imagepager.setAdapter(new ImagePagerAdapter(pics1.toString().split(",")));
                                    // Restores the page saved before recreation; this works only
                                    // now, because the pager has no pages before setAdapter.
                                    imagepager.setCurrentItem(pagerPosition);
                                } else {
                                    // With no photos, the static placeholder image replaces the
                                    // pager.
                                    iv_site_pic.setVisibility(View.VISIBLE);
                                    imagepager.setVisibility(View.GONE);
                                }
                            }
                            // Parking rate is optional and is joined with commas like the photos;
                            // an empty array leaves the site's earlier value unchanged.
                            if (jsonsiteinfo.has("parkingrate")) {
                                JSONArray parray = new JSONArray(jsonsiteinfo.getString("parkingrate"));
                                if (parray != null) {
                                    StringBuilder parkingrate = new StringBuilder();
                                    if (parray.length() > 0) {
                                        for (int i = 0; i < parray.length(); i++) {
                                            parkingrate = parkingrate.append(parray.getString(i));
                                            if (i != parray.length() - 1) {
                                                parkingrate.append(",");
                                            }
                                        }
                                        csite.setParkingrate(parkingrate.toString());
                                    }
                                }
                            }
                        }
                        // Bound after all setters so the layout reflects the server values.
                        binding.setChargingsite(csite);
                    }
                } catch (JSONException e) {
                    // JSON errors are only logged; the dialog has already been dismissed.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 功能:导航
     */
    private void gotoNavi() {
        // With no intent extras the start point is (0, 0).
        final NaviLatLng slatlng = new NaviLatLng(positionLat, positionLon); // 起点
        // The site stores its coordinates as strings; Double.valueOf throws NumberFormatException
        // on a non-numeric value. The converted point is then used as the destination.
        LatLng ell = new LatLng(Double.valueOf(csite.getLatitude()), Double.valueOf(csite.getLongitude()));
        ell = Activity_Control.convertFromBDToGD(ell);
        final NaviLatLng elatlng = new NaviLatLng(ell.latitude, ell.longitude); // 终点
        // ChooseNaviType lets the user pick a navigation option. When the callback reports false,
        // the in-app route screen opens, and the two points are passed to it under the keys
        // "slatlng" and "elatlng" of MainApplication's map rather than as intent extras.
        Activity_Control.ChooseNaviType(getActivity(), slatlng, elatlng, new DialogCallback() {
            @Override
            public void getResule(Boolean flag) {
                AppLog.logInfoWithTag("path", "=============" + flag + "============");
                if (!flag) {
                    MainApplication.instance.addMap("slatlng", slatlng);
                    MainApplication.instance.addMap("elatlng", elatlng);
                    AppLog.logInfoWithTag("path", slatlng.toString() + "=" + elatlng.toString());
                    AppLog.logInfoWithTag("path", "=============jinle============");
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), RestRouteShowActivity.class);
                    getActivity().startActivity(intent);
                }
            }
        }, csite.getSitename());

    }

    /**
     * Implemented by the host activity to take over the booking button.
     */
    public interface BespeakButtonClickListener {
        public void onBespeakButtonClick();
    }

    private void gotoChargerBespeak() {
        // If the host activity does not implement the interface, the booking tap does nothing.
        if (getActivity() instanceof BespeakButtonClickListener) {
            ((BespeakButtonClickListener) getActivity()).onBespeakButtonClick();
        }
    }

    @Override
    public void onDestroy() {
        // Removes pending messages so a price response that arrives late cannot build a popup
        // after the fragment is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Pager adapter with one page per photo URL; each page shows a spinner until the image loads.
     */
    private class ImagePagerAdapter extends PagerAdapter {
        private String[] images;
        private LayoutInflater inflater;

        ImagePagerAdapter(String[] images) {
            this.images = images;
            // Uses the Activity stored in onAttach, so the adapter must be built while the
            // fragment is attached.
            inflater = context.getLayoutInflater();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object removed is the layout that instantiateItem returned for this position.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return images.length;
        }

        @Override
        public Object instantiateItem(ViewGroup view, int position) {
            // Each page gets its own inflated layout holding the image view and a loading spinner.
            View imageLayout = inflater.inflate(R.layout.activity_imagepager_item, view, false);
            assert imageLayout != null;
            final ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image);
            imageView.setVisibility(View.VISIBLE);
            // Each listener keeps its page index so the full-screen viewer opens at the tapped
            // photo.
            imageView.setOnClickListener(new MyOnImageViewOnClickListener(position));
            final ProgressBar spinner = (ProgressBar) imageLayout.findViewById(R.id.loading);
            // Loading runs asynchronously, and the listener turns the spinner on and off.
            imageLoader.displayImage(images[position], imageView, options, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    spinner.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    // Each failure type gets its own toast text; the spinner is hidden in every
                    // case.
                    String message = null;
                    switch (failReason.getType()) {
                        case IO_ERROR:
                            message = "加载图片失败";
                            break;
                        case DECODING_ERROR:
                            message = "图片无法解码";
                            break;
                        case NETWORK_DENIED:
                            message = "图片无法下载";
                            break;
                        case OUT_OF_MEMORY:
                            message = "内存溢出";
                            break;
                        case UNKNOWN:
                            message = "未知错误";
                            break;
                    }
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    spinner.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view,
                                              Bitmap loadedImage) {
                    spinner.setVisibility(View.GONE);
                    // Logs the decoded bitmap size next to the view size, for comparison.
                    AppLog.logInfoWithTag("path", "imageWidth=" + loadedImage.getWidth()
                            + "--ImageHight=" + loadedImage.getHeight() + "view.getId()" + view.getId());
                    AppLog.logInfoWithTag("path", "imageViewWidth=" + imageView.getWidth()
                            + "--imageViewHight=" + imageView.getHeight() + "view.getId()" + view.getId());
                }
            });
            AppLog.logInfoWithTag("path", "imageWidth=" + imageView.getWidth()
                    + "--ImageHight=" + imageView.getHeight());
            // The page is added to the pager; isViewFromObject matches it because the same layout
            // object is returned as the page key.
            view.addView(imageLayout, 0);
            return imageLayout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

        /**
         * The adapter saves no state of its own; the visible page is restored through
         * pagerPosition instead.
         */
        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        /**
         * 图片点击监听器
         */
        class MyOnImageViewOnClickListener implements View.OnClickListener {
            int position = 0;

            public MyOnImageViewOnClickListener(int position) {
                this.position = position;
            }

            @Override
            public void onClick(View v) {
                // 跳转到展示图片的Activity
                if (csite.getPiclist() != null && csite.getPiclist().length > 0) {
                    Intent intent = new Intent(context, ImagePagerActivity.class);
                    intent.putExtra("position", position);
                    intent.putExtra("images", csite.getPiclist());
                    intent.putExtra("sitename", csite.getSitename());
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * 功能:拨打客服电话
     */
    private void CallPhone(String number) {
        // An empty number opens no dialog.
        if (!"".equals(number)) {
            builder.setTitle("正准备拔打客服电话：");
            builder.setMessage(number);
            // The positive button only closes the dialog. The negative one uses ACTION_DIAL, which
            // opens the dialer with the number filled in and does not place the call.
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
                    context.startActivity(intent);
                }
            });
            // A new dialog is created from the shared builder on every call; the latest dialog is
            // kept in noticeDialog.
            noticeDialog = builder.create();
            noticeDialog.show();
        }
    }

    /**
     * Converts dp to pixels and rounds to the nearest value. For example, 10 dp at density 2.0
     * gives 20.5 and the cast yields 20, while density 1.5 gives 15.5 and yields 15.
     */
    private int calculateDpToPx(int padding_in_dp) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (padding_in_dp * scale + 0.5f);

    }


    /**
     * 功能:周边美食、停车场、卫生间、酒店
     *
     * @param type --1,美食，2,停车场，3,卫生间，4,酒店
     */
    private void neatByAction(int type, String positionLon, String positionLat) {
        // Every case builds a nearby-search URL with longitude before latitude, the current city
        // and Gaode coordinates, logs it, and opens it in the web view in mode 3 with the error
        // page turned off.
        String url;
        Intent intent;
        switch (type) {
            case 1:
                url = "http://uri.amap.com/nearby?service=美食&location=" + positionLon +
                        "," + positionLat + "&city=" + MainApplication.instance.getmCurrentCity() + "&src=wckc&coordinate=gaode";
                User_Behavior_Analysis.UploadUser_Behavior("首页", "站点详情", "点击站点详情周边美食", url, 0L);
                intent = new Intent();
                intent.putExtra("type", 3);
                intent.putExtra("title", "附近美食");
                intent.putExtra("url", url);
                intent.putExtra("showErrorPage", false);
                intent.setClass(context, WebviewActivity.class);
                startActivity(intent);
                break;
            case 2:
                url = "http://uri.amap.com/nearby?service=停车&location=" + positionLon +
                        "," + positionLat + "&city=" + MainApplication.instance.getmCurrentCity() + "&src=wckc&coordinate=gaode";
                User_Behavior_Analysis.UploadUser_Behavior("首页", "站点详情", "点击站点详情周边停车场", url, 0L);
                intent = new Intent();
                intent.putExtra("type", 3);
                intent.putExtra("title", "附近停车场");
                intent.putExtra("url", url);
                intent.putExtra("showErrorPage", false);
                intent.setClass(context, WebviewActivity.class);
                startActivity(intent);
                break;
            case 3:
                url = "http://uri.amap.com/nearby?service=卫生间&location=" + positionLon +
                        "," + positionLat + "&city=" + MainApplication.instance.getmCurrentCity() + "&src=wckc&coordinate=gaode";
                User_Behavior_Analysis.UploadUser_Behavior("首页", "站点详情", "点击站点详情周边卫生间", url, 0L);
                intent = new Intent();
                intent.putExtra("type", 3);
                intent.putExtra("title", "附近卫生间");
                intent.putExtra("url", url);
                intent.putExtra("showErrorPage", false);
                intent.setClass(context, WebviewActivity.class);
                startActivity(intent);
                break;
            case 4:
                url = "http://uri.amap.com/nearby?service=酒店&location=" + positionLon +
                        "," + positionLat + "&city=" + MainApplication.instance.getmCurrentCity() + "&src=wckc&coordinate=gaode";
                User_Behavior_Analysis.UploadUser_Behavior("首页", "站点详情", "点击站点详情周边酒店", url, 0L);
                intent = new Intent();
                intent.putExtra("type", 3);
                intent.putExtra("title", "附近酒店");
                intent.putExtra("url", url);
                intent.putExtra("showErrorPage", false);
                intent.setClass(context, WebviewActivity.class);
                startActivity(intent);
                break;
        }
    }
}
