/*
 * Base for fragment-hosting screens that repeats BaseActivity's network-driven login in a smaller
 * form. onCreate hands a MessageHandler to a NetworkMonitor. Each state message updates netType,
 * and for Wi-Fi or mobile it also tries a login with the stored credentials. onResume reports a
 * page start and records resumeTime. onDestroy undoes the setup in order: it removes the screen
 * from the stack, drops queued messages, stops the monitor, then reports the page end.
 */
package com.welbeno.wckc.tools.util;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;

import cn.jiguang.analytics.android.api.JAnalyticsInterface;
import cn.jpush.android.api.JPushInterface;

import com.welbeno.wckc.k.NetworkMonitor;
import app.permission.util.ActivityStack;
import app.util.CommonUtils;
import app.util.StatusBarUtils;
import com.welbeno.wckc.webservice.WebServiceUtils;
import com.welbeno.wckc.ui.ToastUtils;

import java.lang.ref.WeakReference;

/**
 * Fragment-based counterpart of BaseActivity: registers with ActivityStack, watches network state,
 * logs in again when connectivity returns, and records page start and end for analytics.
 */
public class BaseFragmentActivity extends FragmentActivity {
    public Activity_Control prefs = null;
    MessageHandler messageHandler;
    private NetworkMonitor monitor = null;
    /**
     * Wall-clock milliseconds of the last onResume, and 0 until the first resume.
     */
    public long resumeTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.Companion.getInstance().push(this);
        messageHandler = new MessageHandler(this);
        monitor = new NetworkMonitor(this, messageHandler);
        monitor.start();
    }

    protected void onPause() {
        super.onPause();

    }

    protected void onResume() {
        // The page start is reported before super.onResume, and resumeTime is taken after it.
        JAnalyticsInterface.onPageStart(this, getClass().getCanonicalName());
        super.onResume();
        resumeTime = System.currentTimeMillis();
    }

    @Override
    protected void onDestroy() {
        ActivityStack.Companion.getInstance().remove(this);
        // Queued messages are removed before the monitor stops, so none of them runs login after
        // destruction.
        messageHandler.removeCallbacksAndMessages(null);
        monitor.stop();
        JAnalyticsInterface.onPageEnd(this, getClass().getCanonicalName());
        super.onDestroy();

    }

    public void toast(String msg) {
        ToastUtils.toast(msg);
    }

    /** The screen draws under a transparent status bar, as BaseActivity.fullScreen does. */
    public void fullScreen(Activity activity) {
        StatusBarUtils.INSTANCE.setStatusBarTranslucent(activity, Color.TRANSPARENT);
    }

    public final boolean isNetConn() {
        return CommonUtils.INSTANCE.isNetworkConnected(this);
    }

    public void toast(String msg, String state) {
        ToastUtils.toast(msg, state);
    }

    /**
     * Being a non-static inner class, it calls toast and login and writes netType of the enclosing
     * activity directly.
     */
    class MessageHandler extends Handler {
        WeakReference<Activity> activityRef;

        public MessageHandler(Activity activity) {
            activityRef = new WeakReference<Activity>(activity);
        }
        public void handleMessage(Message message) {
            switch (message.what) {
                //断网操作
                case 0:
                    toast("网络中断");
                    netType="";
                    break;
                //联网到wif网络操作
                case 1:
                    login();
                    netType="WIFI";
                    break;
                //联网到移动网络
                case 2:
                    login();
                    netType="GPRS";
                    break;
            }
        }
    }

    /**
     * Holds "" when offline or after a failed login, otherwise "WIFI" or "GPRS"; nothing in this
     * class reads it back.
     */
    private String netType="";

    public String getAccount() {
        return Activity_Control.getAccount();
    }
    public String getPassword() {
        return Activity_Control.getAccountPWD();
    }
    public boolean isLogin() {
        boolean flag=false;
        flag=Activity_Control.getUserSetting(MainApplication.instance.SP_USERINFO_ISLOGIN,false);
        return flag;
    }

    /**
     * Same flow as BaseActivity.Login. A sessionid in the reply stores the login flag and session
     * and binds the push alias. A reply without one calls LoginTimeout and clears netType, undoing
     * the value the handler set after login returned.
     */
    private void login() {
        //未登录且本地有账号密码，则请求服务器登录，获得session
        if(!isLogin() && !"".equals(getAccount())&&!"".equals(getPassword())) {
        new WebServiceUtils().UserLogin(getAccount(), getPassword(), new WebServiceUtils.WebServiceCallBack() {
            @Override
            public void ResultCallBack(String result) {
                String session = Activity_Control.analysisJSON(result, "sessionid");
                if (session != null) {
                    Activity_Control.setUserSetting(MainApplication.instance.SP_USERINFO_ISLOGIN,true);
                    Activity_Control.setUserSetting(MainApplication.instance.SP_USERINFO_SESSIONID, session);
                    //注册极光推送
                    JPushInterface.setAlias(getApplicationContext(), getAccount(), null);
                } else {
                    //登录失败
                    Activity_Control.LoginTimeout();
                    netType="";
                }
            }
        });
    }
    }
}
