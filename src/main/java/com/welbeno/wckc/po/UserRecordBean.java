/*
 * Holds one account remembered on the login screen: the user name and the password, both as
 * mutable strings.
 */
package com.welbeno.wckc.po;

import java.io.Serializable;

/**
 * An account remembered on the login screen.
 */
public class UserRecordBean implements Serializable {
    private String userName;
    /**
     * Stored exactly as set; the class applies no encoding of its own.
     */
    private String passWord;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassWord() {
        return passWord;
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }
}
