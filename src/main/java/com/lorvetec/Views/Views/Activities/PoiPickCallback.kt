/*
 * Handles map pick results on the navigation screen. Among the picked markers, it finds the first
 * one registered in the activity's mapMarkersPOI map and opens that point of interest's detail
 * view. A null result or a null item list does nothing.
 */
package com.lorvetec.Views.Views.Activities

import com.here.sdk.mapview.MapPickResult
import com.here.sdk.mapview.MapViewBase

internal class PoiPickCallback(private val activity: NavigateActivity) : MapViewBase.MapPickCallback {
    override fun onPickMap(pickMapItemsResult: MapPickResult?) {
        if (pickMapItemsResult != null) {
            if (pickMapItemsResult.mapItems != null) {
                val markers = pickMapItemsResult.mapItems!!.markers
                for (marker in markers) {
                    if (activity.mapMarkersPOI.containsKey(marker)) {
                        val poi = activity.mapMarkersPOI.get(marker)!!
                        activity.openPOIDetail(poi)
                        // Stops at the first match, so only one detail view opens even when
                        // several POI markers overlap.
                        break
                    }
                }
            }
        }
    }

}
