/*
 * Plans a car route through an ordered list of waypoints with the HERE SDK routing engines and
 * reports the outcome through a RouterListener. The public calculateRoute checks and trims its
 * input, converts it to SDK waypoints, splits it into parts and posts a 60-second timeout. Control
 * then moves through asynchronous callbacks: a check on the first three waypoints, then one on the
 * last three, then the per-part calculation, which calls itself for each following part. Each
 * part's routes are appended to the shared routes list, and onSuccess follows the last part. The
 * routes, retryingOnline, waypointsSkipped, routingEngine and listener fields are shared by every
 * step and reset or replaced by each new request, so a second request on one instance changes what
 * a running one sees.
 */
package com.lorvetec.Utils

import android.os.Handler
import com.here.sdk.core.GeoCoordinates
import com.here.sdk.routing.AvoidanceOptions
import com.here.sdk.routing.CarOptions
import com.here.sdk.routing.OfflineRoutingEngine
import com.here.sdk.routing.OptimizationMode
import com.here.sdk.routing.Route
import com.here.sdk.routing.RouteOptions
import com.here.sdk.routing.RoutingEngine
import com.here.sdk.routing.RoutingError
import com.here.sdk.routing.RoutingInterface
import com.here.sdk.routing.TrafficOptimizationMode
import com.here.sdk.routing.Waypoint
import com.here.sdk.routing.WaypointType
import com.lorvetec.Models.LocalData
import com.lorvetec.Models.RouterError
import kotlin.math.abs

class Router {

    /**
     * Holds the count of all converted waypoints of the latest request, taken before splitting and
     * before the start, end or loop checks drop any.
     */
    private var numberOfUsedWaypoints = 0
    var usedWaypointsToTheLast = false
    val TAG = "Router"

    /**
     * Starts as an online engine. setOfflineMode replaces it before each calculation step, and
     * each callback reads this field at the moment it issues its next call.
     */
    private var routingEngine: RoutingInterface = RoutingEngine()
    private var start: GeoCoordinates? = null
    private var stop: GeoCoordinates? = null
    private var waypoints: List<com.lorvetec.Models.Waypoint> = ArrayList()
    /**
     * Collects the routes of every part, in order, for the current request. The same list object
     * is handed to onSuccess, so a later request on this instance clears a list a listener already
     * received.
     */
    private var routes: MutableList<Route> = ArrayList()

    private var listener: RouterListener? = null

    /**
     * The routing callbacks report through the listener passed in as results. The timeout and the
     * stripping step use the copy stored in the listener field.
     */
    interface RouterListener {
        /**
         * @param route calculated routes, one for each part of the split waypoints
         * @param waypointsUsed all waypoints that were used
         */
        fun onSuccess(route: List<Route>, waypointsUsed: List<Waypoint>)

        fun onProgress(percentage: Int)

        fun onFailure(description: String?, error: RoutingError? = null,
                      details: RouterError? = null)
    }

