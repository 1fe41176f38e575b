/*
 * Runs startup as a permission prompt, then database import, an optional silent re-login and a
 * timed hand-off to the next screen. onCreate asks for four permissions through HiPermission, and
 * that flow's onFinish calls handleIntentToken, which runs initData and reads a token from the
 * launch URI. initData either marks startup ready at once or logs in with the saved account, and
 * it also schedules checkRunnable. dispatchNext sends message 9 only while dataReady is true, and
 * the handler then opens the welcome or main page with the token as "qrcode".
 */
package com.welbeno.wckc;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.welbeno.wckc.config.ApiConfig;
import com.welbeno.wckc.db.ActivityConfigurer;
import com.welbeno.wckc.db_sqlcipher.ImportDBCipher;
import com.welbeno.wckc.mainpage.MainPageActivity;
import com.welbeno.wckc.net.ApiClient;
import com.welbeno.wckc.po.User;
import com.welbeno.wckc.tools.util.AppUtils;
import com.welbeno.wckc.tools.util.BaseActivity;
import app.util.AppLog;
import com.welbeno.wckc.tools.util.MainApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.weyye.hipermission.HiPermission;
import me.weyye.hipermission.PermissionCallback;
import me.weyye.hipermission.PermissionItem;

import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class SplashActivity extends BaseActivity {
    /**
     * Read from preferences in initData (default true); it chooses between the welcome screen and
     * the main page and decides whether dispatchNext clears the stored flag.
     */
    private boolean firstLaunch = true;
    /**
     * Set once startup work is done; dispatchNext consumes it so that only one navigation message
     * is sent.
     */
    private boolean dataReady = false;
    private boolean destroyed = false;
    private TextView versionText;

    /**
     * Stays "" when the launch intent has no data URI; it becomes null when the URI lacks a token
     * parameter, because getQueryParameter returns null in that case.
     */
    private String token = "";

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // requestWindowFeature must come before setContentView, which otherwise throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_splash);
        accountApi = new ApiClient();
        // Startup continues only from the permission flow's onFinish, or from onActivityResult
        // after a visit to the settings page.
        this.requestPermissions();
    }
    public void handleIntentToken(){
        // initData only schedules navigation, through the handler or the login callback, so the
        // token assigned below is read when the next screen's intent is built rather than now.
        initData();
        Intent intent=getIntent();
        Uri data = intent.getData();
        if (data!=null){
            token=data.getQueryParameter("token");
        }
    }
    long resumeTime;
    @Override
    protected void onResume() {
        super.onResume();
        AppLog.logInfoWithTag("bb","onResume");
        resumeTime=System.currentTimeMillis();
    }
    ApiClient accountApi;

    /**
     * Both database files are looked up under "/data" plus Environment.getDataDirectory()
     * (normally /data), then the package name from R.string.wckc_package, then "databases". Each
     * import runs only when its file is missing, so a restart does not import over existing files.
     */
    private void initData() {
        //创建默认数据库
        String path = "/data" + Environment.getDataDirectory().getAbsolutePath() + "/" + MainApplication.instance.getApplication().getResources().getString(R.string.wckc_package) + "/databases" + File.separator + "wckc_Resource_1.0.png";
        File databaseFilePath = new File(path);
        boolean exist = databaseFilePath.exists();
        if (!exist) {
            AppLog.logInfoWithTag("bb","databse不存在："+path);
            new ActivityConfigurer(this).importDBFile(false);
        }else {
            AppLog.logInfoWithTag("bb","databse存在："+path);
        }
        String pathCipher = "/data" + Environment.getDataDirectory().getAbsolutePath() + "/" + MainApplication.instance.getApplication().getResources().getString(R.string.wckc_package) + "/databases" + File.separator + "wcwc_sqlcipher.db";
        File databaseFilePathCipher = new File(pathCipher);
        boolean existCipher = databaseFilePathCipher.exists();
        if (!existCipher) {
            AppLog.logInfoWithTag("bb","databse_cipher不存在："+pathCipher);
            new ImportDBCipher(this).importDBFile(false);
        }else {
            AppLog.logInfoWithTag("bb","databse_cipher存在："+pathCipher);
        }
        //动画模式
        Animation topAnimation;
        topAnimation = AnimationUtils.loadAnimation(this, R.anim.tip);
        topAnimation.setInterpolator(new LinearInterpolator());
        


        versionText = (TextView) findViewById(R.id.tv_vson);
        versionText.setText(AppUtils.getVersionName());

        firstLaunch = AppUtils.getBoolean(MainApplication.instance.SP_USERINFO_ISFTR, true);

        // On first launch no login is attempted and the run is ready at once; dispatchNext later
        // writes the first-launch flag false, so the next start takes the login branch.
        if (firstLaunch) {
            dataReady = true;
        } else {

            // The stored cookie is cleared on every later start, before any re-login.
            AppUtils.putString(MainApplication.instance.SP_USERINFO_COOKIIE,"");
            AppLog.logInfoWithTag("aa",!"".equals(getAccount())+"");
            AppLog.logInfoWithTag("aa",!"".equals(getPassword())+"");

            // Re-login happens only when both a saved account and a saved password are present;
            // otherwise startup is ready at once.
            if (!"".equals(getAccount())&&!"".equals(getPassword())){

                accountApi.login(getAccount(), getPassword(),new ApiClient.ResultCallback(){

                    @Override
                    public void ResultCallBack(String result) {
                        // A non-null sessionid marks success, and the login state, session, push
                        // alias, profile sync and getAuthfile all follow from it.
                        String sessionid= AppUtils.getJsonValue(result,"sessionid");

                        if (sessionid!=null){
                            //保存登录状态，true
                            AppUtils.putBoolean(MainApplication.instance.SP_USERINFO_ISLOGIN, true);
                            //保存session
                            AppUtils.putString(MainApplication.instance.SP_USERINFO_SESSIONID, sessionid);
                            JPushInterface.setAlias(getApplicationContext(), getAccount(), null);

                            //同步个人信息
                            syncUserInfo();
                            getAuthfile(accountApi, getAccount());

                        }
                        //可能登录失败，或者账号密码失效
                        try {
                            // This check runs independently of the sessionid branch. A response
                            // with result false clears the saved account and login flag and shows
                            // resultmsg. A response without a result key, or text that fails to
                            // parse, leaves the state as it is and is only logged.
                            JSONObject object=new JSONObject(result);
                            if (object.has("result")) {
                                if (!object.getBoolean("result")) {
                                    //清理账号信息
                                    AppUtils.setAccount("");
                                    AppUtils.putBoolean(MainApplication.instance.SP_USERINFO_ISLOGIN, false);
                                    toast(object.getString("resultmsg"));
                                }
                            }
                        }catch (Exception e){
                            AppLog.logInfoWithTag("aa","解析json失败");
                        }

                        // Navigation still proceeds after a failed login, unless the activity was
                        // already destroyed.
                        if (destroyed) {
                            return;
                        }
                        dataReady=true;
                        dispatchNext();

                    }
                });
            }else {
                dataReady = true;
            }
        }
        // This is the only dispatch for the paths that are ready now. When a login is pending,
        // dataReady is still false at the 200 ms check, so that call does nothing and the login
        // callback dispatches instead.
        handler.postDelayed(checkRunnable,200);
    }
    /**
     * Acts as a one-shot gate shared by checkRunnable and the login callback. Whichever caller
     * finds dataReady true clears it and sends message 9, and any later call returns early.
     */
    private void dispatchNext() {
        if (!dataReady)
            return;
        dataReady = false;
        if (firstLaunch) {
            // Written before navigation, so the welcome screen appears on this launch only.
            AppUtils.putBoolean(MainApplication.instance.SP_USERINFO_ISFTR, false);
        }
        handler.sendEmptyMessage(9);
    }

    private void syncUserInfo() {
        ApiClient accountApi = new ApiClient();
        accountApi.fetchUserInfo(getAccount(), new ApiClient.ResultCallback() {
            @Override
            public void ResultCallBack(String result) {
                // parseBoolean yields false for a missing value or for anything other than "true",
                // so such responses take the toast branch.
                boolean re = Boolean.parseBoolean(AppUtils.getJsonValue(result, "result"));
                if (re) {
                    // Each profile field goes to its own stored setting, and the models value is
                    // stored as an object under ApiConfig.MODELS_KEY.
                    User user=AppUtils.parseJson(result,"userinfo",User.class);
                    AppUtils.setPlateNumber(user.getPlatenumber());
                    AppUtils.setUserName(user.getUser_name());
                    AppUtils.setShowMsg(user.getShowmsg());
                    AppUtils.setUid(user.getUid());
                    AppUtils.setDisplayInvoice(user.getDisplay_invoice());
                    AppUtils.setHeadPic(user.getHead_pic());
                    AppUtils.putObject(ApiConfig.MODELS_KEY, (Object) user.getModels());
                }else {
                    toast(AppUtils.getJsonValue(result, "resultmsg"));
                }

            }
        });
    }

    @Override
    protected void onDestroy() {
        // The flag is set first, then pending checkRunnable posts and navigation messages are
        // dropped, so neither a queued message nor a later login callback starts an activity from
        // a destroyed splash.
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
    /**
     * Bound at construction to the looper of the thread that builds the activity. Case 1 reruns
     * the permission request, while 9 and 89 both navigate.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            AppLog.logInfoWithTag("bb","收到通知："+msg.what);
            switch (msg.what) {
                case 1:
                    requestPermissions();
                    break;
                case 9:
                case 89:
                    if (firstLaunch) {
                        Intent intent=new Intent(SplashActivity.this,Activity_Welcome.class);
                        // token is read here, when the message is handled, so both screens receive
                        // the value set in handleIntentToken under "qrcode".
                        intent.putExtra("qrcode",token);
                        startActivity(intent);
                        finish();
                    } else {
                        AppLog.logInfoWithTag("time====", "跳转主页");
                        Intent intent = new Intent(SplashActivity.this,
                                MainPageActivity.class);
                        intent.putExtra("qrcode",token);

                        startActivity(intent);
                        finish();
                        overridePendingTransition(R.anim.fade_out, R.anim.fade_in);
                    }
                    break;
            }
        }
    };
    Runnable checkRunnable=new Runnable() {
        @Override
        public void run() {
            dispatchNext();
        }
    };
    List<String> deniedPermissions=new ArrayList<>();
    /**
     * Holds the same four permissions as the HiPermission prompt, in another order;
     * onActivityResult checks these directly.
     */
    private String[] permissions=new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.READ_PHONE_STATE};
    public void requestPermissions() {
        List<PermissionItem> permissions = new ArrayList<>();
        permissions.add(new PermissionItem(Manifest.permission.WRITE_EXTERNAL_STORAGE,"存储", R.drawable.permission_ic_storage));
        permissions.add(new PermissionItem(Manifest.permission.CAMERA,"相机", R.drawable.permission_ic_camera));
        permissions.add(new PermissionItem(Manifest.permission.ACCESS_FINE_LOCATION,"位置", R.drawable.permission_ic_location));
        permissions.add(new PermissionItem(Manifest.permission.READ_PHONE_STATE,"设备", R.drawable.permission_ic_phone));


        // Callback onClose() ends the splash; onFinish() continues startup through handleIntentToken.
        HiPermission.create(this).title("权限申请")
                .permissions(permissions)
                .checkMutiPermission(new PermissionCallback() {
                    @Override
                    public void onClose() {
                        finish();
                    }

                    @Override
                    public void onFinish() {
                        handleIntentToken();
                    }

                    @Override
                    public void onDeny(String permission, int position) {

                    }

                    @Override
                    public void onGuarantee(String permission, int position) {

                    }
                });
    }

    /**
     * The dialog is not cancelable, so the user must either open settings or pick the option that
     * finishes the splash.
     */
    private void showPermissionDialog(String msg) {
        new AlertDialog.Builder(this)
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

    private void openAppSettings() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", getPackageName(), null));
        startActivityForResult(intent, 123);
    }
    //从设置页返回后检查四项权限，有一个未授予就弹框告知用户
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 123 matches openAppSettings. The check runs only on Android M and later,
        // where permissions are granted at runtime.
        if (requestCode == 123 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            deniedPermissions.clear();
            for (int i = 0; i < permissions.length; i++) {
                int result = ContextCompat.checkSelfPermission(this, permissions[i]);
                if (result != PackageManager.PERMISSION_GRANTED) {
                    AppLog.logInfoWithTag("aa","没有的权限—："+permissions[i]);
                    deniedPermissions.add(permissions[i]);
                }
            }
            // Any one denied permission reopens the dialog, which can lead back to settings; with
            // all four granted, startup resumes just as after onFinish.
            if (!deniedPermissions.isEmpty()) {
                showPermissionDialog("请确定位置,存储,相机权限已开启!");
            } else {
                handleIntentToken();
            }
        }
    }


}
