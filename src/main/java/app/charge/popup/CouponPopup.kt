/*
 * Shows a full-width popup listing coupons and reports the user's pick through CouponPickListener.
 * The constructor inflates the layout, dims the host activity window to half alpha, finds the
 * views and fills the adapter, and dismiss restores full alpha. A row tap goes through
 * selectCoupon, which keeps selectedId, the adapter's selectedId and each coupon's selectId in
 * step. Close dismisses and calls onCancel, while confirm and the clear button only notify the
 * listener and leave dismissing to it.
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
import ui.listener.ItemClickListener
import ui.listener.SingleClickListener
import app.util.ScreenUtils
import com.welbeno.base.extension.setOnSingleClickListener
import com.welbeno.base.widget.MultipleStatusView
import com.welbeno.wckc.R
import com.welbeno.wckc.adapter.CouponAdapter
import com.welbeno.wckc.model.bean.CouponBean

class CouponPopup : PopupWindow, SingleClickListener {
    private val listener: CouponPickListener
    val activity: AppCompatActivity
    /**
     * category is used only as the starting selected coupon id, not as a filter.
     */
    val category: String?
    val coupons: List<CouponBean>?

    var couponList: RecyclerView? = null
    var closeButton: ImageView? = null
    var cancelButton: Button? = null
    var confirmButton: Button? = null
    var adapter: CouponAdapter? = null
    /**
     * Holds the chosen coupon id, "0" after the selection is cleared, or null when category was
     * null and nothing was tapped.
     */
    var selectedId: String? = null

    constructor(activity: AppCompatActivity, category: String?, coupons: List<CouponBean>?, listener: CouponPickListener) : super(activity) {
        this.activity = activity
        this.category = category
        this.coupons = coupons
        this.listener = listener
        val view = LayoutInflater.from(activity).inflate(R.layout.layout_popup_coupon, null)
        contentView = view
        width = ScreenUtils.getScreenWidth(activity)
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Focusable plus outside-touchable lets a tap outside or the back key close the popup, and
        // that still goes through the dismiss override that restores alpha.
        isFocusable = true
        animationStyle = R.style.popwin_anim_style
        setBackgroundDrawable(ColorDrawable(0x55000000))
        // The dimming is applied while the popup is being built, and the reset to 1.0 happens in
        // dismiss.
        this.setWindowAlpha(0.5f)
        isOutsideTouchable = true
        initViews(view)
        updateAdapter()
    }

    /**
     * Changes the alpha of the whole host activity window, not of the popup. addFlags runs for
     * every alpha value, so FLAG_DIM_BEHIND stays set after dismiss.
     */
    fun setWindowAlpha(alpha: Float) {
        val layoutParams = activity.window.attributes
        layoutParams.alpha = alpha
        activity.window.attributes = layoutParams
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
    }

    fun initViews(view: View) {
        val title = view.findViewById<TextView>(R.id.tv_title)
        closeButton = view.findViewById(R.id.btn_close)
        couponList = view.findViewById(R.id.coupon_list)
        // The cancel button is looked up by a numeric literal instead of an R.id, and
        // onSingleClick matches the same literal, so the two must stay equal.
        cancelButton = view.findViewById(2131296392)
        confirmButton = view.findViewById(R.id.btn_confirm)
        val multipleStatusView = view.findViewById<MultipleStatusView>(R.id.coupon_status_view)
        val linearLayoutManager = LinearLayoutManager(activity)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        couponList?.setLayoutManager(linearLayoutManager)
        bindClickListeners()
    }

    fun updateAdapter() {
        // The adapter is created once. Later calls only replace its items and row listener, so the
        // starting selection from category is not applied again.
        if (adapter == null) {
            adapter = CouponAdapter(activity, true)
            // The adapter's first highlight and selectedId both come from category, so
            // confirming before any tap reports it.
            adapter?.selectedId = category
            selectedId = category
            couponList?.setAdapter(adapter)
        }
        // The adapter gets the popup's own coupons list, the same one that selectCoupon changes
        // and hands back.
        adapter?.setItems(coupons)
        adapter?.setListener(object : ItemClickListener {
            override fun onItemClick(position: Int) {
                selectCoupon(coupons, position)
            }
        })
    }

    override fun dismiss() {
        super.dismiss()
        this.setWindowAlpha(1.0f)
    }

    // choosing the already selected coupon again clears the selection
    fun selectCoupon(coupons: List<CouponBean>?, position: Int) {
        // A null or empty list is ignored, and selectedId stays unchanged.
        if (coupons != null && coupons.isNotEmpty()) {
            var i = 0
            for (coupon in coupons) {
                // Every row except the tapped one gets selectId "0", so at most one coupon keeps a
                // real id. Example: if selectedId is "A" and the row with id "A" is tapped, the
                // last branch sets all three markers to "0". A tap on row "B" instead sets them to
                // "B".
                if (position != i) {
                    coupon.selectId = "0"
                } else if (selectedId != coupon.id) {
                    adapter?.selectedId = coupons[position].id
                    selectedId = coupon.id
                    coupon.selectId = coupon.id
                } else {
                    adapter?.selectedId = "0"
                    selectedId = "0"
                    coupon.selectId = "0"
                }
                i++
            }
            // Handing the list back makes the rows redraw with the new selectId values.
            adapter?.setItems(coupons)
        }
    }

    fun bindClickListeners() {
        // All three buttons go to onSingleClick, which tells them apart by view id.
        closeButton?.setOnSingleClickListener(this)
        confirmButton?.setOnSingleClickListener(this)
        cancelButton?.setOnSingleClickListener(this)
    }

    override fun onSingleClick(view: View?) {
        val id = view?.id
        when (id) {
            R.id.btn_close -> {
                // Dismissing first means onCancel runs after the window alpha is already back to
                // 1.0.
                dismiss()
                listener.onCancel()
            }
            // The id may be null (no category and no tap yet) or "0" (selection cleared).
            R.id.btn_confirm -> listener.onConfirm(this, selectedId)
            2131296392 -> listener.onClear(this)
        }
    }

    /**
     * Callbacks for the three buttons. onClear and onConfirm receive the popup so the receiver can
     * dismiss it.
     */
    interface CouponPickListener {
        fun onClear(popupWindow: CouponPopup)

        fun onConfirm(popupWindow: CouponPopup, couponId: String?)

        fun onCancel()
    }
}
