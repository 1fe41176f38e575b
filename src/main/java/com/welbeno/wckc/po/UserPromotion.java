/*
 * Carries one coupon of the user: its id, coupon and voucher types, price and the start and end of
 * its validity. All six fields are read-only strings.
 */
package com.welbeno.wckc.po;

import java.io.Serializable;

/**
 * A coupon of the user, as the old coupon replies list it.
 */
public class UserPromotion implements Serializable {
    private String id;
    private String couponType;
    private String voucherType;
    /**
     * The price is text, so it must be parsed before use in any sum.
     */
    private String couponPrice;
    private String startTime;
    private String endTime;

    public String getId() {
        return id;
    }

    public String getCouponType() {
        return couponType;
    }

    public String getVoucherType() {
        return voucherType;
    }

    public String getCouponPrice() {
        return couponPrice;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }
}
