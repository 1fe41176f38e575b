package com.welbeno.wckc.po;

import java.util.List;

/**
 * The charging sites for the map, as the old site search answers them.
 */
public class SiteMapBean extends TipBean {
    private List<FindSiteItem> return_data;

    public List<FindSiteItem> getReturn_data() {
        return return_data;
    }
}
