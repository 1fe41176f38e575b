/*
 * Carries one recharge that can be refunded: its order number, time, pay type, paid amount and
 * refund amount. All are read-only strings.
 */
package com.welbeno.wckc.po;

import java.io.Serializable;

/**
 * One recharge record that can be refunded.
 */
public class RechargeBean implements Serializable {
    private String orderno;
    private String ordertime;
    private String paytype;
    private String money;
    private String refundMoney;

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

    public String getRefundMoney() {
        // The refund amount is a separate string from money; no relation between the two is
        // enforced here.
        return refundMoney;
    }
}
