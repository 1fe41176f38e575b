package com.welbeno.wckc.po;

import java.io.Serializable;

/**
 * One gun of a charger in the charger-info reply.
 */
public class ws_ChargerPile implements Serializable {
    private String chargeinterfaceno;//枪号
    private String chargestatus;//充电状态
    private String chargepointstatus;//桩状态

    public String getChargeinterfaceno() {
        return chargeinterfaceno;
    }

    public String getChargestatus() {
        return chargestatus;
    }

    public String getChargepointstatus() {
        return chargepointstatus;
    }
}
