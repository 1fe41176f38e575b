/*
 * Shared base for the app's fragments. On view creation it starts a NetworkMonitor that reports
 * changes to mHandler, which records the network type and tries an automatic login with the stored
 * account. It also offers helpers for login state, refreshing the authorization file, loading and
 * hint dialogs, snackbars, sockets, and Wi‑Fi scan-and-connect keyed on a charger number. A
 * runtime permission flow shows an explanation dialog and requests with code 321; after a denial
 * it opens the app settings page with code 123 and rechecks when the user returns.
 */
package com.welbeno.wckc.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.jiguang.analytics.android.api.JAnalyticsInterface;
import cn.jpush.android.api.JPushInterface;

import com.welbeno.wckc.R;
import com.welbeno.wckc.interfaceI.ReceiveMessageCallback;
import com.welbeno.wckc.interfaceI.ResultCallBack;
import com.welbeno.wckc.k.NetworkMonitor;
import app.util.CommonUtils;
import com.welbeno.wckc.tools.util.Activity_Control;
import app.permission.util.ActivityStack;
import app.util.AppLog;
import com.welbeno.wckc.tools.util.MainApplication;
import com.welbeno.wckc.ui.ToastUtils;
import com.welbeno.wckc.webservice.WebServiceUtils;
import com.welbeno.wckc.wificharge.SocketUtil;
import com.welbeno.wckc.wificharge.WifiAdmin;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Subclasses get the network monitor only if their onCreateView calls this one; the attach-time
 * activity field must be set before the dialog helpers are used.
 */
public class BaseFragment extends Fragment {

	public Activity_Control ac = null;
	private NetworkMonitor mMonitor = null;
	/**
	 * Starts as the charger number minus its last character; ScanAndConnectTargetWifi replaces it
	 * with the full SSID of the first scan result that contains that text.
	 */
	public String targetSSID = "";

	Activity activity;
	public WifiAdmin mWifiAdmin;
	public SocketUtil mSocket;
	private List<ScanResult> mWifiList;
	private ScanResult mScanresult;
	Dialog Hintdialog;
	ProgressDialog waitingDialog;
	/**
	 * Counts rescans of the current initWifi attempt; initWifi resets it to 0 and ScanAgain
	 * increments it.
	 */
	int scanTime;

