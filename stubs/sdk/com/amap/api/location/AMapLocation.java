// Stand-in for the AMap SDK (location service): a location fix with its address, or an error.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    public static final int LOCATION_SUCCESS = 0, ERROR_CODE_FAILURE_LOCATION = 12;
    /**
     * getLocationType answers 1 for every fix here, whatever provider gave it, and the city code
     * and ad code stay empty, unlike AMap, which fills them from the fix.
     */
    private int errorCode, locationType = 1;
    private String errorInfo = "success", province = "", city = "", district = "", address = "", cityCode = "", adCode = "";

    public AMapLocation(String provider) {
        super(provider);
    }

    public int getErrorCode() { return errorCode; }
    public void setErrorCode(int code) { errorCode = code; }
    public String getErrorInfo() { return errorInfo; }
    public void setErrorInfo(String info) { errorInfo = info; }
    public int getLocationType() { return locationType; }
    public String getProvince() { return province; }
    public void setProvince(String s) { province = s; }
    public String getCity() { return city; }
    public void setCity(String s) { city = s; }
    public String getDistrict() { return district; }
    public void setDistrict(String s) { district = s; }
    public String getAddress() { return address; }
    public void setAddress(String s) { address = s; }
    public String getCityCode() { return cityCode; }
    public String getAdCode() { return adCode; }
}
