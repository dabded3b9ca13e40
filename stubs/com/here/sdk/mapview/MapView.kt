// Stand-in for the map SDK (com.here.sdk.mapview): a plain view that holds its scene, camera and gestures
// and draws nothing but a background. Camera moves and animations are applied at once.
package com.here.sdk.mapview

import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.here.sdk.animation.Easing
import com.here.sdk.core.*
import com.here.sdk.gestures.GestureState
import com.here.sdk.gestures.Gestures
import com.here.time.Duration
import kotlin.math.*

enum class MapScheme { LITE_DAY, NORMAL_DAY, NORMAL_NIGHT }
enum class MapError { SCENE_NOT_LOADED }
enum class LineCap { ROUND }

class MapMeasure(@JvmField val kind: Kind, @JvmField val value: Double) {
    enum class Kind { ZOOM_LEVEL }
}
class MapMeasureRange(@JvmField val kind: MapMeasure.Kind, @JvmField val minimumValue: Double, @JvmField val maximumValue: Double)

class RenderSize { enum class Unit { PIXELS } }
class MapMeasureDependentRenderSize(@JvmField val unit: RenderSize.Unit, @JvmField val size: Double)

class MapImage internal constructor(internal val width: Int, internal val height: Int)

object MapImageFactory {
    @JvmStatic fun fromResource(resources: Resources, id: Int): MapImage {
        val d = resources.getDrawable(id, null)
        return MapImage(d.intrinsicWidth.takeIf { it > 0 } ?: 48, d.intrinsicHeight.takeIf { it > 0 } ?: 48)
    }
}

class MapMarker @JvmOverloads constructor(@JvmField var coordinates: GeoCoordinates, @JvmField var image: MapImage, anchor: Anchor2D = Anchor2D(0.5, 0.5)) {
    @set:JvmName("putAnchor") var anchor: Anchor2D = anchor
    internal var visibilityRanges: List<MapMeasureRange> = emptyList()
    fun setAnchor(anchor: Anchor2D) { this.anchor = anchor }
    fun setVisibilityRanges(ranges: List<MapMeasureRange>) { visibilityRanges = ranges }
}

class MapPolyline(@JvmField val geometry: GeoPolyline, var representation: SolidRepresentation) {
    var drawOrder = 0
    class SolidRepresentation(@JvmField val lineWidth: MapMeasureDependentRenderSize, @JvmField val color: Color, @JvmField val capShape: LineCap)
}

class MapScene internal constructor() {
    fun interface LoadSceneCallback { fun onLoadScene(mapError: MapError?) }
    class MapPickFilter(@JvmField val filter: List<ContentType>) { enum class ContentType { MAP_ITEMS } }

    internal var scheme: MapScheme? = null
    internal val markers = mutableListOf<MapMarker>()
    internal val polylines = mutableListOf<MapPolyline>()

    /**
     * The callback runs at once, before loadScene returns, in this stub; the SDK loads the scene
     * asynchronously and calls back later.
     */
    fun loadScene(scheme: MapScheme, callback: LoadSceneCallback?) {
        this.scheme = scheme
        callback?.onLoadScene(null)
    }
    fun addMapMarker(marker: MapMarker) { markers.add(marker) }
    fun addMapPolyline(polyline: MapPolyline) { polylines.add(polyline) }
    fun removeMapPolylines(list: List<MapPolyline>) { polylines.removeAll(list) }
}

class PickMapItemsResult internal constructor(@JvmField val markers: List<MapMarker>)
class MapPickResult internal constructor(@JvmField val mapItems: PickMapItemsResult?)

interface MapViewBase {
    fun interface MapPickCallback { fun onPickMap(pickMapItemsResult: MapPickResult?) }
}

class MapCameraUpdate internal constructor(internal val target: GeoCoordinates, internal val zoom: MapMeasure)
class MapCameraAnimation internal constructor(internal val update: MapCameraUpdate)

object MapCameraUpdateFactory {
    @JvmStatic fun lookAt(target: GeoCoordinatesUpdate, zoom: MapMeasure) = MapCameraUpdate(target.coordinates, zoom)
}

object MapCameraAnimationFactory {
    /**
     * Duration and easing are ignored, so startAnimation jumps straight to the target in this
     * stub; the SDK animates the camera over the given duration.
     */
    @JvmStatic fun createAnimation(update: MapCameraUpdate, duration: Duration, easing: Easing) = MapCameraAnimation(update)
}

/** The camera looks straight down at target; zoom level z shows 156543 m / 2^z per pixel at the equator. */
class MapCamera internal constructor(private val view: View) {
    class State internal constructor(@JvmField val targetCoordinates: GeoCoordinates, @JvmField val zoomLevel: Double)

    var state = State(GeoCoordinates(39.0, -98.0), 4.0)
        private set

    private val width get() = view.width.takeIf { it > 0 }?.toDouble() ?: 1080.0
    private val height get() = view.height.takeIf { it > 0 }?.toDouble() ?: 1920.0
    private fun metersPerPixel(zoom: Double = state.zoomLevel) =
        156543.03392 * cos(Math.toRadians(state.targetCoordinates.latitude)) / 2.0.pow(zoom)

    /** The area the view shows. */
    val boundingBox: GeoBox?
        get() {
            val t = state.targetCoordinates
            val dLat = height / 2 * metersPerPixel() / 111320.0
            val dLon = width / 2 * metersPerPixel() / (111320.0 * cos(Math.toRadians(t.latitude)))
            return GeoBox(GeoCoordinates(t.latitude - dLat, t.longitude - dLon), GeoCoordinates(t.latitude + dLat, t.longitude + dLon))
        }

    fun lookAt(target: GeoCoordinates, zoom: MapMeasure) { state = State(target, zoom.value) }

