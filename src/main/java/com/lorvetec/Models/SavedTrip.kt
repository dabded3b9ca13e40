/*
 * Stores a saved trip's date, route, duration and distance, with Gson keys for JSON and a Parcel
 * form for Android. The route writes its own fields inline in the same parcel, between the date
 * string and the two ints. Equality and hashing use only date and route.
 */
package com.lorvetec.Models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class SavedTrip(
    @SerializedName("date")
    val date: String,
    @SerializedName("route")
    val route: RouteParcelable,
    @SerializedName("duration")
    val duration: Int,
    @SerializedName("distance")
    val distance: Int
) : Parcelable {
    /**
     * The field order must match writeToParcel. readString()!! throws if no string was written at
     * that position.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        RouteParcelable.CREATOR.createFromParcel(parcel),
        parcel.readInt(),
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(date)
        route.writeToParcel(parcel, flags)
        parcel.writeInt(duration)
        parcel.writeInt(distance)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return "SavedTrip(name='$date', route=$route, duration=$duration, distance=$distance)"
    }

    /**
     * Trips with equal date and route count as equal even when duration or distance differ. This
     * replaces the data class's generated equality.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as SavedTrip

        if (date != other.date) return false
        if (route != other.route) return false
        return true
    }

    override fun hashCode(): Int {
        // Hashes only date and route, so trips that are equal under equals always hash alike.
        return 31 * date.hashCode() + route.hashCode()
    }

    companion object CREATOR : Parcelable.Creator<SavedTrip> {
        override fun createFromParcel(parcel: Parcel): SavedTrip {
            return SavedTrip(parcel)
        }

        override fun newArray(size: Int): Array<SavedTrip?> {
            return arrayOfNulls(size)
        }
    }
}
