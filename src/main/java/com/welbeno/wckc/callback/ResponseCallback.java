package com.welbeno.wckc.callback;

/**
 * Answer of an old-version request: the reply body, or the failure message.
 */
public interface ResponseCallback {
    void onSuccess(String result);

    void onFailure(String error);
}
