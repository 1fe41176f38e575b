/*
 * Shows a bottom action-sheet dialog that offers a driving route from startPoint to endPoint in
 * whichever supported external map apps are installed, plus a cancel entry. The nested Builder
 * collects the context, both points and the target name. build passes the Builder to the
 * constructor, whose init block copies these values into fields. onCreate sets the layout at full
 * screen width. Then, for each app found by package name, it shows that app's row and binds a
 * click that opens the route through MapNavigator and dismisses the dialog.
 */
package app.charge.popup

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.widget.TextView
import app.util.AppUtils
import app.util.ScreenUtils
import app.permission.util.MapNavigator
import com.welbeno.base.extension.singleClick
import com.welbeno.base.extension.visible
import com.welbeno.wckc.R
import com.welbeno.wckc.model.bean.NaviLatLng

class NaviDialog(builder: NaviDialog.Builder) : Dialog(builder.context, R.style.ActionSheetTheme) {

    private var context: Context

    private var startPoint: NaviLatLng
    private var endPoint: NaviLatLng
    private var target: String

    /**
     * All three lateinit properties must be set before build, because init reads them, and reading
     * an unset one throws UninitializedPropertyAccessException.
     */
    class Builder(val context: Context) {

        lateinit var startPoint: NaviLatLng

        lateinit var endPoint: NaviLatLng

        lateinit var target: String

        fun build(): NaviDialog = NaviDialog(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.wc_dialog_navi)
        // Bottom gravity, a transparent background and the screen width make the dialog sit across
        // the bottom edge.
        window?.setGravity(Gravity.BOTTOM)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        val lp = window?.attributes
        lp?.width = ScreenUtils.getScreenWidth(context)
        window?.attributes = lp

        if (AppUtils.isPackageInstalled(getContext(), "com.autonavi.minimap")) {
            // A row is made visible only when its package is installed. Rows for absent apps keep
            // whatever visibility the layout gives them.
            findViewById<TextView>(R.id.tv_amap).visible()
            findViewById<TextView>(R.id.tv_amap).singleClick {
                // This route takes the coordinates as strings, labels the start as the user's own
                // location and adds two "0" arguments. The other two routes pass the coordinate
                // values directly.
                MapNavigator.openAmapRoute(getContext(),
                        startPoint.latitude.toString() + "",
                        startPoint.longitude.toString() + "", "我的位置",
                        endPoint.latitude.toString() + "",
                        endPoint.longitude.toString() + "",
                        target,
                        "0",
                        "0")
                dismiss()
            }
        }

        if (AppUtils.isPackageInstalled(getContext(), "com.baidu.BaiduMap")) {
            findViewById<TextView>(R.id.tv_baidu_map).visible()
            findViewById<TextView>(R.id.tv_baidu_map).singleClick {
                MapNavigator.openBaiduRoute(getContext(),
                        target,
                        startPoint.latitude,
                        startPoint.longitude,
                        endPoint.latitude,
                        endPoint.longitude, "driving")
                dismiss()
            }
        }

        if (AppUtils.isPackageInstalled(getContext(), "com.tencent.map")) {
            findViewById<TextView>(R.id.tv_tencent_map).visible()
            findViewById<TextView>(R.id.tv_tencent_map).singleClick {
                MapNavigator.openTencentRoute(getContext(), "drive", "我的位置",
                        startPoint.latitude,
                        startPoint.longitude,
                        target,
                        endPoint.latitude,
                        endPoint.longitude)
                dismiss()
            }
        }

        findViewById<TextView>(R.id.tv_cancel).singleClick {
            dismiss()
        }
    }

    /**
     * The init block fills the fields from the builder. onCreate uses the context field only for
     * the screen width and calls getContext() everywhere else.
     */
    init {
        this.context = builder.context
        this.startPoint = builder.startPoint
        this.endPoint = builder.endPoint
        this.target = builder.target
    }
}
