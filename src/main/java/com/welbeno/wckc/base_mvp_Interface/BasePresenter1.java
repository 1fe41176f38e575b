/*
 * Contract for a presenter that its view starts by calling start().
 */
package com.welbeno.wckc.base_mvp_Interface;

/**
 * View 对应的业务操作接口
 */
public interface BasePresenter1 {

    void start();
}
