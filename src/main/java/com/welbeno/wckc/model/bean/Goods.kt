package com.welbeno.wckc.model.bean

/**
 * 商品
 */
class Goods(
    /**
     * ID
     */
    var id: String? = null,
    /**
     * 名称
     */
    var name: String? = null,
    /**
     * 价格
     */
    var price: String? = null,
    /**
     * 购买数量
     */
    var buyCount: String? = null,
    /**
     * 图片地址
     */
    var imgUrl: String? = null
)
