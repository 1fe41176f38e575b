/*
 * Opens route planning in one of three external map apps: each method builds that app's deep-link
 * URI from the given values, sets the intent's package to that app and starts it. Because the
 * package is fixed, startActivity throws ActivityNotFoundException when the app is missing, and
 * none of these methods catch it.
 */
package app.permission.util

import android.content.Context
import android.content.Intent
import android.net.Uri

object MapNavigator {
    fun openAmapRoute(context: Context, slat: String, slon: String, sname: String, dlat: String, dlon: String, dname: String, dev: String, t: String) {
        val uri = "amapuri://route/plan?sourceApplication=wcwc&slat=$slat&slon=$slon&sname=$sname&dlat=$dlat&dlon=$dlon&dname=$dname&dev=$dev&t=$t"
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
        intent.`package` = "com.autonavi.minimap"
        context.startActivity(intent)
    }

    fun openBaiduRoute(context: Context, destName: String?, originLat: Double, originLng: Double, destLat: Double, destLng: Double, mode: String) {
        // The origin label is fixed, and coord_type=gcj02 tells the app to read both points as
        // GCJ-02 coordinates, each written latitude first.
        val uri = "baidumap://map/direction?origin=name:我的位置|latlng:$originLat,$originLng&destination=name:$destName|latlng:$destLat,$destLng&mode=$mode&coord_type=gcj02"
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
        intent.`package` = "com.baidu.BaiduMap"
        context.startActivity(intent)
    }

    fun openTencentRoute(context: Context, type: String, fromName: String?, fromLat: Double, fromLng: Double, toName: String?, toLat: Double, toLng: Double) {
        val uri = "qqmap://map/routeplan?type=$type&from=$fromName&fromcoord=$fromLat,$fromLng&to=$toName&tocoord=$toLat,$toLng"
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
        intent.`package` = "com.tencent.map"
        context.startActivity(intent)
    }
}