    /** Fits box into viewRectangle (pixels of the view). */
    fun lookAt(box: GeoBox, orientation: GeoOrientationUpdate, viewRectangle: Rectangle2D) {
        // The orientation argument is ignored here, so the camera always looks straight down; the
        // SDK applies the bearing and tilt it carries.
        val c = box.center
        val hMeters = max(1.0, box.southWestCorner.distanceTo(GeoCoordinates(box.northEastCorner.latitude, box.southWestCorner.longitude)))
        val wMeters = max(1.0, GeoCoordinates(c.latitude, box.southWestCorner.longitude).distanceTo(GeoCoordinates(c.latitude, box.northEastCorner.longitude)))
        val perPixel = max(wMeters / max(1.0, viewRectangle.size.width), hMeters / max(1.0, viewRectangle.size.height))
        state = State(c, log2(156543.03392 * cos(Math.toRadians(c.latitude)) / perPixel))
    }

    fun startAnimation(animation: MapCameraAnimation) = lookAt(animation.update.target, animation.update.zoom)

    internal fun toView(c: GeoCoordinates): Point2D {
        val t = state.targetCoordinates
        val mpp = metersPerPixel()
        return Point2D(width / 2 + (c.longitude - t.longitude) * 111320.0 * cos(Math.toRadians(t.latitude)) / mpp,
            height / 2 - (c.latitude - t.latitude) * 111320.0 / mpp)
    }

    internal fun pan(dx: Double, dy: Double) {
        val t = state.targetCoordinates
        val mpp = metersPerPixel()
        state = State(GeoCoordinates(t.latitude + dy * mpp / 111320.0, t.longitude - dx * mpp / (111320.0 * cos(Math.toRadians(t.latitude)))), state.zoomLevel)
    }
}

class MapView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs), MapViewBase {
    fun interface OnReadyListener { fun onMapViewReady() }

    val camera = MapCamera(this)
    val mapScene = MapScene()
    val gestures = Gestures()
    private var down: Point2D? = null
    private var last: Point2D? = null
    private var panning = false

    init { setBackgroundColor(android.graphics.Color.rgb(0xEE, 0xEB, 0xE2)) }

    /**
     * These lifecycle calls do nothing in this stub; the SDK's MapView needs them forwarded to
     * manage its rendering.
     */
    fun onCreate(savedInstanceState: Bundle?) {}
    fun onResume() {}
    fun onPause() {}
    fun onDestroy() {}
    fun onSaveInstanceState(outState: Bundle) {}
    /**
     * The listener is called immediately inside this setter here; the SDK calls it later, once the
     * map view is ready.
     */
    fun setOnReadyListener(listener: OnReadyListener) { listener.onMapViewReady() }

    /** Answers the visible markers whose image covers part of the rectangle, nearest to its centre first. */
    fun pick(filter: MapScene.MapPickFilter?, rectangle: Rectangle2D, callback: MapViewBase.MapPickCallback) {
        val r = rectangle
        val cx = r.origin.x + r.size.width / 2
        val cy = r.origin.y + r.size.height / 2
        val zoom = camera.state.zoomLevel
        val hits = mapScene.markers.filter { m ->
            val p = camera.toView(m.coordinates)
            val left = p.x - m.anchor.horizontal * m.image.width
            val top = p.y - m.anchor.vertical * m.image.height
            (m.visibilityRanges.isEmpty() || m.visibilityRanges.any { zoom >= it.minimumValue && zoom < it.maximumValue }) &&
                left < r.origin.x + r.size.width && left + m.image.width > r.origin.x &&
                top < r.origin.y + r.size.height && top + m.image.height > r.origin.y
        }.sortedBy { val p = camera.toView(it.coordinates); hypot(p.x - cx, p.y - cy) }
        // The result is delivered synchronously and the filter is ignored here; the SDK answers
        // pick requests asynchronously.
        callback.onPickMap(MapPickResult(PickMapItemsResult(hits)))
    }

    /** A touch that stays within a few pixels is a tap; one that moves pans the camera. */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val p = Point2D(event.x.toDouble(), event.y.toDouble())
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> { down = p; last = p; panning = false }
            MotionEvent.ACTION_MOVE -> {
                val d = down ?: return true
                val l = last ?: d
                if (!panning && hypot(p.x - d.x, p.y - d.y) < 10) return true
                camera.pan(p.x - l.x, p.y - l.y)
                gestures.panListener?.onPan(if (panning) GestureState.UPDATE else GestureState.BEGIN, d, Point2D(p.x - d.x, p.y - d.y), 0.0)
                panning = true
                last = p
            }
            MotionEvent.ACTION_UP -> {
                val d = down ?: return true
                if (panning) gestures.panListener?.onPan(GestureState.END, d, Point2D(p.x - d.x, p.y - d.y), 0.0)
                else gestures.tapListener?.onTap(p)
                down = null
            }
        }
        return true
    }
}

class LocationIndicator {
    enum class IndicatorStyle { PEDESTRIAN, NAVIGATION }
    private var location: Location? = null
    private var active = false
    private var accuracyVisualized = false
    private var style = IndicatorStyle.PEDESTRIAN
    private var mapView: MapView? = null

    fun updateLocation(location: Location) { this.location = location }
    fun setActive(active: Boolean) { this.active = active }
    fun setAccuracyVisualized(visualized: Boolean) { accuracyVisualized = visualized }
    fun setLocationIndicatorStyle(style: IndicatorStyle) { this.style = style }
    /**
     * enable only remembers the view here and nothing is drawn; the SDK shows the indicator on
     * that map.
     */
    fun enable(mapView: MapView) { this.mapView = mapView }
}
