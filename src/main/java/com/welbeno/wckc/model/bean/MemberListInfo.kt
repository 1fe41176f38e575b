/*
 * Groups a station and product with its item list; every field may be null.
 */
package com.welbeno.wckc.model.bean

data class MemberListInfo(
        val stationId:String?,
        val stationName: String?,
        val prodId: String?,
        val prodName: String?,
        val prodText: String?,
        val productItemList:List<ProductItemList>?
)
