/*
 * Keeps the view given at construction. start() has an empty body, so starting the presenter has
 * no effect.
 */
package com.welbeno.wckc.cleancache_activity;

public class CleanCachePresenterImpl implements CleanCacheContract.Presenter {

    private CleanCacheContract.View mView;

    public CleanCachePresenterImpl(CleanCacheContract.View view) {
        mView = view;
    }

    @Override
    public void start() {

    }

}
