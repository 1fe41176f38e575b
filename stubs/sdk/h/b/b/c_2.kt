// Stands in for the fragment-stack library's fragment interface (obfuscated name kept by the
// callers). a() back pressed (true = handled), b() animator, c() delegate, e() visible to the user,
// f() enter animation ended, g() new arguments, i() became visible, m() first visible (lazy init),
// n() became invisible, p() result of a fragment started for a result.
package h.b.b

import android.os.Bundle
import me.yokeyword.fragmentation.anim.FragmentAnimator

interface c_2 {
    fun a(): Boolean
    fun b(): FragmentAnimator?
    fun c(): e_2?
    fun e(): Boolean
    fun f(bundle: Bundle?)
    fun g(bundle: Bundle?)
    fun i()
    fun m(bundle: Bundle?)
    fun n()
    fun p(requestCode: Int, resultCode: Int, data: Bundle?)
}
