/*
 * Describes one payable product item, with its prices held as strings.
 */
package com.welbeno.wckc.model.bean

data class MemberPay(
        val prodType: Int = 1,
        val prodId: String?,
        val prodName: String?,
        val prodText: String?,
        val prodItemId: String?,
        val itemType: String?,
        val itemPeriod:String?,
        val unitPrice: String?,
        val originalPrice: String?,
        val savePrice: String?
)
