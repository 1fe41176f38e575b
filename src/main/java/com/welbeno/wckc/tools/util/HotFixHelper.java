package com.welbeno.wckc.tools.util;

/**
 * Hot-fix set-up step of MainApplication.initHotFix. Tinker is installed in
 * MainApplication.onBaseContextAttached and Bugly/Beta are configured by initHotFix itself, so
 * nothing is left to do here.
 */
public class HotFixHelper {
    public void init() {
    }
}
