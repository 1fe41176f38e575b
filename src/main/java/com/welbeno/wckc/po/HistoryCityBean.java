package com.welbeno.wckc.po;

/**
 * A city picked before, kept in the city picker's history.
 */
public class HistoryCityBean {
    private String proviceName;
    private String cityName;

    public HistoryCityBean(String proviceName, String cityName) {
        this.proviceName = proviceName;
        this.cityName = cityName;
    }

    public String getProviceName() {
        return proviceName;
    }

    public String getCityName() {
        return cityName;
    }
}
