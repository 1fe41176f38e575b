/*
 * Collects what a user has entered so far while registering: phone number, user name, car number
 * and car type. Each field has its own getter and setter and starts out null. Being Serializable,
 * the whole object can be put into an Intent or Bundle.
 */
package com.welbeno.wckc.po;

import java.io.Serializable;

/**
 * What a registration in progress has entered so far.
 */
public class RegisterData implements Serializable {
    /**
     * Stays null until setPhoneNumber is called.
     */
    private String phoneNumber;
    private String userName;
    private String carNum;
    private String carType;

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getCarNum() {
        return carNum;
    }

    public void setCarNum(String carNum) {
        this.carNum = carNum;
    }

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }
}
