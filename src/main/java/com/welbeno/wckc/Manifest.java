/*
 * Holds the app's custom push-message permission name as a string constant.
 */
package com.welbeno.wckc;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.welbeno.wckc.permission.JPUSH_MESSAGE";
    }
}
