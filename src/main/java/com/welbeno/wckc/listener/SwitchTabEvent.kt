/*
 * Event carrying a single Int index, fixed when it is constructed.
 */
package com.welbeno.wckc.listener

class SwitchTabEvent(val index: Int)
