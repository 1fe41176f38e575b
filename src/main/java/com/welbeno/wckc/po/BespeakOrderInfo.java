/*
 * Holds one booking's order fields as strings behind getters; nothing in this class assigns them,
 * so each getter returns null until something outside fills the fields.
 */
package com.welbeno.wckc.po;

import java.io.Serializable;

/**
 * The booking part ("appointment") of an old order reply.
 */
public class BespeakOrderInfo implements Serializable {
    private String orderno;
    private String ordertime;
    private String address;
    private String parkinglot;
    private String appointmentTime;
    private String startTime;
    private String price;
    private String yytotaltamount;
    /**
     * Amounts, times and codes such as paytype and status stay raw text here, with no parsing, so
     * their format and units are whatever was stored.
     */
    private String amountpayable;
    private String paytype;
    private String status;

    public String getOrderno() {
        return orderno;
    }

    public String getOrdertime() {
        return ordertime;
    }

    public String getAddress() {
        return address;
    }

    public String getParkinglot() {
        return parkinglot;
    }

    public String getAppointmentTime() {
        return appointmentTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getPrice() {
        return price;
    }

    public String getYytotaltamount() {
        return yytotaltamount;
    }

    public String getAmountpayable() {
        return amountpayable;
    }

    public String getPaytype() {
        return paytype;
    }

    public String getStatus() {
        return status;
    }
}
