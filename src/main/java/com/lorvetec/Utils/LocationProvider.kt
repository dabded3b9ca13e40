package com.lorvetec.Utils

import android.content.Context
import com.lorvetec.Models.LatLng

/**
 * The older location provider that the Dagger component still offers (locaionProvider()); no
 * screen uses it any more: location comes from LocationProvider2 and LocationProviderModern.
 */
class LocationProvider(val context: Context, var locationCallback: LocationCallback?) {

    interface LocationCallback {
        fun handleNewLocation(location: LatLng?)
    }
}
