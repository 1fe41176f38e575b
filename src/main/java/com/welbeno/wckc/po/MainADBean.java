package com.welbeno.wckc.po;

import java.io.Serializable;
import java.util.List;

/**
 * The main page's pop-up adverts and how many days lie between two showings.
 */
public class MainADBean extends TipBean {
    private ReturnData return_data;

    public ReturnData getReturn_data() {
        return return_data;
    }

    public static class ReturnData implements Serializable {
        private int interval;
        private List<PopUpItemBean> popups;

        public int getInterval() {
            return interval;
        }

        public List<PopUpItemBean> getPopups() {
            return popups;
        }
    }

    /** One advert: its picture and the page it opens. */
    public static class PopUpItemBean implements Serializable {
        private String pictureUrl;
        private String pageUrl;

        public String getPictureUrl() {
            return pictureUrl;
        }

        public String getPageUrl() {
            return pageUrl;
        }
    }
}
