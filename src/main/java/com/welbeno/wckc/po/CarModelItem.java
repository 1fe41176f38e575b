/*
 * Holds one car model's id and car_name as strings, read and written through plain getters and
 * setters.
 */
package com.welbeno.wckc.po;

public class CarModelItem {
    private String id;
    private String car_name;

    public String getCar_name() {
        return car_name;
    }

    public void setCar_name(String car_name) {
        this.car_name = car_name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
