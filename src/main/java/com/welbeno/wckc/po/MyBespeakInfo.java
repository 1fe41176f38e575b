/*
 * Carries one charger booking as twelve read-only strings: the order and site it belongs to, the
 * parking lot and charge point, the QR code, its times, two statuses and a guard telephone. Being
 * Serializable, it can be handed between screens in an Intent or Bundle.
 */
package com.welbeno.wckc.po;

import java.io.Serializable;

/**
 * A charger booking of the user, as the old booking replies give it ("parame").
 */
public class MyBespeakInfo implements Serializable {
    private String id;
    private String orderno;
    private String siteid;
    private String sitename;
    private String parkinglot;
    private String chargepointserialnumber;
    /**
     * The QR code value is kept as the plain string it was received as.
     */
    private String QRCode;
    private String chargeTime;
    private String endtime;
    /**
     * status and orderStatus are two separate strings; the class does not derive one from the
     * other or keep them in step.
     */
    private String status;
    private String orderStatus;
    private String guardtele;

    public String getId() {
        return id;
    }

    public String getOrderno() {
        return orderno;
    }

    public String getSiteid() {
        return siteid;
    }

    public String getSitename() {
        return sitename;
    }

    public String getParkinglot() {
        return parkinglot;
    }

    public String getChargepointserialnumber() {
        return chargepointserialnumber;
    }

    public String getQRCode() {
        return QRCode;
    }

    public String getChargeTime() {
        return chargeTime;
    }

    public String getEndtime() {
        return endtime;
    }

    public String getStatus() {
        return status;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public String getGuardtele() {
        return guardtele;
    }
}
