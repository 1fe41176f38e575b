// Stands in for the fragment-stack library's fragment delegate (obfuscated name kept by the
// callers): tracks when the fragment is visible to the user and starts / pops fragments in the
// container it sits in, with androidx fragment transactions.
package h.b.b

import android.app.Activity
import android.os.Bundle
import android.view.animation.Animation
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import me.yokeyword.fragmentation.anim.FragmentAnimator

class e_2(private val support: c_2) {
    private val fragment get() = support as Fragment
    private var activity: FragmentActivity? = null
    private var visible = false
    private var firstVisible = true
    private var savedState: Bundle? = null

    /** onAttach */
    fun x(activity: Activity?) {
        this.activity = activity as? FragmentActivity
    }

    fun k() = activity

    /** onCreate */
    fun z(savedInstanceState: Bundle?) {
        savedState = savedInstanceState
    }

    /** onActivityCreated */
    fun w(savedInstanceState: Bundle?) {}

    /** onCreateAnimation: null lets the fragment manager load the transaction's animations. */
    fun A(transit: Int, enter: Boolean, nextAnim: Int): Animation? = null

    /** The animator of the host activity. */
    fun B(): FragmentAnimator? = (activity as? b)?.b()

    /** onDestroy, onDestroyView */
    fun C() {}
    fun D() {}

    /** Hooks of new arguments, a fragment result, lazy init, enter animation end. */
    fun E(bundle: Bundle?) {}
    fun F(requestCode: Int, resultCode: Int, data: Bundle?) {}
    fun H(bundle: Bundle?) {}
    fun I(bundle: Bundle?) {}

    /** onHiddenChanged */
    fun G(hidden: Boolean) {
        if (fragment.isResumed) dispatchVisible(!hidden)
    }

    /** onPause, onResume */
    fun J() = dispatchVisible(false)
    fun K() {
        if (!fragment.isHidden && fragment.userVisibleHint) dispatchVisible(true)
    }

    /** onSaveInstanceState */
    fun L(outState: Bundle) {}

    /** Hooks of becoming visible / invisible. */
    fun M() {}
    fun N() {}

    /** Pops this fragment off its container's stack. */
    fun O() {
        fragment.parentFragmentManager.popBackStack()
    }

    /** setUserVisibleHint */
    fun Q(isVisibleToUser: Boolean) {
        if (fragment.isResumed) dispatchVisible(isVisibleToUser)
    }

    /** Starts [to] on top of this fragment; back returns here. */
    fun R(to: c_2?) = f_2.add(fragment.parentFragmentManager, fragment.id, to, B(), true)

    /** Starts [to] in place of this fragment. */
    fun T(to: c_2?) {
        val fm = fragment.parentFragmentManager
        val id = fragment.id
        val started = fm.backStackEntryCount > 0
        if (started) fm.popBackStackImmediate() else fm.beginTransaction().remove(fragment).commitNow()
        f_2.add(fm, id, to, B(), started)
    }

    fun u() = visible

    fun y() = false

    private fun dispatchVisible(v: Boolean) {
        if (v == visible) return
        visible = v
        if (v) {
            if (firstVisible) {
                firstVisible = false
                support.m(savedState)
            }
            support.i()
        } else {
            support.n()
        }
    }
}
