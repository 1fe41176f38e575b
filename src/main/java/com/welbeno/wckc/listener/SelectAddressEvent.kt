/*
 * Event holding a place's name, coordinates and address; every field is nullable.
 */
package com.welbeno.wckc.listener

class SelectAddressEvent(
    val name: String?,
    val latitude: Double?,
    val longitude: Double?,
    val address: String?
)
