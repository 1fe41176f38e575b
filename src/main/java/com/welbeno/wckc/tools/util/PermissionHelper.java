/*
 * hasPermission returns true only if every permission in the LOCATION_PERMISSION array is granted.
 * requestPermission asks for the whole array under one code. The answer arrives in the activity's
 * onRequestPermissionsResult.
 */
package com.welbeno.wckc.tools.util;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.welbeno.wckc.model.bean.PermissionEnums;

/** The location permission that the site map needs. */
public class PermissionHelper {
    /**
     * The constant is private, so an activity that checks the result must compare against 100
     * itself.
     */
    private static final int REQUEST_CODE = 100;

    public static boolean hasPermission(Activity activity) {
        for (String permission : PermissionEnums.LOCATION_PERMISSION.doGetPermissionArray()) {
            // A single missing permission is enough to return false.
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    public static void requestPermission(Activity activity) {
        ActivityCompat.requestPermissions(activity, PermissionEnums.LOCATION_PERMISSION.doGetPermissionArray(), REQUEST_CODE);
    }
}
