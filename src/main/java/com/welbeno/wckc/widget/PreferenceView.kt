/*
 * Shows four fixed groups of selectable tags, each in its own TagFlowLayout from the inflated
 * layout, and keeps a list of the tags the user has selected. The constructor inflates the layout,
 * builds each group and passes it to bindTagGroup, which attaches a PreferenceTagAdapter to the
 * flow view matching the group's type. The adapter's select and unselect callbacks feed
 * addSelectTag and removeSelectTag, so the list follows taps. setSelectTags and clearSelectTags
 * work the other way: they push a selection into every flow view and then reset the list.
 */
package com.welbeno.wckc.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.util.ScreenUtils
import app.dialog2.Preference
import app.dialog2.PreferenceTag
import app.flowtags.TagAdapter
import com.welbeno.flowlayout.FlowLayout
import com.welbeno.flowlayout.TagFlowLayout
import com.welbeno.wckc.R

class PreferenceView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {

    private val inflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Selected tags, unique by id, in the order they were selected or in the order of the list
     * given to setSelectTags.
     */
    private val selectTags: ArrayList<PreferenceTag> = ArrayList()
    /**
     * The ll_container view; the clear and set methods scan only its direct children for
     * TagFlowLayout views.
     */
    private lateinit var contentView: LinearLayout

    init {
        // Inflating with attachToRoot true adds the layout to this view, so findViewById in
        // bindTagGroup can reach the flow views while init is still running.
        contentView = inflater.inflate(R.layout.view_preference, this, true)
                .findViewById(R.id.ll_container)

        val parkingCostTags = arrayListOf<PreferenceTag>()
        parkingCostTags.add(PreferenceTag(1, "REDUCTION", 3, "减免停车费"))
        parkingCostTags.add(PreferenceTag(2, "FREE", 3, "免费停车"))
        parkingCostTags.add(PreferenceTag(3, "FIELD_ACTUAL_FEE", 3, "参考场地停车"))
        // Each tag's third argument equals its group's type, which is the key bindTagGroup
        // switches on.
        bindTagGroup(Preference(3, parkingCostTags))

        val parkingTypeTags = arrayListOf<PreferenceTag>()
        parkingTypeTags.add(PreferenceTag(4, "IN_HEIGHT_LIMIT", 6, "室内限高"))
        parkingTypeTags.add(PreferenceTag(5, "IN_NOT_HEIGHT_LIMIT", 6, "室内不限高"))
        parkingTypeTags.add(PreferenceTag(6, "OUT_HEIGHT_LIMIT", 6, "室外限高"))
        parkingTypeTags.add(PreferenceTag(7, "OUT_NOT_HEIGHT_LIMIT", 6, "室外不限高"))
        bindTagGroup(Preference(6, parkingTypeTags))

        val operateTypeTags = arrayListOf<PreferenceTag>()
        operateTypeTags.add(PreferenceTag(8, "SELF", 5, "自营"))
        operateTypeTags.add(PreferenceTag(9, "HLHT", 5, "互联互通"))
        operateTypeTags.add(PreferenceTag(10, "JOIN", 5, "加盟"))
        operateTypeTags.add(PreferenceTag(11, "POOL", 5, "联营"))
        bindTagGroup(Preference(5, operateTypeTags))

        val invoiceTags = arrayListOf<PreferenceTag>()
        invoiceTags.add(PreferenceTag(12, "MCMC", 7, "云途开票"))
        invoiceTags.add(PreferenceTag(13, "SHOP", 7, "商家开票"))
        bindTagGroup(Preference(7, invoiceTags))
    }


    /**
     * Picks the flow view by preference.type and ignores any other type; a null tag list throws
     * because of the non-null assertion. Binding the same type again replaces that view's adapter.
     */
    fun bindTagGroup(preference: Preference) {
        when (preference.type) {
            3 -> findViewById<TagFlowLayout>(R.id.tag_parking_cost)
                    .adapter = PreferenceTagAdapter(preference.tags!!)
            6 -> findViewById<TagFlowLayout>(R.id.tag_parking_type)
                    .adapter = PreferenceTagAdapter(preference.tags!!)
            5 -> findViewById<TagFlowLayout>(R.id.tag_operate_type)
                    .adapter = PreferenceTagAdapter(preference.tags!!)
            7 -> findViewById<TagFlowLayout>(R.id.tag_invoice)
                    .adapter = PreferenceTagAdapter(preference.tags!!)
        }
    }

    /**
     * A tag whose id is already in the list is ignored, so repeated select callbacks leave a
     * single entry.
     */
    fun addSelectTag(tag: PreferenceTag) {
        var find = false
        for (select in selectTags) {
            if (tag.id == select.id) {
                find = true
                break
            }
        }
        if (!find) {
            selectTags.add(tag)
        }
    }

