/*
 * Holds three optional route flags and moves them through an Android Parcel. Each flag is written
 * as a presence int, followed by a 0 or 1 value only when present, so a null flag stays null after
 * the round trip.
 */
package com.lorvetec.Models

import android.os.Parcel
import android.os.Parcelable

data class RouteType(
    val directionWest: Boolean? = null,
    val typeA: Boolean? = null,
    val direct: Boolean? = null
) : Parcelable {
    /**
     * Reads in the same order writeToParcel writes, relying on left-to-right argument evaluation.
     * For example, null, true, false are stored as 0, 1 1, 1 0.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else parcel.readInt() != 0
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (directionWest == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(if (directionWest) 1 else 0)
        }
        if (typeA == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(if (typeA) 1 else 0)
        }
        if (direct == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(if (direct) 1 else 0)
        }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<RouteType> {
        override fun createFromParcel(parcel: Parcel): RouteType = RouteType(parcel)

        override fun newArray(size: Int): Array<RouteType?> = arrayOfNulls(size)
    }
}
