/*
 * Bottom-anchored, full-width dialog that shows an optional title and content, a list of text rows
 * and a cancel button. Options are gathered on the nested Builder and copied into read-only fields
 * when build() constructs the dialog, and nothing is inflated until onCreate binds each option to
 * the layout's views. ItemAdapter feeds the rows to the ListView, creating each row's TextView
 * through ViewHolder and reusing recycled ones. Tapping a row or the cancel button runs its
 * listener and then dismisses the dialog.
 */
package app.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.ListView
import android.widget.TextView

import androidx.core.content.ContextCompat

import app.util.ClickGuard
import app.util.ScreenUtils

import com.welbeno.base.R
import com.welbeno.base.extension.gone
import com.welbeno.base.extension.singleClick
import com.welbeno.base.extension.visible

class ActionSheetDialog(builder: Builder) : Dialog(builder.context, R.style.ActionSheetTheme) {
    private val activity: Activity = builder.context
    private val items: List<String>? = builder.items
    private val title: String? = builder.title
    private val cancelText: String = builder.cancelText
    private val content: String? = builder.content
    private var adapter: ItemAdapter? = null
    private var itemClickListener: OnItemClickListener2? = builder.itemClickListener
    private val cancelListener: View.OnClickListener? = builder.cancelListener

    class Builder(val context: Activity) {
        var title: String? = null
            private set
        @JvmField
        var cancelText: String = "取消"
        var content: String? = null
            private set
        @JvmField
        var items: List<String>? = null
        @JvmField
        var itemClickListener: OnItemClickListener2? = null
        var cancelListener: View.OnClickListener? = null
            private set

        fun setCancelText(text: String) = apply { cancelText = text }
        fun setItems(list: List<String>?) = apply { items = list }
        fun setItemClickListener(listener: OnItemClickListener2?) = apply { itemClickListener = listener }
        fun setTitle(text: String?) = apply { title = text }
        fun setContent(text: String?) = apply { content = text }
        fun setCancelListener(listener: View.OnClickListener?) = apply { cancelListener = listener }

        /**
         * Values are read once by the dialog's constructor, so changes made to the Builder after
         * build() do not reach that dialog.
         */
        fun build(): ActionSheetDialog {
            return ActionSheetDialog(this)
        }
    }

    /**
     * Receives the zero-based index of the tapped row, which is also its index in the items list.
     */
    interface OnItemClickListener2 {
        fun onItemClick(pos: Int)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_action_sheet)
        // Pins the window to the bottom edge and stretches it to the full screen width from
        // ScreenUtils; the attributes are written back so the new width takes effect.
        window?.setGravity(Gravity.BOTTOM)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        val p = window?.attributes
        p?.width = ScreenUtils.getScreenWidth(activity)
        window?.attributes = p

        if (!TextUtils.isEmpty(title)) {
            findViewById<TextView>(R.id.tv_title).text = title
            findViewById<TextView>(R.id.tv_title).visible()
        }

        // An empty cancel text hides the button; otherwise the cancel listener, if any, gets the
        // button view before the dialog closes.
        if (!TextUtils.isEmpty(cancelText)) {
            findViewById<TextView>(R.id.tv_cancel).text = cancelText
            findViewById<TextView>(R.id.tv_cancel).singleClick {
                cancelListener?.onClick(findViewById<TextView>(R.id.tv_cancel))
                dismiss()
            }
        } else {
            findViewById<TextView>(R.id.tv_cancel).gone()
        }

        if (!TextUtils.isEmpty(content)) {
            findViewById<TextView>(R.id.tv_content).text = content
            findViewById<TextView>(R.id.tv_content).visible()
        }

        // With null items no adapter is set and no rows appear; an empty list gives an adapter
        // with zero rows.
        if (items != null) {
            adapter = ItemAdapter()
            findViewById<ListView>(R.id.lv_container).adapter = adapter

            findViewById<ListView>(R.id.lv_container).setOnItemClickListener { _: AdapterView<*>?, _: View?, position: Int, _: Long ->
                if (!ClickGuard.isFastClick()) itemClickListener?.onItemClick(position)
                dismiss()
            }
        }
    }

    /**
     * Builds one row in code: a single-line, 16sp, black, centred TextView with 15dp padding that
     * elides long text in the middle and spans the list width.
     */
    internal inner class ViewHolder {
        var titleView: TextView? = null
            private set

        fun createView(): View {
            val view = TextView(activity)
            titleView = view
            titleView!!.textSize = 16f
            titleView!!.setTextColor(ContextCompat.getColor(activity, R.color.black))
            titleView!!.gravity = Gravity.CENTER
            val padding = ScreenUtils.dp2px(activity, 15f)
            titleView!!.setPadding(padding, padding, padding, padding)
            titleView!!.isSingleLine = true
            titleView!!.maxLines = 1
            titleView!!.layoutParams = AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT
            )
            titleView!!.ellipsize = TextUtils.TruncateAt.MIDDLE
            return view
        }
    }

    internal inner class ItemAdapter : BaseAdapter() {
        override fun getCount(): Int {
            return if (items != null) items.size.toInt() else 0
        }

        override fun getItem(position: Int): Any? {
            return items?.get(position)
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        /**
         * Row views are recycled: a new row stores its ViewHolder in the view's tag, and a
         * recycled convertView returns that holder, so only the text is rebound. For position 2 of
         * ["A", "B", "C"] the row shows "C".
         */
        override fun getView(
                position: Int, convertView: View?, parent: ViewGroup?): View {
            val holder: ViewHolder
            val view: View
            if (convertView == null) {
                holder = ViewHolder()
                view = holder.createView()
                view.tag = holder
            } else {
                // The cast holds because every view this adapter creates is tagged with a
                // ViewHolder.
                holder = convertView.tag as ViewHolder
                view = convertView
            }

            holder.titleView!!.text = items!![position]

            return view
        }

    }
}
