/*
 * Serves as the process-wide application object through Tinker's DefaultApplicationLike, so the
 * real Application is reached with getApplication(). When the base context is attached it installs
 * MultiDex and then Tinker. onCreate sets the WebView data directory, publishes the static
 * instance and context, starts voice broadcast, and hands third-party SDK setup to a background
 * thread while the main thread prepares the shared toast view. Location getters fall back to
 * LocationPreferences when the in-memory value is empty. A lazily created map lets screens pass
 * objects through the shared instance.
 */
package com.welbeno.wckc.tools.util;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.support.multidex.MultiDex;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jiguang.analytics.android.api.JAnalyticsInterface;
import cn.jiguang.share.android.api.JShareInterface;
import cn.jiguang.share.android.api.PlatformConfig;
import cn.jpush.android.api.JPushInterface;

import com.apkchannel.reader.util.ChannelUtil;
import com.welbeno.wckc.R;
import com.welbeno.wckc.config.ApiConfig;
import app.permission.util.ShakeDetector;
import com.sobot.chat.SobotApi;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.interfaces.BetaPatchListener;
import com.tencent.tinker.entry.DefaultApplicationLike;

import java.util.HashMap;
import java.util.Map;

@SuppressLint("InflateParams")
public class MainApplication extends DefaultApplicationLike {
	public static final String DATABASE_NAME = "wckc_Resource_1.0.png";
	public static final int DATABASE_VERSION = 19;
	public static boolean DATABASE_UPDATE = true;
	public static MainApplication instance;
	private static double area = 20.0;
	/**
	 * Computed once when the class loads: 20.0 / 110 gives 0.18181818181818182, and appending ""
	 * turns it into the string "0.18181818181818182".
	 */
	public static String showArea = area / 110 + "";
	public int versionCode = 2020081901;	// 主要版本号 !!!!!!!!!
	public VoiceBroadcastUtil mVoiceBroadcst;
	/**
	 * Stays null until InitThread assigns it, which is why getShakeSensor checks for null.
	 */
	public static ShakeDetector mShakeUtils;
	public String updatesitetime = "20191010090000";
	private String address;
	private String lastCity;
	/**
	 * These preference keys are instance fields rather than constants, so reading them needs a
	 * MainApplication object, such as instance after onCreate.
	 */
	public String SP_USERINFO_ACCOUNT = "username";
	public String SP_USERINFO_PWD = "password";
	public String SP_USERINFO_RECORD = "record";
	public String SP_USERINFO_ISFTR = "isfirsttimerun";
	public String SP_USERINFO_ISLOGIN = "islogin";
	public String SP_REGISTER_DATA = "registerdata";
	public String SP_USERINFO_ISRECOMEND = "isRecomend";
	public String SP_USERINFO_SESSIONID = "sessionid";
	public String SP_USERINFO_COOKIIE = "cookie";
	public String SP_USERINFO_UPDATESITELASTTIME = "updatelasttime";
	public String SP_USERINFO_UPDATEORDERLASTTIME = "updateorderlasttime";
	public String SP_USERINFO_DOWNLOADREFERENCE = "downloadreference";
	public String SP_USERINFO_NOPAY = "nopayorder";
	public String SP_USERINFO_MAP_ZOOM = "mapzoom";
	public String SP_USERINFO_USUALLYSITEID = "usuallysiteid";
	public String SP_CHARGINGINFO_STATUS = "chargingstatus";
	public String SP_CHARGINGINFO_RECORDID = "chargingrecordid";
	public String SP_CHARGINGINFO_CHARGERNUM = "chargernumber";
	public String SP_CHARGINGINFO_CHARGERQRCODE = "chargerqrcode";
	public String SP_CHARGINGINFO_CHARGERPORT = "chargerport";
	public String SP_CHARGINGINFO_CHARGERNAME = "chargername";
	public String SP_CHARGINGINFO_CHARGINGTYPE = "chargingtype";
	public String SP_CHARGINGINFO_CHARGINGVALUE = "chargingvalue";
	public String SP_CHARGINGINFO_WIFISSID = "chargerwifissid";
	public String SP_CHARGINGINFO_WIFIPWD = "chargerwifipwd";
	public String SP_CHARGINGINFO_MYCHARGERNUM = "mychargernum";
	public String SP_CHARGINGINFO_MYCHARGERPWD = "mychargerpwd";
	public String SP_CHARGINGINFO_MYCHARGERWIFISSID = "mychargerwifissid";
	public String SP_CHARGINGINFO_MYCHARGERWIFIPWD = "mychargerwifipwd";
	/**
	 * onCreate replaces this map, so entries added through addMap before onCreate are discarded.
	 */
	private Map<String, Object> map;
	/**
	 * Set to the Application by the constructor, then replaced by its application context in
	 * onCreate.
	 */
	private static Context mContext;

