package com.welbeno.wckc.net;

/** The older name of ApiClient for bookings and favourites; Callback is its ResultCallback. */
public class WebService extends ApiClient {
    public interface Callback extends ResultCallback {
    }
}
