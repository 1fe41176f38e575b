/*
 * Default bodies for PermissionCallback: isRationaleRequired always returns false and both hooks
 * do nothing, so on requestPermissions' early returns, callbacks that keep the defaults never get
 * onFinished.
 */
package app.permission.util;

import com.welbeno.wckc.model.bean.PermissionEnums;

public final class PermissionCallbackUtils {

    public static boolean isRationaleRequired(PermissionRequester.PermissionCallback callback, PermissionEnums permissionEnums) {
        return false;
    }

    public static void onRequestSkipped(PermissionRequester.PermissionCallback callback, PermissionEnums permissionEnums) {
    }

    public static void onRequestDenied(PermissionRequester.PermissionCallback callback, PermissionEnums permissionEnums) {
    }
}
