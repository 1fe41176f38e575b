/*
 * Sends each action as a JAnalytics count event named by the module. The page, action, value and
 * duration go in as text keys on an event built fresh on each call. Every method in this class
 * ends in the five-argument track.
 */
package com.welbeno.wckc.tools.util;

import com.welbeno.base.BaseApplication;

import cn.jiguang.analytics.android.api.CountEvent;
import cn.jiguang.analytics.android.api.JAnalyticsInterface;

/**
 * The old screens' analytics: each action is a JAnalytics count event named after the module,
 * with the page, the action and an optional value as its keys.
 */
public class EventTracker {

    public static void track(String module, String page, String action, String value, long duration) {
        CountEvent event = new CountEvent(module);
        event.addKeyValue("page", page);
        event.addKeyValue("action", action);
        event.addKeyValue("value", value);
        // The duration is sent as text, e.g. 0L becomes "0".
        event.addKeyValue("duration", String.valueOf(duration));
        JAnalyticsInterface.onEvent(BaseApplication.Companion.getContext(), event);
    }

    /**
     * The short form sends an empty value and a duration of "0".
     */
    public static void track(String module, String page, String action) {
        track(module, page, action, "", 0L);
    }

    /**
     * trackEvent, trackEventWithValue, onEvent and report are aliases, so changing track changes
     * every one of them.
     */
    public static void trackEvent(String module, String page, String action) {
        track(module, page, action);
    }

    public static void trackEvent(String module, String page, String action, String value, long duration) {
        track(module, page, action, value, duration);
    }

    public static void trackEventWithValue(String module, String page, String action, String value, long duration) {
        track(module, page, action, value, duration);
    }

    public static void onEvent(String module, String page, String action) {
        track(module, page, action);
    }

    public static void report(String module, String page, String action, String value, long duration) {
        track(module, page, action, value, duration);
    }
}
