// Stand-in for the map SDK (com.here.sdk.location): location fixes taken from Android's location service.
package com.here.sdk.location

import android.content.Context
import android.location.LocationListener as AndroidListener
import android.location.LocationManager
import android.os.Looper
import com.here.sdk.core.GeoCoordinates
import com.here.sdk.core.Location
import com.here.sdk.core.LocationTechnology
import com.here.sdk.core.engine.SDKNativeEngine
import com.here.sdk.core.errors.InstantiationErrorException
import java.util.Date

/** NAVIGATION asks satellites only, HUNDREDS_OF_METERS the network only, BEST_AVAILABLE both. */
enum class LocationAccuracy { BEST_AVAILABLE, NAVIGATION, HUNDREDS_OF_METERS }
/**
 * Only four statuses here; the map SDK's enum has more, such as ALREADY_STARTED.
 */
enum class LocationEngineStatus { ENGINE_STARTED, ENGINE_STOPPED, MISSING_PERMISSIONS, LOCATION_SERVICES_DISABLED }

fun interface LocationListener { fun onLocationUpdated(location: Location) }
fun interface LocationStatusListener { fun onStatusChanged(status: LocationEngineStatus) }

class LocationEngine {
    private val manager = (SDKNativeEngine.getSharedInstance() ?: throw InstantiationErrorException("SDKNativeEngine not initialized"))
        .context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    private val listeners = mutableListOf<LocationListener>()
    private val statusListeners = mutableListOf<LocationStatusListener>()
    private var providers = emptyList<String>()
    private var latest: Location? = null
    private val androidListener = AndroidListener { fix ->
        latest = convert(fix)
        listeners.toList().forEach { it.onLocationUpdated(latest!!) }
    }

    /** The fix received since start, else the newest one Android knows. */
    val lastKnownLocation: Location?
        get() = latest ?: try {
            listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER).mapNotNull { manager.getLastKnownLocation(it) }.maxByOrNull { it.time }?.let { convert(it) }
        } catch (e: SecurityException) { null }

    fun addLocationListener(listener: LocationListener) { listeners.add(listener) }
    fun removeLocationListener(listener: LocationListener) { listeners.remove(listener) }
    fun addLocationStatusListener(listener: LocationStatusListener) { statusListeners.add(listener) }

    fun start(accuracy: LocationAccuracy) {
        stop()
        val wanted = when (accuracy) {
            LocationAccuracy.NAVIGATION -> listOf(LocationManager.GPS_PROVIDER)
            LocationAccuracy.HUNDREDS_OF_METERS -> listOf(LocationManager.NETWORK_PROVIDER)
            LocationAccuracy.BEST_AVAILABLE -> listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)
        }.filter { it in manager.allProviders && manager.isProviderEnabled(it) }
        val status = try {
            wanted.forEach { manager.requestLocationUpdates(it, 1000L, 0f, androidListener, Looper.getMainLooper()) }
            providers = wanted
            if (wanted.isEmpty()) LocationEngineStatus.LOCATION_SERVICES_DISABLED else LocationEngineStatus.ENGINE_STARTED
        } catch (e: SecurityException) { LocationEngineStatus.MISSING_PERMISSIONS }
        statusListeners.toList().forEach { it.onStatusChanged(status) }
    }

    fun stop() {
        if (providers.isEmpty()) return
        manager.removeUpdates(androidListener)
        providers = emptyList()
        statusListeners.toList().forEach { it.onStatusChanged(LocationEngineStatus.ENGINE_STOPPED) }
    }

    private fun convert(fix: android.location.Location) = Location(GeoCoordinates(fix.latitude, fix.longitude)).apply {
        time = Date(fix.time)
        if (fix.hasAccuracy()) horizontalAccuracyInMeters = fix.accuracy.toDouble()
        if (fix.hasSpeed()) speedInMetersPerSecond = fix.speed.toDouble()
        if (fix.hasBearing()) bearingInDegrees = fix.bearing.toDouble()
        locationTechnology = if (fix.provider == LocationManager.NETWORK_PROVIDER) LocationTechnology.NETWORK else LocationTechnology.GNSS
    }
}
