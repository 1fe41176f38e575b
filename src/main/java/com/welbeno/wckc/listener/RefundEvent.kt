/*
 * Event carrying one Boolean refund flag, fixed at construction, never null.
 */
package com.welbeno.wckc.listener

class RefundEvent(val isRefund: Boolean)
