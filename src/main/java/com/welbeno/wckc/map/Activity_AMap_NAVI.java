/*
 * Hosts an AMap turn-by-turn navigation screen. onCreate binds the AMapNaviView to the layout,
 * passes it the saved state, registers this activity as its view listener and applies view
 * options. It then wires four buttons whose clicks switch the map between car-up, north-up,
 * overview and locked-follow display. The back key goes through a press-twice-to-exit check, where
 * a two-second timer resets the shared isExiting flag.
 */
package com.welbeno.wckc.map;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.AMapNaviViewOptions;
import com.welbeno.wckc.R;
import app.util.AppLog;

import java.util.Timer;
import java.util.TimerTask;

public class Activity_AMap_NAVI extends BaseNaviActivity implements View.OnClickListener {
	/**
	 * Read from the launching intent's routeId extra, and 0 when that extra is absent.
	 */
	int routeId;// 路线id
	private Button carUpButton;//车头朝上状态
	private Button northButton;//正北朝上状态
	private Button naviViewButton;//恢复锁车状态
	private Button overviewButton;//全览状态
	/**
	 * True during the two-second window after a first back press, when a second press finishes the
	 * activity.
	 */
	private Boolean isExiting = false;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppLog.logInfoWithTag("TTS", "Activity_AMap_NAVI=onCreate");

        setContentView(R.layout.activity_amap_navi);

        naviView = (AMapNaviView) findViewById(R.id.amapnaviview);//找到ID
        naviView.onCreate(savedInstanceState);//创建导航界面
        naviView.setAMapNaviViewListener(this);//设置导航界面监听

        routeId = getIntent().getIntExtra("routeId", 0);//通过get方法id值

        // The options object is fetched, edited and then handed back through setViewOptions below.
        AMapNaviViewOptions options = naviView.getViewOptions();
        options.setLayoutVisible(true);
        options.setReCalculateRouteForYaw(true);
        options.setRouteListButtonShow(true);
        options.setScreenAlwaysBright(true);
        naviView.setViewOptions(options);

        northButton = (Button) findViewById(R.id.btn_north);
        northButton.setOnClickListener(this);

        carUpButton = (Button) findViewById(R.id.btn_carup);
        carUpButton.setOnClickListener(this);

        overviewButton = (Button) findViewById(R.id.btn_overview);
        overviewButton.setOnClickListener(this);

        naviViewButton = (Button) findViewById(R.id.btn_naviview);
        naviViewButton.setOnClickListener(this);
    }

    @Override
    //按钮监听
    public void onClick(View v) {
        // Each button id maps to one view call, and clicks from any other view fall through with
        // no effect.
        switch (v.getId()) {
            case R.id.btn_carup:
                naviView.setNaviMode(AMapNaviView.CAR_UP_MODE);
                break;
            case R.id.btn_naviview:
                naviView.recoverLockMode();
                break;
            case R.id.btn_north:
                naviView.setNaviMode(AMapNaviView.NORTH_UP_MODE);
                break;
            case R.id.btn_overview:
                naviView.displayOverview();
                break;
        }
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackPress(); // 调用响应返回键的方法
        }
		return false;
	}

	/**
	 * Example: a back press at 0 s sets the flag and shows the toast. A press at 1.5 s finishes
	 * the activity. A press at 2.5 s finds the flag already cleared by the timer and shows the
	 * toast again.
	 */
	public void handleBackPress() {
		if (!isExiting) {
			isExiting = true;
			Toast.makeText(this, "再按一次退出导航", Toast.LENGTH_SHORT).show();
			// 在规定时间内再次点击返回键则退出导航
			new Timer().schedule(new TimerTask() {
				@Override
				public void run() {
					isExiting = false;
				}
				}, 2000);
		} else {
			finish();
		}
	}
}
