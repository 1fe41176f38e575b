// Stand-in for the AMap SDK (search service): the address found for a point (not searched by this app).
package com.amap.api.services.geocoder;

public class RegeocodeResult {
}
