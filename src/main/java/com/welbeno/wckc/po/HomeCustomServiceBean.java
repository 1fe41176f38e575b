/*
 * Holds one configurable entry for the home screen: an id, a target page URL, a picture URL, three
 * title strings, a description, a grade and a login flag. Every value is stored and returned as
 * set, with no URL checks and no defaults beyond Java's zero, false and null.
 */
package com.welbeno.wckc.po;

public class HomeCustomServiceBean {

    private int id;
    private String page_url;
    private String picture_url;
    private String first_title;
    /**
     * Only stored and returned; this class applies no ordering by it.
     */
    private int grade;
    /**
     * Its getter is named is_login() and its setter setIs_login, so code that matches accessors to
     * properties by name may not pair the two.
     */
    private boolean is_login;
    private String little_title;
    private String second_title;
    private String description;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPage_url() {
        return page_url;
    }

    public void setPage_url(String page_url) {
        this.page_url = page_url;
    }

    public String getPicture_url() {
        return picture_url;
    }

    public void setPicture_url(String picture_url) {
        this.picture_url = picture_url;
    }

    public String getFirst_title() {
        return first_title;
    }

    public void setFirst_title(String first_title) {
        this.first_title = first_title;
    }

    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    /**
     * Returns the field as is; a new instance reports false until setIs_login(true) is called.
     */
    public boolean is_login() {
        return is_login;
    }

    public void setIs_login(boolean is_login) {
        this.is_login = is_login;
    }

    public String getLittle_title() {
        return little_title;
    }

    public void setLittle_title(String little_title) {
        this.little_title = little_title;
    }

    public String getSecond_title() {
        return second_title;
    }

    public void setSecond_title(String second_title) {
        this.second_title = second_title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
