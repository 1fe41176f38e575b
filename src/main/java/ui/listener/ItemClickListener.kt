/*
 * Callback that reports a clicked list item by its position.
 */
package ui.listener

interface ItemClickListener {

    fun onItemClick(pos: Int)
}