    /**
     * With useJustWaypoints the waypoints are used as given and start and stop are ignored, so at
     * least two waypoints are required. Otherwise start and stop must both be set, and the
     * waypoints are trimmed around them. A null offlineOnly counts as false. A null optimizeStart
     * still lets the first-three check run, which tests != false, but turns off the loop check on
     * part 0, which tests == true. Early failures return before any state is reset or the timeout
     * is posted.
     */
    fun calculateRoute(
        start: GeoCoordinates?, stop: GeoCoordinates?,
        waypoints: List<com.lorvetec.Models.Waypoint>?,
        useJustWaypoints: Boolean = false, fromBeginning: Boolean = false, offlineOnly: Boolean? = false,
        optimizeStart: Boolean? = true,
        results: RouterListener?
        ) {
        // Stored before validation so the timeout Runnable and getStrippedWaypointsForThis reach
        // the same listener.
        this.listener = results
        val allWaypoints = ArrayList<Waypoint>()
        val swaypoints : List<com.lorvetec.Models.Waypoint>
        if (useJustWaypoints) {
            if (waypoints == null || waypoints.size <= 1) {
                val error = RouterError(start, stop, waypoints, null, useJustWaypoints, fromBeginning)
                results?.onFailure("Router Waypoints null or empty, useJustWaypoints.", details = error)
                return
            }
            swaypoints = waypoints
        } else {
            if (start == null) {
                val error = RouterError(start, stop, waypoints, null, useJustWaypoints, fromBeginning)
                results?.onFailure("Router Start Coordinates null", details = error)
                return
            }
            if (stop == null) {
                val error = RouterError(start, stop, waypoints, null, useJustWaypoints, fromBeginning)
                results?.onFailure("Router Stop Coordinates null", details = error)
                return
            }
            // Returns the trimmed waypoints with start in front. Null means the trimmed list
            // failed the direction test inside.
            val stripped = getStrippedWaypointsForThis(start, waypoints, stop, fromBeginning = fromBeginning)
            if (stripped == null || stripped.size <= 1) {
                val error = RouterError(start, stop, waypoints, null, useJustWaypoints, fromBeginning)
                results?.onFailure("Router Waypoints null or empty.", details = error)
                return
            }

            swaypoints = stripped

        }
        swaypoints.forEach {
            allWaypoints.add(it.asWaypoint())
        }
        // With the limit of 96, each part takes up to 94 new waypoints, and every part after the
        // first also repeats the previous part's last one. Example with 200 waypoints: 200/94
        // rounds up to 3 parts, indices 0–93, 93–187 and 187–199, so 94, 95 and 13 items.
        val list = splitWaypoints(allWaypoints, MAX_NUMBER_OF_WAYPOINTS)

        // Both ends of every part become stopovers. A boundary waypoint is the same object in two
        // neighbouring parts, so it is marked twice. Inner waypoints keep their type.
        for (i in 0 until list.size) {
            list[i][0].type = WaypointType.STOPOVER
            list[i][list[i].size-1].type = WaypointType.STOPOVER
        }

        Log.d(TAG, "calculating route using ${allWaypoints.size} waypoints, offline ? $offlineOnly")
        printWaypoints(swaypoints)
        // Per-request state is reset only after validation, so a rejected request leaves the
        // previous request's routes and flags in place.
        routes.clear()
        retryingOnline = false
        waypointsSkipped = listOf()
        numberOfUsedWaypoints = allWaypoints.size
        this.setOfflineMode(offlineOnly == true)
        // The timeout is cancelled by the first callback of the per-part calculation, so it only
        // bounds the wait for that callback.
        this.countdownIfStillExecuting()
        // Returns at once. The routes are computed in callbacks along the chain start check → end
        // check → part calculation.
        calculateRouteStartOptions(list, makeCarOptions(), offlineOnly == true, optimizeStart, results)
    }

    // Compares the route over the first three waypoints with the one skipping the second;
    // the second waypoint is dropped when skipping it is more than 10% faster.
    private fun calculateRouteStartOptions(waypointsSplit: List<List<Waypoint>>, carOptions: CarOptions, offlineOnly: Boolean = false, optimizeStart: Boolean? = true,
                                           results: RouterListener?) {
        val fw = waypointsSplit.firstOrNull()
        // Only the first part is examined, and only when it has at least three waypoints and
        // optimizeStart is not false. Otherwise the end check is skipped as well and part 0 is
        // calculated directly.
        if (fw?.size ?: 0 >= 3 && optimizeStart != false) {
            val first3 = fw?.subList(0, 3)
            val fpwp = ArrayList<Waypoint>()
            // Fresh waypoints carrying only coordinates and heading, so setting their types leaves
            // the real waypoints unchanged.
            first3?.forEach{
                val nw = Waypoint(it.coordinates)
                nw.headingInDegrees = it.headingInDegrees
                fpwp.add(nw)
            }
            // Copies the list, not the waypoints. After index 1 is removed it holds the same first
            // and third objects as fpwp, so the type changes below act on shared objects.
            val fffpwp = ArrayList<Waypoint>(fpwp)
            fffpwp.removeAt(1)
            var firstduration = 0L
            var secondduration = 0L
            this.setOfflineMode(offlineOnly)
            fpwp[0].type = WaypointType.STOPOVER
            fpwp[fpwp.size-1].type = WaypointType.STOPOVER
            fffpwp[0].type = WaypointType.STOPOVER
            fffpwp[fffpwp.size-1].type = WaypointType.STOPOVER

            var cnt = 2
            // The second trial, which skips the middle point, is issued from this callback, so the
            // two trials run one after the other.
            routingEngine.calculateRoute(
                fpwp,
                carOptions
            ) { routingError, routes ->
                cnt -= 1
                println("firstthree cnt " + fpwp.size)
                if (routingError != null) {
                    println("Error while calculating a route: $routingError")
                }
                if (!(routes.isNullOrEmpty())) {
                    firstduration = routes.get(0).duration.seconds
                    routingEngine.calculateRoute(
                        fffpwp,
                        carOptions
                    ) { routingError, routes ->
                        if (routingError != null) {
                            println("Error while calculating a second route: $routingError")
                        }
                        if (!(routes.isNullOrEmpty())) {
                            secondduration = routes.get(0).duration.seconds
                            // Example: 600 s through the middle point against 500 s without it
                            // gives 600 > 550, so the point is dropped. Against 560 s, 600 > 616
                            // fails, so it stays.
                            if (firstduration > secondduration*1.1 || (firstduration > secondduration && 1==2)) {
                                // Drops index 1 from the real first part and puts the shortened
                                // list back in front of the other parts. The input lists
                                // themselves are not changed.
                                val fw = waypointsSplit.firstOrNull()
                                var fwm = fw?.toMutableList()
                                fwm?.removeAt(1)
                                val wwn = ArrayList<List<Waypoint>>(waypointsSplit)
                                wwn.removeAt(0)
                                wwn.add(0, fwm!!)

                                calculateRouteEndOptions(wwn, carOptions, offlineOnly, optimizeStart, results)
                            } else {
                                calculateRouteEndOptions(waypointsSplit, carOptions, offlineOnly, optimizeStart, results)
                            }
                        } else {
                            // If the shorter trial finds no route, the split is kept as it is.
                            calculateRouteEndOptions(waypointsSplit, carOptions, offlineOnly, optimizeStart, results)
                        }
                    }
                } else {
                    // An OFFLINE error on the trial makes the rest of the request run with the
                    // offline engine.
                    if (routingError == RoutingError.OFFLINE && !offlineOnly) {
                        calculateRouteEndOptions(waypointsSplit, carOptions, true, optimizeStart, results)
                    } else {
                        calculateRouteEndOptions(waypointsSplit, carOptions, offlineOnly, optimizeStart, results)
                    }
                }
            }
        } else {
            calculateRoute(waypointsSplit, carOptions, 0, offlineOnly = offlineOnly, optimizeStart = optimizeStart, results = results)
        }
    }

