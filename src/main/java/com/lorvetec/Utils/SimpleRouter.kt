/*
 * Builds a car route with the HERE CoreRouter from a start, a destination and an ordered list of
 * waypoints, and reports the outcome through a RouterListener. calculateRoute either takes the
 * waypoints as given or trims them with getStrippedWaypointsForThis. Trimming keeps the stretch
 * between the waypoints nearest the start and the destination, drops a second or next-to-last
 * point whose east/west heading disagrees, and checks that the overall heading agrees. A
 * one-minute Handler timeout is posted before each calculation and removed when the router
 * answers. The listener field is shared, so trimming failures and the timeout report to the caller
 * of the latest calculateRoute.
 */
package com.lorvetec.Utils

import android.os.Handler
import android.util.Log

import com.here.android.mpa.common.GeoCoordinate
import com.here.android.mpa.mapping.MapMarker
import com.here.android.mpa.routing.CoreRouter
import com.here.android.mpa.routing.Route
import com.here.android.mpa.routing.RouteOptions
import com.here.android.mpa.routing.RoutePlan
import com.here.android.mpa.routing.RouteResult
import com.here.android.mpa.routing.RouteWaypoint
import com.here.android.mpa.routing.Router
import com.here.android.mpa.routing.RoutingError
import com.lorvetec.Models.RouterError
import com.lorvetec.Models.Waypoint

public class SimpleRouter {

	val TAG = SimpleRouter::class.java.simpleName

	private val router = CoreRouter()

	/**
	 * Handed to onSuccess as is; calculateRoute empties it when addMarkers is true.
	 */
	private val markers: MutableList<MapMarker> = mutableListOf()

	var usedWaypointsToTheLast = false

	/**
	 * Longitude gaps in degrees used by determineDirection: a start-destination gap above 0.6
	 * gives a broad east/west heading, above 0.0001 a fine one; anything not above the limit is
	 * Direct.
	 */
	var directionLimitBig:Double = 0.6
	var directionLimitSmall:Double = 0.0001

	private var waypoints = listOf<Waypoint>()

	private var start: GeoCoordinate? = null
	private var stop: GeoCoordinate? = null
	/**
	 * Replaced by each calculateRoute call; read by the timeout runnable and by the trimming
	 * helper.
	 */
	private var listener: RouterListener? = null

	/**
	 * Number of waypoints in the last route plan handed to the router.
	 */
	private var numberOfUsedWaypoints: Int = 0

	/**
	 * Created with the constructing thread's looper, so the timeout runs on that thread.
	 */
	val handler = Handler()

	/**
	 * Posted before each calculation; if it runs, the router is cancelled and onFailure gets a
	 * timeout message with no routing error or details.
	 */
	private val stopExecution = Runnable {
		router.cancel()
		listener?.onFailure("Calculation Stopped because of timeout.",null,null)
	}

	/**
	 * Callbacks for one calculation: onSuccess gets the first route, the waypoint list sent and
	 * the markers; onFailure gets a message plus an optional HERE error and RouterError details;
	 * onProgress is forwarded from the router.
	 */
	interface RouterListener {
		fun onSuccess(route: Route, waypointsUsed: List<Waypoint>, markers: List<MapMarker>)
		fun onFailure(description: String, error: RoutingError?, details: RouterError?)
		fun onProgress(percentage: Int)
	}

