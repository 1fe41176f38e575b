package com.welbeno.wckc.po;

import java.io.Serializable;
import java.util.List;

/**
 * The user's cars as the old car list answers them.
 */
public class MyCarBean extends TipBean {
    private List<MyCarItem> return_data;

    public List<MyCarItem> getReturn_data() {
        return return_data;
    }

    /** One car: plate, type and whether it is the default one. */
    public static class MyCarItem implements Serializable {
        private String id;
        private String licensePlate;
        private String vehicleType;
        private int isDefault;

        public String getId() {
            return id;
        }

        public String getLicensePlate() {
            return licensePlate;
        }

        public String getVehicleType() {
            return vehicleType;
        }

        public int getIsDefault() {
            return isDefault;
        }
    }
}
