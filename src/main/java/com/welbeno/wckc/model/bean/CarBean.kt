/*
 * Serializable, mutable car record whose fields all start null, except isDefault.
 */
package com.welbeno.wckc.model.bean

import java.io.Serializable

class CarBean : Serializable{
    var carModelId: String? = null
    var carModelLogoUrl: String? = null
    var carModelName: String? = null
    var id: String? = null
    /**
     * Type inferred as non-null Boolean, so it starts false rather than null.
     */
    var isDefault = false
    var licensePlate: String? = null
    var vin: String? = null
}
