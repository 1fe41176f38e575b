/*
 * Holds a nullable success flag that starts as false rather than null.
 */
package com.welbeno.wckc.model.bean

class PushParkingCar {
    var isSuccess: Boolean? = false //是否成功
}
