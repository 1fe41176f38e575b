package com.welbeno.wckc.po;

import java.io.Serializable;

/**
 * A tag of a charging site, highlighted or not.
 */
public class TagBean implements Serializable {
    private String tag;
    private String ishightlight;

    public String getTag() {
        return tag;
    }

    public String getIshightlight() {
        return ishightlight;
    }
}
