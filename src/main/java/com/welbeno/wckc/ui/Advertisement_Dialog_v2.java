/*
 * Shows a popup dialog with a carousel of ad images, each loaded by Glide while a spinner shows,
 * and tapping an image opens that item's page URL. The constructor only stores the activity,
 * interval and list, and onCreate inflates the layout and calls initview. initview applies the
 * window settings, binds the XBanner to the list, sets up image loading, tap handling and
 * autoplay, and makes the close icon dismiss the dialog. The list is read by position when a page
 * loads and when it is tapped.
 */
package com.welbeno.wckc.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestListener;
import android.graphics.drawable.Drawable;
import com.welbeno.wckc.R;
import com.welbeno.wckc.po.MainADBean;
import com.welbeno.wckc.tools.util.MainApplication;
import com.welbeno.wckc.tools.util.WebPageLauncher;
import app.util.ScreenUtils;
import app.util.ClickGuard;
import com.stx.xhb.xbanner.XBanner;

import java.util.ArrayList;
import java.util.List;

public class Advertisement_Dialog_v2 extends Dialog {
    private Activity mActivity;
    /**
     * Autoplay interval in seconds; 0 turns autoplay off and any other value is multiplied by 1000
     * for XBanner.
     */
    private int interval=5;//自动播放时间，默认5秒
    /**
     * Banner positions passed back by XBanner index straight into this list, so its order is the
     * page order.
     */
    private List<MainADBean.PopUpItemBean> mList = new ArrayList<>();
    private ImageView iv_close;
    private XBanner xbanner;
    public Advertisement_Dialog_v2(@NonNull Activity activity, int interval, List<MainADBean.PopUpItemBean> list) {
        super(activity);
        mActivity=activity;
        this.interval=interval;
        // The given list is held by reference and read later at load and tap time, so it must not
        // shrink while the dialog is showing.
        mList=list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The inflated root is passed to initview so the banner and close icon are looked up in
        // this view tree.
        View view= LayoutInflater.from(mActivity).inflate(R.layout.advertisement_dialog_layout_v2,null);
        setContentView(view);
        initview(view);

    }

    // 目前不做任何处理
    public void setAutoPlayTime(int autoPlayTime){
        if(xbanner!=null){

        }
    }

    private void initview(View view) {
        // Outside taps do not close the dialog; the close icon is the on-screen way out.
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        if(window!=null){
            // A transparent window background lets only the layout's own shapes show around the
            // banner.
            window.setBackgroundDrawableResource(android.R.color.transparent);
            WindowManager.LayoutParams wl = window.getAttributes();
            // A negative y moves the window up from its gravity position by 30 dp converted to
            // pixels.
            wl.y=-ScreenUtils.dpToPx(MainApplication.getContext(),30.0F);
            // 将属性设置给窗体
            window.setAttributes(wl);
        }
        xbanner = view.findViewById(R.id.xbanner);
        iv_close = view.findViewById(R.id.iv_close);

        // Each page is inflated from banner_ad, which must hold the image and loading views looked
        // up in loadBanner.
        xbanner.setData(R.layout.banner_ad,mList, null);
        //方式一：加载数据
        xbanner.loadImage(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model,View view, int position) {

                ImageView imageView = view.findViewById(R.id.image);
                final View spinner = view.findViewById(R.id.loading);
                // The spinner is shown before each load and hidden in both the failure and the
                // success callback, so it never stays up after a request ends.
                spinner.setVisibility(View.VISIBLE);
                //glide默认只缓存最终的图象。当我们同时需要缓存原始图象和转换后的图象，可以通过这个方法做到
                Glide.with(MainApplication.getContext()).load(mList.get(position).getPictureUrl()).fitCenter()
                        .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)// 缓存所有版本图像
                        .listener(new RequestListener<Drawable>() {

                            @Override
                            public boolean onLoadFailed(com.bumptech.glide.load.engine.GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                Toast.makeText(mActivity,"图片加载失败",Toast.LENGTH_SHORT).show();
                                spinner.setVisibility(View.GONE);
                                // Returning false lets Glide go on with its default failure
                                // handling for the target.
                                return false;
                            }
                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {

                                spinner.setVisibility(View.GONE);
                                // Returning false lets Glide set the drawable into imageView
                                // itself.
                                return false;
                            }
                        })
                        .into(imageView);


            }
        });

        xbanner.setOnItemClickListener(new XBanner.OnItemClickListener() {
            @Override
            public void onItemClick(XBanner banner, Object model, View view, int position) {
                // Taps that ClickGuard reports as too fast are dropped so the page is not opened
                // twice.
                if (ClickGuard.INSTANCE.isFastClick()) {
                    // 重复点击，忽略
                } else {
                    // 安全点击
                    WebPageLauncher.launch("首页", mActivity, "活动详情", mList.get(position).getPageUrl(), false, true);
                }
            }
        });
        if(interval==0){
            xbanner.setAutoPlayAble(false);
        }else{
            xbanner.setAutoPlayAble(true);
            // For example, an interval of 5 becomes 5000 ms between pages.
            xbanner.setAutoPalyTime(interval*1000);

        }
        //点击关闭
        iv_close.setOnClickListener(view1 -> Advertisement_Dialog_v2.this.dismiss());
    }
    public interface LoadImageListener{
        void loadReady(Drawable bitmap);
    }

}
