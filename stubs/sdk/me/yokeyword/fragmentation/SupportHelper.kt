// Stands in for Fragmentation's helper (me.yokeyword.fragmentation, not served): finds a fragment
// by its class (fragments are added with their class name as tag).
package me.yokeyword.fragmentation

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import me.yokeyword.fragmentation.anim.FragmentAnimator

object SupportHelper {
    @Suppress("UNCHECKED_CAST")
    fun <T : ISupportFragment?> findFragment(fm: FragmentManager, cls: Class<T>?): T? = fm.findFragmentByTag(cls?.name) as T?

    /** Hides the shown fragments of [containerId] and adds [to] on top of them. */
    fun add(fm: FragmentManager, containerId: Int, to: ISupportFragment?, anim: FragmentAnimator?, backStack: Boolean) {
        val f = to as? Fragment ?: return
        val ft = fm.beginTransaction()
        if (anim != null) ft.setCustomAnimations(anim.enter, anim.exit, anim.popEnter, anim.popExit)
        fm.fragments.filter { it.id == containerId && !it.isHidden }.forEach { ft.hide(it) }
        ft.add(containerId, f, f.javaClass.name)
        if (backStack) ft.addToBackStack(f.javaClass.name)
        ft.commitAllowingStateLoss()
    }

    /** The shown fragment added last, the one that sees a back press first. */
    fun top(fm: FragmentManager): ISupportFragment? =
        fm.fragments.lastOrNull { it is ISupportFragment && it.isAdded && !it.isHidden } as ISupportFragment?
}
