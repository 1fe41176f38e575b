/*
 * Presenter that keeps the view passed to its constructor; start does nothing, and no other method
 * is defined.
 */
package com.welbeno.wckc.discover;

public class Discover_ContainerPresenterImpl implements Discover_ContainerContract.Presenter{
    private Discover_ContainerContract.View mView;



    @Override
    public void start() {

    }



    public Discover_ContainerPresenterImpl(Discover_ContainerContract.View mView) {
        this.mView = mView;

    }
}
