/*
 * Immutable latitude and longitude pair; as a data class, it compares by value.
 */
package com.welbeno.wckc.model.bean

data class NaviLatLng(val latitude: Double, val longitude: Double)
