// Stand-in for Google Maps (com.google.android.gms.maps.model): positions, markers and their icons.
package com.google.android.gms.maps.model

/**
 * Stored as given, while Google Maps clamps latitude and wraps longitude.
 */
data class LatLng(@JvmField val latitude: Double, @JvmField val longitude: Double)

class Marker internal constructor(var position: LatLng, val title: String?, val icon: BitmapDescriptor?)

class MarkerOptions {
    internal var position: LatLng? = null
    internal var title: String? = null
    internal var icon: BitmapDescriptor? = null

    fun position(latLng: LatLng) = apply { position = latLng }
    fun title(text: String?) = apply { title = text }
    fun icon(descriptor: BitmapDescriptor?) = apply { icon = descriptor }
}

class BitmapDescriptor internal constructor(val resourceId: Int)

object BitmapDescriptorFactory {
    @JvmStatic
    fun fromResource(resourceId: Int) = BitmapDescriptor(resourceId)
}
