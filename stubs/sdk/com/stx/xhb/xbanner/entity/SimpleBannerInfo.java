// Stand-in for XBanner's SimpleBannerInfo (library not served): a banner item's image and title.
package com.stx.xhb.xbanner.entity;

public abstract class SimpleBannerInfo {
    public abstract Object getXBannerUrl();

    public String getXBannerTitle() {
        return null;
    }
}
