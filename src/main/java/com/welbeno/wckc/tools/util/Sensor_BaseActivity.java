/*
 * Base activity that gives its subclasses shake-to-search, automatic login on network change,
 * status bar styling and a permission-settings loop. A NetworkMonitor started in onCreate reports
 * connectivity to networkHandler, which retries login whenever wifi or mobile data comes up and
 * records the network type. onResume installs the shake listener and onPause replaces it with a
 * no-op, so only the foreground activity reacts to the shared ShakeDetector. Both the permission
 * result and the return from the app settings page either reopen a dialog asking for permissions
 * or send message 996 to permissionHandler after one second.
 */
package com.welbeno.wckc.tools.util;

import app.util.AppLog;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import cn.jiguang.analytics.android.api.JAnalyticsInterface;
import cn.jpush.android.api.JPushInterface;

import com.welbeno.wckc.webservice.WebServiceUtils;
import com.welbeno.wckc.k.NetworkMonitor;
import com.welbeno.wckc.search.Activity_Search_v3;
import app.permission.util.ShakeDetector;
import com.welbeno.wckc.ui.ToastUtils;
import com.sobot.chat.widget.kpswitch.util.StatusBarHeightUtil;

import java.util.ArrayList;
import java.util.List;

public class Sensor_BaseActivity extends BaseFragmentActivity {
    /**
     * Shared detector from MainApplication. Each activity swaps in its own listener on resume.
     */
    public ShakeDetector shakeSensor;
    public Activity_Control prefHelper = null;
    private NetworkMonitor networkMonitor = null;
    NetworkMonitor connectivityListener = null;

