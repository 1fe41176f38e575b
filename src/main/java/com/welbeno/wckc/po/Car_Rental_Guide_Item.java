/*
 * Carries one guide entry's two titles, small title, picture URL and page URL as strings; only
 * getters exist, so each field stays null unless set from outside this class.
 */
package com.welbeno.wckc.po;

import java.io.Serializable;

/**
 * An entry of the car-rental guide.
 */
public class Car_Rental_Guide_Item implements Serializable {
    private String first_title;
    private String second_title;
    private String little_title;
    private String picture_url;
    private String page_url;

    public String getFirst_title() {
        return first_title;
    }

    public String getSecond_title() {
        return second_title;
    }

    public String getLittle_title() {
        return little_title;
    }

    public String getPicture_url() {
        return picture_url;
    }

    public String getPage_url() {
        return page_url;
    }
}
