/*
 * Carries one wallet recharge: its order number, type, order and pay times, pay type and amount,
 * plus the title of the group the list shows it under. Only that group title can be set after the
 * record is filled.
 */
package com.welbeno.wckc.po;

import java.io.Serializable;

/**
 * A wallet recharge of the user ("rechargerecord"); the list groups them under a title.
 */
public class RechargeRecord implements Serializable {
    private String orderno;
    private String ordertype;
    private String ordertime;
    private String paytime;
    private String paytype;
    private String money;
    private String grouptitle;

    public String getOrderno() {
        return orderno;
    }

    public String getOrdertype() {
        return ordertype;
    }

    public String getOrdertime() {
        return ordertime;
    }

    public String getPaytime() {
        return paytime;
    }

    public String getPaytype() {
        return paytype;
    }

    public String getMoney() {
        return money;
    }

    public String getGrouptitle() {
        return grouptitle;
    }

    /**
     * The group title is the only mutable field, so the list can stamp each record with its
     * section heading, such as a month, before showing it.
     */
    public void setGrouptitle(String grouptitle) {
        this.grouptitle = grouptitle;
    }
}
