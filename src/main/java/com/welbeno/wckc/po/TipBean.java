package com.welbeno.wckc.po;

import java.io.Serializable;

/**
 * The plain answer of the old car requests: a code (0 is success) and a message.
 */
public class TipBean implements Serializable {
    private int return_code;
    private String return_msg;

    public int getReturn_code() {
        return return_code;
    }

    public String getReturn_msg() {
        return return_msg;
    }
}
