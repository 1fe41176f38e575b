/*
 * Holds one charging operator's id, full name and abbreviation as plain strings; the class has
 * setters only, so its own methods can fill these values but never read them back.
 */
package com.welbeno.wckc.po;

/**
 * A charging operator read from the station database.
 */
public class ChargerOperator {
    private String operatorid;
    private String operatorname;
    private String abbreviation;

    public void setOperatorid(String operatorid) {
        this.operatorid = operatorid;
    }

    public void setOperatorname(String operatorname) {
        this.operatorname = operatorname;
    }

    public void setAbbreviation(String abbreviation) {
        this.abbreviation = abbreviation;
    }
}