    // Same check as for the start, for the last three waypoints; drops the last but one waypoint.
    private fun calculateRouteEndOptions(waypointsSplit: List<List<Waypoint>>, carOptions: CarOptions, offlineOnly: Boolean = false, optimizeStart: Boolean? = true,
            results: RouterListener?) {
        val fw = waypointsSplit.lastOrNull()
        // Runs on the last part whenever it has three or more waypoints, regardless of
        // optimizeStart. With a single part, this is the first part, possibly already shortened by
        // the start check.
        if (fw?.size ?: 0 >= 3) {
            val last3 = fw?.subList(fw.size-3, fw.size)
            val fpwp = ArrayList<Waypoint>()
            last3?.forEach{
                val nw = Waypoint(it.coordinates)
                nw.headingInDegrees = it.headingInDegrees
                fpwp.add(nw)
            }
            fpwp[0].type = WaypointType.STOPOVER
            fpwp[2].type = WaypointType.STOPOVER
            val fffpwp = ArrayList<Waypoint>(fpwp)
            fffpwp.removeAt(1)
            var firstduration = 0L
            var secondduration = 0L
            this.setOfflineMode(offlineOnly)
            var cnt = 2
            routingEngine.calculateRoute(
                fpwp,
                carOptions
            ) { routingError, routes ->
                cnt -= 1
                if (routingError != null) {
                    println("Error while calculating a route: $routingError")
                }
                if (!(routes.isNullOrEmpty())) {
                    firstduration = routes.get(0).duration.seconds
                    routingEngine.calculateRoute(
                        fffpwp,
                        carOptions
                    ) { routingError, routes ->
                        if (routingError != null) {
                            println("Error while calculating a route: $routingError")
                        }
                        if (!(routes.isNullOrEmpty())) {
                            secondduration = routes.get(0).duration.seconds
                            // The last but one waypoint is dropped only when the route through it
                            // takes more than 10% longer than the route skipping it.
                            if (firstduration > secondduration*1.1) {
                                val lw = waypointsSplit.lastOrNull()
                                var lwm = lw?.toMutableList()
                                // Removes the last but one waypoint from the real last part, then
                                // swaps that part in for the old one at the end.
                                lwm?.removeAt(lwm?.size!! - 2)
                                val wwn = ArrayList<List<Waypoint>>(waypointsSplit)
                                wwn.removeAt(wwn?.size!! - 1)
                                lwm?.let { wwn.add(it) }

                                calculateRoute(wwn, carOptions, 0, offlineOnly = offlineOnly, optimizeStart = optimizeStart, results = results)
                            } else {
                                calculateRoute(waypointsSplit, carOptions, 0, offlineOnly = offlineOnly, optimizeStart = optimizeStart, results = results)
                            }
                        } else {
                            calculateRoute(waypointsSplit, carOptions, 0, offlineOnly = offlineOnly, optimizeStart = optimizeStart, results = results)
                        }
                    }
                } else {
                    // Unlike the start check, an OFFLINE error here does not switch the remaining
                    // work to offline mode.
                    calculateRoute(waypointsSplit, carOptions, 0, offlineOnly = offlineOnly, optimizeStart = optimizeStart, results = results)
                }
            }
        } else {
            calculateRoute(waypointsSplit, carOptions, 0, offlineOnly = offlineOnly, optimizeStart = optimizeStart, results = results)
        }
    }

