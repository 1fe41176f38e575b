/*
 * Holds one product item's id, type, period and three prices, all kept as strings.
 */
package com.welbeno.wckc.model.bean

data class ProductItemList (
    val prodItemId: String?,
    val itemType: String?,
    val itemPeriod: String?,
    val unitPrice: String?,
    val originalPrice: String?,
    val savePrice: String?
)
