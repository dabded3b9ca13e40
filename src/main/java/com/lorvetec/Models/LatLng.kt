/*
 * Holds a mutable coordinate pair that converts to and from GeoCoordinates; both conversion
 * methods build the same value.
 */
package com.lorvetec.Models

import com.here.sdk.core.GeoCoordinates

class LatLng(var latitude: Double, var longtitude: Double) {

    fun fromGeoCoordinates(geoCoordinate: GeoCoordinates){
        latitude = geoCoordinate.latitude
        longtitude = geoCoordinate.longitude
    }

    fun asGeoCoordinates(): GeoCoordinates {
        return GeoCoordinates(latitude, longtitude)
    }

    fun asCoordinates(): GeoCoordinates {
        return GeoCoordinates(latitude, longtitude)
    }

    /**
     * Zero on either axis counts as empty.
     */
    fun isEmpty(): Boolean{
        return (this.latitude == 0.0 || this.longtitude == 0.0)
    }
}
