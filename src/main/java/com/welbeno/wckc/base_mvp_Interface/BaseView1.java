package com.welbeno.wckc.base_mvp_Interface;

/**
 * 持有 Presenter 的视图接口
 * @param <P> 对应的 Presenter 类型
 */
public interface BaseView1<P extends BasePresenter1> {

    /**
     * Binds the presenter that this view passes its user actions to.
     */
    void setPresenter(P presenter);
}
