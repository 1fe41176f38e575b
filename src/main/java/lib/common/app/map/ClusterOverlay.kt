/*
 * Groups map items into clusters and draws one marker per cluster on an AMap. On construction, on
 * each camera stop and on each renderer change, assignClusters removes all of its markers and
 * rebuilds them: each item joins the first cluster whose first item lies within radius screen
 * pixels, converted to metres at the current zoom, or else starts a new one. Each marker stores
 * its item list as its object, which onMarkerClick passes to the click listener. The overlay holds
 * the map's camera and marker-click listeners until destroy sets both to null.
 */
package lib.common.app.map

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import com.amap.api.maps.AMap
import com.amap.api.maps.AMapUtils
import com.amap.api.maps.model.BitmapDescriptor
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import app.util.ScreenUtils
import com.welbeno.wckc.interfaceI.ClusterClickListener
import com.welbeno.wckc.interfaceI.ClusterItem
import com.welbeno.wckc.interfaceI.ClusterRender

/**
 * 地图点聚合：相距不到 radius 像素的站点合为一个标记，标记的 object 是其中的站点。
 * 镜头每次停下都重新聚合，并把镜头位置交给 CameraChangeListener。
 */
class ClusterOverlay(
    private val context: Context,
    private val aMap: AMap,
    stations: List<ClusterItem>,
    private val radius: Int,
    private val cameraChangeListener: CameraChangeListener?
) : AMap.OnCameraChangeListener, AMap.OnMarkerClickListener {

    /** The older screens' form: items, radius in pixels and context, with no camera listener. */
    constructor(aMap: AMap, items: List<ClusterItem>, radius: Int, context: Context) : this(context, aMap, items, radius, null)

    interface CameraChangeListener {
        fun onCameraChanged(cameraPosition: CameraPosition)
    }

    /**
     * Copied once, so later changes to the passed list are not reflected.
     */
    private val items: List<ClusterItem> = ArrayList(stations)
    private val markers = ArrayList<Marker>()
    private var clusterRender: ClusterRender? = null
    private var clickListener: ClusterClickListener? = null

    init {
        aMap.setOnCameraChangeListener(this)
        aMap.setOnMarkerClickListener(this)
        assignClusters()
    }

    fun setClusterRender(render: ClusterRender?) {
        clusterRender = render
        assignClusters()
    }

    fun setClusterRenderer(render: ClusterRender?) = setClusterRender(render)

    fun setClickListener(listener: ClusterClickListener?) {
        clickListener = listener
    }

    fun setOnClusterClickListener(listener: ClusterClickListener?) = setClickListener(listener)

    fun destroy() {
        markers.forEach { it.remove() }
        markers.clear()
        aMap.setOnCameraChangeListener(null)
        aMap.setOnMarkerClickListener(null)
    }

    fun onDestroy() = destroy()

    override fun onCameraChange(position: CameraPosition?) {}

    override fun onCameraChangeFinish(position: CameraPosition) {
        assignClusters()
        cameraChangeListener?.onCameraChanged(position)
    }

    /** 只处理聚合标记，其他标记交还地图 */
    override fun onMarkerClick(marker: Marker): Boolean {
        // Identity match against this overlay's markers; a marker added elsewhere is not in the
        // list, so returning false leaves it to the map.
        val cluster = markers.firstOrNull { it === marker } ?: return false
        @Suppress("UNCHECKED_CAST")
        clickListener?.onClick(cluster, cluster.`object` as List<ClusterItem>)
        return true
    }

    private fun assignClusters() {
        markers.forEach { it.remove() }
        markers.clear()
        // Metres per pixel at the current zoom times radius gives the merge distance, e.g. 10 m/px
        // and radius 50 give 500 m.
        val distance = aMap.scalePerPixel * radius
        val clusters = ArrayList<MutableList<ClusterItem>>()
        for (item in items) {
            // Items without a position belong to no cluster and get no marker.
            val position = item.position ?: continue
            // Distance is measured to each cluster's first item, not its centre, and the first
            // match wins, so the grouping depends on item order.
            val cluster = clusters.firstOrNull { AMapUtils.calculateLineDistance(it[0].position, position) < distance }
            if (cluster != null) cluster.add(item) else clusters.add(mutableListOf(item))
        }
        for (cluster in clusters) {
            // The marker sits at the first item's position.
            val marker = aMap.addMarker(MarkerOptions().position(cluster[0].position).icon(icon(cluster)))
            marker.`object` = cluster
            markers.add(marker)
        }
    }

    /** ClusterRender 给的图，多于一个站点时写上数目 */
    private fun icon(cluster: List<ClusterItem>): BitmapDescriptor {
        val drawable = clusterRender?.getDrawAble(cluster.size, cluster)
        val default = ScreenUtils.dp2px(context, 36f)
        // With no renderer, or a drawable without an intrinsic size, a 36 dp side is used; with no
        // renderer the bitmap stays transparent apart from the count.
        val w = drawable?.intrinsicWidth?.takeIf { it > 0 } ?: default
        val h = drawable?.intrinsicHeight?.takeIf { it > 0 } ?: default
        val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        drawable?.setBounds(0, 0, w, h)
        drawable?.draw(canvas)
        if (cluster.size > 1) {
            val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                color = Color.WHITE
                // Text height follows the bitmap, e.g. h 100 px gives a 40 px text size.
                textSize = h / 2.5f
                textAlign = Paint.Align.CENTER
            }
            // drawText's y is the baseline; subtracting half of ascent plus descent centres the
            // digits vertically on h/2.
            canvas.drawText(cluster.size.toString(), w / 2f, h / 2f - (paint.descent() + paint.ascent()) / 2, paint)
        }
        return BitmapDescriptorFactory.fromBitmap(bitmap)
    }
}
