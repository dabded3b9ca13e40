/*
 * Plans trips under Robolectric, from the search screen to the route preview. The route preview is
 * then used to save trips, unsave them and start navigation. openSearch downloads data through the
 * dashboard, opens SearchActivity and accepts its first dialog. pick types into a field and taps
 * the first suggestion. next takes the next started intent and checks its class. showRoute runs
 * PickRouteActivity on that intent and builds the ShowRouteActivity it starts. Results are read
 * from global state: LocalData.savedTrips, Utils.getCalculatedRoutes and
 * BillingClient.subscriptionActive. The other tests cover a GPS fix picking the start city, a
 * missing fix, a fix during typing and a refused permission.
 */
package com.lorvetec

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.lorvetec.Models.City
import com.lorvetec.Models.LocalData
import com.lorvetec.Models.RouteExtended
import com.lorvetec.Utils.BillingClient
import com.lorvetec.Utils.Utils
import com.lorvetec.Views.Activities.SavedTripsActivity
import com.lorvetec.Views.Views.Activities.DashboardActivity
import com.lorvetec.Views.Views.Activities.NavigateActivity
import com.lorvetec.Views.Views.Activities.PickRouteActivity
import com.lorvetec.Views.Views.Activities.SearchActivity
import com.lorvetec.Views.Views.Activities.ShowRouteActivity
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Issue 9: planning a trip from SearchActivity (behind the dashboard's subscription gate) to the route preview. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PlanTripTest {
    /**
     * Its shadow permissions and started-activity list are shared by every helper in this class.
     */
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun twoCitiesOpenTheRoutePreviewWithTwoRoutes() {
        val search = openSearch()
        // The settings button opens the bottom sheet, which reaches its expanded state only after
        // the looper runs.
        search.findViewById<View>(R.id.buttonSettings).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, search.bottomSheetBehavior.state)
        pick(search, R.id.editTextStart, "Joliet")
        pick(search, R.id.editTextDestination, "Tulsa")
        val show = showRoute(next(PickRouteActivity::class.java).also {
            assertEquals("Joliet", it.getParcelableExtra<City>("StartCity")!!.name)
            // -1 is only the default if the extra is missing, so this checks that SearchActivity
            // really sent Direction 1.
            assertEquals(1, it.getIntExtra("Direction", -1))
        })
        val texts = TestSupport.texts(show.window.decorView)
        // Prints the preview texts to the test output, to help read a failure.
        println("== route preview: $texts")
        // Passing texts.toString() as the message shows every text found when an expected one is
        // missing.
        assertTrue(texts.toString(), texts.containsAll(listOf("From Joliet", "To Tulsa", "A", "Recommended", "B", "Alternative/old parts")))
        // Two calculated routes match the two rows A and B shown in the preview.
        assertEquals(2, Utils.getCalculatedRoutes()!!.size)
    }

    @Test
    fun choosingRouteBMakesNavigationAndTheSavedTripFollowB() {
        val search = openSearch()
        pick(search, R.id.editTextStart, "Joliet")
        pick(search, R.id.editTextDestination, "Tulsa")
        val show = showRoute(next(PickRouteActivity::class.java))
        // Tapping the alternative row selects route B before the star is tapped.
        show.findViewById<View>(R.id.relativeLayoutInfoAlternative).performClick()
        show.findViewById<View>(R.id.imageButtonFavourite).performClick()
        // Index 1 of the calculated routes is route B.
        val b = Utils.getCalculatedRoutes()!![1]
        val saved = LocalData.savedTrips!!.single()
        // The saved trip must hold B's values: typeA is false, and duration is B's duration
        // truncated by toInt together with B's length.
        assertEquals(Triple(false, b.duration().toInt(), b.length()), Triple(saved.route.type!!.typeA, saved.duration, saved.distance))
        show.findViewById<View>(R.id.relativeLayoutInfo).performClick()
        // Tapping the star with route A selected unsaves the trip, leaving an empty list rather
        // than null.
        show.findViewById<View>(R.id.imageButtonFavourite).performClick()
        assertEquals(emptyList<Any>(), LocalData.savedTrips)
        show.findViewById<View>(R.id.relativeLayoutInfoAlternative).performClick()
        // Route B is saved again, so that the saved list has a trip for the last part of this
        // test.
        show.findViewById<View>(R.id.imageButtonFavourite).performClick()
        // Start launches NavigateActivity, with the selected route handed over.
        show.findViewById<View>(R.id.relativeLayoutStart).performClick()
        val navigate = Robolectric.buildActivity(NavigateActivity::class.java, next(NavigateActivity::class.java)).setup().get()
        // The private field route is read by reflection, so renaming it breaks this test.
        val route = NavigateActivity::class.java.getDeclaredField("route").apply { isAccessible = true }.get(navigate) as RouteExtended
        assertEquals(false, route.type!!.typeA)
        // Issue 32: the trip saved as B, opened from the list (its preview has A selected), is unsaved by its star.
        BillingClient.subscriptionActive = true
        val list = Robolectric.buildActivity(SavedTripsActivity::class.java).setup().get()
        // Idling binds the list's rows, so child 0 exists when it is clicked.
        shadowOf(Looper.getMainLooper()).idle()
        try { list.findViewById<RecyclerView>(R.id.listViewSaved).getChildAt(0).performClick() } finally { BillingClient.subscriptionActive = false }
        val reopened = showRoute(next(PickRouteActivity::class.java))
        // The reopened preview has route A selected, yet its star must still remove the trip that
        // was saved as B.
        reopened.findViewById<View>(R.id.imageButtonFavourite).performClick()
        assertEquals(emptyList<Any>(), LocalData.savedTrips)
    }

    @Test
    fun locationFixFindsTheCurrentCityAndStartsTheTripThere() {
        val lm = app.getSystemService(LocationManager::class.java)
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(lm).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            // These coordinates are near the place the search resolves to Tulsa, as the toast
            // confirms.
            latitude = 36.154; longitude = -95.99; accuracy = 10f; time = System.currentTimeMillis()
        })
        val search = openSearch()
        assertEquals("Current location: Tulsa, OK", ShadowToast.getTextOfLatestToast())
        pick(search, R.id.editTextDestination, "Amarillo")
        // No start was picked, so the start city comes from the location fix.
        assertEquals("Tulsa", next(PickRouteActivity::class.java).getParcelableExtra<City>("StartCity")!!.name)
    }

    @Test
    fun withNoFixAndNoStartTheRouteScreenAsksForTheLocation() {
        val search = openSearch()
        // Only a destination is picked, and no GPS fix is simulated.
        pick(search, R.id.editTextDestination, "Tulsa")
        Robolectric.buildActivity(PickRouteActivity::class.java, next(PickRouteActivity::class.java)).setup()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The text must match the typographic apostrophe in the message exactly.
        assertTrue(dialog.isShowing && dialog.findViewById<TextView>(android.R.id.message)!!.text.contains("can’t find your current position"))
        // A null here means the route screen started no preview.
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun aFixWhileTypingTheDestinationLeavesTheFieldAndItsSuggestions() {
        // Near Stroud, OK: more than 30 km from every place the search knows, so no address is found.
        val lm = app.getSystemService(LocationManager::class.java)
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // The lambda takes a latitude and an elapsed time in seconds, stored as nanoseconds. Fixes
        // at 1 s and 3 s are therefore two seconds apart.
        val fix = { lat: Double, s: Long -> shadowOf(lm).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = lat; longitude = -96.658; accuracy = 10f; time = System.currentTimeMillis(); elapsedRealtimeNanos = s * 1_000_000_000
        }) }
        fix(35.748, 1)
        val search = openSearch()
        // Focusing the field and typing into it brings up the destination suggestions.
        val destination = search.findViewById<EditText>(R.id.editTextDestination).apply { requestFocus(); setText("Amar") }
        // A step of 0.001° latitude is about 111 m, so the position changes without reaching any
        // known place.
        fix(35.749, 3)  // about 110 m further on
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // The text typed before the new fix must be left in the field.
        assertEquals("Amar", destination.text.toString())
        TestSupport.screenshot(search, "SearchActivity")
        val row = TestSupport.texts(search.findViewById<RecyclerView>(R.id.recyclerView).getChildAt(0))
        // The suggestion list still leads with the typed prefix's match.
        assertTrue("$row", row.first().startsWith("Amarillo"))
    }

    @Test
    fun aDeniedPermissionEndsTheRouteScreenWithoutCalculating() {
        val search = openSearch()
        pick(search, R.id.editTextStart, "Joliet")
        pick(search, R.id.editTextDestination, "Tulsa")
        // The intent is taken before the permission is denied, so the route screen starts without
        // it.
        val intent = next(PickRouteActivity::class.java)
        shadowOf(app).denyPermissions("android.permission.ACCESS_FINE_LOCATION")
        val pickRoute = Robolectric.buildActivity(PickRouteActivity::class.java, intent).setup().get()
        // The shadow records the request code and permissions that the route screen asked for.
        val request = shadowOf(pickRoute).lastRequestedPermission
        // The denial is fed back by hand, just as the system would deliver it.
        pickRoute.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(pickRoute.isFinishing)
        // The permission request is all that was started: no route preview.
        val started = generateSequence { shadowOf(app).nextStartedActivity }.toList()
        // Each intent is labelled by its action, or else by its class, so the permission request
        // is told apart from an activity start.
        assertEquals(listOf("android.content.pm.action.REQUEST_PERMISSIONS"), started.map { it.action ?: it.component?.className })
    }

    companion object {
        /** Downloads the local data through the dashboard, then opens SearchActivity as Navigate does and accepts the privacy notice. */
        fun openSearch(): SearchActivity {
            // The dashboard's download needs the stub server running.
            TestSupport.startServer()
            val app = RuntimeEnvironment.getApplication()
            // This is done before any activity is built.
            TestSupport.freshMapEngine()
            // Granting the required permissions keeps the screens from stopping at a permission
            // request.
            shadowOf(app).grantPermissions(*PermissionsChecker.REQUIRED_SDK_PERMISSIONS)
            // Building the dashboard is what starts the data download.
            Robolectric.buildActivity(DashboardActivity::class.java).setup()
            TestSupport.waitFor("the data download") { LocalData.lastDataDownload > 0 && LocalData.routeEastB != null }
            // The activity is given an explicit intent, as the Navigate button would send.
            val search = Robolectric.buildActivity(SearchActivity::class.java, Intent(app, SearchActivity::class.java)).setup().get()
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            // Idling lets the screen settle after the first dialog is accepted.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            return search
        }

        /** Types [text] into the start or destination field and taps the first row's city (or its [part], e.g. the expand side). */
        fun pick(search: SearchActivity, field: Int, text: String, part: Int = R.id.leftSide) {
            // For the start field, its placeholder is tapped before the field is used; the
            // destination field is typed into directly.
            if (field == R.id.editTextStart) search.findViewById<View>(R.id.placeholderStart).performClick()
            // Giving the field focus before setting the text makes it the field whose suggestions
            // are listed.
            search.findViewById<EditText>(field).apply { requestFocus(); setText(text) }
            tapRow(search, 0, part)
        }

        /** Lays the screen out and taps a list row ([part] 0) or a view inside it. */
        fun tapRow(activity: Activity, row: Int, part: Int) {
            TestSupport.screenshot(activity, activity.javaClass.simpleName)
            val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
            // getChildAt counts laid-out children, not adapter positions, which is the same for
            // row 0 at the top.
            val view = list.getChildAt(row)
            println("== tap row $row: " + TestSupport.texts(view))
            (if (part == 0) view else view.findViewById<View>(part)).performClick()
            // Idling runs the work the click posted, such as starting the next activity.
            shadowOf(Looper.getMainLooper()).idle()
        }

        fun next(cls: Class<*>): Intent {
            // This is null when nothing else was started.
            val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            // A null intent gives a null class name, so the assertion fails with the expected name
            // shown.
            assertEquals(cls.name, intent?.component?.className)
            return intent
        }

        /** Runs PickRouteActivity on the intent SearchActivity sent and opens the preview it starts. */
        fun showRoute(pickIntent: Intent): ShowRouteActivity {
            // The route screen calculates the routes and then starts the preview.
            Robolectric.buildActivity(PickRouteActivity::class.java, pickIntent).setup()
            // The preview is built from the intent the route screen sent.
            val show = Robolectric.buildActivity(ShowRouteActivity::class.java, next(ShowRouteActivity::class.java)).setup().get()
            // One second of looper time lets the preview draw its routes.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            TestSupport.screenshot(show, "ShowRouteActivity")
            return show
        }
    }
}
