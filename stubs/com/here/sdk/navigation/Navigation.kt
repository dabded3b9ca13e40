// Stand-in for the map SDK (com.here.sdk.navigation): a navigator that matches each location fix to the
// route it was given and from that calls the listeners the app sets (route progress, navigable location,
// route deviation, event texts, destination reached). Speed limits, road signs, zones and milestones
// come from map data the stand-in does not have, so their listeners are held but never called.
package com.here.sdk.navigation

import com.here.sdk.core.GeoCoordinates
import com.here.sdk.core.LanguageCode
import com.here.sdk.core.Location
import com.here.sdk.core.UnitSystem
import com.here.sdk.mapview.MapMeasure
import com.here.sdk.mapview.MapView
import com.here.sdk.routing.Maneuver
import com.here.sdk.routing.ManeuverAction
import com.here.sdk.routing.RoadTexts
import com.here.sdk.routing.Route
import java.util.Locale
import kotlin.math.cos
import kotlin.math.hypot
import kotlin.math.roundToInt

fun interface RouteDeviationListener { fun onRouteDeviation(routeDeviation: RouteDeviation) }
fun interface RoadTextsListener { fun onRoadTextsUpdated(roadTexts: RoadTexts) }
fun interface SpeedLimitListener { fun onSpeedLimitUpdated(speedLimit: SpeedLimit) }
fun interface SpeedWarningListener { fun onSpeedWarningStatusChanged(speedWarningStatus: SpeedWarningStatus) }
fun interface RouteProgressListener { fun onRouteProgressUpdated(routeProgress: RouteProgress) }
fun interface RoadAttributesListener { fun onRoadAttributesUpdated(roadAttributes: RoadAttributes) }
fun interface NavigableLocationListener { fun onNavigableLocationUpdated(location: NavigableLocation) }
fun interface InterpolatedLocationListener { fun onInterpolatedLocationUpdated(location: Location) }
fun interface MilestoneStatusListener { fun onMilestoneStatusUpdated(milestone: Milestone, status: MilestoneStatus) }
fun interface DestinationReachedListener { fun onDestinationReached() }
fun interface OffRoadProgressListener { fun onOffRoadProgressUpdated(progress: OffRoadProgress) }
fun interface RoadSignWarningListener { fun onRoadSignWarningUpdated(warning: RoadSignWarning) }
fun interface EnvironmentalZoneWarningListener { fun onEnvironmentalZoneWarningsUpdated(warnings: MutableList<EnvironmentalZoneWarning>) }
fun interface EventTextListener { fun onEventTextUpdated(eventText: EventText) }

enum class SpeedWarningStatus { SPEED_LIMIT_EXCEEDED, SPEED_LIMIT_RESTORED }
enum class MilestoneStatus { REACHED, MISSED }
enum class RoadSignType { GENERAL }
class SpeedLimit internal constructor()
class RoadAttributes internal constructor()
class Milestone internal constructor()
class EnvironmentalZoneWarning internal constructor()
class OffRoadProgress internal constructor(@JvmField val remainingDistanceInMeters: Int, @JvmField val bearingInDegrees: Double)
class RoadSignWarning internal constructor(@JvmField val type: RoadSignType, @JvmField val distanceToRoadSignInMeters: Double)

class MapMatchedLocation internal constructor(@JvmField val coordinates: GeoCoordinates, @JvmField val bearingInDegrees: Double?)
class NavigableLocation internal constructor(@JvmField val originalLocation: Location, @JvmField val mapMatchedLocation: MapMatchedLocation?)
class RouteDeviation internal constructor(@JvmField val currentLocation: NavigableLocation, @JvmField val lastLocationOnRoute: NavigableLocation?) {
    override fun toString() = "RouteDeviation(${currentLocation.originalLocation.coordinates})"
}
class ManeuverProgress internal constructor(@JvmField val maneuverIndex: Int, @JvmField val remainingDistanceInMeters: Int)
class SectionProgress internal constructor(@JvmField val remainingDistanceInMeters: Int)
class RouteProgress internal constructor(@JvmField val sectionProgress: MutableList<SectionProgress>, @JvmField val maneuverProgress: MutableList<ManeuverProgress>)
class EventText internal constructor(@JvmField val text: String)

