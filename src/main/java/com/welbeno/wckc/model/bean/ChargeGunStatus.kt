/*
 * Holds string constants for charge gun status values. Compare incoming status strings against
 * these values.
 */
package com.welbeno.wckc.model.bean

object ChargeGunStatus {
    /**
     * Some values differ from their names: FAULTED is "FAULT", CHARGING is "OCCUPATION_CHARGING"
     * and READY is "IDLE".
     */
    const val FAULTED = "FAULT"
    const val DISABLED = "DISABLED"
    const val WARNING = "WARNING"
    const val CHARGING = "OCCUPATION_CHARGING"

    const val OCCUPATION_UNCHARGED = "OCCUPATION_UNCHARGED"
    const val READY = "IDLE"
    const val OCCUPATION_RESERVED = "OCCUPATION_RESERVED"
    const val BILLING_MODEL_INVALID = "BILLING_MODEL_INVALID"
    const val OFFLINE = "OFFLINE"
}
