// Stand-in for the map SDK (com.here.sdk.routing): computes a route through the given waypoints. The
// geometry runs straight from waypoint to waypoint, its length is the sum of great-circle distances, its
// duration that length at a steady road speed; maneuvers sit where the heading turns.
package com.here.sdk.routing

import com.here.sdk.core.GeoBox
import com.here.sdk.core.GeoCoordinates
import com.here.sdk.core.GeoPolyline
import com.here.sdk.core.engine.SDKNativeEngine
import com.here.sdk.core.errors.InstantiationErrorException
import com.here.sdk.maploader.MapStore
import java.time.Duration
import kotlin.math.abs

enum class WaypointType { STOPOVER, PASS_THROUGH }
enum class OptimizationMode { FASTEST, SHORTEST }
enum class TrafficOptimizationMode { DISABLED }
enum class RoutingError { INVALID_PARAMETER, NO_ROUTE_FOUND, ROUTE_CALCULATION_FAILED, OFFLINE, SERVER_UNREACHABLE }

enum class ManeuverAction {
    DEPART, ARRIVE, CONTINUE_ON, SLIGHT_LEFT_TURN, SLIGHT_RIGHT_TURN, LEFT_TURN, RIGHT_TURN, SHARP_LEFT_TURN,
    SHARP_RIGHT_TURN, LEFT_U_TURN, RIGHT_U_TURN, LEFT_FORK, MIDDLE_FORK, RIGHT_FORK, LEFT_EXIT, RIGHT_EXIT,
    LEFT_RAMP, RIGHT_RAMP, ENTER_HIGHWAY_FROM_LEFT, ENTER_HIGHWAY_FROM_RIGHT,
    LEFT_ROUNDABOUT_ENTER, RIGHT_ROUNDABOUT_ENTER, LEFT_ROUNDABOUT_PASS, RIGHT_ROUNDABOUT_PASS,
    LEFT_ROUNDABOUT_EXIT1, LEFT_ROUNDABOUT_EXIT2, LEFT_ROUNDABOUT_EXIT3, LEFT_ROUNDABOUT_EXIT4, LEFT_ROUNDABOUT_EXIT5,
    LEFT_ROUNDABOUT_EXIT6, LEFT_ROUNDABOUT_EXIT7, LEFT_ROUNDABOUT_EXIT8, LEFT_ROUNDABOUT_EXIT9, LEFT_ROUNDABOUT_EXIT10,
    LEFT_ROUNDABOUT_EXIT11, LEFT_ROUNDABOUT_EXIT12, RIGHT_ROUNDABOUT_EXIT1, RIGHT_ROUNDABOUT_EXIT2, RIGHT_ROUNDABOUT_EXIT3,
    RIGHT_ROUNDABOUT_EXIT4, RIGHT_ROUNDABOUT_EXIT5, RIGHT_ROUNDABOUT_EXIT6, RIGHT_ROUNDABOUT_EXIT7, RIGHT_ROUNDABOUT_EXIT8,
    RIGHT_ROUNDABOUT_EXIT9, RIGHT_ROUNDABOUT_EXIT10, RIGHT_ROUNDABOUT_EXIT11, RIGHT_ROUNDABOUT_EXIT12
}

class Waypoint(@JvmField var coordinates: GeoCoordinates) {
    @JvmField var type = WaypointType.STOPOVER
    @JvmField var headingInDegrees: Double? = null
}

class RouteOptions {
    @JvmField var optimizationMode = OptimizationMode.FASTEST
    @JvmField var enableRouteHandle = false
    @JvmField var trafficOptimizationMode = TrafficOptimizationMode.DISABLED
    @JvmField var enableTolls = true
}
class AvoidanceOptions
class CarOptions {
    @JvmField var routeOptions = RouteOptions()
    @JvmField var avoidanceOptions = AvoidanceOptions()
}

/** Road names are not known to the stand-in, so they stay empty. */
class LocalizedRoadNames internal constructor(private val value: String?) {
    val defaultValue: String? @JvmName("defaultValue") get() = value
    fun getDefaultValue(): String? = value
}
class RoadTexts internal constructor() { @JvmField val names = LocalizedRoadNames(null) }

class RoutePlace internal constructor(@JvmField val originalCoordinates: GeoCoordinates?)
class PassThroughWaypoint internal constructor(@JvmField val place: RoutePlace)

class Maneuver internal constructor(@JvmField val action: ManeuverAction, @JvmField val coordinates: GeoCoordinates, internal val offset: Double) {
    @JvmField val roadTexts = RoadTexts()
    @JvmField val nextRoadTexts = RoadTexts()
}