    /**
     * Calculates one part and, from its callback, retries it, moves to the next part or reports
     * the result. The mode a retry chose is passed on, so once a part falls back to offline, the
     * later parts stay offline.
     */
    private fun calculateRoute(waypointsSplit: List<List<Waypoint>>, carOptions: CarOptions, currentPart: Int, offlineOnly: Boolean = false, optimizeStart: Boolean? = true, results: RouterListener?) {
        println("Router: route calculation begin part: $currentPart")
        this.setOfflineMode(offlineOnly)
        println("router.calculateRoute")
        this.routingEngine.calculateRoute(
            waypointsSplit[currentPart],
            carOptions
        ) { routingError, routes ->
            println("router calculatedRoute " + if (offlineOnly) "offline" else "online")
            // Every callback clears the request's timeout, including a retry's callback.
            this.cancelDelayed()
            if (routingError != null) {
                println("Error while calculating a route: $routingError")
                // retryingOnline is one flag for the whole request, so only one error retry is made
                // across all parts. An online error other than NO_ROUTE_FOUND retries offline, any
                // other first error retries online, and any later error reports onFailure.
                if (!retryingOnline && !offlineOnly && routingError != RoutingError.NO_ROUTE_FOUND) {
                    println("Router: Try calculating once more in offline mode. Error something other than NONE. error: " + routingError.name)


                    // Set before the retry is issued, so an error from the retry itself reaches
                    // onFailure.
                    retryingOnline = true
                    this.calculateRoute(waypointsSplit, carOptions, currentPart, true, optimizeStart, results)
                } else if (!retryingOnline) {
                    println("Router: Try calculating once more in online mode. Routes nil or empty.")
                    retryingOnline = true
                    this.calculateRoute(waypointsSplit, carOptions, currentPart, false, optimizeStart, results)
                } else {
                    results?.onFailure("First calculated route does not exist. Code: " + routingError.name, error = routingError)
                }
            }
            // Exclusive with the error branch above, since both test routingError.
            if (routingError == null) {
                // An empty result without an error retries the same part in the other mode. Unlike
                // the error path, this leaves retryingOnline unchanged.
                if (routes.isNullOrEmpty()) {
                    if (!offlineOnly) {
                        println("Router: Try calculating once more in offline mode. Routes nil or empty.")
                        this.calculateRoute(waypointsSplit, carOptions, currentPart, true, optimizeStart, results)
                    } else {
                        println("Router: Try calculating once more in online mode. Routes nil or empty.")
                        this.calculateRoute(waypointsSplit, carOptions, currentPart, false, optimizeStart, results)
                    }
                } else {
                    println("Router: route calculated")
                    // Runs only on part 0, at most once per request because the first hit fills
                    // waypointsSkipped, and only when optimizeStart is exactly true.
                    if (currentPart==0 && waypointsSkipped.isEmpty() && optimizeStart == true) {
                        var loopRes = checkLoops(routes.first(), waypointsSplit[currentPart])
                        if (loopRes?.first?.isNotEmpty() == true) {
                            waypointsSkipped = loopRes?.first ?: listOf()
                            var newwp = ArrayList<List<Waypoint>>(waypointsSplit)
                            // Removes each waypoint checkLoops found on the loop. The routes just
                            // computed for part 0 are discarded, and part 0 is calculated again
                            // with the shorter list.
                            var nwp = waypointsSplit[currentPart].filterNot { it in waypointsSkipped }
                            newwp[currentPart] = nwp
                            println("Router: recalculating part 0 with ${newwp[currentPart].size} waypoints instead of ${waypointsSplit[currentPart].size}")
                            calculateRoute(newwp, carOptions, currentPart, offlineOnly = offlineOnly, optimizeStart = optimizeStart, results = results)
                        } else {
                            this.routes.addAll(routes)
                            if (currentPart != waypointsSplit.size - 1) {
                                calculateRoute(waypointsSplit, carOptions, currentPart + 1, offlineOnly, optimizeStart, results)
                            } else {
                                // waypointsUsed flattens the parts, so each boundary waypoint
                                // appears twice: at the end of one part and at the start of the
                                // next.
                                results?.onSuccess(route = this.routes, waypointsUsed = waypointsSplit.flatMap{it})
                            }
                        }
                    } else {
                        this.routes.addAll(routes)
                        if (currentPart != waypointsSplit.size - 1) {
                            calculateRoute(waypointsSplit, carOptions, currentPart + 1, offlineOnly, optimizeStart, results)
                        } else {
                            results?.onSuccess(route = this.routes, waypointsUsed = waypointsSplit.flatMap{it})
                        }
                    }

                }
            }
        }
    }