    fun clearSelectTags() {
        // childCount becomes the last valid index, and the loop stops once index passes it, so
        // each child is visited once; with no children the loop is skipped.
        var childCount = contentView.childCount
        if (childCount > 0) {
            var index = 0
            childCount -= 1
            while (true) {
                val child = contentView.getChildAt(index++)
                if (child is TagFlowLayout) {
                    child.adapter.setSelectedList(null)
                }
                if (index > childCount) {
                    break
                }
            }
        }
        // Emptied here whatever unselect callbacks the reset above did or did not trigger.
        selectTags.clear()
    }

    fun setSelectTags(tags: List<PreferenceTag> ?) {
        // A null list changes neither the views nor the list; an empty list passes an empty
        // position set to every group and empties the list.
        if (tags == null) return
        var childCount = contentView.childCount
        if (childCount > 0) {
            var index = 0
            childCount -= 1
            while (true) {
                val child = contentView.getChildAt(index++)
                if (child is TagFlowLayout) {
                    // The cast assumes every TagFlowLayout here got its adapter from bindTagGroup;
                    // any other adapter type throws ClassCastException.
                    val tagAdapter = child.adapter as PreferenceTagAdapter
                    val selectedTags = HashSet<Int>()
                    for (subTag in tags) {
                        // Tags from other groups return -1 and are skipped, so each group gets
                        // only its own positions: passing ids 2 and 9 gives the first group {1}
                        // and the third group {1}.
                        val pos = tagAdapter.indexOfTag(subTag)
                        if (pos != -1) {
                            selectedTags.add(pos)
                        }
                    }
                    child.adapter.setSelectedList(selectedTags)
                }
                if (index > childCount) {
                    break
                }
            }
        }
        // The list is replaced after the views are updated, so it ends up equal to tags whatever
        // was added meanwhile. Any List may be passed, and it is copied before the clear.
        val newTags = ArrayList(tags)
        selectTags.clear()
        selectTags.addAll(newTags)
    }

    /**
     * Removes the first entry with the same id; breaking right after removeAt stops the for-loop's
     * iterator from advancing over a modified list, which would throw
     * ConcurrentModificationException.
     */
    fun removeSelectTag(tag: PreferenceTag) {
        var index = 0
        for (select in selectTags) {
            if (tag.id == select.id) {
                selectTags.removeAt(index)
                break
            }
            ++index
        }
    }

    /**
     * Returns the live list, not a copy, so later taps or resets change what a caller holds.
     */
    fun getSelectTags(): List<PreferenceTag> {
        return selectTags
    }

    /**
     * Positions index into tags, the same list given to TagAdapter, so callbacks map a tapped view
     * back to its PreferenceTag.
     */
    inner class PreferenceTagAdapter(val tags: List<PreferenceTag>) : TagAdapter<PreferenceTag>(tags) {
        override fun onSelected(position: Int, view: View?) {
            super.onSelected(position, view)
            addSelectTag(tags[position])
        }

        override fun onUnselected(position: Int, view: View?) {
            super.onUnselected(position, view)
            removeSelectTag(tags[position])
        }

        override fun getView(parent: FlowLayout?, position: Int, t: PreferenceTag?): View {
            val tv = TextView(context)
            tv.text = t?.text

            val margin = ScreenUtils.dpToPx(context, 5f)
            val padding = ScreenUtils.dpToPx(context, 15f)
            val layoutParams = MarginLayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT)
            tv.setTextColor(resources.getColorStateList(R.color.color_black_orange))
            tv.setBackgroundResource(R.drawable.bg_rectangle_round_button_left)
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            tv.gravity = Gravity.CENTER
            layoutParams.rightMargin = margin
            layoutParams.bottomMargin = margin
            // Groups of more than three tags get a fixed width; smaller groups size to their text
            // with horizontal padding.
            if (tags.size > 3) {
                // four tags per row
                val width = (ScreenUtils.getScreenWidth(context) - 3 * margin * 3) / 4
                layoutParams.width = width
                tv.setPadding(0, margin, 0, margin)
            } else {
                tv.setPadding(padding, margin, padding, margin)
            }
            tv.layoutParams = layoutParams
            return tv
        }

        /**
         * Linear search by id that returns the first matching position, or -1 if no item matches
         * or the adapter is empty. For ids 4 to 7, id 6 matches at getItem(2), when i is already
         * 3, so i - 1 gives 2.
         */
        fun indexOfTag(tag: PreferenceTag): Int {
            var index = -1
            val count = count

            if (count > 0) {
                var i = 0

                while (true) {
                    val item = getItem(i++)

                    if (item.id == tag.id) {
                        index = i - 1
                        break
                    }
                    // Stops after checking the last position, count - 1.
                    if (i > count - 1) {
                        index = -1
                        break
                    }
                }
            }
            return index
        }
    }
}
