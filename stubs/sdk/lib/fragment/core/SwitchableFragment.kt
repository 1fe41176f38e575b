// Stands in for the fragment-stack library's fragment type, as the tab host names it.
package lib.fragment.core

typealias SwitchableFragment = h.b.b.c_2
