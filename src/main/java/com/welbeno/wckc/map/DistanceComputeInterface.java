/*
 * Distance calculations between two latitude/longitude pairs in several variants, plus a distance
 * from speed and time. Units and formulas are left to implementations.
 */
package com.welbeno.wckc.map;

public interface DistanceComputeInterface {
    public double getDistance(double stLat1, double stLon1, double endLat1, double endLon1);

    public double getShortDistance(double stLat1, double stLon1, double endLat1, double endLon1);

    public double getLongDistance(double stLat1, double stLon1, double endLat1, double endLon1);

    public double getAccurancyDistance(double stLat1, double stLon1, double endLat1, double endLon1);

    public double getDistanceBySpeed(double speed, double time);
}
