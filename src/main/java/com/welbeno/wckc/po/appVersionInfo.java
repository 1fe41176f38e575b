/*
 * Carries the newest app version as the server reports it: version, size, release time, notes,
 * download url and whether the update is mandatory. All six fields are read-only strings.
 */
package com.welbeno.wckc.po;

import java.io.Serializable;

/**
 * The newest app version as the old version reply gives it ("versioninfo").
 */
public class appVersionInfo implements Serializable {
    private String APPVERSION;
    private String APPSIZE;
    private String APPRELEASETIME;
    private String APPNOTE;
    private String APPURL;
    /**
     * The mandatory flag is a String, not a boolean, so callers decide by comparing its text.
     */
    private String ISMANDATORYUPDATE;

    public String getAPPVERSION() {
        return APPVERSION;
    }

    public String getAPPSIZE() {
        return APPSIZE;
    }

    public String getAPPRELEASETIME() {
        return APPRELEASETIME;
    }

    public String getAPPNOTE() {
        return APPNOTE;
    }

    public String getAPPURL() {
        return APPURL;
    }

    public String getISMANDATORYUPDATE() {
        return ISMANDATORYUPDATE;
    }
}
