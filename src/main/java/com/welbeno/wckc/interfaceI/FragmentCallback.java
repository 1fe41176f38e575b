/*
 * Notifies a listener that data changed, identified only by an int position.
 */
package com.welbeno.wckc.interfaceI;

public interface FragmentCallback {
    void DataChanged(int position);
}