class Section internal constructor(
    @JvmField val departurePlace: RoutePlace, @JvmField val arrivalPlace: RoutePlace,
    @JvmField val passthroughWaypoints: List<PassThroughWaypoint>, internal val maneuvers: List<Maneuver>, internal val endOffset: Double)

class Route internal constructor(@JvmField val geometry: GeoPolyline, @JvmField val sections: List<Section>, internal val offsets: DoubleArray) {
    @JvmField val lengthInMeters = offsets.last().toInt()
    @JvmField val duration: Duration = Duration.ofSeconds((offsets.last() / SPEED).toLong())
    @JvmField val boundingBox = GeoBox.containing(geometry.vertices)
    internal val maneuvers get() = sections.flatMap { it.maneuvers }

    internal companion object {
        /** The steady road speed, in m/s (about 55 mph). */
        const val SPEED = 24.6

        fun build(waypoints: List<Waypoint>): Route {
            val points = waypoints.map { it.coordinates }
            val offsets = DoubleArray(points.size)
            for (i in 1 until points.size) offsets[i] = offsets[i - 1] + points[i - 1].distanceTo(points[i])
            val stops = waypoints.indices.filter { it == 0 || it == waypoints.lastIndex || waypoints[it].type == WaypointType.STOPOVER }
            val sections = stops.zipWithNext { a, b ->
                val maneuvers = mutableListOf(Maneuver(ManeuverAction.DEPART, points[a], offsets[a]))
                for (i in a + 1 until b) turn(points[i - 1], points[i], points[i + 1])?.let { maneuvers.add(Maneuver(it, points[i], offsets[i])) }
                maneuvers.add(Maneuver(ManeuverAction.ARRIVE, points[b], offsets[b]))
                Section(RoutePlace(points[a]), RoutePlace(points[b]), (a + 1 until b).map { PassThroughWaypoint(RoutePlace(points[it])) }, maneuvers, offsets[b])
            }
            return Route(GeoPolyline(points), sections, offsets)
        }

        /** The action for the change of heading at via, or null when the road goes on nearly straight. */
        private fun turn(from: GeoCoordinates, via: GeoCoordinates, to: GeoCoordinates): ManeuverAction? {
            if (from == via || via == to) return null
            val angle = ((via.bearingTo(to) - from.bearingTo(via) + 540) % 360) - 180
            val right = angle > 0
            return when (abs(angle)) {
                in 0.0..20.0 -> null
                in 20.0..45.0 -> if (right) ManeuverAction.SLIGHT_RIGHT_TURN else ManeuverAction.SLIGHT_LEFT_TURN
                in 45.0..135.0 -> if (right) ManeuverAction.RIGHT_TURN else ManeuverAction.LEFT_TURN
                in 135.0..170.0 -> if (right) ManeuverAction.SHARP_RIGHT_TURN else ManeuverAction.SHARP_LEFT_TURN
                else -> if (right) ManeuverAction.RIGHT_U_TURN else ManeuverAction.LEFT_U_TURN
            }
        }
    }
}

fun interface CalculateRouteCallback { fun onRouteCalculated(routingError: RoutingError?, routes: MutableList<Route>?) }

interface RoutingInterface {
    fun calculateRoute(waypoints: List<Waypoint>, carOptions: CarOptions, callback: CalculateRouteCallback)
}

class RoutingEngine : RoutingInterface {
    /**
     * The callback runs synchronously on the caller's thread and carOptions is ignored in this
     * stub; the SDK calculates asynchronously and calls back later.
     */
    override fun calculateRoute(waypoints: List<Waypoint>, carOptions: CarOptions, callback: CalculateRouteCallback) {
        if (waypoints.size < 2 || waypoints.any { abs(it.coordinates.latitude) > 90 || abs(it.coordinates.longitude) > 180 })
            callback.onRouteCalculated(RoutingError.INVALID_PARAMETER, null)
        else callback.onRouteCalculated(null, mutableListOf(Route.build(waypoints)))
    }
}

/** Routes only while map data is installed (see the map loader). */
class OfflineRoutingEngine : RoutingInterface {
    private val engine = SDKNativeEngine.getSharedInstance() ?: throw InstantiationErrorException("SDKNativeEngine not initialized")

    override fun calculateRoute(waypoints: List<Waypoint>, carOptions: CarOptions, callback: CalculateRouteCallback) {
        if (MapStore.of(engine).installed().isEmpty()) callback.onRouteCalculated(RoutingError.ROUTE_CALCULATION_FAILED, null)
        else RoutingEngine().calculateRoute(waypoints, carOptions, callback)
    }
}
