package com.welbeno.wckc.po;

import java.io.Serializable;

/**
 * Booking rule of a charger in the charger-info reply.
 */
public class ws_ChargerAppointment implements Serializable {
    private String mustTime;//必须预约的时段

    public String getMustTime() {
        return mustTime;
    }
}
