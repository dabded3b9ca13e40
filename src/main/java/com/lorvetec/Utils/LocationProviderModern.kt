package com.lorvetec.Utils

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import androidx.core.content.ContextCompat
import com.lorvetec.Models.LatLng

/**
 * Location fixes from Android's location service (GPS and network providers), handed to the
 * callback between connect() and disconnect(). Without a location permission it stays silent.
 */
class LocationProviderModern(private val context: Context, private val locationCallback: LocationCallback) {

    interface LocationCallback {
        fun handleNewLocation(location: LatLng?)
    }

    var lastKnownLocation: LatLng? = null

    private val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    private val listener = object : LocationListener {
        override fun onLocationChanged(location: Location) {
            lastKnownLocation = LatLng(location.latitude, location.longitude)
            locationCallback.handleNewLocation(lastKnownLocation)
        }
        override fun onProviderEnabled(provider: String) {}
        override fun onProviderDisabled(provider: String) {}
    }

    fun connect() {
        val providers = when {
            granted(Manifest.permission.ACCESS_FINE_LOCATION) -> listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)
            granted(Manifest.permission.ACCESS_COARSE_LOCATION) -> listOf(LocationManager.NETWORK_PROVIDER)
            else -> return
        }.filter { it in locationManager.allProviders }
        try {
            providers.mapNotNull { locationManager.getLastKnownLocation(it) }.maxByOrNull { it.time }?.let {
                lastKnownLocation = LatLng(it.latitude, it.longitude)
            }
            providers.forEach { locationManager.requestLocationUpdates(it, 5000L, 10f, listener) }
        } catch (e: SecurityException) {
            Log.e("LocationProviderModern", e.message)
        }
    }

    fun disconnect() {
        locationManager.removeUpdates(listener)
    }

    private fun granted(permission: String) =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
}