	/**
	 * Calculating route
	 * @param start start location, if useJustWaypoints true, start not needed
	 * @param stop destination location, if useJustWaypoints true, stop not needed
	 * @param waypoints array of waypoints, if useJustWaypoints true, waypoints param should contain at least 2 items
	 * @param useJustWaypoints if other params shouldn't be used
	 * @param fromBeginning if we should start iterating waypoint for calculation
	   from beginning, used for limiting result count
	 * @param offlineOnly if calculation should use just offline map
	 * @param addMarkers clear previously collected markers
	 * @param results callback
	 *
	 */
	fun calculateRoute(start: GeoCoordinate?, stop: GeoCoordinate?,
	               waypoints: List<Waypoint>?,
	               useJustWaypoints:Boolean = false,
	               fromBeginning:Boolean = false,
	               offlineOnly: Boolean?,
	               addMarkers: Boolean = false,
	               results: RouterListener?) {

		// Stored before validation so the trimming helper and the timeout can report to this
		// caller.
		this.listener = results

		var list:List<Waypoint> = arrayListOf()
		val waypointsOfArrays: MutableList<RouteWaypoint> = mutableListOf()
		// With useJustWaypoints, start and stop are ignored and the list itself supplies both
		// ends, so it needs at least two points.
		if ( useJustWaypoints ) {
			if ( waypoints != null && waypoints.size > 1 ) {
				list = waypoints
			} else {
				val err = RouterError(start,stop,waypoints,null,useJustWaypoints,fromBeginning)
				results?.onFailure("Router Waypoints null or empty, useJustWaypoints.",null,err)
				return
			}
		} else {
			if ( start == null ) {
				val err = RouterError(start,stop,waypoints,null,useJustWaypoints,fromBeginning)
				results?.onFailure("Router Start Coordinates null",null,err)
				return
			}
			if ( stop == null ) {
				val err = RouterError(start,stop,waypoints,null,useJustWaypoints,fromBeginning)
				results?.onFailure("Router Stop Coordinates null",null,err)
				return
			}
			// On success the list is start, kept waypoints, destination. The helper may already
			// have called onFailure before returning null, so the listener can hear two failures
			// for one call.
			val result = getStrippedWaypointsForThis(start, waypoints, stop, fromBeginning)
			if ( result != null && result.size > 1) {
				list = result
			} else {
				val err = RouterError(start,stop,waypoints,null,useJustWaypoints,fromBeginning)
				results?.onFailure("Router Waypoints null or empty.",null,err)
				return
			}
		}

		list.forEach {
			waypointsOfArrays.add(it.asWaypoint())
		}
		// The list has at least two items here, so first and last are different entries; only
		// these two are marked as stops.
		waypointsOfArrays.first().waypointType = RouteWaypoint.Type.STOP_WAYPOINT
		waypointsOfArrays.last().waypointType = RouteWaypoint.Type.STOP_WAYPOINT

		if (addMarkers) {
			markers.clear()
		}

		Log.d(TAG,"calculating route using ${waypointsOfArrays.size} waypoints, offline ? $offlineOnly")
		printWaypoints(list)

		numberOfUsedWaypoints = waypointsOfArrays.size

		val routePlan = RoutePlan()

		waypointsOfArrays.forEach { routePlan.addWaypoint(it) }

		val routeOptions = RouteOptions()
		routeOptions.setTransportMode(RouteOptions.TransportMode.CAR)
		routeOptions.setRouteType(RouteOptions.Type.BALANCED)

		routePlan.setRouteOptions(routeOptions)

		// Null and false both give DEFAULT connectivity; only true restricts routing to OFFLINE.
		if ( offlineOnly != null ) {
			router.setConnectivity(
					if (offlineOnly) CoreRouter.Connectivity.OFFLINE
					else CoreRouter.Connectivity.DEFAULT)
		} else {
			router.setConnectivity(CoreRouter.Connectivity.DEFAULT)
		}

		// Posted before the request so it also covers a router that never answers; cancelDelayed
		// removes it as soon as a result arrives.
		countdownIfStillExecuting()
		router.calculateRoute(routePlan, object : Router.Listener<List<RouteResult>, RoutingError> {
			override fun onProgress(percentage: Int) {
				results?.onProgress(percentage)
			}

			// Only the first RouteResult is used. Failure details carry the list that was actually
			// sent.
			override fun onCalculateRouteFinished(routeResults: List<RouteResult>?, routingError: RoutingError) {
				cancelDelayed()
				if (routingError == RoutingError.NONE) {
					if (routeResults!![0].route != null) {
						results?.onSuccess(routeResults[0].route,list,markers)

					} else {
						val err = RouterError(start,stop,waypoints,list,useJustWaypoints,fromBeginning)
						results?.onFailure("Error:route results returned is not valid",null,err)
					}

				} else {
					val err = RouterError(start,stop,waypoints,list,useJustWaypoints,fromBeginning)
					results?.onFailure("Error:route calculation returned error code: "
							+ routingError,routingError,err)
				}
			}
		})
	}

