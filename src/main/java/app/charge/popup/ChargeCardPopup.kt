/*
 * Shows a screen-wide popup listing charge cards for the user to pick from, and reports the
 * outcome through CardPickListener. The constructor inflates the layout, dims the host window,
 * finds and wires the views, then fills the adapter, in that order, because initAdapter needs the
 * list view that initViews finds. Clicks arrive in onSingleClick, which cancels, skips, or
 * confirms with the adapter's current selection. Only the close button dismisses the popup itself.
 * Dismissing restores full window opacity.
 */
package app.charge.popup

import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.ScreenUtils
import app.util.ToastUtils2
import com.welbeno.base.extension.setOnSingleClickListener
import com.welbeno.wckc.adapter.ChargeCardAdapter
import com.welbeno.wckc.model.bean.CardInfo
import com.sobot.chat.R
import ui.listener.SingleClickListener

/**
 * 充电卡选择弹窗
 */
class ChargeCardPopup(
    private val activity: AppCompatActivity,
    private val cards: List<CardInfo>?,
    private val selectedIds: ArrayList<String>,
    private val listener: CardPickListener
) : PopupWindow(activity), SingleClickListener {

    private var cardList: RecyclerView? = null

    private var backButton: ImageView? = null
    private var closeButton: ImageView? = null
    private var skipButton: Button? = null
    private var confirmButton: Button? = null

    /**
     * Created once in initAdapter; the null check there stops a second call from replacing it.
     */
    private var adapter: ChargeCardAdapter? = null

    init {
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_select_charge_card, null)
        contentView = view
        width = ScreenUtils.getScreenWidth(activity)
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isFocusable = true
        animationStyle = R.style.ActionSheetPopupAnimation
        setBackgroundDrawable(ColorDrawable(0x55000000))
        // Halves the host activity's window alpha while the popup is open; dismiss sets it back to
        // 1.
        setWindowAlpha(0.5f)
        isOutsideTouchable = true
        initViews(view)
        initAdapter()
    }

    /** 设置窗口透明度 */
    private fun setWindowAlpha(alpha: Float) {
        val lp = activity.window.attributes
        lp.alpha = alpha
        activity.window.attributes = lp
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
    }

    /** 初始化视图与列表 */
    private fun initViews(view: View) {
        val titleText = view.findViewById<TextView>(R.id.tv_title)
        closeButton = view.findViewById(R.id.iv_close_popup)
        backButton = view.findViewById(R.id.iv_back)
        confirmButton = view.findViewById(R.id.btn_contact)
        skipButton = view.findViewById(R.id.btn_skip)
        cardList = view.findViewById(R.id.rv_select_charge_card)
        cardList?.layoutManager = LinearLayoutManager(activity).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        setClickListeners()
    }

    /** 初始化适配器并绑定数据源 */
    private fun initAdapter() {
        if (adapter == null) {
            // Receives the constructor's selectedIds before any items are set.
            adapter = ChargeCardAdapter(activity, "AVAILABLE", true)
            adapter?.setSelectedIds(selectedIds)
            cardList?.adapter = adapter
        }
        // Runs on every call, even when the adapter already existed, and passes cards on as given,
        // including null.
        adapter?.setItems(cards)
    }

    /** 绑定点击事件 */
    private fun setClickListeners() {
        closeButton?.setOnSingleClickListener(this)
        skipButton?.setOnSingleClickListener(this)
        confirmButton?.setOnSingleClickListener(this)
        backButton?.setOnSingleClickListener(this)
    }

    /** 关闭时恢复窗口透明度 */
    override fun dismiss() {
        // Opacity is restored after the popup closes, so every dismissal path, outside touches
        // included, undoes the dimming set in init.
        super.dismiss()
        setWindowAlpha(1f)
    }

    /** 点击入口，交由接口默认实现处理 */
    override fun onClick(v: View) {
        super.onClick(v)
    }

    /** 处理点击事件 */
    override fun onSingleClick(v: View?) {
        when (v?.id) {
            R.id.iv_close_popup -> {
                // Close is the only branch that dismisses here; onCancel is called after the popup
                // is already gone.
                dismiss()
                listener.onCancel()
            }
            // Back and skip share one callback; the popup stays open until the listener closes it.
            R.id.btn_skip, R.id.iv_back -> listener.onSkip(this)
            R.id.btn_contact -> {
                val ids = adapter?.selectedIds
                // With nothing selected, a toast asks for a card and the popup stays open without
                // calling the listener.
                if (ids.isNullOrEmpty()) {
                    ToastUtils2.showToast("请先选择充电卡")
                    return
                }
                listener.onConfirm(this, ids)
            }
        }
    }

    /** 充电卡选择回调接口 */
    interface CardPickListener {
        fun onSkip(popup: ChargeCardPopup)
        fun onConfirm(popup: ChargeCardPopup, selectedIds: ArrayList<String>)
        fun onCancel()
    }
}
