/*
 * Plugs into AMap as its info-window adapter, and both overrides return null for every marker,
 * null markers included.
 */
package lib.common.app.map

import android.content.Context
import android.view.View
import com.amap.api.maps.AMap
import com.amap.api.maps.model.Marker

/**
 * 地图标记的信息窗：不另给视图，由地图 SDK 画默认信息窗
 */
class MarkerInfoWindowAdapter(val context: Context?) : AMap.InfoWindowAdapter {
    override fun getInfoWindow(marker: Marker?): View? = null

    override fun getInfoContents(marker: Marker?): View? = null
}