    /**
     * Checked one by one after the user returns from the app settings page.
     */
    private String[] requiredPermissions = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE};
    /**
     * Cleared and refilled on each return from settings with the entries of requiredPermissions
     * that are still not granted.
     */
    List<String> deniedPermissions = new ArrayList<>();
    private AlertDialog permissionDialog;
    /**
     * Last known connectivity: empty when offline or after a failed login, otherwise WIFI or GPRS.
     */
    private String networkType = "";

    Handler permissionHandler;

    /**
     * Logs in again with the stored credentials only when not logged in and both account and
     * password are non-empty. A returned sessionid marks the user logged in, stores the session
     * and sets the push alias to the account. A missing sessionid calls LoginTimeout and clears
     * networkType.
     */
    private void login() {
        if (!isLogin() && !"".equals(getAccount())
                && !"".equals(getPassword())) {
            new WebServiceUtils().UserLogin(getAccount(),
                    getPassword(), new WebServiceUtils.WebServiceCallBack() {
                        @Override
                        public void ResultCallBack(String result) {
                            String sessionId = Activity_Control.analysisJSON(result, "sessionid");
                            if (sessionId != null) {
                                Activity_Control
                                        .setUserSetting(MainApplication.instance.SP_USERINFO_ISLOGIN,
                                                true);
                                Activity_Control.setUserSetting(
                                        MainApplication.instance.SP_USERINFO_SESSIONID,
                                        sessionId);
                                // 极光推送设置别名
                                JPushInterface.setAlias(getApplicationContext(),
                                        getAccount(), null);
                            } else {
                                Activity_Control.LoginTimeout();
                                networkType = "";
                            }
                        }
                    });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        shakeSensor = MainApplication.instance.getShakeSensor();

        // Monitoring starts with the activity and stops in onDestroy, after pending network
        // messages are removed.
        networkMonitor = new NetworkMonitor(this, networkHandler);
        networkMonitor.start();

        className.equals("Activity_Search_v2");

    }

    /**
     * Sets fitsSystemWindows on the first child of the content view.
     *
     * @param bFits true to fit contentPanel under system bars
     */
    public static void setFitsSystemWindows(Activity activity, boolean bFits) {
        ViewGroup contentPanel = (ViewGroup) activity.findViewById(android.R.id.content);
        // The first child of android.R.id.content is the layout given to setContentView. Nothing
        // happens if there is none yet, or below API 14.
        View rootView = contentPanel.getChildAt(0);
        if (rootView != null && Build.VERSION.SDK_INT >= 14) {
            rootView.setFitsSystemWindows(bFits);
        }
    }

    /**
     * add a status bar background to the content view. This view's size is
     * same as status bar's.
     *
     * @param color the background's color
     */
    public void addStatusBarBackground(Activity activity, int color) {
        // The new view is added as the last child of the content view, with full width and the
        // status bar's height.
        ViewGroup decor = (ViewGroup) activity.findViewById(android.R.id.content);
        View bkg = new View(activity);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                StatusBarHeightUtil.getStatusBarHeight(activity));
        bkg.setBackgroundColor(color);
        decor.addView(bkg, params);
    }

    /**
     * 透明状态栏
     */
    public void setTransparentStatusBar(Activity activity) {
        // On API 21 and up, the layout extends under a transparent status bar. fitsSystemWindows
        // pads the layout back down, and the added view fills that strip with 0xFFEA5604. On API
        // 19 and 20 only the translucent-status flag is set. Below 19 nothing changes.
        if (Build.VERSION.SDK_INT >= 19) {
            if (Build.VERSION.SDK_INT >= 21) {
                Window window = activity.getWindow();
                View decorView = window.getDecorView();
                int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                decorView.setSystemUiVisibility(option);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
                // 设置 contentView为fitsSystemWindows
                setFitsSystemWindows(this, true);
                // 给 contenView添加一个可以设置颜色的View
                addStatusBarBackground(this, 0xFFEA5604);
            } else {
                Window window = activity.getWindow();
                WindowManager.LayoutParams attributes = window.getAttributes();
                int flagTranslucentStatus = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                attributes.flags = attributes.flags | flagTranslucentStatus;
                window.setAttributes(attributes);
            }
        }
    }

    /**
     * The current position from MainApplication is turned into text and parsed back as a double.
     * It is then sent with ischarging false to Activity_Search_v3, started from this activity.
     */
    public void startSearch(Activity activity) {
        String lo = MainApplication.instance.getPositionLon() + "";
        AppLog.logInfoWithTag("aa", "lo=" + lo);
        final double positionLon = Double.parseDouble(lo);
        String la = MainApplication.instance.getPositionLat() + "";
        AppLog.logInfoWithTag("aa", "la=" + la);
        final double positionLat = Double.parseDouble(la);

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putDouble("positionLon", positionLon);
        bundle.putDouble("positionLat", positionLat);
        bundle.putBoolean("ischarging", false);
        intent.putExtras(bundle);
        AppLog.logInfoWithTag("aa", this.getClass().getSimpleName());
        intent.setClass(activity, Activity_Search_v3.class);
        startActivity(intent);
        AppLog.logInfoWithTag("aa", "jinle");
    }


    /**
     * Each shake vibrates the device for 500 ms and opens the search screen from the given
     * activity.
     */
    public void registerShakeListener(final Activity activity) {

        shakeSensor.setOnShakeListener(new ShakeDetector.OnShakeListener() {
            @Override
            public void onShake() {
                AppLog.logInfoWithTag("aa", className);
                // 震动提示
                vibrateDevice();
                startSearch(activity);
            }
        });
    }

    /**
     * 震动
     */
    public void vibrateDevice() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        vibrator.vibrate(500);
    }

    /**
     * Simple name of the runtime subclass, because getClass is called on the actual object. Used
     * as a log prefix.
     */
    final String className = this.getClass().getSimpleName();

    protected boolean skipLoginCheck = false;
    protected boolean enabled = true;

    /**
     * Replacing the listener with an empty one stops shakes from opening search while this
     * activity is not in front. Analytics page timing ends here and starts again in onResume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        AppLog.logInfoWithTag("aa", className + "onPause");
        shakeSensor.setOnShakeListener(new ShakeDetector.OnShakeListener() {
            @Override
            public void onShake() {
            }
        });
        JAnalyticsInterface.onPageEnd(this, this.getClass().getCanonicalName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppLog.logInfoWithTag("aa", className + "onResume");
        JAnalyticsInterface.onPageStart(this, this.getClass().getCanonicalName());
        registerShakeListener(this);
    }

    /**
     * Going by the existing comments, what 0 means disconnected, 1 wifi and 2 mobile data. On
     * reconnect it starts login before recording the type.
     */
    private final Handler networkHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:// 断网
                    toast("网络中断");
                    networkType = "";
                    break;
                case 1:// wifi
                    login();
                    networkType = "WIFI";
                    break;
                case 2:// 手机网络
                    login();
                    networkType = "GPRS";
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        networkHandler.removeCallbacksAndMessages(null);
        networkMonitor.stop();
        super.onDestroy();
    }

    @Override
    public void toast(String content) {
        ToastUtils.toast(content);
    }

    @Override
    public void toast(String title, String content) {
        ToastUtils.toast(title,content);
    }

    /**
     * @return user account
     */
    @Override
    public String getAccount() {
        return Activity_Control.getAccount();
    }

    /**
     * @return user password
     */
    @Override
    public String getPassword() {
        return Activity_Control.getAccountPWD();
    }

    /**
     * @return login state
     */
    @Override
    public boolean isLogin() {
        // Reads the stored login flag, which is false when never set; login sets it to true on
        // success.
        return Activity_Control.getUserSetting(MainApplication.instance.SP_USERINFO_ISLOGIN, false);
    }

    /**
     * For request code 321 on API 23 and up, any -1 (PERMISSION_DENIED) in the results reopens the
     * permission dialog. Otherwise message 996 goes to permissionHandler after 1000 ms, and an
     * empty result array counts as all granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 321 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<Integer> arr = new ArrayList<Integer>();
            for (int i = 0; i < grantResults.length; i++) {
                arr.add(grantResults[i]);
            }
            if (arr.contains(Integer.parseInt("-1"))) {
                showPermissionDialog("请确定Wifi已开启!");
            } else {
                permissionHandler.sendEmptyMessageDelayed(996, 1000);
            }
        }
    }

    /**
     * The dialog cannot be cancelled, so the user must choose. The positive button opens this
     * app's system settings page, and the negative one finishes the activity.
     */
    private void showPermissionDialog(String msg) {
        permissionDialog = new AlertDialog.Builder(this)
                .setTitle("开启权限")
                .setMessage(msg)
                .setPositiveButton("立即开启", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openAppSettings();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setCancelable(false)
                .show();
    }

    //设置
    private void openAppSettings() {
        // Request code 123 lets onActivityResult recheck the permissions when the user comes back.
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", this.getPackageName(), null));
        startActivityForResult(intent, 123);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is ignored and each permission is checked directly. Any missing one
        // shows the dialog again, so the loop repeats until all are granted or the user cancels.
        // Below API 23 nothing is checked.
        if (requestCode == 123) {
            // 检查权限
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                deniedPermissions.clear();
                for (int i = 0; i < requiredPermissions.length; i++) {
                    if (ContextCompat.checkSelfPermission(this, requiredPermissions[i]) != PackageManager.PERMISSION_GRANTED) {
                        AppLog.logInfoWithTag("aa", "没有的权限—：" + requiredPermissions[i]);
                        deniedPermissions.add(requiredPermissions[i]);
                    }
                }
                if (!deniedPermissions.isEmpty()) {
                    showPermissionDialog("请确定wifi权限已开启!");
                } else {
                    permissionHandler.sendEmptyMessageDelayed(996, 1000);
                }
            }
        }
    }


}
