package com.welbeno.wckc.net;

import app.util.Md5Util;

/** The form in which the old requests send and store a password: its MD5 in hex. */
public class PasswordEncoder {
    public static String encode(String password) {
        return Md5Util.md5Hex(password);
    }
}
