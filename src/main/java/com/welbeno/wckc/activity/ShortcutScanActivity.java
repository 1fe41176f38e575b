/*
 * Entry screen drawn with the splash layout. It either loads data for a logged-in user or sends
 * the user to the login screen. Because onPause dismisses the loading dialog and finishes, the
 * activity closes as soon as another screen covers it, including the login screen it starts
 * itself.
 */
package com.welbeno.wckc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.welbeno.wckc.R;
import com.welbeno.wckc.tools.util.BaseActivity;
import com.welbeno.wckc.tools.util.DataLoader;
import com.welbeno.wckc.user.Activity_Login;

public class ShortcutScanActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_splash);

        checkLoginAndLoad();
    }

    private void checkLoginAndLoad() {
        if (isLogin()) {
            ShowLoadingDialog("正在加载数据，请稍候...");
            // Once DataLoader reports completion, the callback dismisses the loading dialog and
            // closes this screen.
            new DataLoader(this, "", null).load(() -> onDataLoaded());
        } else {
            toast("充电请先登录");
            Intent intent = new Intent();
            intent.setClass(this, Activity_Login.class);
            // If a login activity is already in the task, CLEAR_TOP closes the activities above it
            // instead of adding a new one on top.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    private void onDataLoaded() {
        DisMissLoadingDialog();
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        DisMissLoadingDialog();
        finish();
    }
}
