/*
 * Carries one order that can be put on an invoice: the group it belongs to, its number, time,
 * address, pay type and the amount payable. Every field is a read-only string.
 */
package com.welbeno.wckc.po;

import java.io.Serializable;

/**
 * An order that can go on an invoice, under its operator group.
 */
public class InvoiceOrder implements Serializable {
    private String GROUP_DETAIL_NAME;
    private String orderno;
    private String ordertime;
    private String address;
    private String paytype;
    /**
     * The amount payable is a String here, unlike the double in OrderList_item, so it must be
     * parsed before any arithmetic.
     */
    private String amountpayable;

    public String getGROUP_DETAIL_NAME() {
        return GROUP_DETAIL_NAME;
    }

    public String getOrderno() {
        return orderno;
    }

    public String getOrdertime() {
        return ordertime;
    }

    public String getAddress() {
        return address;
    }

    public String getPaytype() {
        return paytype;
    }

    public String getAmountpayable() {
        return amountpayable;
    }
}
