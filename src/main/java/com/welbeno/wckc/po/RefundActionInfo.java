/*
 * Carries the refund detail of one recharge order: what was paid, what is being refunded, what has
 * been refunded and the refundment value. It extends BaseObservable for use with data binding, but
 * all of its fields are read-only strings.
 */
package com.welbeno.wckc.po;

import android.databinding.BaseObservable;

import java.io.Serializable;

/**
 * Refund detail of one recharge order.
 */
public class RefundActionInfo extends BaseObservable implements Serializable {
    private String orderno;
    private String ordertime;
    private String paytype;
    private String money;
    /**
     * Amounts being refunded and already refunded are kept apart as two strings, and the class
     * never adds them up.
     */
    private String refundingMoney;
    private String refundedMoney;
    private String refundment;

    public String getOrderno() {
        return orderno;
    }

    public String getOrdertime() {
        return ordertime;
    }

    public String getPaytype() {
        return paytype;
    }

    public String getMoney() {
        return money;
    }

    public String getRefundingMoney() {
        return refundingMoney;
    }

    public String getRefundedMoney() {
        return refundedMoney;
    }

    public String getRefundment() {
        return refundment;
    }
}
