/*
 * Builds one disabled, bordered tag label per TagBean for a FlowLayout. Each item inflates a fresh
 * layout, shows the tag name or hides the label when the name is blank, and gives text and border
 * the same colour.
 */
package app.adapter

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import app.flowtags.TagAdapter
import app.util.CommonUtils
import com.welbeno.base.extension.gone
import com.welbeno.base.extension.visible
import com.welbeno.base.widget.BorderTextView
import com.welbeno.flowlayout.FlowLayout
import com.welbeno.wckc.model.bean.TagBean
import com.stx.xhb.xbanner.R

class BorderTagAdapter(private val context: Context, private val tags: MutableList<TagBean?>) : TagAdapter<Any?>(tags) {
    /**
     * The bean is read from tags by position and t is never used, so the list handed to TagAdapter
     * must be this same list. A new view is inflated on every call and nothing is recycled.
     */
    override fun getView(parent: FlowLayout, position: Int, t: Any?): View {
        val view: View = LayoutInflater.from(context).inflate(R.layout.item_chargingtags, null, false)
        val tag = tags[position]
        val tagTextView = view.findViewById<BorderTextView>(R.id.tagTextView)
        if (tag?.tName.isNullOrBlank()) {
            tagTextView.gone()
        } else {
            tagTextView.visible()
            tagTextView.text = tag?.tName
        }
        // A null bean or a null tColour still goes through parseColorOrDefault, which is given
        // color_orange as the fallback.
        val textColor = CommonUtils.instance.parseColorOrDefault(tag?.tColour, ContextCompat.getColor(context, R.color.color_orange))
        tagTextView.setTextColor(textColor)
        tagTextView.setBorderColor(textColor)
        tagTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f)
        tagTextView.setEnabled(false)
        return tagTextView
    }
}
