/*
 * Converts the two AMap LatLng points into the app's NaviLatLng beans and gives them, with the
 * place name, to a NaviDialog builder. It then builds and shows the dialog straight away.
 */
package lib.common.app.util

import android.app.Activity
import app.charge.popup.NaviDialog
import com.amap.api.maps.model.LatLng
import com.welbeno.wckc.model.bean.NaviLatLng

/**
 * 导航到站点：弹出已安装的地图应用供选择（NaviDialog）
 */
object RouteNavigator {
    fun startNavigation(activity: Activity, from: LatLng, to: LatLng, name: String?) {
        val builder = NaviDialog.Builder(activity)
        builder.startPoint = NaviLatLng(from.latitude, from.longitude)
        builder.endPoint = NaviLatLng(to.latitude, to.longitude)
        // A null name becomes an empty target string.
        builder.target = name.orEmpty()
        builder.build().show()
    }
}
