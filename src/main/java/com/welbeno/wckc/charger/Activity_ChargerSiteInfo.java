/*
 * Shows one charging site in two tabs, site details and charger slots, and lets the user mark it
 * as a favourite. The site is taken from a shared application map rather than from the intent, and
 * only when the intent carries extras. Without a site id the screen shows its empty state and
 * hides the favourite control. The favourite state is read in the background through ChargingTask
 * and delivered to a weakly held handler, while toggling goes through WebService and updates the
 * site object directly. Leaving by the back button or the back key returns that site object as the
 * "csite" result, so the caller sees any favourite change.
 */
package com.welbeno.wckc.charger;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.classic.common.MultipleStatusView;
import com.welbeno.wckc.R;
import com.welbeno.wckc.net.WebService;
import com.welbeno.wckc.po.ChargingSite;
import com.welbeno.wckc.tools.util.ActivityHelper2;
import com.welbeno.wckc.tools.util.AppUtils;
import com.welbeno.wckc.tools.util.BaseFragmentActivity;
import com.welbeno.wckc.tools.util.ChargingTask;
import com.welbeno.wckc.tools.util.EventTracker;
import com.welbeno.wckc.tools.util.MainApplication;
import com.welbeno.wckc.tools.util.TaskExecutor;
import com.welbeno.wckc.ui.PagerSlidingTabStrip;
import com.welbeno.wckc.user.Activity_Login;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_ChargerSiteInfo extends BaseFragmentActivity implements Activity_ChargerSiteInfo_SiteInfo.BespeakButtonClickListener {

    private ChargingSite site;
    /**
     * Refreshed from preferences in every onResume, so coming back from the login screen started
     * by toggleFavorite picks up a new login.
     */
    private boolean loggedIn = false;
	/**
	 * When true the pager opens on the slot tab. The site info fragment can also set it through
	 * onBespeakButtonClick.
	 */
	private boolean fromBespeak = false; // 是否来自预约

    private MultipleStatusView statusView;

    private Activity_ChargerSiteInfo_SiteInfo siteInfoFragment;
    private Activity_ChargerSiteInfo_ChargerList slotFragment;
    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;

    private LinearLayout favLayout, moreLayout;
    private ImageView favIcon;

    private DisplayMetrics displayMetrics;

    public String source = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chargersiteinfo_v2);

        Bundle extras = getIntent().getExtras();
        if(extras != null){
			// Only read when extras exist. An intent with no extras leaves site null, which leads
			// to the empty state below.
			this.site = (ChargingSite) MainApplication.instance.getMap("siteinfo");
			this.fromBespeak = extras.getBoolean("isbespeak",false);
        }

        initViews();

        if(site != null && !TextUtils.isEmpty(this.site.getSiteid())){
            // moreLayout holds the favourite toggle, so it is only offered for a site that has an
            // id.
            this.moreLayout.setVisibility(View.VISIBLE);
            statusView.showContent();

            // 加载充电站收藏状态
            loadFavStatus();
            // 初始化Pager
            initPager();

        } else {
            statusView.showEmpty();
            toast("查询站点信息出错，请退出重试或反馈客服","info");
            this.moreLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        this.loggedIn = AppUtils.getBoolean(MainApplication.instance.SP_USERINFO_ISLOGIN, false);
        super.onResume();
    }

    /**
	 * 加载收藏状态
	 */
	private void loadFavStatus() {
		// The task's reply arrives on handler as message 6, carrying the user's favourite sites.
		// Until then the icon keeps its layout default.
		TaskExecutor.getInstance().execute(new ChargingTask(getAccount(),"UserFav", handler));
	}

    private void updateFavIcon() {
        if(site != null){
            // isfav 0 means not a favourite; any other value shows the selected icon.
            if(this.site.getIsfav() == 0){
                this.favIcon.setBackgroundResource(R.drawable.icon_fav_n);
            } else {
                this.favIcon.setBackgroundResource(R.drawable.icon_fav_s);
            }
        }
    }

    /**
	 * 初始化布局
	 */
	private void initViews() {
        ActivityHelper2.Companion.init(this);
        ActivityHelper2.Companion.fitRootView(MainApplication.getContext(), findViewById(R.id.ll_root));

        statusView = (MultipleStatusView) findViewById(R.id.multipleStatusView);

		// This field holds the back control, llayout_back. Its click returns the site as the
		// result and closes the screen.
		this.favLayout = (LinearLayout) this.findViewById(R.id.llayout_back);
		this.favLayout.setOnClickListener(new ToolbarClickListener());
		// The image inside the more-popup area serves as the favourite icon.
		this.favIcon = (ImageView) this.findViewById(R.id.iv_morepopup);

		this.moreLayout = (LinearLayout) this.findViewById(R.id.llayout_morepopup);
		this.moreLayout.setOnClickListener(new ToolbarClickListener());

		this.displayMetrics = this.getResources().getDisplayMetrics();

	}

    /**
     * 初始化ViewPager
     */
    private void initPager() {
        viewPager = (ViewPager) this.findViewById(R.id.pager);
        tabStrip = (PagerSlidingTabStrip) this.findViewById(R.id.tabs);
        viewPager.setAdapter(new SiteTabAdapter(this.getSupportFragmentManager()));
        tabStrip.setViewPager(viewPager);

        initTabStrip();

        if(fromBespeak){
            // 如果来自预约按钮，跳转到桩位列表
            viewPager.setCurrentItem(1);
        }
    }

    /**
     * 初始化Tab栏
     */
    private void initTabStrip() {
        tabStrip.setDividerColor(Color.TRANSPARENT);
        // Sizes are converted from dp or sp to pixels. At density 3 with the default font scale,
        // the 1dp underline is 3px, the 2dp indicator is 6px and 14sp text is 42px.
        tabStrip.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, displayMetrics));
        tabStrip.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, displayMetrics));
        tabStrip.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, displayMetrics));
        tabStrip.setIndicatorColor(getResources().getColor(R.color.white));
        tabStrip.setSelectedTextColor(getResources().getColor(R.color.white));
        tabStrip.setTextColor(getResources().getColor(R.color.seashell));
        tabStrip.setTabBackground(Color.TRANSPARENT);
        tabStrip.setBackgroundColor(getResources().getColor(R.color.public_color));

        // All the page change callbacks are empty, so switching tabs has no side effects here.
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }

        });
	}

	// 判断是否已收藏，未收藏则添加收藏，已收藏则删除收藏
	private void toggleFavorite() {
		if(!this.loggedIn){
			toast("请先登录");
			Intent _intent = new Intent();
			_intent.setClass(this, Activity_Login.class);
            _intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// Uses request code 1. The login result is not handled here; the login state is
			// re-read in onResume instead.
			startActivityForResult(_intent, 1);
			return;
		}

		String action = "";

		// The action is fixed from the local flag before the request, so a successful callback
		// sets the flag to the opposite of what it was.
		if(this.site.getIsfav() == 0){
			action = "add";
		} else {
			action = "del";
		}

		final String actionName = action;

		new WebService().updateFavorite(AppUtils.getAccount(),this.site.getSiteid(), action,
						new WebService.Callback() {

							@Override
							public void ResultCallBack(String result) {
								if(result!=null&&!"".equals(result)){
									try {
										JSONObject json = new JSONObject(result);
										// The server's result field is compared as the string
										// "true". Any other value shows its resultmsg, and an
										// empty or non-JSON reply changes nothing.
										if("true".equals(json.getString("result"))){
											if("del".equals(actionName)){
												site.setIsfav(0);
												toast("取消收藏");
												favIcon.setBackgroundResource(R.drawable.icon_fav_n);
											} else if("add".equals(actionName)){
												toast("收藏成功");
												site.setIsfav(1);
												favIcon.setBackgroundResource(R.drawable.icon_fav_s);
											}
										}else{
											toast(json.getString("resultmsg"));
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							}
						});
		
		// The analytics event is logged as soon as the request is issued, whether or not the
		// server accepts it.
		if("add".equals(action)){
			EventTracker.onEvent("找桩", "站点详情", "点击添加收藏");
		} else {
			EventTracker.onEvent("找桩", "站点详情", "点击取消收藏");
		}
	}

    /**
     * 各触屏点击事件监听
     */
	public class ToolbarClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			case R.id.llayout_back:
				Intent intent = new Intent();
				Bundle b = new Bundle();
				// Returning the site lets the caller update its copy with the current favourite
				// flag. onBackPressed does the same for the back key.
				b.putSerializable("csite", site);
				intent.putExtras(b);
				setResult(RESULT_OK, intent);
				finish();
				break;

			case R.id.llayout_morepopup:
				toggleFavorite();
				break;
			}
		}

	}

    /**
     * 充电站Tab适配器
     */
    public class SiteTabAdapter extends FragmentPagerAdapter {

        /**
         * Two tabs: index 0 is site info and index 1 is slots, which is the index that
         * setCurrentItem(1) elsewhere relies on.
         */
        private String[] titles = new String[]{"站点信息","桩位"};

        public SiteTabAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Fragment getItem(int position) {
            switch (position){
                case 0:
                    // Fragments are cached in activity fields, so repeated getItem calls return
                    // the same instance.
                    if(siteInfoFragment == null){
                        siteInfoFragment = new Activity_ChargerSiteInfo_SiteInfo(site);
                    }
                    return siteInfoFragment;
                case 1:
                    if(slotFragment == null){
                        // The slot tab gets the AC and DC counts summed. For example, 4 AC and 2
                        // DC chargers with 1 of each idle give a total of 6 and an idle count of
                        // 2.
                        slotFragment = new Activity_ChargerSiteInfo_ChargerList(site, site.getActotal() + site.getDctotal(), site.getAcidlecount() + site.getDcidlecount());
                    }
                    return slotFragment;
                default: return null;
            }
        }
    }

    /**
     * Site info主Hander
     */
    private Handler handler = new FavStatusHandler(this);

    // 查询收藏状态
    private static class FavStatusHandler extends Handler {
        // WeakReference to the outer class's instance.
        private WeakReference<Activity_ChargerSiteInfo> activityRef;

        public FavStatusHandler(Activity_ChargerSiteInfo activity) {
            // Holding the activity weakly lets it be garbage collected while a background task
            // still holds the handler.
            this.activityRef = new WeakReference<Activity_ChargerSiteInfo>(activity);
        }

        @Override
        public void handleMessage(Message msg) {

            Activity_ChargerSiteInfo activity = activityRef.get();

            // Only message 6 is handled. The current site is marked as a favourite when its id
            // appears in the delivered list; the flag is only ever set to 1 here, never cleared.
            if(msg.what == 6){
                try{
                    // Any exception while matching, including a failed cast or a cleared activity
                    // reference, is swallowed, and the icon stays as it was.
                    List<ChargingSite> favSites = (List<ChargingSite>) msg.obj;
                    String siteId = activity.site.getSiteid();
                    if(!TextUtils.isEmpty(siteId) && favSites != null){
                        for (ChargingSite chargingSite : favSites) {
                            if(siteId.equals(chargingSite.getSiteid())){
                                activity.site.setIsfav(1);
                                activity.updateFavIcon();
                                break;
                            }
                        }
                    }
                } catch (Exception e){
                }
            }
        }
    }

    @Override
    public void onBespeakButtonClick() {
        this.fromBespeak = true;
        // Switches to the slot tab when the booking button in the site info fragment is pressed.
        this.viewPager.setCurrentItem(1);
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        Bundle b = new Bundle();
        b.putSerializable("csite", site);
        intent.putExtras(b);
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping queued messages keeps a late favourite reply from reaching a destroyed screen.
        handler.removeCallbacksAndMessages(null);
    }
}
