/*
 * Carries the price of one time band of a charging site: the band, a time, the energy price, the
 * service fee and a total fee. All five fields are read-only strings.
 */
package com.welbeno.wckc.po;

import java.io.Serializable;

/**
 * The price of one time band of a charging site.
 */
public class chargingPriceBean implements Serializable {
    private String timeInterval;
    private String time;
    private String price;
    private String servicefees;
    /**
     * The total is stored as received; the class does not compute it from price and service fee.
     */
    private String sumfee;

    public String getTimeInterval() {
        return timeInterval;
    }

    public String getTime() {
        return time;
    }

    public String getPrice() {
        return price;
    }

    public String getServicefees() {
        return servicefees;
    }

    public String getSumfee() {
        return sumfee;
    }
}
