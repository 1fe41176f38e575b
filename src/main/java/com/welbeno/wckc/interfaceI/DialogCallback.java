/*
 * Delivers a dialog's outcome as a boxed Boolean, which therefore may be null.
 */
package com.welbeno.wckc.interfaceI;

public interface DialogCallback {
     void getResule(Boolean result);
}