class ManeuverNotificationOptions(@JvmField val language: LanguageCode, @JvmField val unitSystem: UnitSystem)
class SpeedLimitOffset
class SpeedWarningOptions(@JvmField val speedLimitOffset: SpeedLimitOffset)

class VisualNavigatorColors private constructor(@JvmField val night: Boolean) {
    companion object {
        @JvmStatic fun dayColors() = VisualNavigatorColors(false)
        @JvmStatic fun nightColors() = VisualNavigatorColors(true)
    }
}

interface CameraBehavior
class SpeedBasedCameraBehavior : CameraBehavior {
    class ProfileValue(@JvmField val minSpeed: Double, @JvmField val maxSpeed: Double, @JvmField val zoom: MapMeasure, @JvmField val tilt: Double)
    private var profile = listOf<ProfileValue>()
    fun setProfile(profile: List<ProfileValue>) { this.profile = profile }
}

class VisualNavigator {
    companion object {
        /** Event texts are written in English. */
        @JvmStatic fun getAvailableLanguagesForManeuverNotifications() = listOf(LanguageCode.EN_US, LanguageCode.EN_GB)
        /** A fix farther than this from the route is off it. */
        private const val ON_ROUTE_METERS = 15.0
    }

    var routeDeviationListener: RouteDeviationListener? = null
    var roadTextsListener: RoadTextsListener? = null
    var speedLimitListener: SpeedLimitListener? = null
    var speedWarningListener: SpeedWarningListener? = null
    var routeProgressListener: RouteProgressListener? = null
    var roadAttributesListener: RoadAttributesListener? = null
    var navigableLocationListener: NavigableLocationListener? = null
    var interpolatedLocationListener: InterpolatedLocationListener? = null
    var eventTextListener: EventTextListener? = null
    var milestoneStatusListener: MilestoneStatusListener? = null
    var destinationReachedListener: DestinationReachedListener? = null
    var offRoadProgressListener: OffRoadProgressListener? = null
    var roadSignWarningListener: RoadSignWarningListener? = null
    var environmentalZoneWarningListener: EnvironmentalZoneWarningListener? = null
    var colors = VisualNavigatorColors.dayColors()
    var maneuverNotificationOptions = ManeuverNotificationOptions(LanguageCode.EN_US, UnitSystem.METRIC)
    private var cameraBehavior: CameraBehavior? = null
    private var speedWarningOptions: SpeedWarningOptions? = null

    /** Setting a route starts guidance along it afresh. */
    var route: Route? = null
        set(value) { field = value; travelled = null; lastOnRoute = null; reached = false; announced = null }

    private var travelled: Double? = null
    private var lastOnRoute: NavigableLocation? = null
    private var reached = false
    private var announced: Pair<Int, Int>? = null

    /**
     * The camera behavior and speed warning options are stored but never read in this stub; in the
     * SDK they drive the camera and when speed warnings fire.
     */
    fun setCameraBehavior(behavior: CameraBehavior?) { cameraBehavior = behavior }
    fun setSpeedWarningOptions(options: SpeedWarningOptions) { speedWarningOptions = options }
    /**
     * Both do nothing in this stub, so no route or camera tracking appears; the SDK's
     * VisualNavigator renders guidance into the map view and moves its camera.
     */
    fun startRendering(mapView: MapView) {}
    fun stopRendering() {}

    fun getManeuver(index: Int): Maneuver? = route?.maneuvers?.getOrNull(index)

    /** Distance along the route from the last matched fix to the point, or null when unknown or already passed. */
    fun calculateRemainingDistanceInMeters(coordinates: GeoCoordinates): Int? {
        val r = route ?: return null
        val from = travelled ?: return null
        val m = match(r, coordinates)
        return if (m.distance > 50 || m.offset < from) null else (m.offset - from).roundToInt()
    }

