/*
 * Builds one bordered tag label per TagBean for a FlowLayout. A fresh layout is inflated for each
 * item, and the label is hidden when the name is blank. The label's colour comes from tColour with
 * color_orange as the fallback, and its text size is fixed at 12sp.
 */
package app.adapter

import android.content.Context
import android.graphics.Color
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

class TagListAdapter(private val context: Context, private val tags: MutableList<TagBean?>) : TagAdapter<Any?>(tags) {
    /**
     * The bean comes from tags by position and t is never read, so the list given to TagAdapter
     * must be this same list. The inflated root is returned, not the label.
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
        val color = CommonUtils.instance.parseColorOrDefault(
            colorString = tag?.tColour,
            defaultColor = ContextCompat.getColor(context, R.color.color_orange)
        )
        tagTextView.applyColors(color, Color.GRAY)
        tagTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        return view
    }
}