    /**
     * Looks for a stretch where the route comes back within 10 m of an earlier vertex while
     * approaching the second waypoint. It returns the waypoints lying on that stretch together
     * with the stretch's vertices. Waypoints are tested in order: index 0 may be off the stretch,
     * but the first later waypoint off it ends the scan. It reads waypoints[1], so at least two
     * are needed, and it returns null when no loop is found or no waypoint lies on it.
     */
    fun checkLoops(route: Route, waypoints: List<Waypoint>) : Pair<List<Waypoint>, List<GeoCoordinates>>? {
        var routegeo = route.geometry.vertices
        val soonestwp = waypoints[1].coordinates
        var closest = findCloseCoordinates(routegeo, soonestwp)
        if (closest != null) {
            // Vertices from the start of the loop through the point where the route returns to it,
            // both inclusive.
            val onehour = routegeo.subList(closest.first, closest.second + 1)
            if (!waypoints.isNullOrEmpty()) {
                var waypointsOnRoute = ArrayList<Waypoint>()
                for ((i, wp) in waypoints.withIndex()) {
                    val wpgeo = wp.coordinates
                    val iswponroute = isCoordinateOnRoute(wpgeo, onehour)
                    println("w $i")
                    if (iswponroute) {
                        waypointsOnRoute.add(wp)
                    } else {
                        if (i>0) {
                            break
                        }
                    }
                }

                if (!waypointsOnRoute.isEmpty()) {
                    return Pair(waypointsOnRoute, onehour)
                }
            }
        }
        return null
    }

    /**
     * Walks the vertices while tracking the smallest distance to limit so far. It stops once a
     * vertex is more than twice that distance away: with a best of 300 m, a vertex at 700 m ends
     * the walk. For each vertex it looks ahead for a later vertex at least three steps on that
     * lies within 10 m, returning both indices, or null.
     */
    fun findCloseCoordinates(list: List<GeoCoordinates>, limit: GeoCoordinates) : Pair<Int, Int>? {
        // Larger than any distance on Earth in metres, so the first vertex sets the best.
        var bestdist = 100000000.0
        val count = list.size
        for ((index,rTest) in list.withIndex()) {
            var rdist = rTest.distanceTo(limit)
            if (rdist < bestdist) {
                bestdist = rdist
            }
            if (rdist > 2.0*bestdist) {
                println("limitDistance: $index $rdist")
                break
            }

            for (i in index+2..count-1) {
                val rNextTest = list[i]
                // Longitude and latitude gaps in degrees. Beyond 0.08 of longitude, the look-ahead
                // for this vertex ends. Beyond 0.0005 on either axis, the vertex is skipped
                // without computing a distance.
                if (abs(rNextTest.longitude - rTest.longitude) > 0.08) {
                    break
                }
                if (abs(rNextTest.longitude - rTest.longitude) > 0.0005) {
                    continue
                }
                if (abs(rNextTest.latitude - rTest.latitude) > 0.0005) {
                    continue
                }

                var distNext = rTest.distanceTo(rNextTest)
                if (i > index+2 && distNext < 10.0) {
                    println("close: $index $i")
                    return Pair(index, i)
                }
                if (i > index && distNext > 5000.0) {
                    break
                }
            }
        }

        return null
    }

    /**
     * True when w is within 5 m of a vertex, or lies along a segment. For a vertex within 150 m, w
     * counts when the path previous vertex → w → vertex is less than 10% longer than the segment.
     * Example: a 100 m segment, with w 40 m from the previous vertex and 62 m from this one, gives
     * 102 − 100 = 2 < 10, so w is on the route.
     */
    fun isCoordinateOnRoute(w: GeoCoordinates, list: List<GeoCoordinates>) : Boolean {
        for ((index, r) in list.withIndex()) {

            var dist2 = r.distanceTo(w)
            if (dist2 < 5.0) {
                println("on route: $index")
                return true
            }
            if (dist2 < 150.0 && index > 0) {
                val prev = list[index-1]
                var distRoute = prev.distanceTo(r)
                var distPrev = prev.distanceTo(w)
                println("index: $index, dist: $dist2, distRoute: $distRoute, distPrev: $distPrev")
                // If w is farther from the previous vertex than the segment is long, it cannot lie
                // between the two, so the segment is skipped.
                if (distRoute < distPrev) {
                    continue
                }
                if (abs(dist2+distPrev-distRoute) < distRoute*0.1) {
                    println("on route wpt: $index")
                    return true
                }
            } else {
                println("index: $index, dist: $dist2")
            }
        }

        return false
    }

