/*
 * A base screen that other activities extend for shared behaviour. On creation it joins
 * ActivityStack and starts a NetworkMonitor that posts to mHandler, which tracks the connection
 * type and logs in again with the stored account when a network appears. It also provides
 * status-bar styling, toasts, loading and hint dialogs, a runtime-permission flow and a charger
 * Wi-Fi flow. The permission flow goes requestPermission, a rationale dialog, requestPermissions
 * with code 321, onRequestPermissionsResult, then the app settings page with code 123 and
 * onActivityResult, and it repeats until the fixed permission list is granted or the user cancels.
 * The Wi-Fi flow needs initWifi before setmWifiAdminCallback, and initSocket before
 * setSocketCallback.
 */
package com.welbeno.wckc.tools.util;

import app.util.AppLog;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import com.google.android.material.snackbar.Snackbar; // the support library's own would inflate the material layout that this build's resources hold
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import cn.jiguang.analytics.android.api.JAnalyticsInterface;
import cn.jpush.android.api.JPushInterface;

import com.welbeno.wckc.R;
import com.welbeno.wckc.config.ApiConfig;
import com.welbeno.wckc.interfaceI.ReceiveMessageCallback;
import com.welbeno.wckc.interfaceI.ResultCallBack;
import app.util.CommonUtils;
import com.welbeno.wckc.k.NetworkMonitor;
import app.permission.util.ActivityStack;
import app.util.StatusBarUtils;
import com.welbeno.wckc.net.ApiClient;
import com.welbeno.wckc.webservice.WebServiceUtils;
import com.welbeno.wckc.ui.ToastUtils;
import com.welbeno.wckc.wificharge.SocketUtil;
import com.welbeno.wckc.wificharge.WifiAdmin;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class BaseActivity extends AppCompatActivity {
	/**
	 * Null until initSocket runs, and setSocketCallback dereferences it, so that call must come
	 * first.
	 */
	public SocketUtil mSocket;
	public WifiAdmin mWifiAdmin;
	public Activity_Control prefs = null;
	ProgressDialog waitingDialog;
	private AlertDialog dialog;
	private NetworkMonitor mMonitor = null;
	private List<ScanResult> mWifiList;
	private ScanResult mScanresult;
	/**
	 * initWifi first sets this to the scanned-name prefix, and ScanAndConnectTargetWifi then
	 * replaces it with the full SSID of the first matching scan result; connectWifi uses it as the
	 * network name.
	 */
	public String targetSSID = "";
	/**
	 * This fixed list is what onActivityResult rechecks after the settings page, while
	 * requestPermission checks whichever array it is given.
	 */
	private String[] permissions = new String[]{
			Manifest.permission.ACCESS_FINE_LOCATION,
			Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.CAMERA,
			Manifest.permission.READ_PHONE_STATE,
	};
	List<String> mPermissionList = new ArrayList<>();
	/**
	 * getNetType returns this value: "" when offline or after a failed login, otherwise "WIFI" or
	 * "GPRS".
	 */
	private String NetType="";
	/** When the page was shown, for the behaviour reports; 0 reports an arrival. */
	public Long pageShowTime = 0L;
	/**
	 * Receives the state codes from the NetworkMonitor it is handed to: 0 offline, 1 Wi-Fi, 2
	 * mobile. Login only starts an asynchronous request, so NetType is set right after it starts,
	 * and a later failed reply can clear it back to "".
	 */
	private final Handler mHandler = new Handler() {
		public void handleMessage(Message message) {
			switch (message.what) {
				//断网操作
				case 0:
					toast("网络中断");
					NetType="";
					break;
				//联网到wif网络操作
				case 1:
					Login();
					NetType = "WIFI";
					break;
				//联网到移动网络
				case 2:
					Login();
					NetType = "GPRS";
					break;
			}
		}
	};

	/**
	 * When the reply carries a sessionid, the logged-in flag and session are saved and the push
	 * alias is bound to the account. A reply without one calls LoginTimeout and clears NetType.
	 */
	private void Login() {
		//未登录且本地有账号密码，则请求服务器登录，获得session
		if(!isLogin() && !"".equals(getAccount())&&!"".equals(getPassword())) {
			new WebServiceUtils().UserLogin(getAccount(), getPassword(), new WebServiceUtils.WebServiceCallBack() {
				@Override
				public void ResultCallBack(String result) {
					String session = Activity_Control.analysisJSON(result, "sessionid");
					if (session != null) {
						Activity_Control.setUserSetting(MainApplication.instance.SP_USERINFO_ISLOGIN, true);
						Activity_Control.setUserSetting(MainApplication.instance.SP_USERINFO_SESSIONID, session);
						//注册极光推送
						JPushInterface.setAlias(getApplicationContext(), getAccount(), null);
					} else {
						//登录失败,清除用户信息
						Activity_Control.LoginTimeout();
						NetType="";
					}
				}
			});
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Pushing here and removing in onDestroy keeps ActivityStack matched to live screens; the
		// monitor started next posts to mHandler until onDestroy stops it.
		ActivityStack.Companion.getInstance().push(this);
		mMonitor = new NetworkMonitor(this, mHandler);
		mMonitor.start();
	}

	/**
	 * Acts on the first child of the content frame, i.e. the layout passed to setContentView.
	 * Before a layout is set there is no child, and nothing changes.
	 */
	public static void setFitsSystemWindows(Activity activity, boolean on) {
		ViewGroup contentView = activity.findViewById(android.R.id.content);
		View rootView = contentView.getChildAt(0);
		if (rootView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
			rootView.setFitsSystemWindows(on);
	}

	//添加状态栏View
	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	public void addStatusViewWithColor(Activity activity, int color) {
		// 创建一个系统状态栏大小的View
		ViewGroup rootLayout = activity.findViewById(android.R.id.content);
		View statusView = new View(activity);
		ViewGroup.LayoutParams paramsStatus = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				StatusBarUtils.INSTANCE.getStatusBarHeight(activity));
		// Color.WHITE is the int -1 (0xFFFFFFFF), so passing white takes this branch. The window's
		// own status bar turns white, dark icons are requested on API 23+, and the added view
		// keeps no background.
		if (color == -1) {
			getWindow().setStatusBarColor(Color.WHITE);
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
				getWindow().getDecorView().setSystemUiVisibility(
						View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
								| View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
			}
		} else {
			statusView.setBackgroundColor(color);

		}
		// Added after the layout, so it becomes the content frame's last child, with full width
		// and the status-bar height.
		rootLayout.addView(statusView, paramsStatus);
	}

	/*
	 * 设置状态栏全透明
     */
	public void fullScreen(Activity activity) {
		// Below API 19 nothing changes and API 19–20 only sets a translucent status bar. On API
		// 21+ the bar becomes transparent, the root layout fits system windows, and an orange view
		// of status-bar height is added.
		if (Build.VERSION.SDK_INT >= 19) {
			if (Build.VERSION.SDK_INT >= 21) {
				//将状态栏颜色设置为透明
				Window window = activity.getWindow();
				window.getDecorView().setSystemUiVisibility(
						View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
								| View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
				//去掉半透明状态栏
				window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				//设置状态栏颜色透明
				window.setStatusBarColor(Color.TRANSPARENT);

				// Turning on fitsSystemWindows for the root layout pads it below the transparent
				// bar, so content is not drawn under it.
				setFitsSystemWindows(this, true);
				//添加带颜色的状态栏View
				addStatusViewWithColor(this, Color.parseColor("#ea5604"));
			} else {
				Window window = activity.getWindow();
				WindowManager.LayoutParams attributes = window.getAttributes();
				attributes.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | attributes.flags;
				window.setAttributes(attributes);
			}
		}
	}


	/**
	 * 设置状态栏背景色
	 *
	 * @param activity
	 * @param color    状态栏颜色值
	 */
	public void fullScreen(Activity activity, int color) {
		// Follows the same steps as fullScreen(Activity) but uses the caller's colour; passing
		// Color.WHITE selects the white-bar path in addStatusViewWithColor.
		if (Build.VERSION.SDK_INT >= 19) {
			if (Build.VERSION.SDK_INT >= 21) {
				//将状态栏颜色设置为透明
				Window window = activity.getWindow();
				window.getDecorView().setSystemUiVisibility(
						View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
								| View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
				//去掉半透明状态栏
				window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				//设置状态栏颜色透明
				window.setStatusBarColor(Color.TRANSPARENT);

				setFitsSystemWindows(this, true);
				//添加带颜色的状态栏View
				addStatusViewWithColor(this, color);
			} else {
				Window window = activity.getWindow();
				WindowManager.LayoutParams attributes = window.getAttributes();
				attributes.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | attributes.flags;
				window.setAttributes(attributes);
			}
		}
	}

	protected boolean useThemestatusBarColor = false;//是否使用特殊的标题栏背景颜色，android5.0以上可以设置状态栏背景色，如果不使用则使用白色
	protected boolean useStatusBarColor = true;//是否使用状态栏文字和图标为暗色，如果状态栏采用了白色系，则需要使状态栏和图标为暗色，android6.0以上可以设置

	/**
	 * useThemestatusBarColor picks the bar colour: black from resources when true, white
	 * otherwise.
	 */
	protected void setStatusBar() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

			//5.0及以上  android ：targetSdkVersion 或者 compileSdkVersion 必须21及以上才生效
			View decorView = getWindow().getDecorView();
			int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
			decorView.setSystemUiVisibility(option);
			if (useThemestatusBarColor) {//设置状态栏背景色
				getWindow().setStatusBarColor(getResources().getColor(R.color.black));
			} else {//设置状态栏背景为白色
				getWindow().setStatusBarColor(Color.WHITE);
			}
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
			localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
		}


		// This call replaces the flags set above instead of adding to them, so on API 23+
		// LAYOUT_STABLE is dropped and dark status-bar icons are used.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			//设置状态栏字体为暗色
			getWindow().getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
							| View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		}
	}

	protected void onPause() {
		super.onPause();
	}

	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Queued network messages are dropped before the monitor stops, so no pending message runs
		// Login for a destroyed screen.
		mHandler.removeCallbacksAndMessages(null);
		mMonitor.stop();
		ActivityStack.Companion.getInstance().remove(this);
		super.onDestroy();
		// The page end is reported under the runtime class's canonical name, so each subclass is
		// tracked as its own page.
		JAnalyticsInterface.onPageEnd(this, getClass().getCanonicalName());

	}

	/**
	 * Shows a long system toast, while the toast overloads below go through ToastUtils.
	 */
	public void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
	}

	public void toast(String msg) {
		ToastUtils.toast(msg);

	}

	public void toast(String msg, String state) {
		ToastUtils.toast(msg, state);
	}

	public void toast(String msg, int second) {
		ToastUtils.toast(msg, second);
	}







	public String getAccount() {
		return Activity_Control.getAccount();
	}

	public String getPassword() {
		return Activity_Control.getAccountPWD();
	}
	public boolean isLogin() {
		boolean flag=false;
		// Reads the stored logged-in flag, which is false when never set; Login sets it after a
		// successful reply.
		flag=Activity_Control.getUserSetting(MainApplication.instance.SP_USERINFO_ISLOGIN,false);
		return flag;
	}
	public boolean isNoPayOrder() {
		boolean flag = false;
		// Reads the stored no-pay-order flag, which defaults to false; nothing in this class
		// writes it.
		flag = Activity_Control.getUserSetting(MainApplication.instance.SP_USERINFO_NOPAY, false);
		return flag;
	}

	public final boolean isNetConn() {
		return CommonUtils.INSTANCE.isNetworkConnected(this);
	}

	/**
	 * 获取授权文件
	 * @param client
	 * @param op
     */
	public void getAuthfile(ApiClient client, String op) {
		// 43200000 ms is 12 hours, the remaining validity below which a new file is fetched;
		// otherwise nothing is requested.
		boolean isAuthExpired= Activity_Control.isTimeout("43200000");
		if (isAuthExpired){	//可用时间不足12小时
			AppLog.logInfoWithTag("aa","授权文件可用时间不足12小时,重新获取");
			//从后台获取授权文件
			client.getAuthFile(op, Activity_Control.getUserSetting(MainApplication.instance.SP_USERINFO_SESSIONID), new ApiClient.ResultCallback() {
				@Override
				public void ResultCallBack(String result) {
					AppLog.logInfoWithTag("aa","后台获取授权文件返回："+result);
					try {
						JSONObject jobj = new JSONObject(result);
						// Only a reply whose result is true updates the stored file and its
						// response time. A false result leaves the old file in place, and
						// malformed JSON or a missing field is only logged.
						if (jobj.has("result") && jobj.getBoolean("result")) {
								Activity_Control.setAuthFile(jobj.getString("authorizationfile"));
								Activity_Control.setAuthFileTime(jobj.getString("resptime"));
						}
					}catch (Exception e){
						AppLog.logInfoWithTag("aa","解析授权文件异常");
					}

				}
			});
		}else {
			AppLog.logInfoWithTag("aa","授权文件可用,没有过期");
		}

	}

	public final String getNetType(){
		return NetType;
	}

	//显示loading
	public void ShowLoadingDialog(String msg, boolean isable) {
		// Both overloads create one dialog lazily and reuse it, so a new message replaces the text
		// of a dialog that is already showing.
		if (waitingDialog == null) {
			waitingDialog = new ProgressDialog(this);
		}
		waitingDialog.setMessage(msg);
		waitingDialog.setIndeterminate(true);
		waitingDialog.setCancelable(isable);
		waitingDialog.show();
	}

	/**
	 * Does not touch cancelability, so an earlier two-argument call's setting, or the dialog's
	 * default, still applies.
	 */
	public void ShowLoadingDialog(String msg) {
		if (waitingDialog == null) {
			waitingDialog = new ProgressDialog(this);
		}
		waitingDialog.setMessage(msg);
		waitingDialog.setIndeterminate(true);
		waitingDialog.show();
		AppLog.logInfoWithTag("bb","显示loading");
	}

	//隐藏loading
	public void DisMissLoadingDialog() {
		// Any exception from dismiss is swallowed, and with no dialog or a hidden one the call
		// does nothing.
		try {
            if ((waitingDialog != null) && (waitingDialog.isShowing())) {
				waitingDialog.dismiss();
			}
		} catch (Exception e) {
        }
	}

	public void  initSocket(Handler h) {
		// SocketUtil returns an instance bound to the given handler, and this must run before
		// setSocketCallback.
		mSocket = SocketUtil.getSocketUtilInstance(h);
	}

	public void setSocketCallback(ReceiveMessageCallback callback) {
		mSocket.setCallBack(callback);
	}

	/**
	 * wifiname is the charger number, for example "WCK12345". The SSID prefix searched for is then
	 * "WCK1234", while the full value is kept as the charger number for the password. An empty
	 * wifiname throws StringIndexOutOfBoundsException.
	 */
	public void initWifi(Context context,String wifiname,Handler h){
		//去掉末位得到wifi名称前缀
		targetSSID=wifiname.substring(0, wifiname.length()-1);
		// openWifi runs before the scan, which reads results straight away; an empty result list
		// only leads to a rescan.
		mWifiAdmin = new WifiAdmin(context,targetSSID);
		mWifiAdmin.openWifi(context);
		//开始连接
		ScanAndConnectTargetWifi(h,wifiname.substring(0,wifiname.length()-1),wifiname);
	}


	public void setmWifiAdminCallback(ResultCallBack callback) {
		mWifiAdmin.setCallBack(callback);
	}

	/**
	 * Takes the first scan result whose SSID contains wifiname and then compares BSSIDs, not
	 * names, with the current connection. A different access point triggers connectWifi, and the
	 * same one posts message 4 to h after 10 s.
	 */
	public void ScanAndConnectTargetWifi(Handler h, String wifiname, String chargernumber) {
		AppLog.logInfoWithTag("aa","搜索关键字wifiname:" + wifiname + "==chargernumber:" + chargernumber);
		mWifiList = mWifiAdmin.getScanResult();
		for (ScanResult su : mWifiList) {
			if (su.SSID.contains(wifiname)) {
				//如果之前有连接过wifi，不会唯一确定
				targetSSID = su.SSID;
				mScanresult = su;
				AppLog.logInfoWithTag("aa","目标wifi信息"+su.toString());
				break;
			}
		}
		//没有查到目标WIFI
		if (mScanresult == null)
		{
			// scanTime starts at 0 and only grows, so failed scans at counts 0, 1 and 2 each
			// schedule a rescan; the fourth failure shows a toast and closes the screen.
			if (scanTime <= 2) {
				ScanAgain(h);
			} else {
				toast("找不到指定wifi,请扫码重试！");
				finish();
			}
		}
		else {
			AppLog.logInfoWithTag("aa","目标ssid:"+targetSSID);
			AppLog.logInfoWithTag("aa", "当前连接ssid" + mWifiAdmin.getNetworkSSID());
			AppLog.logInfoWithTag("aa", "所有wifi信息 " + mWifiAdmin.getWifiInfo());
			AppLog.logInfoWithTag("aa",!targetSSID.equals(mWifiAdmin.getNetworkSSID())+"");
			AppLog.logInfoWithTag("aa","targetssid:"+targetSSID);
			if (!mScanresult.BSSID.equals(mWifiAdmin.getBSSID())) {
				connectWifi(chargernumber);
				AppLog.logInfoWithTag("aa", "wifi切换");
			} else {
				AppLog.logInfoWithTag("aa", "wifi无需切换");
				//wifi一致，延时10s去连接socket
				h.sendEmptyMessageDelayed(4, 1000*10);
			}
		}
	}

	/**
	 * Example: charger number "AB1234567890" has length 12, so substring(3, 11) gives the password
	 * "23456789". Numbers shorter than 9 characters throw StringIndexOutOfBoundsException.
	 */
	private void connectWifi(String chargernumber) {
		mWifiAdmin.addNetwork(mWifiAdmin.CreateWifiInfo(targetSSID,
				//密码为充电桩编号去掉末位后的最后8位
				chargernumber.substring(chargernumber.length() - 9, chargernumber.length() - 1), 3), targetSSID);
	}

	int scanTime;

	/**
	 * Posts message 1 to the caller's handler after 4 s; the rescan happens wherever that handler
	 * processes message 1.
	 */
	private void ScanAgain(Handler h) {
		scanTime++;
		AppLog.logInfoWithTag("aa","搜索次数"+scanTime);
		h.sendEmptyMessageDelayed(1, 1000 * 4);
	}


	/**
	 * [申请指定权限]
	 *
	 * @param permissionTitle 权限申请窗口的标题
	 * @param permissionDesc 权限申请窗口的描述文字
	 * @param ctx
	 * @param permissions 需要申请的权限List
	 */
	public void requestPermission(String permissionTitle, String permissionDesc, Context ctx, String[] permissions) {
		//判断当前的系统版本是否需要申请(高于6.0)
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// Collects only the permissions not yet granted. If all are granted, no dialog appears
			// and nothing else happens; below API 23 the method does nothing at all.
			mPermissionList.clear();
			for (int i = 0; i < permissions.length; i++) {
				int permissionResult = ContextCompat.checkSelfPermission(this, permissions[i]);
				if (permissionResult != PackageManager.PERMISSION_GRANTED) {
					AppLog.logInfoWithTag("aa","没有的权限—："+permissions[i]);
					mPermissionList.add(permissions[i]);
				}
			}
			//查看有没有要申请的权限，有则去申请
			if (!mPermissionList.isEmpty()) {
				String[] permissionsStrArr = mPermissionList.toArray(new String[mPermissionList.size()]);
				AppLog.logInfoWithTag("aa","开始请求权限—："+permissionsStrArr.toString());
				//请求权限
				showDialogTipUserRequestPermission(permissionTitle, permissionDesc,ctx,permissionsStrArr);
			}
		}
	}

	/**
	 * 提示用户进行权限申请
	 */
	private void showDialogTipUserRequestPermission(String permissionTitle, String permissionDesc,final Context context, final String[] permissions) {

		// The dialog can't be cancelled, so the user must pick a button: accept requests the
		// missing permissions with code 321, and cancel finishes the activity. Both paths cast
		// context to Activity.
		new AlertDialog.Builder(context)
				.setTitle(permissionTitle)
				.setMessage(permissionDesc)
				.setPositiveButton("立即开启", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						startRequestPermission(context, permissions);
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				((Activity)context).finish();
			}
		}).setCancelable(false).show();
	}

	//请求权限
	private static void startRequestPermission(Context context,String[] permissions) {
		AppLog.logInfoWithTag("aa","开始请求权限—："+permissions);
		// 321 is the request code that onRequestPermissionsResult checks for.
		ActivityCompat.requestPermissions((Activity) context,permissions,321);
	}

	/**
	 * [权限申请回调处理方法]
	 * 如果不需要进行后续的操作，则不需要重写此方法
	 * @param requestCode
	 * @param permissions
	 * @param grantResults
     */
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == 321) {
			//可能同时申请多个权限所以这里是数组
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				List<Integer> list = new ArrayList<>();
				for (int i = 0; i < grantResults.length; i++) {
					list.add(grantResults[i]);
				}
				// Integer.parseInt("-1") is -1, the value of PackageManager.PERMISSION_DENIED, so
				// any refusal opens the settings prompt. An empty result array shows nothing.
				if(list.contains(Integer.parseInt("-1"))) {
					showDialogTipUserGoToAppSettting("请确定位置,存储,相机权限已开启!");
				}
			}
		}
	}

	private void showDialogTipUserGoToAppSettting(String content) {
		// The dialog is kept in a field and can't be cancelled, so only its two buttons close it.
		dialog = new AlertDialog.Builder(this)
				.setTitle("开启权限")
				.setMessage(content)
				.setPositiveButton("立即开启", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						goToAppSetting();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				}).setCancelable(false).show();
	}

	//跳转到app设置页面
	private void goToAppSetting() {
		Intent intent=new Intent();
		intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		Uri uri = Uri.fromParts("package", getPackageName(), null);
		intent.setData(uri);
		// Code 123 sends the return from the settings page to onActivityResult.
		startActivityForResult(intent, 123);
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 123) {
			//转到系统设置页后返回
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				mPermissionList.clear();
				// Rechecks the fixed field list, not the array last passed to requestPermission,
				// and keeps prompting until every entry is granted or the user cancels and the
				// screen finishes.
				for (int i = 0; i < permissions.length; i++) {
					int permissionResult = ContextCompat.checkSelfPermission(this, permissions[i]);
					if (permissionResult != PackageManager.PERMISSION_GRANTED) {
						AppLog.logInfoWithTag("aa","没有的权限—："+permissions[i]);
						mPermissionList.add(permissions[i]);
					}
				}
					//仍有未授予的权限，则再次提示去设置
				if (!mPermissionList.isEmpty()) {
					showDialogTipUserGoToAppSettting("请确定位置,存储,相机权限已开启!");
				}
			}
		}
	}





	Dialog Hintdialog;



	/**
	 * Each call builds a new dialog and replaces Hintdialog, so DissMissHintDialog closes only the
	 * latest one. An empty label hides its button and leaves its listener unset, and a null label
	 * throws. The dialog can't be cancelled, so the listeners have to dismiss it.
	 */
	public void showHintDialog(Context context, String titile, String msg, String textleft, View.OnClickListener listener1, String textright, View.OnClickListener listener2) {
		Hintdialog = new Dialog(context, R.style.rechargedialog);
		View v = LayoutInflater.from(context).inflate(R.layout.recharge_dialog_layout, null);
		Hintdialog.setContentView(v);
		TextView cancel_tv = v.findViewById(R.id.btn_cancel);
		TextView final_tv = v.findViewById(R.id.btn_go_recharge);
		TextView text_tv_msg = v.findViewById(R.id.tv_context);
		TextView text_tv_title = v.findViewById(R.id.tv_titile);
		text_tv_msg.setText(msg);
		text_tv_title.setText(titile);
		if (textleft.length() > 0) {
			cancel_tv.setText(textleft);
			cancel_tv.setVisibility(View.VISIBLE);
			cancel_tv.setOnClickListener(listener1);
		} else {
			cancel_tv.setText(textleft);
			cancel_tv.setVisibility(View.GONE);
		}

		if (textright.length() > 0) {
			final_tv.setText(textright);
			final_tv.setVisibility(View.VISIBLE);
			final_tv.setOnClickListener(listener2);
		} else {
			final_tv.setText(textright);
			final_tv.setVisibility(View.GONE);
		}
		Hintdialog.setCancelable(false);
		Hintdialog.show();
	}

	public void DissMissHintDialog() {
		// Throws NullPointerException if showHintDialog was never called.
		Hintdialog.dismiss();
	}

	/**
	 * The action button, labelled with dismis, appears only when a listener is given; the action
	 * colour is set either way.
	 */
	public void showSnackbar(View view, String mess, String dismis, int duration, View.OnClickListener OnclickForTaskCenter, Snackbar.Callback callback) {
		Snackbar snackbar = Snackbar.make(view, mess, duration);
		if (OnclickForTaskCenter != null) {
			snackbar.setAction(dismis, OnclickForTaskCenter);
		}
		snackbar.setActionTextColor(getResources().getColor(R.color.public_color));
		if (callback != null)
			snackbar.setCallback(callback);
		snackbar.show();
	}


	protected void closeKeyBord() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the keyboard only when the input method is active and a focused view with a window
		// token exists; otherwise it does nothing.
		if (imm.isActive() && getCurrentFocus() != null) {//如果有焦点，且获取到焦点的控件
			if (getCurrentFocus().getWindowToken() != null) {
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				//关闭软键盘，关闭系统软键盘。
			}
		}
	}



}
