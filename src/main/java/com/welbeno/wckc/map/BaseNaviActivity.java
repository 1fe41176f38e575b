package com.welbeno.wckc.map;

import android.os.Bundle;

import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.AMapNaviViewListener;
import com.welbeno.wckc.tools.util.BaseActivity;

/**
 * Base of the navigation screen: the subclass sets naviView in onCreate; its lifecycle follows the
 * activity's, and cancelling the navigation closes the screen.
 */
public class BaseNaviActivity extends BaseActivity implements AMapNaviViewListener {
    protected AMapNaviView naviView;

    @Override
    protected void onResume() {
        super.onResume();
        naviView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        naviView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        naviView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        naviView.onDestroy();
    }

    @Override
    public void onNaviCancel() {
        finish();
    }

    /** The view's back button is left to the view. */
    @Override
    public boolean onNaviBackClick() {
        return false;
    }
}
