package com.welbeno.wckc.model.bean

/**
 * 商品类型
 */
data class GoodsType(
    /**
     * ID
     */
    var id: String? = null,
    /**
     * 名称
     */
    var name: String? = null
)