	/**
	 * Returns start, the chosen waypoints and the destination in order, or null when the checks
	 * below reject them.
	 */
	private fun getStrippedWaypointsForThis(startLocation: GeoCoordinate, waypoints: List<Waypoint>?,
											destinationLocation: GeoCoordinate? = null,
											fromBeginning:Boolean = false): List<Waypoint>? {

		var result: MutableList<Waypoint> = mutableListOf()

		// First guess of the waypoints' own east/west heading, recomputed below once the list is
		// trimmed.
		var directionFirstWptLast: Direction? = null
		val firstSafe: GeoCoordinate? = waypoints?.firstOrNull()?.asGeoCoordinate()
		val lastSafe: GeoCoordinate? = waypoints?.lastOrNull()?.asGeoCoordinate()

		if (firstSafe != null && lastSafe != null) {
			directionFirstWptLast = determineDirection(firstSafe, lastSafe, directionLimitSmall)
		}

		var directionSmall: Direction? = null
		var directionBig: Direction? = null
		if ( destinationLocation != null ) {

			// Example: a 0.3-degree eastward gap is East with the small limit but Direct with the
			// 0.6 limit.
			directionSmall = determineDirection(startLocation, destinationLocation, directionLimitSmall)
			directionBig = determineDirection(startLocation, destinationLocation, directionLimitBig)
		}

		if (waypoints != null && waypoints.isNotEmpty()) {

			val distances = getDistances(startLocation, waypoints)

			// Index of the waypoint nearest the start; sortedBy is stable, so on a tie the earlier
			// index wins.
			val startInd = distances.sortedBy { it.value }.first().position

			// all waypoints, or those from the one closest to start onwards
			if (fromBeginning) {
				result = waypoints.toMutableList()
			} else {
				result = waypoints.subList(startInd, waypoints.size).toMutableList()
			}

			// Example: five trimmed waypoints with index 2 nearest the destination leave three
			// waypoints plus the destination.
			if ( destinationLocation != null ) {
				// cut off after the waypoint closest to destination
				result = result.subList(0, getDistances(destinationLocation, result).sortedBy { it.value }.first().position + 1)
				result.add(Waypoint(0, destinationLocation.latitude, destinationLocation.longitude))
			}

			// checking wpt direction
			if( !result.isEmpty() && result.size > 1) {
				val firstSafeResult = result.first().asGeoCoordinate()
				val lastSafeResult = result.last().asGeoCoordinate()
				// Measured over the trimmed list, which now ends at the destination when one is
				// given.
				directionFirstWptLast = determineDirection(firstSafeResult, lastSafeResult,directionLimitSmall)
			}
			// Start is prepended so the removal checks below measure headings from it.
			result.add(0, Waypoint(0, startLocation.latitude, startLocation.longitude))

			// Checking if we might have some random change of direction on second or last but one
			if (shouldRemoveSecondWaypointNovo(result) && ! fromBeginning ) { // removing second waypoint if needed because of ugly result
				Log.d(TAG, "removing second waypoint because it is backwards")
				result.removeAt(1)
			}

			// Can run after the second point was removed; each check needs at least three points.
			if ( shouldRemoveLastButOneWaypointNovo(result) ) { // removing last but one waypoint if needed because of ugly result
				Log.d(TAG, "removing last but one waypoint because it is backwards")
				result.removeAt(result.lastIndex-1)
			}

			// With a destination, directionSmall is set, and with waypoints the waypoint heading
			// is set, so this block decides acceptance; otherwise null is returned.
			if ( directionSmall != null && directionFirstWptLast != null ) {
				// Example: start longitude 10.0, destination 11.0, waypoints ending east of where
				// they start: small, big and waypoint headings are all East, so the list is
				// accepted.
				Log.i(TAG, "result.count ${result.size} directionSmall: $directionSmall directionBig: $directionBig directionWpt: $directionFirstWptLast")
				// all nearby directions match
				if ( result.size > 2 && directionSmall == directionBig && directionSmall == directionFirstWptLast  ) {
					return result
				}
				// A broad heading of Direct means the gap is 0.6 degrees or less, so only the fine
				// heading and the waypoint heading must agree.
				if ( result.size > 2 && directionSmall == directionFirstWptLast &&  (directionBig == null || directionBig == Direction.Direct)   ) {
					return result
				}
				// just start and destination left
				if (result.size == 2) {
					// Start and destination alone are accepted whatever the headings say.
					return result
				}
				// A mismatch also notifies the listener before null is returned.
				if ( result.size > 2 && directionSmall != directionFirstWptLast ) {
					listener?.onFailure("Waypoints are goig wrong way, probably wrong direction.",null,null)
				}
			}
			return null
		}

		// Without waypoints the route is simply start to destination.
		if ( destinationLocation != null ) {
			result.add(0, Waypoint(0, startLocation.latitude, startLocation.longitude))
			result.add(Waypoint(0, destinationLocation.latitude, destinationLocation.longitude))
			return result
		}

		listener?.onFailure("No destination location, and no waypoints.",null,null)
		return null
	}

	/**
	 * Pairs each waypoint's index with its distance to the location; an empty list gives an empty
	 * result, so callers check for waypoints before taking first().
	 */
	private fun getDistances(location: GeoCoordinate, waypoints: List<Waypoint>): List<Distance> {
		val arr = arrayListOf<Distance>()
		for (i in 0..waypoints.size - 1) {
			arr.add(Distance(i, waypoints[i].asGeoCoordinate().distanceTo(location)))
		}
		return arr
	}

