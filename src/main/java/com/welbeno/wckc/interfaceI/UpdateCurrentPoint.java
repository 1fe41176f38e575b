/*
 * Pushes a new current position to a listener as latitude and longitude doubles.
 */
package com.welbeno.wckc.interfaceI;

public interface UpdateCurrentPoint{
    void updatecurrentpoint(double latitude, double longtitude);
}
