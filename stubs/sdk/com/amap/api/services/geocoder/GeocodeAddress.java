// Stand-in for the AMap SDK (search service): an address found for a place name.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class GeocodeAddress {
    private final String formatAddress, province, city, district, adcode;
    private final LatLonPoint point;

    public GeocodeAddress(String formatAddress, String province, String city, String district, String adcode, LatLonPoint point) {
        this.formatAddress = formatAddress;
        this.province = province;
        this.city = city;
        this.district = district;
        this.adcode = adcode;
        this.point = point;
    }

    public String getFormatAddress() { return formatAddress; }
    public String getProvince() { return province; }
    public String getCity() { return city; }
    public String getDistrict() { return district; }
    public String getAdcode() { return adcode; }
    public LatLonPoint getLatLonPoint() { return point; }
}
