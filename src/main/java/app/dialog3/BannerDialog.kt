/*
 * Pops up an ad carousel of HomeAdBean items over the activity. onCreate sets the layout first.
 * Then setupBanner styles the window, binds the list to the XBanner, loads each page's picture
 * with Glide and opens the page URL in a web view on tap. The window type is set last.
 */
package app.dialog3

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import app.permission.util.WebLauncher
import app.util.ScreenUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.welbeno.base.extension.singleClick
import com.welbeno.wckc.R
import com.welbeno.wckc.model.bean.HomeAdBean
import com.stx.xhb.xbanner.XBanner

/**
 * banner 对话框
 */
class BannerDialog(private val activity: Activity,mInterval:Int,private val dataList:List<HomeAdBean>)
    : Dialog(activity) {

    /**
     * Auto-play interval in seconds; 0 turns auto-play off.
     */
    private var mInterval: Int = mInterval

    private fun setupBanner() {
        // Taps outside are ignored; the close icon dismisses it.
        setCanceledOnTouchOutside(false)
        if (window != null) {
            window?.setWindowAnimations(R.style.bannerDialogAnimation)
            window?.setBackgroundDrawableResource(android.R.color.transparent)
            val lp = window?.attributes
            // Offsets the window's y position by minus the pixel size of 30 dp.
            lp?.y = -ScreenUtils.dpToPx(activity, 30F)
            window?.attributes = lp
        }

        val xbanner = findViewById<XBanner>(R.id.xbanner)
        xbanner?.setBannerData(R.layout.layout_banner_item,dataList)
        xbanner?.loadImage(object :XBanner.XBannerAdapter{
            override fun loadBanner(
              banner: XBanner?,
              model: Any?,
              view: View?,
              position: Int
            ) {
                // The listener hides the page's loading spinner, and ic_default shows if the load
                // fails. Because of the !!, each page view must contain R.id.image.
                Glide.with(activity).load((model as HomeAdBean).pictureUrl).fitCenter().diskCacheStrategy(DiskCacheStrategy.ALL).listener(BannerImageListener(view))
                        .error(R.drawable.ic_default).into(view?.findViewById<ImageView>(R.id.image)!!)
            }
        })
        xbanner?.setOnItemClickListener { banner, model, view, position ->
            WebLauncher.shared.openWebViewActivity("ad_pop",activity,"活动详情"
              , (model as HomeAdBean).pageUrl, appendLocation = true)
        }

        if(mInterval==0){
            xbanner?.setAutoPlayAble(false)
        }else{
            xbanner?.setAutoPlayAble(true)
            // Converts seconds to milliseconds, so an interval of 3 becomes 3000.
            xbanner?.setAutoPalyTime(mInterval*1000)
        }
        findViewById<ImageView>(R.id.iv_close)?.singleClick{ dismiss() }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_banner)
        setupBanner()
        window?.setType(WindowManager.LayoutParams.TYPE_BASE_APPLICATION)
    }


}
