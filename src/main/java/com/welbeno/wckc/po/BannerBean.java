package com.welbeno.wckc.po;

import java.io.Serializable;

/**
 * A banner: picture, title and the page it opens.
 */
public class BannerBean implements Serializable {
    private String title;
    private String pictureUrl;
    private String pageUrl;

    public String getTitle() {
        return title;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public String getPageUrl() {
        return pageUrl;
    }
}
