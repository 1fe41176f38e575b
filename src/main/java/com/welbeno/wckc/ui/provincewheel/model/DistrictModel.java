package com.welbeno.wckc.ui.provincewheel.model;

/** A district of a city, from the province data. */
public class DistrictModel {
    private String name;

    public DistrictModel(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