	public String MESSAGE_RECEIVED_ACTION = "com.welbeno.wckc.MESSAGE_RECEIVED_ACTION";
	public String KEY_TITLE = "title";
	public String KEY_MESSAGE = "message";
	public String KEY_EXTRAS = "extras";

	/**
	 * 当前定位的城市省份
	 */
	private String mCurrentProvince = "";
	/**
	 * An empty string means "not set": the matching getters then read the persisted value from
	 * LocationPreferences instead.
	 */
	private String mCurrentCity = "";
	/**
	 * These values are kept only in memory, start empty in each new process, and have no persisted
	 * fallback.
	 */
	private String burryPointProvice = "";
	private String burryPointCity = "";
	private String LocationProvice = "";
	private String LocationCity = "";
	private String LocationLong = "";
	private String Locationlat = "";

	public String getmCurrentProvince() {
		// Only the empty string triggers the fallback; after setmCurrentProvince(null) this
		// returns null.
		return "".equals(mCurrentProvince) ? LocationPreferences.getProvince() : mCurrentProvince;
	}

	public void setmCurrentProvince(String mCurrentProvince) {
		this.mCurrentProvince = mCurrentProvince;
	}
	
	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getmCurrentCity() {
return "".equals(mCurrentCity) ? LocationPreferences.getCity() : mCurrentCity;
	}

	public void setmCurrentCity(String mCurrentCity) {
		this.mCurrentCity = mCurrentCity;
	}

	public double getPositionLon() {
		// Longitude is not held in this object: the setter stores it through LocationPreferences
		// as text, so 116.4 is saved as "116.4", and the getter reads it back as a double.
		return LocationPreferences.getLongitude();
	}

	public void setPositionLon(double mPositionLon) {
		LocationPreferences.setLongitude(mPositionLon + "");
	}

	public double getPositionLat() {
		return LocationPreferences.getLatitude();
	}

	public void setPositionLat(double mPositionLat) {
		LocationPreferences.setLatitude(mPositionLat + "");
	}
	public String getBurryPointProvice() {
		return burryPointProvice;
	}

	public void setBurryPointProvice(String burryPointProvice) {
		this.burryPointProvice = burryPointProvice;
	}

	public String getBurryPointCity() {
		return burryPointCity;
	}

	public void setBurryPointCity(String burryPointCity) {
		this.burryPointCity = burryPointCity;
	}
	public String getLocationProvice() {
		return LocationProvice;
	}

	public void setLocationProvice(String locationProvice) {
		LocationProvice = locationProvice;
	}

	public String getLocationCity() {
		return LocationCity;
	}

	public void setLocationCity(String locationCity) {
		LocationCity = locationCity;
	}

	public String getLocationLong() {
		return LocationLong;
	}

	public void setLocationLong(String locationLong) {
		LocationLong = locationLong;
	}

	public String getLocationlat() {
		return Locationlat;
	}

	public void setLocationlat(String locationlat) {
		Locationlat = locationlat;
	}

	public String getLastCity() {
		return lastCity;
	}

	public void setLastCity(String lastCity) {
		this.lastCity = lastCity;
	}

	public MainApplication(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag,
		long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
		super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
		// Assigned here so that getContext() already returns a value before onCreate runs.
		mContext = application;
	}

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	@Override
	public void onBaseContextAttached(Context base) {
		// MultiDex is installed before Beta.installTinker so that classes in secondary dex files
		// can be loaded when Tinker is set up.
		super.onBaseContextAttached(base);
		// 初始化MultiDex
		MultiDex.install(base);
		// 必须调用的方法
		Beta.installTinker(this);
	}

	/**
	 * Delegates to the wrapped Application, because this class is not a Context itself.
	 */
	public android.content.res.Resources getResources() {
		return getApplication().getResources();
	}

