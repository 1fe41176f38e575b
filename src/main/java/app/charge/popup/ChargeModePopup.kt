/*
 * Lets the user pick a charging amount on up to three scroll wheels and hands the chosen item
 * positions to ChargeModeListener. The charge type decides the data: TIME shows hours and minutes
 * on two wheels and hides the third, while MONEY and ENERGY show three wheels of digits 0 to 9.
 * The constructor runs initViews, which registers the wheel listeners and then calls
 * bindListeners, setupContent, buildItems, applyItemsToWheels and updateTitle in that chain. Each
 * wheel listener keeps its index field current, and confirm sends the three fields as they stand
 * without dismissing the popup.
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
import app.util.AppLog
import app.util.ScreenUtils
import com.welbeno.base.extension.setOnSingleClickListener
import com.welbeno.wckc.model.bean.ChargeTypes
import com.welbeno.wckc.widget.WheelView
import com.sobot.chat.R
import ui.listener.SingleClickListener

/**
 * 充电方式选择弹窗（时间/金额/电量）
 */
class ChargeModePopup(
    private val activity: Activity,
    @ChargeTypes type: String,
    private val listener: ChargeModeListener
) : PopupWindow(activity), SingleClickListener {

    private var firstWheel: WheelView? = null
    private var secondWheel: WheelView? = null
    private var thirdWheel: WheelView? = null
    private var titleView: TextView? = null
    private var confirmButton: View? = null

    private var firstItems: Array<String>? = null
    private var secondItems: Array<String>? = null
    private var thirdItems: Array<String>? = null

    /**
     * These hold item positions, not raw wheel positions; they are what onConfirm delivers, and
     * applyItemsToWheels overwrites them with the defaults for each type.
     */
    private var firstIndex = 0
    private var secondIndex = 0
    private var thirdIndex = 0

    init {
        val content = LayoutInflater.from(activity).inflate(R.layout.popup_chong_dian_jie_mian, null)
        contentView = content
        width = ScreenUtils.getScreenWidth(activity)
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isFocusable = true
        animationStyle = R.style.ActionSheetPopupAnimation
        setBackgroundDrawable(ColorDrawable(0x55000000))
        // Dims the host activity window to half opacity; this class has no dismiss override, so
        // restoring it is left to callers of the public setWindowAlpha.
        setWindowAlpha(0.5f)
        isOutsideTouchable = true
        initViews(content, type)
    }

    /** 设置窗口透明度 */
    fun setWindowAlpha(alpha: Float) {
        val lp = activity.window.attributes
        lp.alpha = alpha
        activity.window.attributes = lp
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
    }

    /** 初始化视图与滚轮选择 */
    private fun initViews(view: View, chargeType: String) {
        titleView = view.findViewById<View>(R.id.tv_title) as TextView
        confirmButton = view.findViewById(R.id.btn_contact)
        firstWheel = view.findViewById<View>(R.id.wv_first_item) as WheelView
        secondWheel = view.findViewById<View>(R.id.wv_second_item) as WheelView
        thirdWheel = view.findViewById<View>(R.id.wv_third_item) as WheelView
        firstWheel?.setOnWheelViewListener(object : WheelView.OnWheelViewListener() {
            override fun onSelected(selectedIndex: Int, item: String?) {
                AppLog.logInfoWithTag("selectedIndex1", selectedIndex.toString())
                // Each wheel gets an offset of 2 in applyItemsToWheels, so the reported index is
                // shifted back by 2: a report of 5 is stored as item 3.
                firstIndex = selectedIndex - 2
            }
        })
        secondWheel?.setOnWheelViewListener(object : WheelView.OnWheelViewListener() {
            override fun onSelected(selectedIndex: Int, item: String?) {
                AppLog.logInfoWithTag("selectedIndex2", selectedIndex.toString())
                secondIndex = selectedIndex - 2
                super.onSelected(selectedIndex, item)
            }
        })
        thirdWheel?.setOnWheelViewListener(object : WheelView.OnWheelViewListener() {
            override fun onSelected(selectedIndex: Int, item: String?) {
                AppLog.logInfoWithTag("selectedIndex3", selectedIndex.toString())
                thirdIndex = selectedIndex - 2
                super.onSelected(selectedIndex, item)
            }
        })
        // Runs last so all views are found before setupContent fills them; updateTitle
        // dereferences titleView with !!.
        bindListeners(chargeType)
    }

    /** 构建滚轮数据源 */
    private fun buildItems(chargeType: String) {
        when (chargeType) {
            "TIME" -> {
                // TIME gives 24 hour labels, 0 to 23, and 60 minute labels, 0 to 59; thirdItems
                // stays null and the third wheel is hidden later.
                firstItems = Array(24) { "" }
                secondItems = Array(60) { "" }
                firstItems?.let { array ->
                    for (i in 0 until array.size) {
                        array[i] = "$i 时"
                    }
                }
                secondItems?.let { array ->
                    for (i in 0 until array.size) {
                        array[i] = "$i 分"
                    }
                }
            }
            "MONEY", "ENERGY" -> {
                // MONEY and ENERGY use three arrays of equal length, so one loop over firstItems
                // fills all three with 0 to 9. Any other type leaves every array null.
                firstItems = Array(10) { "" }
                secondItems = Array(10) { "" }
                thirdItems = Array(10) { "" }
                firstItems?.let { array ->
                    for (i in 0 until array.size) {
                        array[i] = i.toString()
                        secondItems!![i] = i.toString()
                        thirdItems!![i] = i.toString()
                    }
                }
            }
        }
    }

    /** 设置滚轮数据与默认值 */
    private fun setupContent(chargeType: String) {
        buildItems(chargeType)
        applyItemsToWheels(chargeType)
        updateTitle(chargeType)
    }

    /** 绑定点击事件并初始化内容 */
    private fun bindListeners(chargeType: String) {
        confirmButton?.setOnSingleClickListener(this)
        setupContent(chargeType)
    }

    /** 将数据填充到滚轮并设置默认选中 */
    private fun applyItemsToWheels(chargeType: String) {
        firstWheel?.setOffset(2)
        firstWheel?.setItems(firstItems?.toList())
        // The stored index is applied first; the when block below then replaces it for TIME, MONEY
        // and ENERGY.
        firstWheel?.setSeletion(firstIndex)

        secondWheel?.setOffset(2)
        secondWheel?.setItems(secondItems?.toList())
        secondWheel?.setSeletion(secondIndex)
        secondWheel?.visibility = View.VISIBLE

        if (chargeType != "TIME") {
            thirdWheel?.setOffset(2)
            thirdWheel?.setItems(thirdItems?.toList())
            thirdWheel?.setSeletion(thirdIndex)
            thirdWheel?.visibility = View.VISIBLE
        } else {
            thirdWheel?.visibility = View.GONE
        }

        when (chargeType) {
            "TIME" -> {
                // TIME defaults to 0 hours and 30 minutes, so confirming without scrolling sends
                // (0, 30, 0).
                secondWheel?.setSeletion(30)
                firstIndex = 0
                secondIndex = 30
            }
            "MONEY", "ENERGY" -> {
                // MONEY and ENERGY default to 1 on the first wheel and 0 on the others, so
                // confirming without scrolling sends (1, 0, 0).
                firstWheel?.setSeletion(1)
                firstIndex = 1
                secondIndex = 0
                thirdIndex = 0
            }
        }
    }

    /** 根据充电方式更新标题 */
    private fun updateTitle(chargeType: String) {
        // The title stays empty for any type other than the three handled here, leaving the
        // heading blank.
        var title = ""
        if ("TIME" == chargeType) {
            title = "选择充电时长"
        }
        if ("MONEY" == chargeType) {
            title = "选择充电金额(元)"
        }
        if ("ENERGY" == chargeType) {
            title = "选择充电电量(度)"
        }
        titleView!!.text = title
    }

    /** 点击入口，交由接口默认实现处理 */
    override fun onClick(v: View) {
        super.onClick(v)
    }

    /** 处理点击事件 */
    override fun onSingleClick(v: View?) {
        when (v?.id) {
            R.id.btn_cancel -> {
                listener.onCancel()
                this.dismiss()
            }
            // Sends the indices as last stored; the listener receives the popup so it can dismiss
            // it.
            R.id.btn_contact -> listener.onConfirm(this, firstIndex, secondIndex, thirdIndex)
        }
    }

    /** 充电方式选择回调接口 */
    interface ChargeModeListener {
        fun onConfirm(chargePopup: ChargeModePopup, index1: Int, index2: Int, index3: Int)
        fun onCancel()
    }
}
