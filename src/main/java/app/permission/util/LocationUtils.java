/*
 * Location helpers: a straight-line distance between two coordinates, plus a lazily created
 * singleton that checks the GPS provider and, through a dialog, either opens the system location
 * settings or shows a toast when the user refuses.
 */
package app.permission.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import com.welbeno.wckc.MainApplication;
import com.luck.picture.lib.tools.ToastUtils;

public class LocationUtils {

    /**
     * Location.distanceTo measures in metres, and its float result is widened to double; two
     * identical points give 0.0.
     */
    public static double distanceBetween(double lat1, double lng1, double lat2, double lng2) {
        Location location1 = new Location("pointA");// 位置点1
        location1.setLatitude(lat1);
        location1.setLongitude(lng1);

        Location location2 = new Location("pointB");// 位置点2
        location2.setLatitude(lat2);
        location2.setLongitude(lng2);
        return location1.distanceTo(location2);

    }

    public static LocationUtils instance;

    /**
     * The lock is taken only while instance is still null, and the second check stops two threads
     * that both passed the first check from each building an instance.
     */
    public static LocationUtils getInstance() {
        if (instance == null) {
            synchronized (LocationUtils.class) {
                if (instance == null) {
                    instance = new LocationUtils();
                }
            }
        }
        return instance;
    }

    public boolean isGpsEnabled() {
        // Uses MainApplication.instance2 instead of a caller's context, so that field must be set
        // before this is called.
        LocationManager manager = (LocationManager) MainApplication.instance2.getSystemService(Context.LOCATION_SERVICE);
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }


    /**
     * 打开gps设置界面
     * <p>
     * It will jump to gps settings directly.
     * </p>
     */
    public final void openGpsSettings(Context context) {
        try {
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            context.startActivity(intent);
        } catch (Exception e) {
            Log.e(" LocationUtils", " openGPS error " + e.toString());
        }
    }

    /**
     * The positive button opens location settings, and the negative one only shows a toast warning
     * that some features may not work without location.
     */
    public void showGpsDialog(Context context) {
        new AlertDialog.Builder(context)
                .setTitle("请您打开位置服务，以保证相关功能可正常使用。")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        openGpsSettings(context);

                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                ToastUtils.s(context, "拒绝获取用户位置，可能影响部分功能的正常使用");
            }
        }).create().show();

    }
}
