// Stands in for Fragmentation's fragment interface (me.yokeyword.fragmentation, not served).
package me.yokeyword.fragmentation

import android.os.Bundle
import me.yokeyword.fragmentation.anim.FragmentAnimator

interface ISupportFragment {
    /** Back pressed: true when the fragment handled it. */
    fun onBackPressedSupport(): Boolean
    fun getFragmentAnimator(): FragmentAnimator?
    fun getSupportDelegate(): SupportFragmentDelegate?
    fun isSupportVisible(): Boolean
    fun onEnterAnimationEnd(bundle: Bundle?)
    fun onNewBundle(bundle: Bundle?)
    fun onSupportVisible()
    /** First time visible: lazy init. */
    fun onLazyInitView(bundle: Bundle?)
    fun onSupportInvisible()
    /** The result of a fragment started for a result. */
    fun onFragmentResult(requestCode: Int, resultCode: Int, data: Bundle?)
}
