/*
 * Callback with a single Int type argument passed on each change.
 */
package com.welbeno.wckc.listener

interface OrderTypeChangeListener {
    fun onTypeChangeListener(type: Int)
}
