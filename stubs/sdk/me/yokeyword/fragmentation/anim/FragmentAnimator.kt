// Stands in for Fragmentation's FragmentAnimator: the four transition anim ids.
package me.yokeyword.fragmentation.anim

open class FragmentAnimator(
    var enter: Int = 0,
    var exit: Int = 0,
    var popEnter: Int = 0,
    var popExit: Int = 0
)