	private fun shouldRemoveSecondWaypoint(wapoints: List<Waypoint>): Boolean {
		if (wapoints.size >= 3) {

			val first = wapoints[0].asGeoCoordinate()
			val second = wapoints[1].asGeoCoordinate()
			val third = wapoints[2].asGeoCoordinate()

			var headingThirdFromFirst = 0.0
			var headingSecondFromFirst = 0.0

			if (second != null && third != null && first != null) {
				headingThirdFromFirst = first.getHeading(third)
				headingSecondFromFirst = first.getHeading(second)
			}

			if (Math.abs(180.0 - Math.abs(Math.abs(headingThirdFromFirst - headingSecondFromFirst) - 180.0)) > 90.0) {
				return true
			}
		}
		return false
	}

	/*
	 Used to avoid situation that second wapoint is not in proper direction
	 */
	private fun shouldRemoveSecondWaypointNovo(wapoints: List<Waypoint>): Boolean {
		if (wapoints.size >= 3) {

			val secondOne = wapoints[0].asGeoCoordinate()
			val secondTwo = wapoints[1].asGeoCoordinate()
			val secondThree = wapoints[2].asGeoCoordinate()

			if ( secondOne != null && secondTwo != null && secondThree != null ) {

				val secondThreeAndFirst = determineDirection(secondOne,secondThree,0.00001)
				val secondOneAndTwo = determineDirection(secondOne,secondTwo,0.00001)

				if( secondThreeAndFirst != secondOneAndTwo ) {

					return true
				}
			}
		}
		return false
	}

	/*
	 Used to avoid situation that last but one wapoint is not in proper direction
	 */
	private fun shouldRemoveLastButOneWaypointNovo(wapoints: List<Waypoint>): Boolean {
		if (wapoints.size >= 3) {
			val lastOne = wapoints.last().asGeoCoordinate()
			val lastOneButOne = wapoints.get(wapoints.lastIndex-1).asGeoCoordinate()
			val lastAndFirst = wapoints.first().asGeoCoordinate()

			if ( lastOne != null && lastAndFirst != null && lastOneButOne != null ) {

				val lastFirstDirection = determineDirection(lastAndFirst,lastOne,0.00001)
				val lastOneButOneLastDirection = determineDirection(lastOneButOne,lastOne,0.00001)

				if( lastFirstDirection != lastOneButOneLastDirection ) {

					return true
				}
			}
		}
		return false
	}

	/**
	 * Only longitude is compared, so travel that is mostly north or south comes out Direct.
	 * Example: from 10.0 to 9.5 with limit 0.1 the gap 0.5 exceeds it and start is larger, giving
	 * West; with limit 0.6 it is Direct.
	 */
	private fun determineDirection(startLocation: GeoCoordinate, destinationLocation: GeoCoordinate, limit:Double = 0.05): Direction {
		val diff = Math.abs(startLocation.longitude - destinationLocation.longitude)

		if ( diff > limit ) {

			if ( startLocation.longitude > destinationLocation.longitude ) {
				Log.i(TAG,"determineDirection diff: $diff, west, start: $startLocation.longitude dest: $destinationLocation.longitude")
				return Direction.West
			} else {
				Log.i(TAG,"determineDirection diff: $diff, east, start: $startLocation.longitude dest: $destinationLocation.longitude")
				return Direction.East
			}
		}
		// maybe add also for latitude
		// could be added big direction as well
		return Direction.Direct
	}

	private fun printWaypoints(wapoints: List<Waypoint>) {
		for (waypoint in wapoints) {}
	}

	private fun areWaypointsFurtherThanDestination(destinationLocation: GeoCoordinate, waypoints: List<Waypoint>, direction: Direction): Boolean {
		for (waypoint in waypoints) {
			if (direction == Direction.East) {
				if (waypoint.asGeoCoordinate().longitude > destinationLocation.longitude &&
						Math.abs(destinationLocation.longitude - waypoint.asGeoCoordinate().longitude) > 0.5) {
					return true
				}
			} else if (direction == Direction.West) {
				if (waypoint.asGeoCoordinate().longitude < destinationLocation.longitude &&
						Math.abs(destinationLocation.longitude - waypoint.asGeoCoordinate().longitude) > 0.5) {
					return true
				}
			}
		}
		return false
	}

	private fun countdownIfStillExecuting() {
		// 1 * 1000 * 60 ms is one minute.
		handler.postDelayed(stopExecution,1 * 1000 * 60 )
	}

	/**
	 * Removes every pending post of the timeout runnable; called when the router answers.
	 */
	internal fun cancelDelayed() {
		handler.removeCallbacks(stopExecution)
	}
}
