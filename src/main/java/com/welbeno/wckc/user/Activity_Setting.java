/*
 * Settings screen: builds a data-bound title bar, wires each row to one click handler and asks
 * ActivityHelper whether a newer version exists, then shows a marker on the UI thread. onClick
 * drops taps that ClickGuard flags as fast, then switches on the row id. Several rows open
 * Activity_ServiceAgreement with a "type" extra, and most rows need a network connection first.
 * Logout clears the stored credentials and push alias, then posts a User event. Resetting site
 * data deletes local files and relaunches the app after two seconds. Offline charging is gated on
 * stored power-store data, unpaid offline orders and Wi-Fi.
 */
package com.welbeno.wckc.user;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import org.greenrobot.eventbus.EventBus;
import com.welbeno.wckc.Activity_AboutUs;
import com.welbeno.wckc.R;
import com.welbeno.wckc.config.ApiConfig;
import com.welbeno.wckc.databinding.ActivitySettingBinding;
import com.welbeno.wckc.db.ActivityConfigurer;
import com.welbeno.wckc.entity.TitleBarConfig;
import com.welbeno.wckc.listener.ClickHandler;
import com.welbeno.wckc.net.ApiClient;
import com.welbeno.wckc.order.Activity_OrderRecord_v3;
import com.welbeno.wckc.po.RecommendBean;
import com.welbeno.wckc.po.User;
import com.welbeno.wckc.tools.util.ActivityHelper;
import com.welbeno.wckc.tools.util.AppManager;
import com.welbeno.wckc.tools.util.AppUtils;
import com.welbeno.wckc.tools.util.BaseActivity;
import app.util.ClickGuard;
import com.welbeno.wckc.tools.util.EventTracker;
import app.util.AppLog;
import com.welbeno.wckc.tools.util.MainApplication;
import com.welbeno.wckc.ui.ToastUtils;
import com.welbeno.wckc.wificharge.Activity_ChargingRunningoffline;
import com.welbeno.wckc.wificharge.ZbarScanActivity_offline;

import java.io.File;