    /**
     * The interpolated location and road texts listeners are never called from here either, unlike
     * the SDK, which reports both during guidance.
     */
    fun onLocationUpdated(location: Location) {
        val r = route ?: return
        val m = match(r, location.coordinates)
        if (m.distance > ON_ROUTE_METERS) {
            val here = NavigableLocation(location, null)
            navigableLocationListener?.onNavigableLocationUpdated(here)
            routeDeviationListener?.onRouteDeviation(RouteDeviation(here, lastOnRoute))
            return
        }
        val here = NavigableLocation(location, MapMatchedLocation(m.point, m.bearing))
        lastOnRoute = here
        travelled = m.offset
        navigableLocationListener?.onNavigableLocationUpdated(here)
        val maneuvers = r.maneuvers
        val next = maneuvers.indices.filter { maneuvers[it].offset > m.offset }.take(2)
        routeProgressListener?.onRouteProgressUpdated(RouteProgress(
            r.sections.filter { it.endOffset >= m.offset }.map { SectionProgress((it.endOffset - m.offset).roundToInt()) }.toMutableList(),
            next.map { ManeuverProgress(it, (maneuvers[it].offset - m.offset).roundToInt()) }.toMutableList()))
        next.firstOrNull()?.let { announce(it, maneuvers[it], maneuvers[it].offset - m.offset) }
        if (!reached && r.offsets.last() - m.offset < 20) {
            reached = true
            destinationReachedListener?.onDestinationReached()
        }
    }

    /** One event text per maneuver as it comes within 1500 m, 300 m and 30 m. */
    private fun announce(index: Int, maneuver: Maneuver, distance: Double) {
        val stage = when { distance <= 30 -> 2; distance <= 300 -> 1; distance <= 1500 -> 0; else -> return }
        if (announced?.first == index && announced!!.second >= stage) return
        announced = index to stage
        val what = when (maneuver.action) {
            ManeuverAction.ARRIVE -> "arrive at your destination"
            ManeuverAction.LEFT_TURN -> "turn left"
            ManeuverAction.RIGHT_TURN -> "turn right"
            ManeuverAction.SLIGHT_LEFT_TURN -> "bear left"
            ManeuverAction.SLIGHT_RIGHT_TURN -> "bear right"
            ManeuverAction.SHARP_LEFT_TURN -> "turn sharply left"
            ManeuverAction.SHARP_RIGHT_TURN -> "turn sharply right"
            ManeuverAction.LEFT_U_TURN, ManeuverAction.RIGHT_U_TURN -> "make a U-turn"
            else -> maneuver.action.name.lowercase().replace('_', ' ')
        }
        eventTextListener?.onEventTextUpdated(EventText(if (stage == 2) what.replaceFirstChar { it.uppercase() } else "In ${spoken(distance)}, $what"))
    }

    private fun spoken(meters: Double) = if (maneuverNotificationOptions.unitSystem == UnitSystem.METRIC) {
        if (meters >= 1000) String.format(Locale.US, "%.1f kilometers", meters / 1000) else "${(meters / 10).roundToInt() * 10} meters"
    } else {
        if (meters >= 161) String.format(Locale.US, "%.1f miles", meters / 1609.344) else "${(meters / 3.048).roundToInt() * 10} feet"
    }

    private class Match(val distance: Double, val offset: Double, val point: GeoCoordinates, val bearing: Double)

    /** The point of the route nearest to p (flat projection around p), with its distance along the route. */
    private fun match(r: Route, p: GeoCoordinates): Match {
        val v = r.geometry.vertices
        val kx = 111320.0 * cos(Math.toRadians(p.latitude))
        val ky = 110574.0
        var best = Match(Double.MAX_VALUE, 0.0, v[0], 0.0)
        for (i in 0 until v.size - 1) {
            val ax = (v[i].longitude - p.longitude) * kx
            val ay = (v[i].latitude - p.latitude) * ky
            val dx = (v[i + 1].longitude - v[i].longitude) * kx
            val dy = (v[i + 1].latitude - v[i].latitude) * ky
            val len2 = dx * dx + dy * dy
            val t = if (len2 == 0.0) 0.0 else ((-ax * dx - ay * dy) / len2).coerceIn(0.0, 1.0)
            val d = hypot(ax + t * dx, ay + t * dy)
            if (d < best.distance) best = Match(d, r.offsets[i] + t * (r.offsets[i + 1] - r.offsets[i]),
                GeoCoordinates(v[i].latitude + t * (v[i + 1].latitude - v[i].latitude), v[i].longitude + t * (v[i + 1].longitude - v[i].longitude)),
                v[i].bearingTo(v[i + 1]))
        }
        return best
    }
}
