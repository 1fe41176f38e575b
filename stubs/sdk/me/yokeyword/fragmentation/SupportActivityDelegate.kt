// Stands in for Fragmentation's activity delegate (me.yokeyword.fragmentation, not served), doing
// its work with androidx fragment transactions.
package me.yokeyword.fragmentation

import android.os.Bundle
import android.view.MotionEvent
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import me.yokeyword.fragmentation.anim.FragmentAnimator

class SupportActivityDelegate(private val host: ISupportActivity) {
    private val activity get() = host as FragmentActivity
    private val fm get() = activity.supportFragmentManager
    private var animator: FragmentAnimator? = null

    fun onCreate(savedInstanceState: Bundle?) {
        animator = host.onCreateFragmentAnimator()
    }

    fun onPostCreate(savedInstanceState: Bundle?) {}

    fun onDestroy() {}

    /** True would swallow the touch; nothing is blocked here. */
    fun dispatchTouchEvent(ev: MotionEvent?) = false

    /** The default animator: no transition animations. */
    fun onCreateFragmentAnimator() = FragmentAnimator()

    fun getFragmentAnimator() = animator

    fun setFragmentAnimator(fragmentAnimator: FragmentAnimator?) {
        animator = fragmentAnimator
    }

    /** Adds [fragments] to [containerId] as roots and shows only the one at [showPosition]. */
    fun loadMultipleRootFragment(containerId: Int, showPosition: Int, vararg fragments: ISupportFragment?) {
        val ft = fm.beginTransaction()
        fragments.forEachIndexed { index, it ->
            val f = it as? Fragment ?: return@forEachIndexed
            ft.add(containerId, f, f.javaClass.name)
            if (index != showPosition) ft.hide(f)
        }
        ft.commitAllowingStateLoss()
    }

    fun loadRootFragment(containerId: Int, fragment: ISupportFragment?) = SupportHelper.add(fm, containerId, fragment, null, false)

    /** Shows [show] and hides [hide]. */
    fun showHideFragment(show: ISupportFragment?, hide: ISupportFragment?) {
        val ft = fm.beginTransaction()
        (show as? Fragment)?.let { ft.show(it) }
        (hide as? Fragment)?.takeIf { it !== show }?.let { ft.hide(it) }
        ft.commitAllowingStateLoss()
    }

    /** The top fragment may take it, else the activity's own back handling runs. */
    fun onBackPressed() {
        if (SupportHelper.top(fm)?.onBackPressedSupport() != true) host.onBackPressedSupport()
    }

    /** Pops a started fragment, or closes the activity when only roots are left. */
    fun onBackPressedSupport() {
        if (fm.backStackEntryCount > 0) fm.popBackStack() else ActivityCompat.finishAfterTransition(activity)
    }
}
