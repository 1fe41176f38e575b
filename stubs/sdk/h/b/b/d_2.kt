// Stands in for the fragment-stack library's activity delegate (obfuscated name kept by the
// callers), doing its work with androidx fragment transactions.
package h.b.b

import android.os.Bundle
import android.view.MotionEvent
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import me.yokeyword.fragmentation.anim.FragmentAnimator

class d_2(private val host: b) {
    private val activity get() = host as FragmentActivity
    private val fm get() = activity.supportFragmentManager
    private var animator: FragmentAnimator? = null

    /** onCreate */
    fun n(savedInstanceState: Bundle?) {
        animator = host.x()
    }

    /** onPostCreate */
    fun q(savedInstanceState: Bundle?) {}

    /** onDestroy */
    fun p() {}

    /** dispatchTouchEvent: true would swallow the touch; nothing is blocked here. */
    fun d(ev: MotionEvent?) = false

    /** The default animator: no transition animations. */
    fun f() = FragmentAnimator()

    fun o() = animator

    fun s(fragmentAnimator: FragmentAnimator?) {
        animator = fragmentAnimator
    }

    /** Adds [fragments] to [containerId] as roots and shows only the one at [showPosition]. */
    fun i(containerId: Int, showPosition: Int, vararg fragments: c_2?) {
        val ft = fm.beginTransaction()
        fragments.forEachIndexed { index, it ->
            val f = it as? Fragment ?: return@forEachIndexed
            ft.add(containerId, f, f.javaClass.name)
            if (index != showPosition) ft.hide(f)
        }
        ft.commitAllowingStateLoss()
    }

    fun j(containerId: Int, fragment: c_2?) = f_2.add(fm, containerId, fragment, null, false)

    /** Shows [show] and hides [hide]. */
    fun t(show: c_2?, hide: c_2?) {
        val ft = fm.beginTransaction()
        (show as? Fragment)?.let { ft.show(it) }
        (hide as? Fragment)?.takeIf { it !== show }?.let { ft.hide(it) }
        ft.commitAllowingStateLoss()
    }

    /** onBackPressed: the top fragment may take it, else the activity's own back handling runs. */
    fun l() {
        if (f_2.top(fm)?.a() != true) host.a()
    }

    /** Pops a started fragment, or closes the activity when only roots are left. */
    fun m() {
        if (fm.backStackEntryCount > 0) fm.popBackStack() else ActivityCompat.finishAfterTransition(activity)
    }
}