    /**
     * Builds a new engine instance on every call. An exception during construction is rethrown as
     * a RuntimeException carrying its text, so it reaches whichever step switched modes, including
     * code inside a routing callback.
     */
    fun setOfflineMode(offline: Boolean) {
        try {
            routingEngine = when(offline) {
                true -> OfflineRoutingEngine()
                false -> RoutingEngine()
            }
        } catch (e: Exception) {
            throw RuntimeException("Failed to initialize routing engine. Cause: $e")
        }
    }



    /**
     * Built once per request from LocalData.useShortest at that moment: shortest instead of
     * fastest when it is set, traffic optimization off, tolls off, route handles on and default
     * avoidance options.
     */
    private fun makeCarOptions(): CarOptions {
        val carOptions = CarOptions()
        carOptions.routeOptions = RouteOptions()
        carOptions.routeOptions.optimizationMode = OptimizationMode.FASTEST
        if (LocalData.useShortest) {
            carOptions.routeOptions.optimizationMode = OptimizationMode.SHORTEST
        }
        carOptions.routeOptions.enableRouteHandle = true
        carOptions.routeOptions.trafficOptimizationMode =
            TrafficOptimizationMode.DISABLED
        carOptions.routeOptions.enableTolls =
            false
        carOptions.avoidanceOptions = AvoidanceOptions()
        return carOptions
    }

    /**
     * Reset by each request and set when a part is retried after an error. From then on, any
     * further error in any part ends the request with onFailure.
     */
    var retryingOnline = false

    // Maximum number of waypoints in one calculated route part.
    companion object {
        /**
         * splitWaypoints subtracts 2 from this, giving 94 new waypoints per part.
         */
        const val MAX_NUMBER_OF_WAYPOINTS = 96
    }
    /**
     * Longitude thresholds in degrees for determineDirection. The big one gives the coarse
     * start-to-destination direction, and the small one is used for the finer direction tests.
     */
    var directionLimitBig = 0.6
    var directionLimitSmall = 0.0001
    /**
     * Once this is non-empty, the loop check for part 0 is no longer made in this request.
     */
    var waypointsSkipped = listOf<Waypoint>()
    /**
     * Builds the list to route. The waypoints nearest to start and to destination bound the kept
     * stretch, start goes in front and destination at the end. A second or last but one point that
     * points back is removed. The list is returned only when its direction agrees with the
     * start-to-destination direction. With no waypoints it returns just start and destination.
     * With neither, it reports to the listener and returns null.
     */
    private fun getStrippedWaypointsForThis(startLocation: GeoCoordinates,
                                            waypoints: List<com.lorvetec.Models.Waypoint>?,
                                            destinationLocation: GeoCoordinates? = null,
                                            fromBeginning: Boolean = false) : List<com.lorvetec.Models.Waypoint>? {
        val result = ArrayList<com.lorvetec.Models.Waypoint>()
        // East-west direction of the raw waypoints from first to last. It is recomputed below for
        // the trimmed list.
        var d1 = if (waypoints?.firstOrNull() != null && waypoints?.lastOrNull() != null) determineDirection(waypoints?.firstOrNull()?.asGeoCoordinate()!!, waypoints?.lastOrNull()?.asGeoCoordinate()!!, directionLimitSmall) else null
        var d2 : Direction? = null
        var d3 : Direction? = null
        if (null != destinationLocation) {
            // The start-to-destination direction at two thresholds. For start 10.0 and destination
            // 10.3, d2 is East and d3 is Direct, since 0.3 is below 0.6.
            d2 = determineDirection(startLocation, destinationLocation, directionLimitSmall)
            d3 = determineDirection(startLocation, destinationLocation, directionLimitBig)

        }
        if (null != waypoints && !waypoints.isEmpty()) {
            // Index of the waypoint nearest to start. On equal distances the earlier index wins,
            // because sortedBy is stable.
            val closestWaypoint = getDistances(startLocation, waypoints)
                .sortedBy { it.value }
                .first()

            // Unless fromBeginning is set, waypoints before the one nearest to start are dropped.
            // This result shadows the outer list, which only the no-waypoint branch uses.
            var result = if (fromBeginning) waypoints.toMutableList() else waypoints.subList(closestWaypoint.position, waypoints.size).toMutableList()
            if (destinationLocation != null) {
                // Keeps everything up to and including the waypoint nearest to destination, then
                // appends destination itself.
                result = result.subList(0, getDistances(destinationLocation, result).sortedBy { it.value }.first().position+1)
                result.add(com.lorvetec.Models.Waypoint(0, destinationLocation.latitude, destinationLocation.longitude, null))
            }
            if (result.isNotEmpty() && result.size > 1) {
                d1 = determineDirection(result.first()?.asGeoCoordinate()!!, result.last().asGeoCoordinate()!!, directionLimitSmall)
            }
            // Start is inserted only after d1 is computed, so it plays no part in d1, but it is
            // the reference for both removal checks.
            result.add(0, com.lorvetec.Models.Waypoint(0, startLocation.latitude, startLocation.longitude, null))
            if (shouldRemoveSecondWaypointNovo(result) && !fromBeginning) {
                Log.d(TAG, "removing second waypoint because it is backwards")
                result.removeAt(1)
            }
            if (shouldRemoveLastButOneWaypointNovo(result)) {
                Log.d(TAG, "removing last but one waypoint because it is backwards")
                result.removeAt(result.lastIndex-1)
            }
            if (d2 != null && d1 != null) {
                Log.i(TAG, "result.count " + result.size + " directionSmall: " +d2 + " directionBig: "+ d3 + " directionWpt: " +d1)
                // Accepted when all three directions match, when d1 matches d2 while the coarse d3
                // is Direct, or when only two points are left. For start 10.0, destination 11.0
                // and waypoints from 10.1 to 10.9, all three directions are East.
                if (result.size > 2 && d2 == d3 && d2 == d1) {
                    return result
                } else if (result.size > 2 && d2 == d1 && (d3 == null || d3 == Direction.Direct)) {
                    return result
                } else if (result.size == 2) {
                    return result
                } else if (result.size > 2 && d2 != d1) {
                    // Waypoints going the wrong way, probably the wrong direction: the caller
                    // reports the failure when null comes back.
                }
            }
            return null
        }
        // With no waypoints, the route is just start to destination and the direction checks are
        // skipped.
        if (destinationLocation != null) {
            result.add(0, com.lorvetec.Models.Waypoint(0, startLocation.latitude, startLocation.longitude, null))
            result.add(com.lorvetec.Models.Waypoint(0, destinationLocation.latitude, destinationLocation.longitude, null))
            return result
        }
        listener?.onFailure("No destination location, and no waypoints.")
        return null
    }

