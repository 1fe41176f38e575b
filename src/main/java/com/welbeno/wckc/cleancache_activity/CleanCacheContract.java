/*
 * Declares empty Presenter and View roles that only inherit the shared base presenter and view
 * contracts.
 */
package com.welbeno.wckc.cleancache_activity;

import com.welbeno.wckc.base_mvp_Interface.BasePresenter1;
import com.welbeno.wckc.base_mvp_Interface.BaseView1;

public interface CleanCacheContract {

    interface Presenter extends BasePresenter1 {

    }

    interface View extends BaseView1<Presenter> {

    }
}
