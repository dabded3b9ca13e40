/*
 * Checks that Router.calculateRoute keeps waypoints that cross longitude 0 going east. The route
 * runs from -0.2 to 0.2 at latitude 51.5, with waypoints at -0.1, 0.0 and 0.1.
 */
package com.lorvetec.Utils

import com.here.sdk.core.GeoCoordinates
import com.here.sdk.routing.Route
import com.here.sdk.routing.RoutingError
import com.here.sdk.routing.Waypoint
import com.lorvetec.Models.RouterError
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The router's direction check, as the route screens call it. */
@RunWith(RobolectricTestRunner::class)
class RouterTest {
    @Test
    fun waypointsEastAcrossThePrimeMeridianAreKept() {
        var result: String? = null
        // Waypoints are numbered 1 to 3, in the order of their longitudes.
        val waypoints = listOf(-0.1, 0.0, 0.1).mapIndexed { i, lon -> com.lorvetec.Models.Waypoint(i + 1, 51.5, lon, null) }
        Router().calculateRoute(GeoCoordinates(51.5, -0.2), GeoCoordinates(51.5, 0.2), waypoints, false, false, false, true,
            object : Router.RouterListener {
                override fun onSuccess(route: List<Route>, waypointsUsed: List<Waypoint>) { result = "${waypointsUsed.size} waypoints" }
                override fun onProgress(percentage: Int) {}
                // On failure, the description becomes the result, so the assertion message shows
                // why.
                override fun onFailure(description: String?, error: RoutingError?, details: RouterError?) { result = description }
            })
        // No looper is run, so the listener must be called before calculateRoute returns. Five
        // counts the start, the three waypoints and the destination.
        assertEquals("5 waypoints", result)
    }
}
