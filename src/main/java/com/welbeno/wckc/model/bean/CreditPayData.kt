/*
 * Carries one optional sign string for a credit payment.
 */
package com.welbeno.wckc.model.bean

data class CreditPayData(val signStr: String?)
