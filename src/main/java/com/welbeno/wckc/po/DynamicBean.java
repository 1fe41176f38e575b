package com.welbeno.wckc.po;

import java.io.Serializable;

/**
 * A news item of the dynamic news list.
 */
public class DynamicBean implements Serializable {
    private String title;

    public String getTitle() {
        return title;
    }

}