    private fun getDistances(point: GeoCoordinates, points: List<com.lorvetec.Models.Waypoint>): List<Distance> {
        val distances = ArrayList<Distance>()
        for (i in points.indices) {
            distances.add(Distance(i, points[i].asGeoCoordinate().distanceTo(point)))
        }
        return distances
    }

    /**
     * East and West follow the sign of the longitude change. Direct means the change is within the
     * limit.
     */
    enum class Direction {
        Direct, East, West
    }

    /**
     * Compares start → second with start → third at 0.00001 degrees. Example: start 10.0, second
     * 9.99 and third 10.5 give West against East, so the second is removed. Fewer than three
     * points give false.
     */
    private fun shouldRemoveSecondWaypointNovo(waypoints: MutableList<com.lorvetec.Models.Waypoint>): Boolean {
        if (waypoints.size >= 3) {
            val wp0 = waypoints[0]?.asGeoCoordinate()!!
            val wp1 = waypoints[1]?.asGeoCoordinate()!!
            val wp2 = waypoints[2]?.asGeoCoordinate()!!
            var direction0 = determineDirection(wp0, wp2, 0.00001)
            var direction = determineDirection(wp0, wp1, 0.00001)
            return direction0 != direction
        }
        return false
    }

    /**
     * Compares last but one → last with first → last. For first 10.0, last 11.0 and last but one
     * 11.2, that is West against East, so the last but one is removed.
     */
    private fun shouldRemoveLastButOneWaypointNovo(waypoints: MutableList<com.lorvetec.Models.Waypoint>): Boolean {
        if (waypoints.size >= 3) {
            val wpl0 = waypoints.last()?.asGeoCoordinate()!!
            val wpl1 = waypoints[waypoints.lastIndex - 1]?.asGeoCoordinate()!!
            val wpf0 = waypoints.first()?.asGeoCoordinate()!!
            var direction0 = determineDirection(wpf0, wpl0, 0.00001)
            var direction = determineDirection(wpl1, wpl0, 0.00001)
            return direction0 != direction
        }
        return false
    }


