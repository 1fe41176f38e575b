/*
 * Banner ad entry that supplies XBanner with its title and picture URL, never returning null.
 */
package com.welbeno.wckc.model.bean

import com.stx.xhb.xbanner.entity.SimpleBannerInfo

open class HomeAdBean : SimpleBannerInfo() {
    var title: String? = null
    var pictureUrl: String? = null
    var pageUrl: String? = null
    var advId: String? = null // 广告id

    override fun getXBannerTitle(): String? {
        return title ?: ""
    }

    /**
     * The picture URL serves as the banner's image source.
     */
    override fun getXBannerUrl(): Any? {
        return pictureUrl ?: ""
    }
}
