package com.welbeno.wckc.po;

import java.io.Serializable;

/**
 * The price of one booking length ("appointment").
 */
public class BespeakPrice implements Serializable {
    private String appointment_time;
    private String price;

    public String getAppointment_time() {
        return appointment_time;
    }

    public String getPrice() {
        return price;
    }
}
