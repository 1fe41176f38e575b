// Stand-in for the AMap navigation SDK (navigation engine, not runnable on a JVM): a traffic facility event model (no members are read).
package com.autonavi.tbt;

public class TrafficFacilityInfo {
}
