/*
 * Wraps a HERE SDK LocationEngine and forwards a position update to a LocationCallback only when
 * it lies more than 20 metres from a stored baseline. Construction posts initialize() to a Handler
 * after 4000 ms; initialize() creates the engine once and attaches both listeners, and
 * engineInitialized() starts it with an accuracy picked from LocalData.gpsOptions. Updates that do
 * not pass the distance test raise a counter, and past 10 the provider stops itself unless
 * stopping was disabled. The baseline lastUpdatedPosition changes only when the last known
 * location is read, not when updates arrive.
 */
package com.lorvetec.Utils

import android.os.Handler
import android.util.Log
import com.here.sdk.core.GeoCoordinates
import com.here.sdk.core.Location
import com.here.sdk.core.engine.SDKNativeEngine
import com.here.sdk.location.LocationAccuracy
import com.here.sdk.location.LocationEngine
import com.here.sdk.location.LocationListener
import com.here.sdk.location.LocationStatusListener
import com.lorvetec.Models.LocalData

class LocationProvider2 @JvmOverloads constructor(var locationCallback: LocationCallback? = null) {


    companion object {
        @JvmStatic
        var instancenum = 0
        /**
         * Each provider calls this once while building its TAG, so the counter is shared by all
         * instances and gives each one a distinct tag, e.g. the third one gets
         * "LocationProvider2@3".
         */
        fun getInstanceNum(): String {
            instancenum++
            Log.i("LocationProvider", "new instance num " + instancenum)
            return instancenum.toString()
        }
    }

    var lastKnownLocation: Location? = null
        /**
         * The getter ignores the stored field and queries the engine, which also resets the
         * baseline. The JvmName keeps it from clashing on the JVM with the getLastKnownLocation()
         * function below.
         */
        @JvmName("getLastKnownLocationValue") get() {
            return lastKnownLocation()
        }
        set

    val TAG = LocationProvider2::class.java.simpleName + "@" + getInstanceNum()
    var handler: Handler
    private val runnableCode = Runnable {
        initialize()
    }

    var lastUpdatedPosition: GeoCoordinates? = null
    var stopPositioningEnabled = true
    var locationUpdatedWithoutDistanceCounter = 0
    private var positionManager: LocationEngine? = null
    private var mAccuracy = LocationAccuracy.BEST_AVAILABLE
    val accuracy: LocationAccuracy get() = mAccuracy

    private val onStatusChangedListener = LocationStatusListener { status ->
        Log.i(TAG, "onStatusChanged $status")
        locationCallback?.handleMessage("Location engine: $status")
    }

    private val onPositionChangedListener = object : LocationListener {

        override fun onLocationUpdated(p1: Location) {
            Log.i(TAG, "onPositionUpdated " + p1.coordinates)
            // With no baseline the distance is 0.0, so the update counts as no movement. Starting
            // from null, the 11th such update makes the counter 11, which is above 10 and triggers
            // stop().
            val distC = lastUpdatedPosition?.distanceTo(p1.coordinates) ?: 0.0
            if (distC > 20) {
                // The counter is reset only here, when a moved location is passed on; the baseline
                // itself is not moved to p1.
                this@LocationProvider2.locationCallback?.handleNewLocation(p1)
                locationUpdatedWithoutDistanceCounter = 0
            } else {
                locationUpdatedWithoutDistanceCounter++
            }
            // Stop positioning after too many updates without significant movement
            if (locationUpdatedWithoutDistanceCounter > 10) {
                Log.d(TAG, "locationUpdatedWithoutDistanceCounter > 10 distance $distC")
                Log.d(TAG, "Location Method: ${LocalData.gpsOptions} $mAccuracy")
                // stop() does nothing while disableStopPositioning() is in effect, so the counter
                // keeps climbing without stopping the engine.
                this@LocationProvider2.stop()
            }
        }

    }

    private fun initialize(): Boolean {
        enableStopPositioning()
        if (SDKNativeEngine.getSharedInstance() != null) {
            // One engine per provider: a second run keeps the engine, and its listeners, made first.
            if (positionManager == null) {
                positionManager = LocationEngine()
                Log.d(TAG, "init2 addListener")

                positionManager?.addLocationListener(onPositionChangedListener)
                positionManager?.addLocationStatusListener(onStatusChangedListener)
            }
            lastKnownLocationGeoPosition()
            return true
        } else
            return false
    }

    init {
        handler = Handler()
        // Runs initialize() 4000 ms after construction on the constructing thread's Looper. If
        // the engine is not ready by then, nothing retries until engineInitialized().
        handler.postDelayed(runnableCode, 4000)

    }

