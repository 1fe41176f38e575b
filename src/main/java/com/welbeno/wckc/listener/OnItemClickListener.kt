/*
 * Callback that takes the clicked item's position as an Int.
 */
package com.welbeno.wckc.listener

interface OnItemClickListener {
    fun onItemClick(pos: Int)
}
