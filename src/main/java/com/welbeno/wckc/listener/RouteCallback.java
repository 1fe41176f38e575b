package com.welbeno.wckc.listener;

/** The outcome of choosing how to navigate: failure is true when no in-app route is to be shown. */
public interface RouteCallback {
    void onResult(Boolean failure);
}
