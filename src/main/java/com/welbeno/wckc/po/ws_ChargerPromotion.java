package com.welbeno.wckc.po;

import java.io.Serializable;

/**
 * One promotion of a charger in the charger-info reply.
 */
public class ws_ChargerPromotion implements Serializable {
    private String programDescription;//优惠说明

    public String getProgramDescription() {
        return programDescription;
    }
}
