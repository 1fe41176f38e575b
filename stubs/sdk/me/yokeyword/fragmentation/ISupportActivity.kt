// Stands in for Fragmentation's activity interface (me.yokeyword.fragmentation, not served).
package me.yokeyword.fragmentation

import me.yokeyword.fragmentation.anim.FragmentAnimator

interface ISupportActivity {
    /** Handles back when no fragment took it. */
    fun onBackPressedSupport()
    fun getFragmentAnimator(): FragmentAnimator?
    fun getSupportDelegate(): SupportActivityDelegate?
    /** The default animator. */
    fun onCreateFragmentAnimator(): FragmentAnimator
}
