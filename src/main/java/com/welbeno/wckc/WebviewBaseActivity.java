/*
 * Template base for WebView screens: onCreate prepares bitmap decode options and two integer maps,
 * then calls the subclass hooks in a fixed order: initData, setContentView with getLayoutId,
 * initView, initListener. Subclasses must therefore not touch views in initData. Also provides a
 * static dialog answering geolocation prompts and a handler that forwards every message to
 * handleMessage2.
 */
package com.welbeno.wckc;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.GeolocationPermissions;

import com.welbeno.wckc.tools.util.BaseActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 子类说明：软方便快速生成界面 / 界面基类
 */
@SuppressLint("HandlerLeak")
public abstract class WebviewBaseActivity extends BaseActivity {

    @Override
    @SuppressLint({"NewApi", "UseSparseArrays"})
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bitmapOptions = new BitmapFactory.Options();
        bitmapOptions.inDither = false;
        // With no preferred config, the decoder picks the bitmap format itself.
        bitmapOptions.inPreferredConfig = null;
        // A sample size of 1 decodes images at full resolution.
        bitmapOptions.inSampleSize = 1;
        codeMap = new HashMap<Integer, Integer>();
        statusMap = new HashMap<Integer, Integer>();
        // initData runs before the content view is set, and initView after, so only initView and
        // later hooks can look up views.
        this.initData();
        this.setContentView(this.getLayoutId());
        this.initView();
        this.initListener();
    }


    protected abstract void initData();

    protected abstract void initView();

    protected abstract void initListener();

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    protected abstract int getLayoutId();

    /**
     * Asks the user whether origin may read the location. The answer goes to callback; backing out
     * of the dialog refuses.
     */
    public static void askGeolocation(Activity activity, String origin, GeolocationPermissions.Callback callback) {
        new AlertDialog.Builder(activity)
                .setMessage("是否允许 " + origin + " 获取您的位置信息？")
                .setPositiveButton(android.R.string.ok, (d, w) -> callback.invoke(origin, true, false))
                .setNegativeButton(android.R.string.cancel, (d, w) -> callback.invoke(origin, false, false))
                .setOnCancelListener(d -> callback.invoke(origin, false, false))
                .show();
    }

    public abstract void handleMessage2(Message msg);

    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Every message is passed unchanged to the subclass.
            WebviewBaseActivity.this.handleMessage2(msg);
        }

    };

    private int timeout = 1000;
    public BitmapFactory.Options bitmapOptions;
    public Map<Integer, Integer> statusMap;
    public Map<Integer, Integer> codeMap;
}
