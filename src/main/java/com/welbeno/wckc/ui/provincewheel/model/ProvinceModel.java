package com.welbeno.wckc.ui.provincewheel.model;

import java.util.ArrayList;
import java.util.List;

/** A province and its cities, from the province data. */
public class ProvinceModel {
    private String name;
    private List<CityModel> cityList = new ArrayList<>();

    public ProvinceModel(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public List<CityModel> getCityList() {
        return cityList;
    }
}