	/**
	 * Default set, replaced by whatever array the last requestPermission call passed;
	 * onActivityResult rechecks this field.
	 */
	private String[] permissions = { Manifest.permission.ACCESS_FINE_LOCATION,
			Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE };
	/**
	 * Reused scratch list of permissions not yet granted; it is cleared before each check.
	 */
	List<String> mPermissionList = new ArrayList<>();
	private AlertDialog dialog;// 请求权限

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Kept so ShowLoadingDialog can build its ProgressDialog; dialogs created before attach
		// would get a null context.
		this.activity = activity;
	}

	private String NetType = "";
	/**
	 * Receives network changes from NetworkMonitor. 0 clears NetType, and 1 (WIFI) or 2 (GPRS) tries
	 * an automatic login.
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 0:
				toast("网络中断");
				NetType = "";
				break;
			case 1:
				Login();
				NetType = "WIFI";
				break;
			case 2:
				Login();
				NetType = "GPRS";
				break;

			}

		}
	};

	/**
	 * Runs only when not already logged in and both stored credentials are non-empty, so repeated
	 * network messages don't log in twice once the flag is set.
	 */
	private void Login() {
		if (!isLogin() && !"".equals(getAccount()) && !"".equals(getPassword())) {
			WebServiceUtils wsu = new WebServiceUtils();
			wsu.UserLogin(getAccount(), getPassword(), 
					new WebServiceUtils.WebServiceCallBack() {

						@Override
						public void ResultCallBack(String result) {
							// A sessionid in the reply means success: the login flag and sessionid
							// are saved, and the push alias is set to the account so pushes reach
							// this user.
							String sessionid = Activity_Control.analysisJSON(
									result, "sessionid");
							if (sessionid != null) {
								Activity_Control.setUserSetting(
										MainApplication.instance.SP_USERINFO_ISLOGIN,
										true);
								Activity_Control
										.setUserSetting(
												MainApplication.instance.SP_USERINFO_SESSIONID,
												sessionid);
								JPushInterface.setAlias(
										getActivity(),
										getAccount(), null);
							} else {
								// A reply with no sessionid clears NetType. This callback may
								// arrive after handleMessage has already set NetType, so a failed
								// login can leave it empty while the network is up.
								Activity_Control.LoginTimeout();
								NetType = "";
							}
						}
					});
		}
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Pushed on every view creation, so the same activity may be pushed more than once if the
		// view is recreated.
		ActivityStack.Companion.getInstance().push(getActivity());
		// A new monitor is registered each time the view is created, after the previous one is
		// stopped. onDestroy unregisters the one held last.
		if (mMonitor != null) {
			mMonitor.stop();
		}
		mMonitor = new NetworkMonitor(getActivity(), mHandler);
		mMonitor.start();

		// Fragment's default view is returned; subclasses that inflate a layout should still call
		// through so the monitor is registered.
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	public void onPause() {
		super.onPause();
		// Page timing is keyed by the concrete subclass name, so each subclass is reported as its
		// own page; pairs with onPageStart in onResume.
		JAnalyticsInterface.onPageEnd(getActivity(), getClass()
				.getCanonicalName());
	}

	public void onResume() {
		super.onResume();
		JAnalyticsInterface.onPageStart(getActivity(), getClass()
				.getCanonicalName());
	}

	public void onDestroy() {
		if (mHandler != null) {
			// Pending network messages are dropped before the monitor stops, so no queued message
			// can start a login after destruction.
			mHandler.removeCallbacksAndMessages(null);
		}
		if (mMonitor != null) {
			mMonitor.stop();
		}
		super.onDestroy();
	}

	public void toast(String content) {
		ToastUtils.toast(content);
	}

	public void toast(String content, String icon) {
		ToastUtils.toast(content, icon);
	}

	public void toast(String content, int duration) {
		ToastUtils.toast(content, duration);
	}

	/**
	 * 买家账号
	 * 
	 * @return
	 */
	public String getAccount() {
		return Activity_Control.getAccount();
	}

	public String getPassword() {
		return Activity_Control.getAccountPWD();
	}

	/**
	 * 判断登陆状态
	 * 
	 * @return
	 */
	public boolean isLogin() {
		return Activity_Control.getUserSetting(
				MainApplication.instance.SP_USERINFO_ISLOGIN, false);
	}

	/**
	 * 是否有未结算订单
	 * 
	 * @return
	 */
	public boolean isNoPayOrder() {
		return Activity_Control.getUserSetting(
				MainApplication.instance.SP_USERINFO_NOPAY, false);
	}

	/**
	 * 网络是否可用
	 * 
	 * @return
	 */
	public final boolean isNetConn() {
		return CommonUtils.INSTANCE.isNetworkConnected(getActivity());
	}

	/**
	 * 获取授权文件
	 */
	public void getAuthfile(WebServiceUtils wsu, String account) {
		// When Activity_Control.isTimeout reports true for the 43200000 threshold, a new file is
		// fetched with the saved sessionid. Otherwise it only logs that the current file is still
		// valid.
		if (Activity_Control.isTimeout("43200000")) {
			AppLog.logInfoWithTag("aa", "授权文件可用时间不足12小时,重新获取");
			wsu.getAuthFile(account,
					Activity_Control
							.getUserSetting(MainApplication.instance.SP_USERINFO_SESSIONID),
					new WebServiceUtils.WebServiceCallBack() {
						@Override
						public void ResultCallBack(String result) {
							AppLog.logInfoWithTag("aa", "后台获取授权文件返回：" + result);
							JSONObject obj;
							try {
								// Both the file and its response time are stored only when
								// "result" is present and true. Any parse or missing-key error
								// shows a toast and leaves the stored file unchanged.
								obj = new JSONObject(result);
								if (obj.has("result")
										&& obj.getBoolean("result")) {
									Activity_Control.setAuthFile(obj
											.getString("authorizationfile"));
									Activity_Control.setAuthFileTime(obj
											.getString("resptime"));
								}
							} catch (Exception e) {
								toast("解析json失败");
							}
						}
					});
		} else {
			AppLog.logInfoWithTag("aa", "授权文件可用,没有过期");
		}
	}

	/**
	 * 获得当前网络状态
	 * 
	 * @return
	 */
	public final String getNetType() {
		return NetType;
	}

	/**
	 * 显示读取等待框
	 */
	public void ShowLoadingDialog(String msg) {
		// One ProgressDialog is created lazily and reused. Later calls only change the message and
		// show it again.
		if (waitingDialog == null) {
			waitingDialog = new ProgressDialog(activity);
		}
		waitingDialog.setMessage(msg);
		waitingDialog.setIndeterminate(true);// 是否是不明确的状态
		// Back can't dismiss it, so every caller must pair this with DisMissLoadingDialog.
		waitingDialog.setCancelable(false);// 是否可以按回退键取消
		waitingDialog.show();
	}

	/**
	 * 取消读取等待框
	 */
	public void DisMissLoadingDialog() {
		if (waitingDialog != null && waitingDialog.isShowing()) {
			waitingDialog.dismiss();
		}
	}

	/**
	 * 链接socket
	 */
	public void initSocket(Handler mHander) {
		// setSocketCallback dereferences mSocket, so this must run first.
		mSocket = SocketUtil.getSocketUtilInstance(mHander);
	}

	public void setSocketCallback(ReceiveMessageCallback callback) {
		mSocket.setCallBack(callback);
	}

	/**
	 * 初始化wifi以及设置连接状态返回后的回调接口
	 */
	public void initWifi(Context c, String chargernumber, Handler mHandler) {
		// 去除最后一位字符作为wifi ssid
		targetSSID = chargernumber.substring(0,
				chargernumber.length() - 1);
		// WifiAdmin is rebuilt for each charger. Wi‑Fi is turned on before the first scan, and
		// setmWifiAdminCallback needs this object to exist.
		mWifiAdmin = new WifiAdmin(c, targetSSID);
		scanTime = 0;
		mWifiAdmin.openWifi(c);// 打开wifi
		// Example: chargernumber "1234567890" gives wifiname "123456789"; connectWifi later takes
		// "23456789" as the key.
		ScanAndConnectTargetWifi(mHandler,
				chargernumber.substring(0, chargernumber.length() - 1),
				chargernumber);
	}

	public void setmWifiAdminCallback(ResultCallBack callback) {
		mWifiAdmin.setCallBack(callback);
	}

	/**
	 * 搜索指定wifi 并连接
	 * 
	 * 如果没有找到指定的wifi则再次进行搜索,
	 * 如果搜索次数超过了设定最大值则显示找不到指定wifi
	 * 
	 * @param wifiname
	 *            用来匹配要找的wifi
	 */
	public void ScanAndConnectTargetWifi(Handler mHandler, String wifiname,
			String chargernumber) {
		AppLog.logInfoWithTag("aa", "搜索关键字wifiname:" + wifiname + "==chargernumber:"
				+ chargernumber);
		mScanresult = null;
		// The first scan result whose SSID contains wifiname wins, so a shorter partial match
		// listed earlier would be chosen over a later exact one.
		mWifiList = mWifiAdmin.getScanResult();
		for (ScanResult res : mWifiList) {
			if (res.SSID.contains(wifiname)) {
				targetSSID = res.SSID;
				mScanresult = res;
				AppLog.logInfoWithTag("aa", "目标wifi信息" + res.toString());
				break;
			}
		}
		if (mScanresult == null) {
			// A miss schedules message 1 on the caller's handler. If each of those brings control
			// back here, scanTime goes 1, 2, 3 and the fourth miss (scanTime 3) shows a toast and
			// finishes the activity.
			if (scanTime <= 2) {
				ScanAgain(mHandler);
			}else {
				toast("找不到指定wifi,请扫码重试！");
				getActivity().finish();
			}
		} else {
			AppLog.logInfoWithTag("aa", "目标ssid:" + targetSSID);
			AppLog.logInfoWithTag("aa", "当前连接ssid" + mWifiAdmin.getNetworkSSID());
			AppLog.logInfoWithTag("aa", "所有wifi信息 " + mWifiAdmin.getWifiInfo());
			AppLog.logInfoWithTag("aa",
					!targetSSID.equals(mWifiAdmin.getNetworkSSID()) + "");
			AppLog.logInfoWithTag("aa", "targetssid:" + targetSSID);
			// Access points are compared by BSSID, not name. A different BSSID triggers a connect;
			// the same one is already joined, so message 4 goes to the caller's handler after 10
			// seconds.
			if (!mScanresult.BSSID.equals(mWifiAdmin.getBSSID())) {
				connectWifi(chargernumber);
				AppLog.logInfoWithTag("aa", "wifi切换");
			} else {
				AppLog.logInfoWithTag("aa", "wifi无需切换");
				mHandler.sendEmptyMessageDelayed(4,10000);
			}
		}
	}

	/**
	 * 连接wifi
	 * 
	 * @param chargernumber
	 *            连接wifi需要后8位密码
	 */
	private void connectWifi(String chargernumber) {
		// The key is the eight characters before the last one, so chargernumber needs at least
		// nine characters. The trailing 3 is passed unchanged to CreateWifiInfo.
		mWifiAdmin.addNetwork(
				mWifiAdmin.CreateWifiInfo(targetSSID, chargernumber.substring(
						chargernumber.length() - 9, chargernumber.length() - 1),
						3), targetSSID);
	}

	private void ScanAgain(Handler mHander) {
		scanTime++;
		AppLog.logInfoWithTag("aa", "搜索次数" + scanTime);
		// This only schedules message 1 on the caller's handler after 4 seconds; the rescan
		// happens only if that handler's code acts on it.
		mHander.sendEmptyMessageDelayed(1, 4 * 1000);
	}

	/**
	 * 请求权限
	 */
	public void requestPermission(String title, String context, Context c,String[] permissions) {
		// The array is stored before the version check so onActivityResult can recheck the same
		// set after a settings visit.
		this.permissions = permissions;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//6.0才用动态权限
			mPermissionList.clear();
			// 判断哪些权限未授予
			for (int j = 0; j < permissions.length; j++) {
				if (ContextCompat.checkSelfPermission(getActivity(),
						permissions[j]) != PackageManager.PERMISSION_GRANTED) {
					AppLog.logInfoWithTag("aa", "没有的权限—：" + permissions[j]);
					mPermissionList.add(permissions[j]);
				}
			}
			// Nothing is shown when every permission is already granted, and below Android 6.0 the
			// whole method does nothing.
			if (!mPermissionList.isEmpty()) {// 未授予的权限为空，表示都授予了
				String[] permissions1 = mPermissionList
						.toArray(new String[mPermissionList.size()]);// 将List转为数组

				AppLog.logInfoWithTag("aa", "开始请求权限—：" + permissions1.toString());
				showDialogTipUserRequestPermission(title, context,c,permissions1);
			}
		}
	}

	// 提示用户该请求权限的弹出框
	private void showDialogTipUserRequestPermission(String title,
			String context,final Context c,final String[] permissions1) {
		// The dialog can't be cancelled, so the user must either request or leave. The negative
		// button casts c to Activity, so c must be an Activity.
		new AlertDialog.Builder(c)
				.setTitle(title)
				.setMessage(
						context)
				.setPositiveButton("立即开启",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								startRequestPermission(c,permissions1);
							}
						})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						((Activity) c).finish();
					}
				}).setCancelable(false).show();
	}

	private void startRequestPermission(Context c,String[] permissions1) {
		AppLog.logInfoWithTag("aa", "开始请求权限—：" + permissions1);
		// Requesting through the fragment sends the result to this fragment's
		// onRequestPermissionsResult with code 321.
		requestPermissions(permissions1, 321);

	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			@NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == 321 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			List<Integer> list = new ArrayList<>();
			// The ints are boxed into a list so contains can test for any denial. An empty result
			// array, as after an interrupted request, shows no dialog.
			for (int i = 0; i < grantResults.length; i++) {
				list.add(grantResults[i]);
			}
			if (list.contains(PackageManager.PERMISSION_DENIED)) {
				showDialogTipUserGoToAppSettting("请确定位置,存储,相机权限已开启!");
			}
		}
	}

	// 提示用户去应用设置界面手动开启权限
	private void showDialogTipUserGoToAppSettting(String text) {
		// The new dialog replaces the field each time. Declining finishes the host activity, so
		// the screen is never used without these permissions.
		dialog = new AlertDialog.Builder(getActivity()).setTitle("开启权限")
				.setMessage(text).setPositiveButton("立即开启", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// 跳转到应用设置界面
						goToAppSetting();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						getActivity().finish();
					}
				}).setCancelable(false).show();
	}

	// 跳转到当前应用的设置界面
	private void goToAppSetting() {
		Intent intent = new Intent();
		intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
		intent.setData(uri);
		// Code 123 lets onActivityResult know the user is returning from the settings page.
		startActivityForResult(intent, 123);
	}

	// 设置回调
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 123 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// 判断哪些权限未授予
			mPermissionList.clear();
			// This rechecks the array given to the last requestPermission call. While any is
			// missing, the settings dialog reopens after each
			// return.
			for (int j = 0; j < permissions.length; j++) {
				if (ContextCompat.checkSelfPermission(getActivity(),
						permissions[j]) != PackageManager.PERMISSION_GRANTED) {
					AppLog.logInfoWithTag("aa", "没有的权限—：" + permissions[j]);
					mPermissionList.add(permissions[j]);
				}
			}
			if (!mPermissionList.isEmpty()) {// 未授予的权限为空，表示都授予了
				showDialogTipUserGoToAppSettting("请确定位置,存储,相机权限已开启!");
			}
		}
	}
	
	/**
	 * 显示充值dialog
	 */
	public void showHintDialog(Context context, String title, String msg,
							   String cancekstr, View.OnClickListener cancelLIstener, String confirmstr, View.OnClickListener confirmListener) {
		// A new dialog replaces Hintdialog on each call, and DissMissHintDialog closes only the
		// latest one.
		Hintdialog = new Dialog(context, R.style.rechargedialog);
		View view = LayoutInflater.from(context).inflate(
				R.layout.recharge_dialog_layout, null);
		Hintdialog.setContentView(view);

		TextView btn_cancel_recharge = (TextView) view
				.findViewById(R.id.btn_cancel);
		TextView btn_gorecharge = (TextView) view
				.findViewById(R.id.btn_go_recharge);
		TextView tv_dialog_context = (TextView) view
				.findViewById(R.id.tv_context);
		TextView tv_title = (TextView) view.findViewById(R.id.tv_titile);

		tv_dialog_context.setText(msg);
		tv_title.setText(title);

		// An empty label hides the button and attaches no listener. Both labels must be non-null,
		// since length() is called on them.
		if (cancekstr.length() > 0) {
			btn_cancel_recharge.setText(cancekstr);
			btn_cancel_recharge.setVisibility(View.VISIBLE);
			btn_cancel_recharge.setOnClickListener(cancelLIstener);
		} else {
			btn_cancel_recharge.setText(cancekstr);
			btn_cancel_recharge.setVisibility(View.GONE);
		}
		if (confirmstr.length() > 0) {
			btn_gorecharge.setText(confirmstr);
			btn_gorecharge.setVisibility(View.VISIBLE);
			btn_gorecharge.setOnClickListener(confirmListener);
		} else {
			btn_gorecharge.setText(confirmstr);
			btn_gorecharge.setVisibility(View.GONE);
		}
		// Back can't close it, so a button listener or DissMissHintDialog has to dismiss it.
		Hintdialog.setCancelable(false);
		Hintdialog.show();
	}
	/**
	 * 取消弹窗
	 */
    public void DissMissHintDialog(){
    	// Must follow showHintDialog; before any dialog was shown, Hintdialog is null.
    	Hintdialog.dismiss();
    }
    
	//自定义Snackbar
	public void showSnackbar(View v, String msg, String actionmsg, int timelenth, View.OnClickListener listener, Snackbar.Callback callback) {
		Snackbar sb = Snackbar.make(v, msg, timelenth);
		// The action is added only with a listener, so actionmsg is ignored when listener is null.
		// The action colour is set either way.
		if (listener != null)
			sb.setAction(actionmsg, listener);

		sb.setActionTextColor(getResources().getColor(R.color.public_color));
		if (callback != null)
			sb.setCallback(callback);
		sb.show();
	}
}
