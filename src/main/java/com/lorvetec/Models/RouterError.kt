/*
 * Bundles the inputs of a routing attempt (start, stop, two waypoint lists and two flags) and
 * formats them as one string.
 */
package com.lorvetec.Models

import com.here.sdk.core.GeoCoordinates

class RouterError(val start: GeoCoordinates?,
                  val stop: GeoCoordinates?,
                  val beginningWaypoints: List<Waypoint>?,
                  val processedWaypoints: MutableList<Waypoint>?,
                  val useJustWaypoints: Boolean,
                  val fromBeginning: Boolean) {
    override fun toString(): String {
        // List sizes come before the full lists. A null list shows its count as null, not zero,
        // because of ?.size.
        return "RouterError(start=$start, stop=$stop, useJustWaypoints=$useJustWaypoints, fromBeginning=${fromBeginning})," +
                "beginningWaypointsCount=${beginningWaypoints?.size}, processedWaypointsCount=${processedWaypoints?.size}, " +
                "beginningWaypoints=$beginningWaypoints, processedWaypoints=$processedWaypoints"
    }

}
