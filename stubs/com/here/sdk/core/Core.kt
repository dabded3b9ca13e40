// Stand-in for the map SDK (com.here.sdk.core): coordinates, locations and the small value types.
package com.here.sdk.core

import java.util.Date
import kotlin.math.*

data class GeoCoordinates(@JvmField var latitude: Double, @JvmField var longitude: Double) {
    /** Great-circle distance in meters. */
    fun distanceTo(other: GeoCoordinates): Double {
        val dLat = Math.toRadians(other.latitude - latitude)
        val dLon = Math.toRadians(other.longitude - longitude)
        val a = sin(dLat / 2).pow(2) + cos(Math.toRadians(latitude)) * cos(Math.toRadians(other.latitude)) * sin(dLon / 2).pow(2)
        return 2 * 6371000.0 * asin(sqrt(min(1.0, a)))
    }

    /** Initial bearing towards other, in degrees from north (0..360). */
    internal fun bearingTo(other: GeoCoordinates): Double {
        val f1 = Math.toRadians(latitude); val f2 = Math.toRadians(other.latitude)
        val dl = Math.toRadians(other.longitude - longitude)
        val b = Math.toDegrees(atan2(sin(dl) * cos(f2), cos(f1) * sin(f2) - sin(f1) * cos(f2) * cos(dl)))
        return (b + 360) % 360
    }
}

class GeoCoordinatesUpdate(@JvmField val coordinates: GeoCoordinates)
class GeoOrientationUpdate(@JvmField val bearing: Double?, @JvmField val tilt: Double?)

data class GeoBox(@JvmField val southWestCorner: GeoCoordinates, @JvmField val northEastCorner: GeoCoordinates) {
    internal fun contains(c: GeoCoordinates) = c.latitude in southWestCorner.latitude..northEastCorner.latitude &&
            c.longitude in southWestCorner.longitude..northEastCorner.longitude

    internal val center get() = GeoCoordinates((southWestCorner.latitude + northEastCorner.latitude) / 2, (southWestCorner.longitude + northEastCorner.longitude) / 2)

    companion object {
        @JvmStatic internal fun containing(points: List<GeoCoordinates>) = GeoBox(
            GeoCoordinates(points.minOf { it.latitude }, points.minOf { it.longitude }),
            GeoCoordinates(points.maxOf { it.latitude }, points.maxOf { it.longitude }))
    }
}

class GeoPolyline(vertices: List<GeoCoordinates>) {
    @JvmField val vertices: MutableList<GeoCoordinates> = vertices.toMutableList()
}

class GeoCorridor(@JvmField val polyline: List<GeoCoordinates>)

enum class LocationTechnology { GNSS, NETWORK, SENSORS }

class Location(@JvmField var coordinates: GeoCoordinates) {
    @JvmField var time: Date? = null
    @JvmField var horizontalAccuracyInMeters: Double? = null
    @JvmField var speedInMetersPerSecond: Double? = null
    @JvmField var bearingInDegrees: Double? = null
    @JvmField var locationTechnology: LocationTechnology? = null
    override fun toString() = "Location($coordinates, $time, $locationTechnology)"
}

data class Anchor2D(@JvmField val horizontal: Double, @JvmField val vertical: Double)
data class Color(@JvmField val red: Float, @JvmField val green: Float, @JvmField val blue: Float, @JvmField val alpha: Float)
data class Point2D(@JvmField val x: Double, @JvmField val y: Double)
data class Size2D(@JvmField val width: Double, @JvmField val height: Double)
data class Rectangle2D(@JvmField val origin: Point2D, @JvmField val size: Size2D)

/**
 * Only six codes here; the map SDK's enum lists many more languages.
 */
enum class LanguageCode { EN_US, EN_GB, DE_DE, ES_ES, FR_FR, IT_IT }
/**
 * The map SDK's IMPERIAL_UK is absent here.
 */
enum class UnitSystem { METRIC, IMPERIAL_US }
