/*
 * Callback that hands over the clicked map type as a String value.
 */
package com.welbeno.wckc.listener

interface OnMapTypeClickListener {
    fun onTypeClick(type: String)
}