    /**
     * Example: start 10.2 and destination 10.0 differ by 0.2, which gives West with limit 0.0001
     * and Direct with limit 0.6.
     */
    private fun determineDirection(startLocation: GeoCoordinates, destinationLocation: GeoCoordinates, limit: Double = 0.05): Direction {
        // The east-west difference is that of the longitudes, so −0.1 and 0.1 are 0.2 apart;
        // latitude is not considered.
        var differenceEW = abs(startLocation.longitude - destinationLocation.longitude)
        if (differenceEW > limit) {
            if (startLocation.longitude > destinationLocation.longitude) {
                Log.i(TAG, "determineDirection diff: " + differenceEW + ", west, start: " + startLocation.longitude + " dest: " + destinationLocation + ".longitude")
                return Direction.West
            } else {
                Log.i(TAG, "determineDirection diff: " + differenceEW + ", east, start: " + startLocation + ".longitude dest: " + destinationLocation + ".longitude")
                return Direction.East
            }
        }
        return Direction.Direct
    }

    // Splits the waypoints into parts of at most maxNumber - 2; each part after the first starts with the last waypoint of the previous one.
    private fun splitWaypoints(waypoints: List<Waypoint>, maxNumber: Int): List<List<Waypoint>> {
        println("Router: waypints " + waypoints.size + " max: $maxNumber")
        // The number of parts is the size divided by the part size, rounded up and at least one.
        // Part i starts one before (i−1)·max, so it repeats the previous part's last waypoint, and
        // ends at i·max or at the end of the list. Example: 95 waypoints give parts 0–93 and
        // 93–94.
        val max = when(maxNumber > 2) {
            true -> maxNumber - 2
            else -> 1
        }
        val div = waypoints.count().toFloat() / max.toFloat()
        var count = (waypoints.count().toFloat() / max.toFloat()).toInt()
        if (div - count.toFloat() > 0) {
            count = count + 1
        }
        if (count == 0) {
            count = 1
        }

        var wps = mutableListOf<List<Waypoint>>()

        var i = 1

        while (i <= count) {
            val beginning = ((i-1)*max) + when(i != 1) {
                true -> -1
                else -> 0
            }
            var ending = i*max
            if (waypoints.count() < max*i) {
                ending = waypoints.count()
            }
            // subList returns views of the input list, so the parts share its waypoint objects.
            var wpt = waypoints.subList(beginning,ending)

            var wpstart = wpt.firstOrNull()?.coordinates?.latitude ?: 0
            var wpslong = wpt.firstOrNull()?.coordinates?.longitude ?: 0
            var wpstop = wpt.lastOrNull()?.coordinates?.latitude ?: 0
            var wpslonp = wpt.lastOrNull()?.coordinates?.longitude ?: 0

            println("Router: waypoints: start: $wpstart,$wpslong  end: $wpstop,$wpslonp")

            wps.add(wpt)
            if (i == count) {
                break
            }
            i++
        }

        println("Router: split returned: " + wps.size)
        return wps
    }
    /**
     * Handler() without a Looper binds to the constructing thread's Looper, so the class must be
     * created on a thread that has one. The timeout runs on that thread.
     */
    val handler: Handler = Handler()
    /**
     * Reports through the listener field, which holds the listener of the most recent request.
     */
    private val stopExecution : Runnable = Runnable {listener?.onFailure("Calculation Stopped because of timeout.")}
    private fun countdownIfStillExecuting() {
        // Each request posts another run of the same Runnable. removeCallbacks clears every
        // pending run of it.
        handler.postDelayed(stopExecution,60000L)
    }
    private fun cancelDelayed() {
        handler.removeCallbacks(stopExecution)
    }

    private fun printWaypoints(waypoints: List<com.lorvetec.Models.Waypoint>) {
        for (wp in waypoints) {
        }
    }

    /**
     * True when some waypoint lies more than 0.5 degrees of longitude beyond destination in
     * direction d: east of it for East, west of it for West. Direct gives false.
     */
    private fun areWaypointsFurtherThanDestination(destinationLocation: GeoCoordinates, waypoints: List<com.lorvetec.Models.Waypoint>, d: Direction) : Boolean {
        for ((index, wp) in waypoints.withIndex()) {
            if (d == Direction.East) {
                if (wp.asGeoCoordinate().longitude > destinationLocation.longitude && abs(destinationLocation.longitude - wp.asGeoCoordinate().longitude) > 0.5) {

                    return true
                }
            } else if (d == Direction.West) {
                if (wp.asGeoCoordinate().longitude < destinationLocation.longitude && abs(destinationLocation.longitude - wp.asGeoCoordinate().longitude) > 0.5) {

                    return true
                }
            }
        }
        return false
    }
}