    fun lastKnownLocationGeoPosition(): Location? {
        Log.i(TAG, "lastKnownLocationGeoPosition")

        if (SDKNativeEngine.getSharedInstance() != null) {
            if (LocalData.testBratislavaEnabled && LocalData.fakeLocation != null) {
                Log.i(TAG, "lastKnownLocationGeoPosition() giving fake location")
                // Returns a fake location stamped with the current time, without touching the
                // engine or the baseline.
                return Location(LocalData.fakeLocation!!.second.asGeoCoordinates()!!).apply { time = java.util.Date() }
            }
            Log.i(TAG, "positionManager?.lastKnownLocation")
            // Overwrites the distance baseline with the engine's last fix, or with null if there
            // is none.
            lastUpdatedPosition = positionManager?.lastKnownLocation?.coordinates
            return positionManager?.lastKnownLocation
        } else {
            Log.d(TAG, "lastKnownGeoPos null")
            return null
        }
    }

    fun lastKnownLocationGeoCoordinate(): GeoCoordinates? {
        Log.i(TAG, "lastKnownLocationGeoCoordinate()")

        // Queries twice, and each query resets the baseline again.
        return if (lastKnownLocationGeoPosition() != null) {
            lastKnownLocationGeoPosition()?.coordinates

        } else {
            Log.i(TAG, "lastKnownLocationGeoCoordinate() null")

            null
        }
    }

    fun lastKnownLocation(): Location? {

        // Each call re-reads the position and resets the baseline.
        val location = lastKnownLocationGeoPosition()
        if (location == null) Log.d(TAG, "lastKnownLoc null")
        return location
    }

    fun getLastKnownLocation(): Location? = lastKnownLocation()

    fun setAccuracy(accuracy: LocationAccuracy) {
        mAccuracy = accuracy
    }

    fun updateAccuracy(accuracy: LocationAccuracy) = setAccuracy(accuracy)

    /**
     * Starts the location engine again, so a changed accuracy takes effect.
     */
    fun restart() {
        // engineInitialized() then starts the engine again. mAccuracy is used only when gpsOptions
        // is "GPS_NETWORK" or null; "NETWORK" and "GPS" use fixed accuracies.
        positionManager?.stop()
        engineInitialized(locationCallback)
    }

    fun confirmPrivacyWithHERE(accepted: Boolean) {
        Log.i(TAG, "confirmPrivacyWithHERE $accepted")
    }

    fun setLocationListener(locationCallback: LocationCallback?) {
        // A null argument keeps the current callback.
        if (locationCallback != null)
            this.locationCallback = locationCallback
    }

    fun engineInitialized(locationCallback: LocationCallback? = null) {
        Log.i(TAG, "engineInitialized()")

        // When the engine already exists, initialize() is skipped, so the baseline is not re-read
        // here.
        if (positionManager == null)
            initialize()

        enableStopPositioning()

        locationUpdatedWithoutDistanceCounter = 0
        // A gpsOptions string matching none of these branches starts nothing, but the log below
        // still reports a start.
        when (LocalData.gpsOptions) {
            "NETWORK" ->
                positionManager?.start(LocationAccuracy.HUNDREDS_OF_METERS)
            "GPS_NETWORK" ->
                positionManager?.start(mAccuracy)
            "GPS" ->
                positionManager?.start(LocationAccuracy.NAVIGATION)
            null ->
                positionManager?.start(mAccuracy)
        }
        Log.i(TAG, "positionManager.start() ${LocalData.gpsOptions}")
        // Replaces the callback with the argument, even when it is null; restart() passes the
        // current callback so it is kept.
        this.locationCallback = locationCallback

    }

    fun onPause() {
        Log.d(TAG, "onPause stop()")
        stop()
    }

    fun onDestroy() {
        Log.i(TAG, "positionManager.removeListener()")
        // Only the position listener is detached. The status listener stays attached, and a
        // pending delayed initialize() is cancelled.
        positionManager?.removeLocationListener(onPositionChangedListener)
        handler.removeCallbacks(runnableCode)

        locationCallback = null
    }

    fun stop() {
        // This flag gates both onPause() and the idle auto-stop. initialize() and
        // engineInitialized() set it back to true.
        if (stopPositioningEnabled) {
            Log.i(TAG, "positionManager.stop()")
            positionManager?.stop()
        }
    }

    fun enableStopPositioning() {
        Log.i(TAG, "positionManager enable stop")
        stopPositioningEnabled = true
    }

    fun disableStopPositioning() {
        Log.i(TAG, "positionManager disable stop")
        stopPositioningEnabled = false
    }

    fun removeListener() {
        Log.i(TAG, "positionManager.removeListener()")
        positionManager?.removeLocationListener(onPositionChangedListener)
    }
    /**
     * Gets locations that moved more than 20 metres from the baseline, plus text for engine status
     * changes.
     */
    interface LocationCallback {
        fun handleNewLocation(location: Location)
        fun handleMessage(message: String)
    }
}
