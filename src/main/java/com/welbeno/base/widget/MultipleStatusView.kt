/*
 * Builds each status view on first use, keyed by its string resource id or by STATUS_LOADING for
 * the spinner, and adds it centred over the children. It then shows one view at a time by toggling
 * visibility, and status 0 shows every child that is not a status view.
 */
package com.welbeno.base.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.welbeno.base.R

/**
 * Shows either its content (the children from the layout) or one of the loading, empty, error and
 * no-network states. Tapping the error or no-network state calls the retry listener.
 */
class MultipleStatusView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val statusViews = HashMap<Int, View>()
    private var retryListener: OnClickListener? = null

    fun showContent() = show(0)
    fun showLoading() = show(STATUS_LOADING)
    fun showEmpty() = show(R.string.msv_empty)
    fun showError() = show(R.string.msv_error)
    fun showNoNetwork() = show(R.string.msv_no_network)

    fun setOnRetryClickListener(listener: OnClickListener?) {
        retryListener = listener
    }

    private fun show(status: Int) {
        if (status != 0 && status !in statusViews) {
            // Loading is a bare ProgressBar; each other status is a TextView of its string. All
            // but the empty one forward taps to whatever retry listener is set at tap time.
            val view = if (status == STATUS_LOADING) ProgressBar(context) else TextView(context).apply {
                setText(status)
                if (status != R.string.msv_empty) setOnClickListener { retryListener?.onClick(it) }
            }
            statusViews[status] = view
            addView(view, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        }
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            // Status views are told apart from content by membership in statusViews, so any other
            // child counts as content.
            val shown = if (child in statusViews.values) child === statusViews[status] else status == 0
            child.visibility = if (shown) View.VISIBLE else View.GONE
        }
    }

    private companion object {
        const val STATUS_LOADING = -1
    }
}
