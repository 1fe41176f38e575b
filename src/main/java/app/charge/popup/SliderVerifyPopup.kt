/*
 * Shows a full-screen slider-puzzle popup: a background image and a template piece loaded from a
 * SliderInfoBean, plus a handle the user drags. bindViews connects close and refresh to
 * SliderCallback and installs a touch listener on the handle. updateSliderInfo loads the images
 * and captures the layout params that the listener later edits in place. During a drag, the
 * handle's and piece's left margins follow the finger up to fixed limits. On release, the piece's
 * offset is scaled to the source image width and reported with start and end timestamps, then both
 * margins return to zero.
 */
package app.charge.popup

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.util.DateUtils2
import app.util.ImageHelper
import com.welbeno.base.extension.singleClick
import com.welbeno.wckc.R
import com.welbeno.wckc.model.bean.SliderInfoBean

class SliderVerifyPopup(private val activity: Activity, private var sliderInfo: SliderInfoBean?, private val listener: SliderCallback) :
    PopupWindow(activity) {

    interface SliderCallback {
        fun onClose()
        fun onRefresh()
        fun onSliderChanged(st: String?, et: String?, offset: Float?)
    }

    private var closeBtn: TextView? = null
    private var refreshBtn: TextView? = null

    /**
     * Layout params of the template piece and of the handle. Both are set in updateSliderInfo and
     * changed in place by the touch listener.
     */
    private var lastParams: MarginLayoutParams? = null
    private var lParams: MarginLayoutParams? = null
    private var leftHandle: ImageView? = null
    private var bgImg: ImageView? = null
    private var tempImg: ImageView? = null

    private var slideLayout: ConstraintLayout? = null
    /**
     * The background's x, captured on press. The piece's x minus this value gives the drag
     * distance measured against the background.
     */
    private var lastX = 0f
    private var lastDragOffset = 0f
    private var startTime = ""
    private var endTime = ""

    init {
        contentView = LayoutInflater.from(activity).inflate(R.layout.popup_slider_verification, null)
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
        isFocusable = true
        animationStyle = R.style.BottomPopAnim
        setBackgroundDrawable(ColorDrawable(0x55000000))
        isOutsideTouchable = true
        bindViews(contentView)
    }

    @SuppressLint("ClickableViewAccessibility")
    fun bindViews(view: View) {
        bgImg = view.findViewById(R.id.audit_bg_title)
        tempImg = view.findViewById(R.id.audit_slider_title)
        slideLayout = view.findViewById(R.id.marqueeContainer)
        closeBtn = view.findViewById(R.id.audit_btn_close)
        refreshBtn = view.findViewById(R.id.audit_verify_refresh_btn)
        closeBtn?.singleClick {
            dismiss()
            listener.onClose()
        }
        refreshBtn?.singleClick {
            listener.onRefresh()
        }
        // The finger's x within the handle at press time. Move events subtract it to get how far
        // the finger has travelled.
        var downX = 0f
        leftHandle = view.findViewById(R.id.verify_slider_title)
        leftHandle?.setOnTouchListener { v, event ->
            when (event?.action) {
                MotionEvent.ACTION_DOWN -> {
                    lastX = bgImg?.x!!
                    downX = event.x
                    // Timestamps are sent as "yyyy-MM-ddTHH:mm:ss.SSSZ"
                    startTime = DateUtils2.getCurrentTime("yyyy-MM-dd HH:mm:ss.SSS") .replace(" ", "T") + "Z"
                }
                MotionEvent.ACTION_MOVE -> {
                    // For example, with downX 30, event.x 130 and v.left 0, offset is 100 and res
                    // is 20. In a container 300 wide, maxLeft is 200, so the margin becomes 20.
                    // Values above maxLeft are capped to maxLeft.
                    val offset = event.x - downX
                    val pos = v.left + offset
                    val res =  (pos - 80).toInt()
                    val maxLeft = slideLayout?.right!! - slideLayout?.left!! - 100
                    if (res > maxLeft) {
                        lParams?.leftMargin = maxLeft
                    }else {
                        lParams?.leftMargin = res
                    }
                    leftHandle?.layoutParams = lParams

                    // The piece uses the same finger position but is capped by the background's
                    // width less a fixed amount, so it stops within the background.
                    val pos2 =  v.left + offset - 80
                    val res2 = pos2.toInt()
                    val maxLeft2 = bgImg?.right!! - bgImg?.left!! - 118
                    if (res2 > maxLeft2) {
                        lastParams?.leftMargin = maxLeft2
                    }else {
                        lastParams?.leftMargin = res2
                    }
                    tempImg?.layoutParams = lastParams

                }
                MotionEvent.ACTION_UP -> {
                    endTime = DateUtils2.getCurrentTime("yyyy-MM-dd HH:mm:ss.SSS") .replace(" ", "T") + "Z"
                    // The offset is 0 if tempImg is null.
                    lastDragOffset = tempImg?.let { it.x - lastX } ?: 0f
                    val bgWidth = bgImg?.width!!
                    // Scale the on-screen offset to the original background image width
                    val normalized = lastDragOffset / bgWidth
                    // For example, a 150 px drag on a background 300 px wide, with
                    // backgroundImageWidth 600, gives 0.5 × 600 = 300. When sliderInfo or its
                    // width is null, the callback is skipped but the margins are still reset.
                    val realOffset = sliderInfo?.backgroundImageWidth?.let { normalized * it }
                    if (realOffset != null) listener.onSliderChanged(startTime,endTime, realOffset.toFloat())
                    lParams?.leftMargin = 0
                    leftHandle?.layoutParams = lParams
                    lastParams?.leftMargin = 0
                    tempImg?.layoutParams = lastParams

                }
            }
            // Returning true consumes the whole gesture, so the handle keeps receiving move and up
            // events.
            true
        }

        updateSliderInfo(sliderInfo)
    }

    /**
     * Can be called again with new data to swap the images. It re-reads the current layout params
     * into lastParams and lParams, and the casts throw if those params are not MarginLayoutParams.
     */
    fun updateSliderInfo(img: SliderInfoBean?) {
        sliderInfo = img
        val startBgLp = bgImg?.layoutParams
        // Assigning the params back to the view requests a new layout without changing any values.
        bgImg?.layoutParams = startBgLp
        val startTpLp = tempImg?.layoutParams
        tempImg?.layoutParams = startTpLp
        lastParams = startTpLp as MarginLayoutParams
        lParams = leftHandle?.layoutParams as MarginLayoutParams
        ImageHelper.loadImage(activity, bgImg, sliderInfo?.backgroundImage)
        ImageHelper.loadImage(activity, tempImg, sliderInfo?.templateImage)
    }
}
