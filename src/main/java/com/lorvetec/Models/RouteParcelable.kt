/*
 * Carries a route's endpoints, type, waypoints and flags as a Parcelable, without any HERE Route
 * objects. Its parcel layout is RouteExtended's without the leading leg count and legs, so a
 * parcel written by one class cannot be read by the other. Here too, writeToParcel and
 * createFromParcel must keep the same field order.
 */
package com.lorvetec.Models

import android.os.Parcel
import android.os.Parcelable

data class RouteParcelable(
    val start: City?,
    val destination: City?,
    val type: RouteType?,
    var selected: Boolean,
    val waypoints: List<Waypoint>?,
    var fromBegining: Boolean = false,
    val numberOfWaypointsUsed: Int = 0,
    var alternative: Boolean = false): Parcelable{

    companion object CREATOR : Parcelable.Creator<RouteParcelable> {
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): RouteParcelable {
            // Each nullable field is read as a 0/1 flag followed, when the flag is 1, by its
            // content; the waypoint list carries its size after the flag.
            return RouteParcelable(
                if (parcel.readInt() == 0)
                    null
                else
                    City
                        .createFromParcel(parcel),
                if (parcel.readInt() == 0)
                    null
                else
                    City
                        .createFromParcel(parcel),
                if (parcel.readInt() == 0)
                    null
                else
                    RouteType.createFromParcel(parcel),
                parcel.readInt() != 0,
                if (parcel.readInt() == 0)
                    null
                else MutableList<Waypoint>(parcel.readInt()) { parcel.readParcelable(RouteParcelable::class.java.classLoader)}
                    as MutableList<Waypoint>,
                parcel.readInt() != 0,
                parcel.readInt(),
                parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<RouteParcelable?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        if(start == null) { dest.writeInt(0)}
        else {
            dest.writeInt(1)
            start.writeToParcel(dest,flags)
        }
        if(destination == null) { dest.writeInt(0)}
        else {
            dest.writeInt(1)
            destination.writeToParcel(dest,flags)
        }
        if(type == null) { dest.writeInt(0)}
        else {
            dest.writeInt(1)
            type.writeToParcel(dest,flags)
        }
        dest.writeInt(if (selected) 1 else 0)
        // Null waypoints write only 0, while an empty list writes 1 and then a size of 0, so the
        // reader restores null and empty as different values.
        if(waypoints == null) { dest.writeInt(0)}
        else {
            dest.writeInt(1)
            dest.writeInt(waypoints.size)
            for(i in waypoints){
                dest.writeParcelable(i,flags)
            }
        }
        dest.writeInt(if (fromBegining) 1 else 0)
        // numberOfWaypointsUsed is written as a raw int with no flag, which matches the plain
        // readInt on the reading side.
        dest.writeInt(numberOfWaypointsUsed)
        dest.writeInt(if (alternative) 1 else 0)
    }
}
