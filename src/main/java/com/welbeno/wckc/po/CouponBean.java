/*
 * Carries one coupon for the old order screens as ten string fields with getters only. Nothing in
 * the class sets them, so they are filled from outside its own methods and then only read. Being
 * Serializable, it can be put into an Intent or Bundle.
 */
package com.welbeno.wckc.po;

import java.io.Serializable;

/**
 * A coupon of the old order screens.
 */
public class CouponBean implements Serializable {
    private String coupon_type;
    private String derate_type;
    /**
     * The amount is kept as text, so any sum or comparison needs the caller to parse it first.
     */
    private String amount;
    private String coupon_code;
    private String couponTypeStr;
    private String sdate;
    private String edate;
    private String meetDemandStr;
    private String scopeStr;
    private String page;

    public String getCoupon_type() {
        return coupon_type;
    }

    public String getDerate_type() {
        return derate_type;
    }

    public String getAmount() {
        return amount;
    }

    public String getCoupon_code() {
        return coupon_code;
    }

    public String getCouponTypeStr() {
        return couponTypeStr;
    }

    public String getSdate() {
        return sdate;
    }

    public String getEdate() {
        return edate;
    }

    public String getMeetDemandStr() {
        return meetDemandStr;
    }

    public String getScopeStr() {
        return scopeStr;
    }

    public String getPage() {
        return page;
    }
}
