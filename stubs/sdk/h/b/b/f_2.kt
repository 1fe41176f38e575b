// Stands in for the fragment-stack library's helper: finds a fragment by its class (fragments are
// added with their class name as tag).
package h.b.b

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import me.yokeyword.fragmentation.anim.FragmentAnimator

object f_2 {
    @Suppress("UNCHECKED_CAST")
    fun <T : c_2?> b(fm: FragmentManager, cls: Class<T>?): T? = fm.findFragmentByTag(cls?.name) as T?

    /** Hides the shown fragments of [containerId] and adds [to] on top of them. */
    fun add(fm: FragmentManager, containerId: Int, to: c_2?, anim: FragmentAnimator?, backStack: Boolean) {
        val f = to as? Fragment ?: return
        val ft = fm.beginTransaction()
        if (anim != null) ft.setCustomAnimations(anim.enter, anim.exit, anim.popEnter, anim.popExit)
        fm.fragments.filter { it.id == containerId && !it.isHidden }.forEach { ft.hide(it) }
        ft.add(containerId, f, f.javaClass.name)
        if (backStack) ft.addToBackStack(f.javaClass.name)
        ft.commitAllowingStateLoss()
    }

    /** The shown fragment added last, the one that sees a back press first. */
    fun top(fm: FragmentManager): c_2? =
        fm.fragments.lastOrNull { it is c_2 && it.isAdded && !it.isHidden } as c_2?
}
