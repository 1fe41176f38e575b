/*
 * Event carrying one Int type value, fixed when it is constructed.
 */
package com.welbeno.wckc.listener

class OrderTypeEvent(val type: Int)
