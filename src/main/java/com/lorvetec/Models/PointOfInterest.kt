/*
 * Describes a point of interest that Gson reads from JSON and that is Serializable for Java
 * serialization. Apart from the two Double coordinates, every field is an optional string,
 * including routeDistance. The coordinates default to 0.0 when a Kotlin caller leaves them out.
 * Equality compares all sixteen fields, and the hash folds the same sixteen, so equal points
 * always hash alike.
 */
package com.lorvetec.Models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class PointOfInterest(
    @SerializedName("name") val name: String?,
    @SerializedName("cover_image") val coverImage: String?,
    @SerializedName("latitude") val latitude: Double = 0.0,
    @SerializedName("longtitude") val longtitude: Double = 0.0,
    @SerializedName("street_number") val streetNumber: String?,
    @SerializedName("city") val city: String?,
    @SerializedName("state") val state: String?,
    @SerializedName("phone") val phone: String?,
    @SerializedName("url") val url: String?,
    @SerializedName("type") val type: String?,
    @SerializedName("route") val route: String?,
    @SerializedName("description") val description: String?,
    @SerializedName("opening_hours") val openingHours: String?,
    @SerializedName("c_text") val cText: String?,
    @SerializedName("c_image") val cImage: String?,
    @SerializedName("route_distance") val routeDistance: String?): Serializable{

    override fun equals(other: Any?): Boolean {
        if(this === other)return true
        if(other !is PointOfInterest) return false
        if(name != other.name) return false
        if(coverImage != other.coverImage) return false
        // The coordinates are compared with compareTo, and any nonzero result counts as different.
        if(latitude.compareTo(other.latitude) != 0) return false
        if(longtitude.compareTo(other.longtitude) != 0) return false
        if(streetNumber != other.streetNumber) return false
        if(city != other.city) return false
        if(state != other.state) return false
        if(phone != other.phone) return false
        if(url != other.url) return false
        if(type != other.type) return false
        if(route != other.route) return false
        if(description != other.description) return false
        if(openingHours != other.openingHours) return false
        if(cText != other.cText) return false
        if(cImage != other.cImage) return false
        // routeDistance is compared as text, so "1.0" and "1" differ.
        if(routeDistance != other.routeDistance) return false
        return true
    }

    override fun hashCode(): Int {
        // Null strings hash to 0, and each step multiplies by 31 and adds the next field. For
        // example, with name and coverImage both null the value is still 0 before latitude is
        // added.
        var result = name.hashCode()
        result = 31 * result + coverImage.hashCode()
        result = 31 * result + latitude.hashCode()
        result = 31 * result + longtitude.hashCode()
        result = 31 * result + streetNumber.hashCode()
        result = 31 * result + city.hashCode()
        result = 31 * result + state.hashCode()
        result = 31 * result + phone.hashCode()
        result = 31 * result + url.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + route.hashCode()
        result = 31 * result + description.hashCode()
        result = 31 * result + openingHours.hashCode()
        result = 31 * result + cText.hashCode()
        result = 31 * result + cImage.hashCode()
        result = 31 * result + routeDistance.hashCode()
        return result
    }
}
