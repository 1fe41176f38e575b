/*
 * Shows a bottom-anchored, screen-wide action sheet that lists payment types and reports the one
 * the user taps. A Builder collects the activity, the list, the texts and the listeners. build()
 * hands the builder to the constructor, which copies each value into a field, so later changes to
 * the builder do not reach the dialog. onCreate fills the optional title, cancel button and
 * content, and sets PayTypeAdapter on the list only when payTypes is non-null. A row tap goes
 * through handleItemClick, which notifies PayTypeListener, marks the row as checked in the adapter
 * and dismisses the sheet.
 */
package app.dialog3

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.ListView
import android.widget.RadioButton
import android.widget.TextView

import app.util.ClickGuard
import app.util.ScreenUtils

import com.welbeno.base.extension.gone
import com.welbeno.base.extension.singleClick
import com.welbeno.base.extension.visible
import com.welbeno.wckc.R
import com.welbeno.wckc.model.bean.PayType
import com.welbeno.wckc.model.bean.Types

class PayDialog(builder: Builder) : Dialog(builder.context, R.style.ActionSheetTheme) {

    private var payTypes: List<PayType>? = builder.payTypes
    private var title: String? = builder.title
    private var cancelText: String = builder.cancelText
    private var content: String? = builder.content
    /**
     * The builder's Activity is kept because onCreate needs it to look up the screen width and
     * PayTypeAdapter needs it to inflate rows.
     */
    private var activity: Activity = builder.context
    private var adapter: PayTypeAdapter? = null
    private var cancelListener = builder.cancelListener
    private var listener = builder.listener
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_pay_dialog)
        window?.setGravity(Gravity.BOTTOM)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        val p = window?.attributes
        // Only the width is changed, to the screen width reported by ScreenUtils; the height stays
        // whatever the layout gives.
        p?.width = ScreenUtils.getScreenWidth(activity)
        window?.setAttributes(p)
        // The builder's default title is non-empty, so the title shows unless a caller assigns
        // null or empty text to Builder.title.
        if (!TextUtils.isEmpty(title)) {
            findViewById<TextView>(R.id.tv_title).apply {
                text = title
                visible()
            }
        }

        // An empty cancelText removes the cancel view entirely. Otherwise a tap runs
        // cancelListener first and then dismisses, with the tap wrapped in singleClick.
        if (!TextUtils.isEmpty(cancelText)) {
            findViewById<TextView>(R.id.tv_cancel).text = cancelText

            findViewById<TextView>(R.id.tv_cancel).singleClick {
                cancelListener?.onClick(findViewById<TextView>(R.id.tv_cancel))
                dismiss()
            }
        } else {
            findViewById<TextView>(R.id.tv_cancel).apply {
                gone()
            }
        }

        if (!TextUtils.isEmpty(content)) {
            findViewById<TextView>(R.id.tv_content).apply {
                text = content
                visible()
            }
        }

        // With a null list no adapter is created or set, so the list shows no rows and no item
        // clicks can arrive.
        payTypes?.let {
            adapter = PayTypeAdapter()
            findViewById<ListView>(R.id.lv_container).adapter = adapter
            findViewById<ListView>(R.id.lv_container).setOnItemClickListener { parent, view, position, id ->
                handleItemClick(parent, view, position, id)
            }
        }
    }

    /**
     * When ClickGuard.isFastClick() returns true, the listener is skipped but the row is still
     * checked and the sheet still dismissed. position indexes payTypes directly, which lines up
     * because getCount returns the size of that same list.
     */
    private fun handleItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        if (!ClickGuard.isFastClick()) {
            listener?.onPayTypeSelected(payTypes!![position].type)
        }
        adapter?.setSelectedPosition(position)
        dismiss()
    }

    /**
     * Reads rows straight from the outer payTypes. selectedPosition starts at -1, which matches no
     * row, so nothing is checked until a tap.
     */
    inner class PayTypeAdapter : BaseAdapter() {
        // 声明一个变量来记录选中的位置
        private var selectedPosition = -1

        // 设置选中的位置
        fun setSelectedPosition(position: Int) {
            selectedPosition = position
            // Redraws the visible rows so the radio buttons reflect the new selection.
            notifyDataSetChanged() // 通知适配器更新
        }
        /**
         * A null list yields zero rows.
         */
        override fun getCount(): Int {
            return payTypes?.size ?: 0
        }

        override fun getItem(position: Int): Any? {
            return payTypes?.get(position)
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        /**
         * Uses view-holder recycling. A row is inflated, and its ViewHolder stored in the tag,
         * only when convertView is null; recycled rows reuse the holder from the tag. Bindings
         * below therefore overwrite the previous row's state.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            val holder: ViewHolder
            val view: View
            if (convertView == null) {
                holder = ViewHolder()
                // The null parent means the inflater applies no layout params from the item's
                // root.
                view = LayoutInflater.from(activity).inflate(R.layout.item_pay_type, null)
                holder.bindViews(view)
                view.tag = holder
            } else {
                view = convertView
                holder = view.tag as ViewHolder
            }

            val payType = payTypes!![position]
            // TYPE_UNION and TYPE_MOBILE share the same icon. A type not listed here leaves the
            // image view as it is.
            when (payType.type) {
                Types.TYPE_UNION -> holder.icon?.setImageResource(R.mipmap.ic_pay_union);
                Types.TYPE_APLIPAY -> holder.icon?.setImageResource(R.mipmap.ic_pay_ali);
                Types.TYPE_WECHAT -> holder.icon?.setImageResource(R.mipmap.ic_pay_wx);
                Types.TYPE_WALLET -> holder.icon?.setImageResource(R.mipmap.ic_pay_wallet);
                Types.TYPE_MOBILE -> holder.icon?.setImageResource(R.mipmap.ic_pay_union);
            }

            // At most one row is checked: the one whose position equals selectedPosition.
            holder.radioButton?.isChecked = selectedPosition == position
            holder.nameView?.text = payType.name
            return view
        }
    }

    /**
     * Each field stays null if its id is not found in the inflated row; the calls in getView then
     * skip that view.
     */
    inner class ViewHolder() {
        var icon: ImageView? = null
        var nameView: TextView? = null
        var radioButton: RadioButton? = null

        fun bindViews(itemView: View) {
            icon = itemView.findViewById(R.id.iv_icon)
            nameView = itemView.findViewById(R.id.tv_name)
            radioButton = itemView.findViewById(R.id.rb_select)
        }
    }

    /**
     * The fields are public vars, so title and content, which have no chaining setters, are set by
     * plain assignment. Each setter returns this for chaining.
     */
    class Builder(context: Activity) {
        fun build(): PayDialog {
            return PayDialog(this)
        }

        val context: Activity = context
        var payTypes: List<PayType>? = null
        var content: String? = null
        var title: String? = "请选择支付类型"
        var listener: PayTypeListener? = null
        var cancelText: String = "取消"
        var cancelListener: View.OnClickListener? = null

        fun setCancelButton(cancel: String, listener: View.OnClickListener?): Builder {
            this.cancelText = cancel
            this.cancelListener = listener
            return this
        }

        fun setPayTypes(payTypes: List<PayType>?): Builder {
            this.payTypes = payTypes
            return this
        }

        fun setListener(listener: PayTypeListener?): Builder {
            this.listener = listener
            return this
        }
    }

    /**
     * Called once per accepted row tap, with the tapped item's type.
     */
    interface PayTypeListener {
        // 定义返回结果的方法；
        fun onPayTypeSelected(type: Types);
    }
}
