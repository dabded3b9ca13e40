/*
 * A waypoint model whose nullable fields are filled by Gson from the JSON keys shown, including
 * "longtitude". It converts to a LatLng, to HERE GeoCoordinates or to a HERE routing waypoint,
 * with missing coordinates becoming 0.0. It also moves through an Android Parcel, writing each
 * field behind a presence flag that Creator reads back in the same order.
 */
package com.lorvetec.Models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.here.sdk.core.GeoCoordinates
import com.here.sdk.routing.WaypointType

data class Waypoint(
    @SerializedName("id")
    val id: Int?,
    @SerializedName("latitude")
    val latitude: Double?,
    @SerializedName("longtitude")
    val longtitude: Double?,
    @SerializedName("heading")
    val heading: Int?
) : Parcelable {
    fun asLatLng(): LatLng {
        return LatLng(latitude ?:0.0, longtitude ?:0.0)
    }
    fun asGeoCoordinate(): GeoCoordinates {
        return GeoCoordinates(latitude ?: 0.0, longtitude ?: 0.0)
    }
    fun asWaypoint(): com.here.sdk.routing.Waypoint{
        val wp = com.here.sdk.routing.Waypoint(asGeoCoordinate())
        // Routes pass through this point without it being treated as a stop.
        wp.type = WaypointType.PASS_THROUGH
        // A null heading stays null, so the route gets no heading constraint.
        wp.headingInDegrees = heading?.toDouble()
        return wp
    }

    override fun toString(): String {
        return "$id. $latitude,$longtitude)"
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Each field is written as flag 0 for null, or flag 1 followed by the value. For example, id=5
     * with null latitude writes 1, 5, 0, and so on.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (id == null) {
            dest.writeInt(0)
        }
        else {
            dest.writeInt(1)
            dest.writeInt(id)
        }
        if (latitude == null) {
            dest.writeInt(0)
        }
        else {
            dest.writeInt(1)
            dest.writeDouble(latitude)
        }
        if (longtitude == null) {
            dest.writeInt(0)
        }
        else {
            dest.writeInt(1)
            dest.writeDouble(longtitude)
        }
        if (heading == null) {
            dest.writeInt(0)
        }
        else {
            dest.writeInt(1)
            dest.writeInt(heading)
        }
    }

    class Creator: Parcelable.Creator<Waypoint> {
        override fun createFromParcel(parcel: Parcel): Waypoint {
            // Kotlin evaluates arguments left to right, so each flag is read just before its
            // value, matching the order in writeToParcel.
            return Waypoint(
                if (parcel.readInt()==0) null else parcel.readInt(),
                if (parcel.readInt()==0) null else parcel.readDouble(),
                if (parcel.readInt()==0) null else parcel.readDouble(),
                if (parcel.readInt()==0) null else parcel.readInt()
            )
        }
        override fun newArray(size: Int): Array<Waypoint?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR:Parcelable.Creator<Waypoint> = Creator()
    }

}
