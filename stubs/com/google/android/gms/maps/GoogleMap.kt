// Stand-in for Google Maps (com.google.android.gms.maps): keeps the markers, the camera, the settings
// and the click listener the app sets; draws nothing.
package com.google.android.gms.maps

import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions

class GoogleMap internal constructor() {
    val markers = mutableListOf<Marker>()
    var camera: CameraUpdate? = null
        private set
    var clickListener: OnMapClickListener? = null
        private set
    var isBuildingsEnabled = false
    var isTrafficEnabled = false
    /**
     * Setting this never throws here, while Google Maps throws SecurityException without a
     * location permission.
     */
    var isMyLocationEnabled = false
    val uiSettings = UiSettings()

    fun addMarker(options: MarkerOptions): Marker =
        Marker(options.position!!, options.title, options.icon).also { markers.add(it) }

    fun moveCamera(update: CameraUpdate) {
        camera = update
    }

    fun animateCamera(update: CameraUpdate) {
        camera = update
    }

    fun setOnMapClickListener(listener: OnMapClickListener?) {
        clickListener = listener
    }

    fun interface OnMapClickListener {
        fun onMapClick(point: LatLng)
    }
}

class UiSettings internal constructor() {
    var isMyLocationButtonEnabled = true
    var isMapToolbarEnabled = true
}

class CameraUpdate internal constructor(val target: LatLng, val zoom: Float)

object CameraUpdateFactory {
    @JvmStatic
    fun newLatLngZoom(latLng: LatLng, zoom: Float) = CameraUpdate(latLng, zoom)
}
