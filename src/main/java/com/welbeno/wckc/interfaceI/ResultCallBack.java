/*
 * Reports a single int result code to the caller.
 */
package com.welbeno.wckc.interfaceI;

public interface ResultCallBack {
    void getResult(int resultCode);
}
