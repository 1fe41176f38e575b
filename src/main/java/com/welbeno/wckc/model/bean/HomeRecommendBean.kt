/*
 * Recommended charging data: a label title plus one station's id, coordinates, free and total DC
 * and AC gun counts, prices and name.
 */
package com.welbeno.wckc.model.bean

/**
 * 首页推荐充电接口数据
 */
class HomeRecommendBean {
    /**
     * 推荐标志名称
     */
    var title: String? = null
    /**
     * This is null when no station is present, so check it before reading its fields.
     */
    var siteData: SiteData? = null

    /**
     * Gun counts default to 0, so a missing count reads as none free or none installed.
     */
    class SiteData {
        /**
         * 场站id
         */
        var stationId: String? = null

        /**
         * 纬度
         */
        var latitude: String? = null

        /**
         * 经度
         */
        var longitude: String? = null

        /**
         * 直流充电枪空闲数
         */
        var directGunAvaiCount: Int = 0

        /**
         * 直流充电枪总数
         */
        var directGunTotalCount: Int = 0

        /**
         * 交流充电枪空闲数
         */
        var exchangeGunAvaiCount: Int = 0

        /**
         * 交流充电枪总数
         */
        var exchangeGunTotalCount: Int = 0

        /**
         * 当前原始电价
         */
        var originalPrice: String? = null

        /**
         * 当前服务费电价
         */
        var currentElePrice: String? = null

        /**
         * 场站名称
         */
        var stationName: String? = null
    }


}
