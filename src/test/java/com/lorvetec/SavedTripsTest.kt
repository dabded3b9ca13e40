/*
 * Tests SavedTripsActivity against trips seeded into LocalData.savedTrips, which is set before
 * each activity is built and which deletions change, as the final assertions read it back. Rows
 * are found by the visible text of their destination, and settle runs the main looper 100 ms ahead
 * after each step so posted UI work lands before the next lookup. Deletion is driven by a long
 * click or by a finger-like swipe, each confirmed with the dialog's positive button. Opening a
 * trip is checked through the next intent the app starts, which depends on
 * BillingClient.subscriptionActive.
 */
package com.lorvetec

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.lorvetec.Models.City
import com.lorvetec.Models.LocalData
import com.lorvetec.Models.RouteParcelable
import com.lorvetec.Models.RouteType
import com.lorvetec.Models.SavedTrip
import com.lorvetec.Utils.BillingClient
import com.lorvetec.Views.Activities.PurchaseActivity
import com.lorvetec.Views.Activities.SavedTripsActivity
import com.lorvetec.Views.Views.Activities.PickRouteActivity
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/** The saved trips list: deleting trips, and opening one through the subscription gate. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SavedTripsTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Only the destination varies. 7500 seconds is 2 h 5 min and 160934 metres is 100.0 miles,
     * matching the row texts the first test expects.
     */
    private fun trip(to: String) = SavedTrip("May 1, 2026", RouteParcelable(City("Chicago", "IL", 0.0, 41.87954, -87.62475),
        City(to, null, 0.0, 35.0, -100.0), RouteType(true, true, true), false, null, true), 7500, 160934)

    /**
     * Seeds the list before the activity is built, then settles.
     */
    private fun open(vararg to: String): SavedTripsActivity {
        LocalData.savedTrips = to.map { trip(it) }
        return Robolectric.buildActivity(SavedTripsActivity::class.java).setup().get().also { settle() }
    }

    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    private fun row(a: SavedTripsActivity, to: String): View {
        val list = a.findViewById<RecyclerView>(R.id.listViewSaved)
        // Only laid-out children of the RecyclerView are searched, and first throws
        // NoSuchElementException if no visible row contains the text.
        return (0 until list.childCount).map { list.getChildAt(it) }.first { to in TestSupport.texts(it) }
    }

    @Test
    fun deletingTwoTripsInARowRemovesThoseTwo() {
        val a = open("Joliet", "Springfield", "Tulsa")
        // Row text order is origin, arrow, destination, saved label, duration, distance. The swipe
        // test relies on index 2 being the destination.
        assertEquals(listOf("Chicago", " → ", "Joliet", "Saved May 1, 2026", "2h, 5min", "100.0 mi"), TestSupport.texts(row(a, "Joliet")))
        for (to in listOf("Joliet", "Springfield")) {
            // The long click opens a confirmation dialog, and the latest dialog is taken to be
            // that one.
            row(a, to).performLongClick()
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            // Lets the removal reach the list before the next row is looked up.
            settle()
        }
        // Checks the stored list, not only the screen.
        assertEquals(listOf("Tulsa"), LocalData.savedTrips!!.map { it.route.destination!!.name })
    }

    /** Drags [to]'s row to the left across the list, as a finger does, and answers Yes. */
    private fun swipeAndDelete(a: SavedTripsActivity, to: String) {
        val list = a.findViewById<RecyclerView>(R.id.listViewSaved)
        val r = row(a, to)
        val down = SystemClock.uptimeMillis()
        // r.top is relative to the list, so y is the row's vertical centre in the list's
        // coordinates.
        val y = r.top + r.height / 2f
        for (i in 0..10) {
            val action = when (i) { 0 -> MotionEvent.ACTION_DOWN; 10 -> MotionEvent.ACTION_UP; else -> MotionEvent.ACTION_MOVE }
            // x moves from list.width - 1 at DOWN to -1 at UP, a tenth of the width per step, 10
            // ms apart. For a width of 1080 that is 1079, 971, and so on down to -1.
            list.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, action, list.width * (1 - i / 10f) - 1, y, 0))
        }
        // Lets the swipe's dialog appear before its button is clicked.
        settle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle()
    }

    @Test
    fun afterComingBackToTheListASwipeDeletesTheTripSwiped() {
        LocalData.savedTrips = listOf("Joliet", "Springfield", "Tulsa").map { trip(it) }
        val controller = Robolectric.buildActivity(SavedTripsActivity::class.java).setup()
        val a = controller.get()
        settle()
        // Without a subscription this starts another screen. The lifecycle calls below replay
        // leaving the list and coming back to it.
        row(a, "Springfield").performClick()
        controller.pause().stop().restart().start().resume()
        settle()
        swipeAndDelete(a, "Joliet")
        swipeAndDelete(a, "Springfield")
        assertEquals(listOf("Tulsa"), LocalData.savedTrips!!.map { it.route.destination!!.name })
        val list = a.findViewById<RecyclerView>(R.id.listViewSaved)
        // Index 2 of a row's texts is its destination.
        assertEquals(listOf("Tulsa"), (0 until list.childCount).map { TestSupport.texts(list.getChildAt(it))[2] })
    }

    @Test
    fun openingATripNeedsTheSubscription() {
        val a = open("Joliet")
        row(a, "Joliet").performClick()
        // Without a subscription, a tap leads to the purchase screen.
        assertEquals(PurchaseActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        BillingClient.subscriptionActive = true
        try {
            row(a, "Joliet").performClick()
            val i = shadowOf(app).nextStartedActivity
            assertEquals(PickRouteActivity::class.java.name, i.component!!.className)
            assertEquals("May 1, 2026", i.getStringExtra("SavedTripDate"))
            assertEquals("Joliet", i.getParcelableExtra<City>("StopCity")!!.name)
        } finally {
            // Reset in finally so later tests start without the subscription, even if an assertion
            // fails.
            BillingClient.subscriptionActive = false
        }
    }
}
