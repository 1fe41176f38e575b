package com.welbeno.wckc.po;

import java.io.Serializable;

/**
 * A car type to choose from.
 */
public class CarTypeItem implements Serializable {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
