/*
 * Groups connector details into two separate lists, both null until assigned.
 */
package com.welbeno.wckc.model.bean

class GunListInfo {
    /**
     *  充电枪列表
     */
    var directGunDetailList: List<GunInfoBean>? = null

    /**
     * 换电枪列表
     */
    var exchangeGunsDetailList: List<GunInfoBean>? = null
}
