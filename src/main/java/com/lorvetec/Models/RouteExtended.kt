/*
 * Wraps a chain of HERE SDK Route legs with the trip's endpoints, type, waypoints and flags so it
 * can travel as a Parcelable. writeToParcel emits fields in a fixed order, with each nullable
 * field behind a 0/1 presence int, and createFromParcel reads them back in that same order, so the
 * two must change together. length and duration total the legs, and asRouteParcelable gives a copy
 * without the Route objects.
 */
package com.lorvetec.Models

import android.os.Parcel
import android.os.Parcelable

import com.here.sdk.routing.Route

data class RouteExtended(
    var route: List<Route>,
    val start: City?,
    val destination: City?,
    val type: RouteType?,
    var selected: Boolean,
    val waypoints: List<Waypoint>?,
    var fromBegining: Boolean = false,
    val numberOfWaypointsUsed: Int = 0,
    var alternative: Boolean = false) : Parcelable{

    /**
     * Copies everything except the Route list; waypoints become an empty list instead of being
     * carried over, and alternative falls back to its default of false.
     */
    fun asRouteParcelable(): RouteParcelable {
        return RouteParcelable(
            this.start,
            this.destination,
            this.type,
            this.selected,
            ArrayList(),
            this.fromBegining,
            this.numberOfWaypointsUsed
        )
    }

    /**
     * Sums lengthInMeters across all legs, so legs of 1200 and 800 m give 2000; an empty route
     * list gives 0.
     */
    fun length(): Int{
        var l = 0
        for(r in route){
            l+= r.lengthInMeters
        }
        return l
    }
    /**
     * Totals each leg's duration in whole seconds and returns 0 for an empty route list.
     */
    fun duration(): Long{
        var l = 0L
        for(r in route){
            l+= r.duration.seconds
        }
        return l
    }

    companion object CREATOR : Parcelable.Creator<RouteExtended> {
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): RouteExtended {
            // Reads in writeToParcel's order: the leg count and legs, three flagged objects,
            // selected, the flagged waypoint count and items, then fromBegining,
            // numberOfWaypointsUsed and alternative; any mismatch shifts every later read.
            return RouteExtended(
                MutableList(parcel.readInt()) { parcel.readValue(RouteExtended::class.java.classLoader) } as MutableList<Route>,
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
                else MutableList<Waypoint>(parcel.readInt()) { parcel.readParcelable(RouteExtended::class.java.classLoader)}
                    as MutableList<Waypoint>,
                parcel.readInt() != 0,
                parcel.readInt(),
                parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<RouteExtended?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The leg count goes first so the reader can size its list before it reads the values.
        dest.writeInt(route.size)
        for(i in route){
            dest.writeValue(i)
        }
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
        if(waypoints == null) { dest.writeInt(0)}
        else {
            dest.writeInt(1)
            dest.writeInt(waypoints.size)
            for(i in waypoints){
                dest.writeParcelable(i,flags)
            }
        }
        dest.writeInt(if (fromBegining) 1 else 0)
        dest.writeInt(numberOfWaypointsUsed)
        dest.writeInt(if (alternative) 1 else 0)
    }
}
