/*
 * Delivers received raw bytes with a stage number and BSN, or only the bytes when an error occurs.
 */
package com.welbeno.wckc.interfaceI;

public interface ReceiveMessageCallback {
    void  getReceiveMessage(int stage,byte[] bytes,String BSN);
    void  getReceiveMessageError(byte[] bytes);
}
