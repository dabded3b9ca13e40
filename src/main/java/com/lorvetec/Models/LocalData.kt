/*
 * Keeps app settings, downloaded content, route waypoints, trip statistics and purchase state in
 * one singleton backed by stored preferences. Each delegated property reads from and writes to
 * preferences directly, so assigning a value stores it with no separate save step. Nullable
 * bindings read as null until first assigned, while the others return the default given in their
 * declaration.
 */
package com.lorvetec.Models

import com.marcinmoskala.kotlinpreferences.PreferenceHolder
import com.lorvetec.Utils.PointOfInterestTimeStalker
import com.lorvetec.Utils.RatingData

object LocalData : PreferenceHolder() {
    var cities by bindToPreferenceFieldNullable<List<City>>()
    var events by bindToPreferenceFieldNullable<List<Event>>()
    var pointsOfInterest by bindToPreferenceFieldNullable<List<PointOfInterest>>()

    /**
     * Each route variant is stored under its own key, so the four waypoint lists are loaded and
     * replaced independently.
     */
    var routeWestA by bindToPreferenceFieldNullable<List<Waypoint>>()
    var routeWestB by bindToPreferenceFieldNullable<List<Waypoint>>()

    var routeEastA by bindToPreferenceFieldNullable<List<Waypoint>>()
    var routeEastB by bindToPreferenceFieldNullable<List<Waypoint>>()

    var fakeLocation by bindToPreferenceFieldNullable<Pair<String, LatLng>>()

    /**
     * These flags fall back to their shown defaults until changed, so the shortest-route option
     * starts enabled and the rest start disabled.
     */
    var metricUnits by bindToPreferenceField(false)
    var speedWarning by bindToPreferenceField(false)
    var useShortest by bindToPreferenceField(true)
    var nightMode by bindToPreferenceField(false)
    var language by bindToPreferenceFieldNullable<Pair<Long, String>>()
    var voice by bindToPreferenceFieldNullable<Pair<Long, String>>()
    var voiceEnabled by bindToPreferenceField(false)
    /**
     * Reads 0 until a download time is stored, which distinguishes "never downloaded" from any
     * later value.
     */
    var lastDataDownload by bindToPreferenceField(0L)

    var savedTrips by bindToPreferenceFieldNullable<List<SavedTrip>>()

    var subscriptionActiveTimestamp by bindToPreferenceFieldNullable<Long>()
    var subscriptionPurchasedTimestamp by bindToPreferenceFieldNullable<Long>()
    var subscriptionExpiresTimestamp by bindToPreferenceFieldNullable<Long>()

    /**
     * The explicit key stores the value under the same name as the public property, whose custom
     * getter cannot use a delegate.
     */
    private var storedTestBratislava by bindToPreferenceField(false, "testBratislava")
    // Always reports disabled; the setter still stores the value.
    var testBratislava: Boolean
        get() {
            return false
        }
        set(value) {
            storedTestBratislava = value
        }

    var testBratislavaEnabled by bindToPreferenceField(false)

    var navigationOverlay by bindToPreferenceField(false)
    var navigationOverlayClicked by bindToPreferenceField(false)
    var gpsOptions by bindToPreferenceFieldNullable<String> ()



    var citiesBratislava by bindToPreferenceFieldNullable<List<City>>()
    var pointsOfInterestBratislava by bindToPreferenceFieldNullable<List<PointOfInterest>>()
    var routeBratislava by bindToPreferenceFieldNullable<List<Waypoint>>()

    /**
     * A plain value rather than a preference binding, so it is never stored and is rebuilt with
     * the object.
     */
    val chicagoWaypoint = Waypoint(0, 41.87954, -87.62475, 270)

    var activationCode by bindToPreferenceFieldNullable<ActivationCode>()

    var lastDirectionEast by bindToPreferenceField(false)

    var importantHtml : String by bindToPreferenceField("")

    /**
     * Nullable, so it has three states: null when never set, plus true and false.
     */
    var offlineReady by bindToPreferenceFieldNullable<Boolean>()

    var timeStampsList by bindToPreferenceFieldNullable<List<PointOfInterestTimeStalker.TimeData>>()
    var timeStamps by bindToPreferenceFieldNullable<HashMap<String, PointOfInterestTimeStalker.TimeData>>()
    var stopTime by bindToPreferenceFieldNullable<Long>()
    /**
     * These counters read null before their first write, so callers must handle null rather than
     * assume zero.
     */
    var numberOfStops by bindToPreferenceFieldNullable<Int>()
    var numberOfRecalculations by bindToPreferenceFieldNullable<Int>()
    var numberOfCompletedRoute by bindToPreferenceFieldNullable<Int>()
    var totalKilometres by bindToPreferenceFieldNullable<Double>()
    var newCompletedRoute by bindToPreferenceFieldNullable<Boolean>()

    var ratingsHistory by bindToPreferenceFieldNullable<ArrayList<RatingData>>()

    var simulateRoute by bindToPreferenceField(false)

    var loggingOn by bindToPreferenceField(false)

    var dismissedSavedTripDeleteHint by bindToPreferenceField(false)

    var verifiedPurchaseToken : String? by bindToPreferenceFieldNullable<String>()
    var verifiedPurchaseOrderId : String? by bindToPreferenceFieldNullable<String>()
    var verifiedPurchaseProductId : String? by bindToPreferenceFieldNullable<String>()
}
