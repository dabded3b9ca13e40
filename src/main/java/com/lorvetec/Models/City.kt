/*
 * Describes a city that Gson reads from JSON (including the key "longtitude") and that Android
 * passes between components as a Parcelable. Each nullable Double is parceled as an int flag
 * followed by the value. The Parcel constructor reads the fields back in exactly the order
 * writeToParcel writes them, so the two must change together.
 */
package com.lorvetec.Models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.here.sdk.core.GeoCoordinates

data class City(
    @SerializedName("name")val name: String,
    @SerializedName("state")var state: String?,
    @SerializedName("distance")var distance: Double?,
    @SerializedName("latitude")val latitude: Double?,
    @SerializedName("longtitude")val longtitude: Double?,
    var type : Int = 0,
    var calculatedDistance: Double? = null)
    : Parcelable{

    override fun toString() : String{
        // A null state prints as the text null, e.g. "Springfield, null".
        return "$name, " + "$state"
    }

    // Cities match by name alone unless both sides carry a non-blank state
    override fun equals(other: Any?): Boolean {
        if(this === other)return true
        if(other?.javaClass != javaClass)return false
        other as City
        return if(state.isNullOrBlank() || other.state.isNullOrBlank()) name == other.name
        else name == other.name && state == other.state
    }

    // By name alone, as equals may ignore the state
    override fun hashCode(): Int {
        return name.hashCode()
    }

    fun asGeoCoordinate(): GeoCoordinates{
        // A missing coordinate becomes 0.0, which locationIsEmptyOrNull also reports as empty.
        return GeoCoordinates(latitude?:0.0, longtitude?:0.0)
    }

    fun locationIsEmptyOrNull(): Boolean{
        // Zero on either axis counts as missing, so a point on the equator or the prime meridian
        // is reported empty.
        return latitude == null || longtitude == null || latitude == 0.0 || longtitude == 0.0
    }

    companion object CREATOR : Parcelable.Creator<City> {
        override fun createFromParcel(parcel: Parcel): City {
            return City(parcel)
        }
        override fun newArray(size: Int): Array<City?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Reads in writeToParcel's order, where a 0 flag yields null without reading a Double; a null
     * name throws here.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readDouble(),
        if (parcel.readInt() == 0) null else parcel.readDouble(),
        if (parcel.readInt() == 0) null else parcel.readDouble(),
        parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readDouble()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(state)
        // A flag of 0 marks null and 1 marks a following Double; the constructor relies on the
        // flag to know whether to read the value.
        if(distance == null)
            parcel.writeInt(0)
        else{
            parcel.writeInt(1)
            parcel.writeDouble(distance!!)
        }
        if(latitude == null)
            parcel.writeInt(0)
        else{
            parcel.writeInt(1)
            parcel.writeDouble(latitude!!)
        }
        if(longtitude == null)
            parcel.writeInt(0)
        else{
            parcel.writeInt(1)
            parcel.writeDouble(longtitude!!)
        }
        // Written without a flag because type is a non-null Int.
        parcel.writeInt(type)
        if(calculatedDistance == null)
            parcel.writeInt(0)
        else{
            parcel.writeInt(1)
            parcel.writeDouble(calculatedDistance!!)
        }
    }

    override fun describeContents(): Int {
        return 0
    }
}
