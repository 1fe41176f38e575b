// Stands in for Fragmentation's fragment delegate (me.yokeyword.fragmentation, not served): tracks
// when the fragment is visible to the user and starts / pops fragments in the container it sits in,
// with androidx fragment transactions.
package me.yokeyword.fragmentation

import android.app.Activity
import android.os.Bundle
import android.view.animation.Animation
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import me.yokeyword.fragmentation.anim.FragmentAnimator

class SupportFragmentDelegate(private val support: ISupportFragment) {
    private val fragment get() = support as Fragment
    private var hostActivity: FragmentActivity? = null
    private var visible = false
    private var firstVisible = true
    private var savedState: Bundle? = null

    fun onAttach(activity: Activity?) {
        hostActivity = activity as? FragmentActivity
    }

    fun getActivity() = hostActivity

    fun onCreate(savedInstanceState: Bundle?) {
        savedState = savedInstanceState
    }

    fun onActivityCreated(savedInstanceState: Bundle?) {}

    /** Null lets the fragment manager load the transaction's animations. */
    fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? = null

    /** The animator of the host activity. */
    fun getFragmentAnimator(): FragmentAnimator? = (hostActivity as? ISupportActivity)?.getFragmentAnimator()

    fun onDestroy() {}
    fun onDestroyView() {}

    fun onNewBundle(bundle: Bundle?) {}
    fun onFragmentResult(requestCode: Int, resultCode: Int, data: Bundle?) {}
    fun onLazyInitView(bundle: Bundle?) {}
    fun onEnterAnimationEnd(bundle: Bundle?) {}

    fun onHiddenChanged(hidden: Boolean) {
        if (fragment.isResumed) dispatchVisible(!hidden)
    }

    fun onPause() = dispatchVisible(false)
    fun onResume() {
        if (!fragment.isHidden && fragment.userVisibleHint) dispatchVisible(true)
    }

    fun onSaveInstanceState(outState: Bundle) {}

    fun onSupportVisible() {}
    fun onSupportInvisible() {}

    /** Pops this fragment off its container's stack. */
    fun pop() {
        fragment.parentFragmentManager.popBackStack()
    }

    fun setUserVisibleHint(isVisibleToUser: Boolean) {
        if (fragment.isResumed) dispatchVisible(isVisibleToUser)
    }

    /** Starts [to] on top of this fragment; back returns here. */
    fun start(to: ISupportFragment?) = SupportHelper.add(fragment.parentFragmentManager, fragment.id, to, getFragmentAnimator(), true)

    /** Starts [to] in place of this fragment. */
    fun startWithPop(to: ISupportFragment?) {
        val fm = fragment.parentFragmentManager
        val id = fragment.id
        val started = fm.backStackEntryCount > 0
        if (started) fm.popBackStackImmediate() else fm.beginTransaction().remove(fragment).commitNow()
        SupportHelper.add(fm, id, to, getFragmentAnimator(), started)
    }

    fun isSupportVisible() = visible

    fun onBackPressedSupport() = false

    private fun dispatchVisible(v: Boolean) {
        if (v == visible) return
        visible = v
        if (v) {
            if (firstVisible) {
                firstVisible = false
                support.onLazyInitView(savedState)
            }
            support.onSupportVisible()
        } else {
            support.onSupportInvisible()
        }
    }
}
