/*
 * Holds one row of the old order list. It extends BaseObservable so the row can be used with data
 * binding layouts, and it is Serializable so it can travel in an Intent. Only the status can be
 * changed after the row is filled.
 */
package com.welbeno.wckc.po;

import android.databinding.BaseObservable;

import java.io.Serializable;

/**
 * One row of the old order list.
 */
public class OrderList_item extends BaseObservable implements Serializable {
    private String orderno;
    private String address;
    private String ordertime;
    /**
     * Amounts are doubles here, not strings as in the other order records, so they can be
     * formatted without parsing.
     */
    private double amountpayable;
    private double chargeAmount;
    private int status;

    public String getOrderno() {
        return orderno;
    }

    public String getAddress() {
        return address;
    }

    public String getOrdertime() {
        return ordertime;
    }

    public double getAmountpayable() {
        return amountpayable;
    }

    public double getChargeAmount() {
        return chargeAmount;
    }

    public int getStatus() {
        return status;
    }

    /**
     * A new status simply replaces the stored one; the other fields stay as they were received.
     */
    public void setStatus(int status) {
        this.status = status;
    }
}
