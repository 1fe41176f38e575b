package com.welbeno.wckc.interfaceI;

/**
 * Told when the server refuses to let the user start charging after a scan.
 */
public interface faultCallBack {
    void starChargeFault();
}