	public static Context getContext() {
		return mContext;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Runs first, because a WebView data directory suffix has to be set before any WebView is
		// used in the process.
		webviewSetPath();
		// instance stays null until this point.
		instance = this;
		mContext = getApplication().getApplicationContext();
		map = new HashMap<String, Object>();
		// Voice broadcast starts on the main thread, but the SDKs and the shake detector start on
		// InitThread, so code that runs just after onCreate cannot assume they are ready.
		initVoiceBiradcase();
		// 初始化部分第三方
		new InitThread().start();
		/*
		 * 初始化提示
		 */
		ToastHelper.builder.initView(getApplication());
		getApplication().registerActivityLifecycleCallbacks(new Activity_Lifecycle_Callback());
	}

	/**
	 * Android P 起不同进程不能共用 WebView 的数据目录，非主进程按进程名设置各自的 dataDir。
	 */
	private void webviewSetPath() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			String processName = getProcessName(getApplication());
			// The main process keeps the default directory; every other process of the app uses
			// its own process name as the suffix, so processes do not share one data directory.
			if (!"com.welbeno.wckc".equals(processName)){
				WebView.setDataDirectorySuffix(processName);
			}
		}
	}

	/**
	 * Finds the entry whose pid matches the current process; returns null for a null context or
	 * when no entry matches.
	 */
	private String getProcessName(Context context) {
		if (context == null) return null;
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

		for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()){
			if(process.pid == android.os.Process.myPid()) {
				return process.processName;
			}
		}
		return null;
	}


	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	public void registerActivityLifecycleCallback(Application.ActivityLifecycleCallbacks callbacks){
		getApplication().registerActivityLifecycleCallbacks(callbacks);
	}


	//Bugly bugly的初始化

	private void initHotFix(){
		new HotFixHelper().init();



		Beta.canAutoDownloadPatch = true;


		Beta.canAutoPatch = true;

		Beta.canNotifyUserRestart = true;



		Beta.betaPatchListener = new BetaPatchListener() {
			@Override
			public void onPatchReceived(String s) {

			}

			@Override
			public void onDownloadReceived(long l, long l1) {


			}

			@Override
			public void onDownloadSuccess(String s) {


			}

			@Override
			public void onDownloadFailure(String s) {


			}

			@Override
			public void onApplySuccess(String s) {


			}

			@Override
			public void onApplyFailure(String s) {


			}

			@Override
			public void onPatchRollback() {


			}
		};
		String appChannels = ChannelUtil.getChannel(getApplication());
		Bugly.setAppChannel(getApplication(), appChannels);
		Bugly.setIsDevelopmentDevice(getApplication(), ApiConfig.DEBUG);
		Bugly.init(getApplication(), getApplication().getString(R.string.bugly_appid), ApiConfig.DEBUG);
	}


	@Override
    public void onTerminate() {
// 程序终止的时候执行
        super.onTerminate();
		Beta.unInit();
    }


	// 初始化语音播报
	private void initVoiceBiradcase() {
		// getInstance may return null, in which case init is skipped and mVoiceBroadcst stays
		// null.
		mVoiceBroadcst = VoiceBroadcastUtil.getInstance(getApplication());
		if (mVoiceBroadcst!=null){
			mVoiceBroadcst.init();
		}
	}

	/**
	 * 获取摇一摇
	 */
	public ShakeDetector getShakeSensor(){
		if(MainApplication.mShakeUtils==null)
			return new ShakeDetector();
		 return mShakeUtils;
	}

	// 初始化部分第三方
	class InitThread extends Thread{
		@Override
		public void run() {
				initHotFix();
				/**
				 *初始化极光推送
				 */
				JPushInterface.setDebugMode(ApiConfig.DEBUG); // 设置开启日志,发布时请关闭日志
				JPushInterface.init(getApplication());            // 初始化 JPush
				//初始化极光统计
				JAnalyticsInterface.initCrashHandler(getApplication());
				JAnalyticsInterface.setDebugMode(ApiConfig.DEBUG);
				JAnalyticsInterface.init(getApplication());
				/**
				 * 初始化分享
				 */
				JShareInterface.setDebugMode(ApiConfig.DEBUG); // 设置开启日志,发布时请关闭日志
				PlatformConfig platformConfig = new PlatformConfig()
						.setWechat("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET")
						.setQQ("YOUR_QQ_APP_ID","YOUR_QQ_APP_KEY");
				JShareInterface.init(getApplication(), platformConfig);


				SdkManager.getInstance().init(getApplication());
				mShakeUtils = new ShakeDetector();

				/******************  初始化sobot  *******************/
				SobotApi.initSobotSDK(getApplication(), getApplication().getString(R.string.sobot_key), "");
				SobotApi.setNotificationFlag(getApplication(), true, R.drawable.ic_launcher, R.drawable.ic_launcher);

				/**
				 * 清除系统代理设置
				 */
				System.getProperties().remove("http.proxyHost");
				System.getProperties().remove("http.proxyPort");
				System.getProperties().remove("https.proxyHost");
				System.getProperties().remove("https.proxyPort");
		}
	}

	/**
	 * Removing first and then putting gives the same result as a plain put: the key ends up
	 * holding the new value.
	 */
	public void addMap(String key ,Object value){
		if (null == map) {
			map = new HashMap<>();
		}
		if (map.containsKey(key)) {
			map.remove(key);
		}
		map.put(key,value);
	}

	/**
	 * Returns null both for a missing key and for a key that was stored with a null value.
	 */
	public Object getMap(String key){
		if (null == map) {
			map = new HashMap<>();
		}
		if (map.containsKey(key)){
			return map.get(key);
		}else {
			return null;
		}
	}

	public void removeMap(String key){
		if (null == map) {
			map = new HashMap<>();
		}
		if (map.containsKey(key)) {
			map.remove(key);
		}
	}

	public void clearMap(){
		if (null == map) {
			map = new HashMap<>();
		}
		map.clear();
	}

	/**
	 * An enum with a single constant keeps one inflated view and one Toast, reused for every
	 * message. initView must run before any show method, which onCreate does; until then the
	 * fields are null.
	 */
	public enum ToastHelper {
		/**
		 * represent the common instance of this help
		 */
		builder;
		private View toastView;
		private TextView toastText;
		private ImageView toastIcon;
		private Toast toast;

		public void initView(Context ctx) {
			toastView = LayoutInflater.from(ctx).inflate(R.layout.toast_view,
					null);
			toastIcon = (ImageView) toastView.findViewById(R.id.toast_icon);
			toastText = (TextView) toastView.findViewById(R.id.toast_textview);
			toast = new Toast(ctx);
			toast.setView(toastView);
		}

		/**
		 * Empty text shows nothing. The toast is centred and then shifted 100 pixels down by the y
		 * offset.
		 */
		public void showToast(CharSequence text, int duration) {
			if (text.length() != 0) {
				toastIcon.setBackgroundResource(R.drawable.toast_icon_msg);
				toastText.setText(text);
				toast.setDuration(duration);
				toast.setGravity(Gravity.CENTER, 0, 100);
				toast.show();
			}
		}

		/**
		 * Mode is compared case-insensitively, so "ERR" selects the error icon. Any other value,
		 * including null, falls through to the msg icon.
		 */
		public void showTypedToast(CharSequence text, int duration, String mode) {
			if (text.length() != 0) {
				toastText.setText(text);
				if ("msg".equalsIgnoreCase(mode)) {
					toastIcon.setBackgroundResource(R.drawable.toast_icon_msg);
				} else if ("err".equalsIgnoreCase(mode)) {
					toastIcon.setBackgroundResource(R.drawable.toast_icon_err);
				} else if ("info".equalsIgnoreCase(mode)) {
					toastIcon.setBackgroundResource(R.drawable.toast_icon_info);
				} else if ("load".equalsIgnoreCase(mode)) {
					toastIcon.setBackgroundResource(R.drawable.loading_anima);
					// The cast needs loading_anima to be an animation-list drawable; the animation
					// starts before the toast is shown.
					AnimationDrawable anim = (AnimationDrawable) toastIcon.getBackground();
					anim.start();
				} else {
					toastIcon.setBackgroundResource(R.drawable.toast_icon_msg);
				}

				toast.setDuration(duration);
				toast.setGravity(Gravity.CENTER, 0, 100);
				toast.show();
			}
		}


	}


}
