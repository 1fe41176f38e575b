package com.welbeno.wckc.tools.util;

/** The one RequestManager of the old screens. */
public class TaskExecutor {
    private static final RequestManager MANAGER = new RequestManager();

    public static RequestManager getInstance() {
        return MANAGER;
    }

    public static RequestManager getRequestManager() {
        return MANAGER;
    }
}
