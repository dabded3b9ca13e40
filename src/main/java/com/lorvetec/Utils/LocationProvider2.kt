package com.lorvetec.Utils

import android.os.Handler
import android.util.Log
import com.here.android.mpa.common.GeoCoordinate
import com.here.android.mpa.common.GeoPosition
import com.here.android.mpa.common.MapEngine
import com.here.android.mpa.common.PositioningManager
import com.lorvetec.Models.LatLng
import com.lorvetec.Models.LocalData
import java.lang.ref.WeakReference

class LocationProvider2(var locationCallback: LocationCallback? = null) {


    companion object {
        @JvmStatic
        var instancenum = 0
        fun getInstanceNum(): String {
            instancenum++
            Log.i("LocationProvider", "new instance num " + instancenum)
            return instancenum.toString()
        }
    }

    var lastKnownLocation: LatLng? = null
        get() {
            // The getter never reads the backing field, so a value assigned through the setter is
            // never returned.
            return lastKnownLocation()
        }
        set

    /**
     * Each construction increments the shared counter, so every instance logs under its own tag.
     */
    val TAG = LocationProvider2::class.java.simpleName + "@" + getInstanceNum()
    var handler: Handler
    private val runnableCode = Runnable {
        initialize2()
    }

    var lastUpdatedPosition: GeoCoordinate? = null
    var stopPositionioningEnabled = true
    var locationUpdatedWithoutDistanceCounter = 0
    private var positionManager: PositioningManager? = null

    private val onPositionChangedListener = object : PositioningManager.OnPositionChangedListener {

        override fun onPositionUpdated(
            p0: PositioningManager.LocationMethod?,
            p1: GeoPosition?,
            p2: Boolean
        ) {
            Log.i(TAG, "onPositionUpdated " + p1?.coordinate)
            // Without a baseline the distance is 0.0, so no callback fires until a position has
            // been read through lastKnownLocationGeoPosition(). The baseline is never updated
            // here.
            val distC = lastUpdatedPosition?.distanceTo(p1?.coordinate) ?: 0.0
            if (distC > 20) {
                this@LocationProvider2.locationCallback?.handleNewLocation(p1?.coordinate)
                locationUpdatedWithoutDistanceCounter = 0
            } else {
                locationUpdatedWithoutDistanceCounter++
            }
            // Stop positioning after too many updates without significant movement
            if (locationUpdatedWithoutDistanceCounter > 10) {
                Log.d(TAG, "locationUpdatedWithoutDistanceCounter > 10 distance $distC")
                Log.d(TAG, "Location Method: ${positionManager?.locationMethod}")
                this@LocationProvider2.stop()
            }
        }

        override fun onPositionFixChanged(
            p0: PositioningManager.LocationMethod?,
            p1: PositioningManager.LocationStatus?
        ) {
        }

    }

    private fun initialize2(): Boolean {
        enableStopPositioning()
        if (MapEngine.isInitialized()) {
            positionManager = PositioningManager.getInstance()
            Log.d(TAG, "init2 addListener")

            // The manager gets only a WeakReference, so this field's strong reference keeps the
            // listener alive as long as this provider lives.
            positionManager?.addListener(WeakReference(onPositionChangedListener))
            lastKnownLocationGeoPosition()
            return true
        } else
            return false
    }

    init {
        handler = Handler()
        // Runs initialize2() 4000 ms after construction on the constructing thread's Looper. If
        // the engine is not ready by then, nothing retries until engineInitialized().
        handler.postDelayed(runnableCode, 4000)

    }

    fun lastKnownLocationGeoPosition(): GeoPosition? {
        Log.i(TAG, "lastKnownLocationGeoPosition")

        if (MapEngine.isInitialized()) {
            if (LocalData.testBratislavaEnabled && LocalData.fakeLocation != null) {
                Log.i(TAG, "lastKnownLocationGeoPosition() giving fake location")
                return GeoPosition(LocalData.fakeLocation!!.second.asGeoCoordinates()!!)
            }
            Log.i(TAG, "hasValidPosition: {${positionManager?.hasValidPosition()}}")
            return if (positionManager?.hasValidPosition() == true) {
                Log.i(TAG, "hasValidPosition == true")
                // Reading the position also resets the movement baseline used by
                // onPositionUpdated.
                lastUpdatedPosition = positionManager?.position?.coordinate
                positionManager?.position
            } else {
                Log.i(TAG, "positionManager?.lastKnownPosition")
                lastUpdatedPosition = positionManager?.lastKnownPosition?.coordinate
                positionManager?.lastKnownPosition
            }
        } else {
            Log.d(TAG, "lastKnownGeoPos null")
            return null
        }
    }

    fun lastKnownLocationGeoCoordinate(): GeoCoordinate? {
        Log.i(TAG, "lastKnownLocationGeoCoordinate()")

        return if (lastKnownLocationGeoPosition() != null) {
            lastKnownLocationGeoPosition()?.coordinate

        } else {
            Log.i(TAG, "lastKnownLocationGeoCoordinate() null")

            null
        }
    }

    fun lastKnownLocation(): LatLng? {

        // Each call re-reads the position and resets the baseline. A missing coordinate falls back
        // to 0.0.
        if (lastKnownLocationGeoPosition() != null) {
            return LatLng(
                lastKnownLocationGeoPosition()?.coordinate?.latitude
                    ?: 0.0, lastKnownLocationGeoPosition()?.coordinate?.longitude
                    ?: 0.0
            )
        } else {
            Log.d(TAG, "lastKnownLoc null")
            return null
        }

    }

    fun setLocationListener(locationCallback: LocationCallback?) {
        // A null argument keeps the current callback.
        if (locationCallback != null)
            this.locationCallback = locationCallback
    }

    fun engineInitialized(locationCallback: LocationCallback? = null) {
        Log.i(TAG, "engineInitialized()")

        if (positionManager == null)
            initialize2()

        enableStopPositioning()

        // Resets the counter so a restarted session is not stopped by old stationary updates.
        locationUpdatedWithoutDistanceCounter = 0
        // An unrecognised non-null option starts nothing.
        when (LocalData.gpsOptions) {
            "NETWORK" ->
                positionManager?.start(PositioningManager.LocationMethod.NETWORK)
            "GPS_NETWORK" ->
                positionManager?.start(PositioningManager.LocationMethod.GPS_NETWORK)
            "GPS" ->
                positionManager?.start(PositioningManager.LocationMethod.GPS)
            null ->
                positionManager?.start(PositioningManager.LocationMethod.GPS_NETWORK)
        }
        Log.i(TAG, "positionManager.start() ${LocalData.gpsOptions}")
        // Unlike setLocationListener, a null argument clears the callback.
        this.locationCallback = locationCallback

    }

    fun onPause() {
        Log.d(TAG, "onPause stop()")
        stop()
    }

    fun onDestroy() {
        Log.i(TAG, "positionManager.removeListener()")
        positionManager?.removeListener(onPositionChangedListener)

        locationCallback = null
    }

    fun stop() {
        if (stopPositionioningEnabled) {
            Log.i(TAG, "positionManager.stop()")
            positionManager?.stop()
        }
    }

    fun enableStopPositioning() {
        Log.i(TAG, "positionManager enable stop")
        stopPositionioningEnabled = true
    }

    fun disableStopPositioning() {
        Log.i(TAG, "positionManager disable stop")
        stopPositionioningEnabled = false
    }

    fun removeListerner() {
        Log.i(TAG, "positionManager.removeListener()")
        positionManager?.removeListener(onPositionChangedListener)
    }
    interface LocationCallback {
        fun handleNewLocation(location: GeoCoordinate?)
    }
}
