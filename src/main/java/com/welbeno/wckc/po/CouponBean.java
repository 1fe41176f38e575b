package com.welbeno.wckc.po;

import java.io.Serializable;

/**
 * A coupon of the old order screens.
 */
public class CouponBean implements Serializable {
    private String coupon_type;
    private String derate_type;
    private String amount;

    public String getCoupon_type() {
        return coupon_type;
    }

    public String getDerate_type() {
        return derate_type;
    }

    public String getAmount() {
        return amount;
    }
}
