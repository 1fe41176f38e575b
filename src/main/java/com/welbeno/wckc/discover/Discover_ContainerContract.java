/*
 * Declares the view and presenter contracts for one screen; neither adds any member to BaseView1
 * or BasePresenter1.
 */
package com.welbeno.wckc.discover;

import com.welbeno.wckc.base_mvp_Interface.BasePresenter1;
import com.welbeno.wckc.base_mvp_Interface.BaseView1;

/**
 * @Introduce：发现Fragment对应的接口
 **/
public class Discover_ContainerContract {
    interface View extends BaseView1<Presenter>{

    }

    interface Presenter extends  BasePresenter1{

    }
}
