/*
 * Builds a vertical layout with a tab bar above a full-size mask frame that holds every menu view.
 * setMenus must run first: it builds one tab per title and adds the menu views, hidden, to the
 * mask. A tab tap opens that index's menu through openMenu, which first closes any open one;
 * tapping the same tab again, or the mask, closes it. closeMenu resets the index to -1 and reports
 * the closed index to the dismiss listener. Titles and badge counts are kept apart from the tab
 * views, and updateTab merges them into each tab's text.
 */
package com.welbeno.dropdown

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

/**
 * A row of tabs; tapping one opens its menu view under the row over a dimmed mask, tapping it
 * again or the mask closes it. A badge count can follow a tab's text.
 */
class DropDownMenu @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    interface OnDismissListener {
        fun onDismiss(i: Int)
    }

    private val tabBar = LinearLayout(context)
    private val popup = FrameLayout(context)
    private val tabs = ArrayList<TextView>()
    private val titles = ArrayList<String>()
    private val badges = HashMap<Int, Int>()
    private var menus: List<View> = emptyList()
    /**
     * Index of the open menu, or -1 when none is open; closeMenu, isMenuShowing and setTabText all
     * rely on this value.
     */
    private var current = -1
    private var dismissListener: OnDismissListener? = null

    init {
        orientation = VERTICAL
        addView(tabBar, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        // Alpha 0x88 dims what lies under the mask, and a tap on the mask itself closes the menu.
        popup.setBackgroundColor(Color.argb(0x88, 0, 0, 0))
        popup.visibility = View.GONE
        popup.setOnClickListener { closeMenu() }
        addView(popup, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    /** One tab per title, opening the menu view at the same index. */
    fun setMenus(tabTexts: List<String?>, menuViews: List<View>) {
        closeMenu()
        tabBar.removeAllViews()
        tabs.clear()
        titles.clear()
        popup.removeAllViews()
        menus = menuViews
        tabTexts.forEachIndexed { i, text ->
            titles.add(text ?: "")
            val tab = TextView(context)
            tab.gravity = Gravity.CENTER
            tab.setPadding(0, 24, 0, 24)
            // The lambda captures i, so each tab opens the menu at its own index. A tab beyond
            // menuViews' size opens nothing, because openMenu checks the index.
            tab.setOnClickListener { if (current == i) closeMenu() else openMenu(i) }
            tabs.add(tab)
            tabBar.addView(tab, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
            updateTab(i)
        }
        menuViews.forEach {
            it.visibility = View.GONE
            // A clickable menu view takes the taps on it, so they do not reach the mask's close
            // listener.
            it.isClickable = true
            popup.addView(it, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT))
        }
    }

    /** Sets the text of the open tab, or of the first one when none is open. */
    fun setTabText(text: String?) = setTabTextAt(current.coerceAtLeast(0), text)

    fun setTabTextAt(index: Int, text: String?) {
        if (index !in titles.indices) return
        titles[index] = text ?: ""
        updateTab(index)
    }

    fun setTabBadge(index: Int, count: Int) {
        // Badges are keyed by index and survive setMenus, which clears the titles but not this
        // map. A badge for an index with no tab is stored, but not shown until such a tab exists.
        badges[index] = count
        updateTab(index)
    }

    fun isMenuShowing() = current != -1

    fun closeMenu() {
        if (current == -1) return
        val closed = current
        current = -1
        menus.forEach { it.visibility = View.GONE }
        popup.visibility = View.GONE
        tabs.forEach { it.isSelected = false }
        // The index is reset before the listener runs, so isMenuShowing already returns false
        // inside onDismiss.
        dismissListener?.onDismiss(closed)
    }

    fun setOnDismissListener(listener: OnDismissListener?) {
        dismissListener = listener
    }

    private fun openMenu(index: Int) {
        closeMenu()
        if (index !in menus.indices) return
        current = index
        menus[index].visibility = View.VISIBLE
        popup.visibility = View.VISIBLE
        tabs[index].isSelected = true
    }

    private fun updateTab(index: Int) {
        if (index !in tabs.indices) return
        val badge = badges[index] ?: 0
        // A count of 3 on the title Price shows Price(3). A count of zero or less shows the bare
        // title.
        tabs[index].text = if (badge > 0) "${titles[index]}($badge)" else titles[index]
    }
}
