/*
 * Reports the outcome of a database update through one of two no-argument callbacks.
 */
package com.welbeno.wckc.interfaceI;

public interface DataBaseUpdataCallBack {
     void updateSuccess();
     void updateDefeat();
}
