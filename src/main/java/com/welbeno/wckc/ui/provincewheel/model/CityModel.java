package com.welbeno.wckc.ui.provincewheel.model;

import java.util.ArrayList;
import java.util.List;

/** A city and its districts, from the province data. */
public class CityModel {
    private String name;
    private List<DistrictModel> districtList = new ArrayList<>();

    public CityModel(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public List<DistrictModel> getDistrictList() {
        return districtList;
    }
}