public class Activity_Setting extends BaseActivity implements View.OnClickListener, ClickHandler {
	private LinearLayout chargingOfflineLayout;// 离线充电界面
	private LinearLayout feedbackLayout;// 建议留言
	private LinearLayout guideLayout;// 用户指南
	private LinearLayout agreementLayout;// 服务协议
	private LinearLayout summaryLayout;// 简介
	private TextView checkVersionView;
	private TextView cleanCacheView;
	private TextView hasNewView;
	private LinearLayout logoutLayout;
	private LinearLayout exportDbLayout;
	private LinearLayout bbsmLayout;
	private LinearLayout useHelpLayout;// 帮助
	private LinearLayout aboutUsLayout;
	private LinearLayout cleanCacheLayout;
	private Switch recommendSwitch;
	protected boolean networkChecked = false;
	protected boolean showGuide = true;
	LinearLayout container;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivitySettingBinding binding  =
				DataBindingUtil.setContentView(this, R.layout.activity_setting);
		binding.setTitleModul(new TitleBarConfig(true,getString(R.string.setting_str),false,""));
		// Title-bar taps come back through this activity's ClickHandler methods, goBackClick and
		// rightTitleClick.
		binding.setTitleClick(this);
		initViews();
		container = findViewById(R.id.container);
		setStatusBar();
		// The check reports through onVersionChecked, which uses runOnUiThread so the view is
		// touched on the UI thread whatever thread delivers the result.
		new ActivityHelper(this).checkHasNewVersion(this::onVersionChecked);
	}
	private void onVersionChecked(boolean hasNewVersion) {
		runOnUiThread(() -> showNewVersionTip(hasNewVersion));
	}
	private void showNewVersionTip(boolean hasNewVersion) {
		// Only a true result changes the view, and nothing here hides the marker again.
		if (hasNewVersion) {
			hasNewView.setVisibility(View.VISIBLE);
		}
	}
	
	private void initViews(){
		recommendSwitch = findViewById(R.id.sw_recommend);
		// The stored preference is applied before the listener is attached, so setting the initial
		// state does not fire onRecommendToggled and post a spurious event.
		recommendSwitch.setChecked(AppUtils.isRecommendEnabled());
		recommendSwitch.setOnCheckedChangeListener(Activity_Setting::onRecommendToggled);

		guideLayout = (LinearLayout) findViewById(R.id.lina_guide);
		guideLayout.setOnClickListener(this);
		chargingOfflineLayout = (LinearLayout) findViewById(R.id.llayout_charging_offline);
		chargingOfflineLayout.setOnClickListener(this);
		feedbackLayout = (LinearLayout) findViewById(R.id.llayout_feedback);
		feedbackLayout.setOnClickListener(this);
		agreementLayout = (LinearLayout) findViewById(R.id.llayout_agreement);
		agreementLayout.setOnClickListener(this);
		summaryLayout = (LinearLayout) findViewById(R.id.llayout_summary);
		summaryLayout.setOnClickListener(this);
		checkVersionView = (TextView) findViewById(R.id.tv_checkversion);
		hasNewView = (TextView) findViewById(R.id.tv_has_new);
		checkVersionView.setText(AppUtils.getVersionName());
		logoutLayout = (LinearLayout) findViewById(R.id.llayout_logout);
		logoutLayout.setOnClickListener(this);
		// The logout row is shown only to a logged-in user.
		if(!isLogin()){
			logoutLayout.setVisibility(View.GONE);
		}
		exportDbLayout=(LinearLayout) findViewById(R.id.llayout_exportdb);
		exportDbLayout.setOnClickListener(this);
		// The export row is wired to onClick but hidden from the start.
		exportDbLayout.setVisibility(View.GONE);
		bbsmLayout = (LinearLayout) findViewById(R.id.llayout_bbsm);
		bbsmLayout.setOnClickListener(this);
		useHelpLayout = (LinearLayout) findViewById(R.id.llayout_usehelp);
		useHelpLayout.setOnClickListener(this);
		aboutUsLayout = (LinearLayout) findViewById(R.id.llayout_aboutus);
		aboutUsLayout.setOnClickListener(this);

		cleanCacheLayout = (LinearLayout) findViewById(R.id.llayout_cleancache);
		cleanCacheLayout.setOnClickListener(this);
		cleanCacheView = (TextView) findViewById(R.id.tv_cleancache);
	}

    /**
     * Saves the new flag, posts a RecommendBean on the default EventBus so subscribers can react,
     * and logs an open or close tracking event.
     */
    private static void onRecommendToggled(CompoundButton button, boolean b) {
		AppUtils.setRecommendEnabled(b);
		EventBus.getDefault().post(new RecommendBean());
		if (b) {
			EventTracker.onEvent("我的", "设置", "点击打开站点推荐");
		} else {
			EventTracker.onEvent("我的", "设置", "点击关闭站点推荐");
		}
	}

	@Override
	public void onClick(View v) {
		// One guard covers every row: a tap ClickGuard reports as fast returns before any case
		// runs.
		if (ClickGuard.INSTANCE.isFastClick()) {
			return;
		}
		switch (v.getId()) {
		case R.id.llayout_back:
			finish();
			break;
		case R.id.lina_guide:
			Intent guideIntent = new Intent();
			// Type 3 with its own title and url takes the url branch of Activity_ServiceAgreement,
			// where the configured server may replace the host. Unlike the other page rows, this
			// one has no network check and also closes the settings screen.
			guideIntent.putExtra("type", 3);
			guideIntent.putExtra("title", "用户指南");
			guideIntent.putExtra("url", "http://203.0.113.10/portal/pages/system/phoneApp/appHelp.jsp");
			guideIntent.setClass(this, Activity_ServiceAgreement.class);
			startActivity(guideIntent);
			EventTracker.onEvent("我的", "设置", "打开用户指南页面");
			finish();
			break;
		case R.id.llayout_agreement:
				if (isNetConn()) {
					Intent intent = new Intent();
					// Type 0 opens the fixed service agreement page.
					intent.putExtra("type", 0);
					intent.setClass(this, Activity_ServiceAgreement.class);
					startActivity(intent);
					EventTracker.onEvent("我的", "设置", "打开服务协议页面");
				} else {
					toast("网络中断，请稍候再试");
				}
			break;
		case R.id.llayout_aboutus:
				Intent intent = new Intent();
				intent.setClass(this,Activity_AboutUs.class);
				startActivity(intent);
				EventTracker.onEvent("我的", "设置", "打开关于我们页面");
			break;
		case R.id.llayout_feedback:
				if (isNetConn()) {
					if(isLogin()){
						Intent intents = new Intent();
						intents.setClass(this, Activity_Feedback.class);
						startActivity(intents);
						EventTracker.onEvent("我的", "设置", "打开畅所欲言页面");
					}else{
						toast("请先登录");
						Intent iu = new Intent();
						iu.setClass(this, Activity_Login.class);
						// With FLAG_ACTIVITY_CLEAR_TOP, if the login screen is already in the
						// task, the activities above it are closed and it is brought forward.
						iu.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(iu);
					}
				
				} else {
					toast("网络中断，请稍候再试");
				}
			break;
		case R.id.llayout_logout:
				if (isNetConn()) {
					EventTracker.onEvent("我的", "设置", "点击退出登录");
					// getAccount() is read here, before the saved account is blanked below, so the
					// logout request carries the current account.
					new ApiClient().logout(getAccount(),null);
					AppUtils.putString(MainApplication.instance.SP_USERINFO_PWD, "");
		            AppUtils.putBoolean(MainApplication.instance.SP_USERINFO_ISLOGIN, false);
		            AppUtils.putString(MainApplication.instance.SP_USERINFO_SESSIONID, "");
		            AppUtils.setSavedAccount("");
		            AppUtils.setSavedNickname("");
		            AppUtils.setSavedToken("");
		            // Setting the push alias to an empty string clears the alias tied to this
		            // device.
		            JPushInterface.setAlias(getApplicationContext(), "", null);
					// A fresh User event tells subscribers to refresh their logged-out state.
					EventBus.getDefault().post(new User());
					// This runs only after the stored login data has been cleared. It then opens
					// the login screen if AppUtils still reports no login, before the settings
					// screen closes.
					goToLoginIfNeeded();
					finish();
				} else {
					toast("网络中断，请稍候再试");
				}
			break;
		case R.id.llayout_exportdb:	
				toast(ActivityConfigurer.exportDatabase());
			break;	
		case R.id.llayout_bbsm:
				if (isNetConn()) {
					EventTracker.onEvent("我的", "设置", "点击版本说明");
					// The version-notes row runs an update check through ActivityHelper.
					new ActivityHelper(this).checkUpdate(true);
				} else {
					toast("网络中断，请稍候再试");
				}
			break;
		case R.id.llayout_usehelp:
					if (isNetConn()) {
						Intent intent2 = new Intent();
						intent2.putExtra("type", 2);
						intent2.setClass(this, Activity_ServiceAgreement.class);
						startActivity(intent2);						
					} else {
						toast("网络中断，请稍候再试");
					}				
			break;
		case R.id.llayout_summary:
				if (isNetConn()) {
					Intent intent3 = new Intent();
					// Type 1 opens the company page, tracked under the same event label as the
					// about-us row.
					intent3.putExtra("type", 1);
					intent3.setClass(this, Activity_ServiceAgreement.class);
					startActivity(intent3);
					EventTracker.onEvent("我的", "设置", "打开关于我们页面");	
				} else {
					toast("网络中断，请稍候再试");
				}
			break;
		case R.id.llayout_cleancache:
				EventTracker.onEvent("我的", "设置", "点击重置站点数据");
				// Cancel only dismisses the dialog. Confirm runs clearLocalData, which deletes the
				// data and restarts the app.
				showHintDialog(this, "提示", "重置站点数据APP将重新启动！", "取消", this::onClearCancel, "确定", this::onClearConfirm);
			break;
		case R.id.llayout_charging_offline:	
				// Offline charging needs non-empty stored power-store data, otherwise it only
				// shows a toast. An unpaid-order count above zero (zero when unset) shows a dialog
				// instead of opening the charging flow.
				if (AppUtils.getPowerStore().length()>0) {
					EventTracker.onEvent("我的", "设置", "打开离线充电页面");								
					// 存在未支付的离线订单时先提示支付
					if (AppUtils.getInteger(ApiConfig.OFFLINE_UNPAYCOUNT, 0)>0) {
						showHintDialog(this, "提示", "您存在未支付订单，请支付后再进行离线充电", "取消", this::onOfflineCancel, "确定", this::onOfflineConfirm);
					} 
					else 
					{																			
			           openOfflineCharging();
					}
				} else {
					toast("请在联网状态下登录后再试！");
				}
			break;
		default:
			break;
		}
	}

    private void onOfflineCancel(View v) {
		DissMissHintDialog();
	}

	private void onOfflineConfirm(View view) {
		// Opens the order record list so the unpaid orders can be paid, then closes the dialog.
		startActivity(new Intent(this, Activity_OrderRecord_v3.class));
		DissMissHintDialog();
	}
	private void onClearCancel(View view) {
		DissMissHintDialog();
	}

	private void onClearConfirm(View v) {
		// This handler does not dismiss the dialog itself, because clearLocalData restarts the app
		// two seconds later.
		clearLocalData();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1 with RESULT_OK closes this screen, and any other result is ignored.
		switch (requestCode) {
		case 1:
			if (resultCode == RESULT_OK) {	
				finish();
			}
			break;
		default:
			break;
		}
	}

	private void goToLoginIfNeeded() {
		// Without a network connection only a toast appears and no login screen opens.
		if (AppUtils.isNetworkAvailable(this)) {
			if (!AppUtils.isLoggedIn()) {
				Intent intent = new Intent();
				intent.setClass(this, Activity_Login.class);
				startActivity(intent);
			}
		} else {
			ToastUtils.toast("网络中断，请稍候再试");
		}
	}

	/**
	 * 是否打开离线充电
	 */
	private void openOfflineCharging() {		
		// checkWifiEnabled shows its own dialog when Wi-Fi is off, so a false result here only
		// logs. An offline charge status of exactly "charging" opens the running-charge screen,
		// and anything else, including null, opens the scanner.
		if (checkWifiEnabled(Activity_Setting.this)) {
			if ("charging".equals(AppUtils.getOfflineChargeStatus())) {
				Intent intent = new Intent();
				intent.setClass(this, Activity_ChargingRunningoffline.class);
				startActivity(intent);
			} else {
				Intent intents = new Intent();
				intents.setClass(this, ZbarScanActivity_offline.class);
				startActivity(intents);
			}
				
		} else {
			AppLog.logInfoWithTag("aa", "没打开wifi");
		}
	}
	 
	    /**
	     * Returns true when Wi-Fi is on. When it is off, it shows a dialog offering the system
	     * Wi-Fi settings and returns false at once, without waiting for the choice, so the user
	     * must tap the row again after turning Wi-Fi on.
	     */
	    public boolean checkWifiEnabled(Context context) {
	    	 WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
	         if (!wifiManager.isWifiEnabled()) {
	             new AlertDialog.Builder(Activity_Setting.this).setTitle("温馨提示").setMessage("离线充电需要开启wifi,是否前往系统设置开启？")
	             .setPositiveButton("确定", new DialogInterface.OnClickListener() {
	
	                 @Override
	                 public void onClick(DialogInterface dialog, int which) {
	                     startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
	                 }
	             }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
	
	                 @Override
	                 public void onClick(DialogInterface dialog, int which) {
	                     dialog.dismiss();
	                 }
	             }).create().show();
	             return false;
	         }
	         return true;
	    }

    @Override
    public void goBackClick(View view) {
        finish();
    }

    @Override
    public void rightTitleClick(View view) {

    }

    private void clearLocalData() {
		File db = getDatabasePath("wcwc_sqlcipher.db");
		File config = getDatabasePath("wckc_Resource_1.0.png");
        File road = getDatabasePath("wckc_Resource_1.0.png");
        // The shared-preferences file sits beside the files directory. For example, a files
        // directory of /data/data/pkg/files gives /data/data/pkg/shared_prefs/userInfo.xml.
        File sp = new File(getFilesDir().getParent() + File.separator + "shared_prefs" + File.separator + "userInfo.xml");
        // Missing files are skipped, and the result of each delete is not checked.
        if (db.exists())db.delete();
        if (config.exists())config.delete();
        if (road.exists())road.delete();        
        if (sp.exists())sp.delete();
        toast("清除成功,2秒后将重启应用","info");
        // The Handler binds to the looper of the thread running onClick, here the UI thread. After
        // 2000 ms it starts the app's own launch intent with CLEAR_TOP, then asks AppManager to
        // exit the running app.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                Intent intent = getPackageManager()
                        .getLaunchIntentForPackage(getApplication().getPackageName());
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Activity_Setting.this.startActivity(intent);
                AppManager.getInstance().exitApp("");
            }
        }, 2000);
    }
}
