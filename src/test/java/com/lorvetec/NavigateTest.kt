/*
 * Runs NavigateActivity along a short route through three waypoints. start binds the shared
 * engine, grants the SDK's permissions, sets metric units and gives a first fix at A. It then
 * computes the route with the app's Router, saves it as the calculated route and opens the screen
 * with the start and stop cities as extras. Tests feed GPS fixes through the shadowed location
 * manager, idling the main looper after each one. They then read the distance to the next
 * maneuver, the maneuver icon, the finish text, the recalculation view and the trip counters in
 * LocalData. The After method destroys the activity after each test.
 */
package com.lorvetec

import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.os.Looper
import android.view.View
import com.here.sdk.core.engine.AuthenticationMode
import com.here.sdk.core.engine.SDKNativeEngine
import com.here.sdk.core.engine.SDKOptions
import com.here.sdk.routing.ManeuverAction
import com.here.sdk.routing.Route
import com.here.sdk.routing.RoutingError
import com.lorvetec.Models.City
import com.lorvetec.Models.LocalData
import com.lorvetec.Models.RouteExtended
import com.lorvetec.Models.RouteType
import com.lorvetec.Models.RouterError
import com.lorvetec.Models.Waypoint
import com.lorvetec.Utils.Router
import com.lorvetec.Utils.Utils
import com.lorvetec.Views.Views.Activities.NavigateActivity
import com.lorvetec.databinding.ActivityNavigateBinding
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * Turn-by-turn navigation (issue 10): a short route through the app's Router, NavigateActivity
 * started with ShowRouteActivity's intent, location fixes through Android's location service.
 */
@RunWith(RobolectricTestRunner::class)
class NavigateTest {
    private val app = RuntimeEnvironment.getApplication()
    // About 800 m west-north-west from A to B, then a slight left turn and 800 m west-south-west to C.
    private val a = City("A", "IL", 0.0, 41.5, -88.1)
    private val c = City("C", "IL", 0.0, 41.5, -88.118)
    /**
     * The middle waypoint is the turn point B; A and C are the first and last.
     */
    private val waypoints = listOf(Waypoint(1, 41.5, -88.1, null), Waypoint(2, 41.5025, -88.109, null), Waypoint(3, 41.5, -88.118, null))

    private fun start(): ActivityNavigateBinding {
        // The shared engine is static: bind it to this test's Application (and its location service).
        SDKNativeEngine.makeSharedInstance(app, SDKOptions(AuthenticationMode.withKeySecret("", "")))
        // Granting the permissions up front lets the location engine start without a prompt.
        shadowOf(app).grantPermissions(*PermissionsChecker.REQUIRED_SDK_PERMISSIONS)
        LocalData.metricUnits = true
        fix(41.5, -88.1)  // the phone's last known position, at A
        var routes: List<Route>? = null
        // Routing runs asynchronously: onSuccess stores the routes, and a failure ends the test
        // with its description.
        Router().calculateRoute(a.asGeoCoordinate(), c.asGeoCoordinate(), waypoints, false, false, LocalData.offlineReady, true,
            object : Router.RouterListener {
                override fun onSuccess(route: List<Route>, waypointsUsed: List<com.here.sdk.routing.Waypoint>) { routes = route }
                override fun onProgress(percentage: Int) {}
                override fun onFailure(description: String?, error: RoutingError?, details: RouterError?) = throw AssertionError(description)
            })
        // waitFor polls until onSuccess has set the routes.
        TestSupport.waitFor("the route") { routes != null }
        // The computed route is stored, with the same cities, route type and waypoints, as the
        // saved calculated routes the screen is then opened with.
        Utils.saveCalculatedRoutes(mutableListOf(RouteExtended(routes!!, a, c, RouteType(true, true), true, waypoints)))
        // As ShowRouteActivity.start sends it.
        val intent = Intent(app, NavigateActivity::class.java).putExtra("StartCity", a).putExtra("StopCity", c)
        navigation = Robolectric.buildActivity(NavigateActivity::class.java, intent).setup()
        return navigation.get().binding
    }

    private lateinit var navigation: ActivityController<NavigateActivity>

    /** Destroying it cancels the activity's 30 s position check timer, which runs on its own thread. */
    @After
    fun stop() {
        navigation.destroy()
    }

    /**
     * This is the elapsed-realtime clock for the fixes, which starts at 0 and grows by 2 s with
     * each fix.
     */
    private var seconds = 0L

    /** A fix 2 s after the previous one (the location engine asks for one a second at most). */
    private fun fix(lat: Double, lon: Double) {
        seconds += 2
        val location = android.location.Location(LocationManager.GPS_PROVIDER).apply {
            latitude = lat; longitude = lon; accuracy = 5f; speed = 20f
            // Only elapsedRealtimeNanos steps by 2 s each time; time is the wall clock.
            time = System.currentTimeMillis(); elapsedRealtimeNanos = seconds * 1_000_000_000
        }
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).simulateLocation(location)
        // Idling delivers the fix and the screen's update before the caller reads the views.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun drivingTheRouteToItsEndCountsTheTrip() {
        val b = start()
        // The fixes fall at a quarter, half and three quarters of the way from A to B,
        // interpolated between their coordinates; the distance in meters to the next maneuver must
        // drop at each one.
        val distances = listOf(0.25, 0.5, 0.75).map { f ->
            fix(41.5 + f * 0.0025, -88.1 - f * 0.009)
            b.textViewDirectionDistance.text.toString().removeSuffix(" m").toInt()
        }
        assertTrue("$distances", distances.zipWithNext().all { (x, y) -> y < x })
        // The direction image is matched through its tag, which must be the image chosen for a
        // slight left turn.
        assertEquals(Utils.getImageForManeuverIcon(ManeuverAction.SLIGHT_LEFT_TURN), b.imageViewDirection.tag)
        // A fix half way from B to C, then one a few meters short of C, which is taken as arrival.
        fix(41.50125, -88.1135)
        fix(41.500025, -88.11791)
        assertEquals("Congratulations!", b.textViewDirectionText.text.toString())
        // Arrival counts one completed route and marks it as new.
        assertEquals(1, LocalData.numberOfCompletedRoute)
        assertEquals(true, LocalData.newCompletedRoute)
    }

    @Test
    fun leavingWithHomeWhileNavigatingShowsItInPictureInPicture() {
        start()
        // userLeaving triggers the activity's user-leave hint, as a press of Home would.
        navigation.userLeaving()
        assertTrue(navigation.get().isInPictureInPictureMode)
    }

    @Test
    fun aFixFarOffTheRouteRecalculatesIt() {
        val b = start()
        // The first fix is on the route half way from A to B; the second is about 1.1 km due south
        // of it, far enough to count as off the route.
        fix(41.50125, -88.1045)
        fix(41.4912, -88.1045)
        assertEquals(1, LocalData.numberOfRecalculations)
        assertEquals(View.VISIBLE, b.reclalculatingView.visibility)
        // Half way along the new route, from the off-route fix to C: guidance goes on.
        fix(41.4956, -88.1112)
        // Once a fix lies on the new route, the recalculation view is hidden and no second
        // recalculation is counted.
        assertEquals(View.GONE, b.reclalculatingView.visibility)
        assertEquals(1, LocalData.numberOfRecalculations)
    }
}
