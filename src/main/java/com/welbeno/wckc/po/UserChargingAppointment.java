package com.welbeno.wckc.po;

import java.io.Serializable;

/**
 * A charger booking sent by WebServiceUtils.addUserAppointmentInfo / editUserAppointmentInfo.
 */
public class UserChargingAppointment implements Serializable {
}
