/*
 * Shows a full-width popup with a year wheel and a month wheel and reports the choice as display
 * strings through MonthPickListener. The constructor inflates the layout, dims the activity window
 * and calls initViews. initViews wires both wheel listeners and then, through bindClickListeners
 * and initData, builds the year and month lists and loads them into the wheels. Index 0 of the
 * year list is the current year, and only that year is limited to months up to the current one.
 * yearIndex and monthIndex, kept current by the wheel callbacks, pick the strings passed to
 * onPick.
 */
package app.charge.popup

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.TextView
import ui.listener.SingleClickListener
import app.util.ScreenUtils
import com.welbeno.base.extension.setOnSingleClickListener
import com.welbeno.wckc.R
import com.welbeno.wckc.widget.WheelView
import java.util.Calendar

class MonthPickerPopup : PopupWindow, SingleClickListener {
    val listener: MonthPickListener
    val activity: Activity

    /**
     * The oldest year offered. loadData counts down from the current year to this one, inclusive.
     */
    private val startYear = 2010
    private var years: MutableList<String>? = null
    private var months: MutableList<String>? = null
    /**
     * Holds only the months up to the current one, and is shown when the current year is picked.
     */
    private var availableMonths: MutableList<String>? = null
    var cancelView: TextView? = null
    var confirmView: TextView? = null
    private var yearWheel: WheelView? = null
    var monthWheel: WheelView? = null
    /**
     * Positions in years and in the month list being shown, with the wheel offset already
     * subtracted.
     */
    private var yearIndex = 0
    private var monthIndex = 0

    constructor(activity: Activity, listener: MonthPickListener) : super(activity) {
        this.activity = activity
        this.listener = listener
        val view = LayoutInflater.from(activity).inflate(R.layout.wc_popup_month_picker, null)
        contentView = view
        width = ScreenUtils.getScreenWidth(activity)
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isFocusable = true
        animationStyle = R.style.popwin_anim_style
        setBackgroundDrawable(ColorDrawable(0))
        this.setWindowAlpha(0.5f)
        isOutsideTouchable = true
        initViews(view)
    }

    fun setWindowAlpha(alpha: Float) {
        val layoutParams = activity.window.attributes
        layoutParams.alpha = alpha
        activity.window.attributes = layoutParams
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
    }

    fun initViews(view: View) {
        val titleview = view.findViewById<View>(R.id.tv_title) as TextView
        confirmView = view.findViewById(R.id.btn_confirm)
        cancelView = view.findViewById(R.id.btn_cancel)
        yearWheel = view.findViewById<View>(R.id.wvYear) as WheelView
        monthWheel = view.findViewById<View>(R.id.wvMonth) as WheelView
        // A year change swaps the month wheel's items, since the current year has a shorter list,
        // and resets the month to the first entry.
        yearWheel?.setOnWheelViewListener(object : WheelView.OnWheelViewListener() {
            override fun onSelected(selectedIndex: Int, item: String?) {
                // the wheel's index includes its offset of 2
                yearIndex = selectedIndex - 2
                monthIndex = 0
                // Example: if the current month is April, the first year shows four months and
                // every other year shows twelve.
                if (yearIndex == 0) {
                    monthWheel?.setItems(availableMonths?.toList())
                    monthWheel?.setSeletion(monthIndex)
                } else {
                    monthWheel?.setItems(months?.toList())
                    monthWheel?.setSeletion(monthIndex)
                }
            }
        })
        monthWheel?.setOnWheelViewListener(object : WheelView.OnWheelViewListener() {
            override fun onSelected(selectedIndex: Int, item: String?) {
                // Same offset correction as the year wheel: a selected index of 2 means the first
                // item, so monthIndex is 0.
                monthIndex = selectedIndex - 2
                super.onSelected(selectedIndex, item)
            }
        })
        // bindClickListeners also triggers initData, so the lists are filled only after both wheel
        // listeners are set.
        bindClickListeners()
    }

    fun loadData() {
        years = mutableListOf<String>()
        months = mutableListOf<String>()
        availableMonths = mutableListOf<String>()
        var calendar = Calendar.getInstance()
        var year = calendar[Calendar.YEAR]
        // Years are added newest first, so index 0 is the current year, which is what the
        // yearIndex == 0 checks rely on.
        while (year >= startYear) {
            years!!.add((year--).toString() + "年")
        }
        for (i in 1..12) {
            months!!.add((i).toString() + "月")
        }
        calendar = Calendar.getInstance()
        // Calendar.MONTH counts from zero, so one is added. A raw value of 2 gives 3, and
        // availableMonths gets entries for months 1 to 3.
        val month = calendar[Calendar.MONTH] + 1
        for (i in 1..month) {
            availableMonths!!.add((i).toString() + "月")
        }
    }

    fun initData() {
        loadData()
        updateWheels()
    }

    fun bindClickListeners() {
        cancelView?.setOnSingleClickListener(this)
        confirmView?.setOnSingleClickListener(this)
        initData()
    }

    fun updateWheels() {
        // The same offset of 2 is subtracted from the selected index in both wheel listeners.
        yearWheel?.setOffset(2)
        yearWheel?.setItems(years?.toList())
        yearWheel?.setSeletion(yearIndex)
        monthWheel?.setOffset(2)
        monthWheel?.setItems(availableMonths?.toList())
        // The month wheel starts on the last available month, which is the current one. With three
        // entries, lastIndex is 2.
        monthIndex = if (availableMonths == null) 0 else availableMonths!!.lastIndex
        monthWheel?.setSeletion(monthIndex)
        monthWheel?.setVisibility(View.VISIBLE)
    }

    override fun onSingleClick(view: View?) {
        when (view?.getId()) {
            // Cancel notifies before dismissing, the reverse of the order used by the coupon
            // popup's close button.
            R.id.btn_cancel -> {
                listener.onCancel()
                dismiss()
            }

            // The month string comes from availableMonths for the current year and from months
            // otherwise, which matches what the month wheel shows.
            R.id.btn_confirm -> listener.onPick(this,
                    years?.get(yearIndex),
                    if (yearIndex == 0)
                        availableMonths?.get(monthIndex) else months?.get(monthIndex))
        }
    }

    /**
     * onPick does not dismiss the popup. The popup is passed along so the receiver can dismiss it.
     */
    interface MonthPickListener {
        fun onPick(popupWindow: MonthPickerPopup, year: String?, month: String?)

        fun onCancel()
    }
}
