// Stands in for the fragment-stack library's activity interface (kept under the obfuscated name
// the callers import): a() handles back when no fragment took it, b() current animator,
// c() the delegate, x() the default animator.
package h.b.b

import me.yokeyword.fragmentation.anim.FragmentAnimator

interface b {
    fun a()
    fun b(): FragmentAnimator?
    fun c(): d_2?
    fun x(): FragmentAnimator
}
