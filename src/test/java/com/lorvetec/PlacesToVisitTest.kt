/*
 * Drives the points-of-interest flow under Robolectric, from the dashboard tile through the state
 * list, one state's pager page and a place's detail page, and checks the texts, icon, cover
 * picture, map marker and the call and Navigate intents. Each screen is reached by clicking in the
 * previous one, reading the intent it fired from the application shadow and building that activity
 * with start. The companion helpers carry this: tapTile starts the stub server and waits for
 * LocalData's download, shownPage finds a pager's fragment by its adapter tag, and find walks the
 * view tree. BillingClient.subscriptionActive is global and is reset after every test.
 */
package com.lorvetec

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.lorvetec.Models.City
import com.lorvetec.Models.LocalData
import com.lorvetec.Utils.BillingClient
import com.lorvetec.Utils.Utils
import com.lorvetec.Views.Activities.PointsOfInterestActivity
import com.lorvetec.Views.Activities.PointsOfInterestDetailActivity
import com.lorvetec.Views.Activities.PointsOfInterestPerStateActivity
import com.lorvetec.Views.Activities.PurchaseActivity
import com.lorvetec.Views.Views.Activities.DashboardActivity
import com.lorvetec.Views.Views.Activities.PickRouteActivity
import com.squareup.picasso.PicassoProvider
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** Places to visit from the dashboard tile: states, a state's POIs, a POI's detail and its Navigate gate. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PlacesToVisitTest {
    /**
     * Its shadow records every started activity; each nextStartedActivity read removes the oldest
     * unread intent, so reads must follow the clicks in order.
     */
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun endSubscription() {
        // The flag outlives a test, so the subscriber test would otherwise unlock Navigate for the
        // tests after it.
        BillingClient.subscriptionActive = false
    }

    /** Walks Places to visit > Westbound > Texas > Devil's Rope Museum; returns the detail's shown page. */
    private fun openMuseum(): Fragment {
        // The cast fails if the tile opens a different screen than the list.
        val list = start(tapTile(R.string.dashboard_btn_places_to_visit)) as PointsOfInterestActivity
        val rows = TestSupport.texts(list.window.decorView)
        // The first two texts are skipped; the next six are the two direction headers followed by
        // each state name and its count.
        assertEquals(listOf("Westbound", "Eastbound", "Illinois", "3", "Missouri", "3"), rows.subList(2, 8))
        // The Texas row is the first row in depth-first order whose texts include the name; find
        // throws if there is no such row.
        find(list.window.decorView) { it.id == R.id.poiDirectionLayout && "Texas" in TestSupport.texts(it) }.performClick()
        val perState = start(shadowOf(app).nextStartedActivity) as PointsOfInterestPerStateActivity
        // The pager opens on the tapped state, so its current page is the Texas one.
        val texas = shownPage(perState, perState.viewPager!!).requireView()
        assertEquals(listOf("Shamrock, ", "TX", "U-Drop Inn"), TestSupport.texts(texas).subList(0, 3))
        find(texas) { it.id == R.id.poiPerStateBodyLayout && "Devil's Rope Museum" in TestSupport.texts(it) }.performClick()
        val detail = start(shadowOf(app).nextStartedActivity) as PointsOfInterestDetailActivity
        // The fragment is returned rather than its view, so callers can reach its child fragments,
        // such as the map.
        return shownPage(detail, detail.viewPager!!)
    }

    @Test
    fun listToDetailWithPictureMapCallAndPurchaseGate() {
        // Robolectric installs no content providers; Picasso.get() needs the one its library declares.
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        // This works only after the provider above is set up, because the detail page loads its
        // cover picture through Picasso.
        val fragment = openMuseum()
        val page = fragment.requireView()
        assertEquals("Devil's Rope Museum", TestSupport.texts(page)[0])
        assertTrue(TestSupport.texts(page).containsAll(listOf("Museum", "Barbed wire history with a Texas Route 66 exhibit.",
            "100 Kingsley St,\nMcLean, TX", "(806) 555-0166", "Tue-Sat 10am-4pm")))
        // createdFromResId names the resource the type icon was built from, so this shows that a
        // museum gets the museum icon.
        assertEquals(R.drawable.poi_detail_icon_museum, shadowOf(page.findViewById<ImageView>(R.id.poiDetailTypeImage).drawable).createdFromResId)
        // The cover picture comes from the stub server (a 320 px wide PNG), not the placeholder.
        TestSupport.waitFor("the cover picture") {
            (page.findViewById<ImageView>(R.id.poiDetailMainImage).drawable as? BitmapDrawable)?.bitmap?.width == 320
        }
        // getMapAsync calls back on the main looper, so map stays null until the looper is idled.
        var map: GoogleMap? = null
        (fragment.childFragmentManager.findFragmentById(R.id.mapfragmentDetail) as SupportMapFragment).getMapAsync { map = it }
        shadowOf(Looper.getMainLooper()).idle()
        // single() fails on no marker or on several, so exactly one marker is placed for the
        // place.
        assertEquals("Devil's Rope Museum", map!!.markers.single().title)

        page.findViewById<View>(R.id.callButtonWrapLayout).performClick()
        // The call button fires an intent whose data is a tel URI built from the phone text shown
        // on the page.
        assertEquals("tel:(806) 555-0166", shadowOf(app).nextStartedActivity.data.toString())
        page.findViewById<View>(R.id.navigateButtonWrapLayout).performClick()
        // Without a subscription, Navigate leads to the purchase screen instead of the route
        // picker.
        assertEquals(PurchaseActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun subscriberNavigatesFromCurrentLocationToThePoi() {
        // This is cleared again by the @After method.
        BillingClient.subscriptionActive = true
        TestSupport.freshMapEngine()
        // Granting the app's required permissions keeps the location request from being refused.
        shadowOf(app).grantPermissions(*PermissionsChecker.REQUIRED_SDK_PERMISSIONS)
        val lm = app.getSystemService(LocationManager::class.java)
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // The latitude of this fix, 35.2, comes back as the start city's latitude below.
        shadowOf(lm).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 35.2; longitude = -101.8; accuracy = 10f; time = System.currentTimeMillis()
        })
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        openMuseum().requireView().findViewById<View>(R.id.navigateButtonWrapLayout).performClick()
        val pick = shadowOf(app).nextStartedActivity
        assertEquals(PickRouteActivity::class.java.name, pick.component!!.className)
        // Both extras are City parcelables: the start is named after the current position, and the
        // stop after the place.
        assertEquals(listOf("Current location", "Devil's Rope Museum"),
            listOf("StartCity", "StopCity").map { pick.getParcelableExtra<City>(it)!!.name })
        assertEquals(35.2, pick.getParcelableExtra<City>("StartCity")!!.latitude!!, 1e-6)
    }

    /**
     * With no server and no download, a state's page falls back to its empty message.
     */
    @Test
    fun statePageWithThePlacesNotYetLoadedSaysSo() {
        // Nulling the loaded places makes the page find nothing for the state.
        LocalData.pointsOfInterest = null
        // The intent is built by hand with the same extras a list row sends, direction 0 and the
        // state name.
        val perState = start(Intent(app, PointsOfInterestPerStateActivity::class.java).putExtra("direction", 0).putExtra("state", "Texas"))
            as PointsOfInterestPerStateActivity
        // The empty message is the page's only text.
        assertEquals(listOf("No places to visit in this state yet."),
            TestSupport.texts(shownPage(perState, perState.viewPager!!).requireView()))
    }

    companion object {
        /** Opens the dashboard as the app does, waits for its data download and taps the menu tile named [tile]. */
        fun tapTile(tile: Int): Intent {
            // The dashboard downloads its data from this stub server.
            TestSupport.startServer()
            val d = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
            // The tiles depend on this download, which is done once lastDataDownload is set and
            // the eastbound route is loaded.
            TestSupport.waitFor("the data download") { LocalData.lastDataDownload > 0 && LocalData.routeEastB != null }
            val root = d.window.decorView
            // Without a measure and layout pass the RecyclerView creates no tile children, so find
            // would see no tiles; 1080 by 1920 gives it a phone-sized screen.
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            root.layout(0, 0, 1080, 1920)
            // Clearing earlier starts makes the returned intent the tile's own.
            val app = shadowOf(RuntimeEnvironment.getApplication()).apply { clearNextStartedActivities() }
            // Tiles carry their label string as a tag; requiring a RecyclerView parent keeps other
            // views with the same tag from matching.
            find(root) { it.tag == d.getString(tile) && it.parent is RecyclerView }.performClick()
            return app.nextStartedActivity
        }

        /** Starts the activity the app asked for with [intent] and lets it settle. */
        fun start(intent: Intent): Activity {
            // The activity class comes from the intent's component, so whatever the app asked for
            // is what gets built.
            val a = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<out Activity>, intent).setup().get()
            // This runs main-looper tasks posted up to one second of simulated time ahead, such as
            // delayed page setup.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            return a
        }

        /** The page a FragmentPagerAdapter's [pager] shows (or its page [i]). */
        fun shownPage(a: FragmentActivity, pager: ViewPager, i: Int = pager.currentItem): Fragment =
            a.supportFragmentManager.findFragmentByTag("android:switcher:${pager.id}:$i")!!

        /** The first view under [v] (itself included) that matches. */
        fun find(v: View, match: (View) -> Boolean): View = findOrNull(v, match)!!

        /**
         * This is a depth-first, pre-order search: the parent is tested before its children, and
         * children are tested in index order.
         */
        private fun findOrNull(v: View, match: (View) -> Boolean): View? {
            if (match(v)) return v
            // The first non-null result from a child subtree ends the loop at once.
            if (v is ViewGroup) for (i in 0 until v.childCount) findOrNull(v.getChildAt(i), match)?.let { return it }
            return null
        }
    }
}
