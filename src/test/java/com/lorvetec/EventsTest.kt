/*
 * Checks the Events screen opened from the dashboard tile and the form that submits an event.
 * PlacesToVisitTest's helpers start activities from the tile's intent and find the fragment shown
 * at a ViewPager position. The listing tests cover the year tabs, a row's collapsed and expanded
 * texts, the second year's rows, the pages after recreate, and the expand arrows with animations
 * off. The form tests share fillForm, which opens the form from the Events button, types the
 * fields, sets a date in the picker dialog and picks a city from the autocomplete suggestions.
 * Sending then either posts to the stub server, whose recorded fields are compared, or shows a
 * toast for an empty field.
 */
package com.lorvetec

import android.animation.ValueAnimator
import android.os.Looper
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.ListPopupWindow
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.lorvetec.PlacesToVisitTest.Companion.find
import com.lorvetec.PlacesToVisitTest.Companion.shownPage
import com.lorvetec.PlacesToVisitTest.Companion.start
import com.lorvetec.PlacesToVisitTest.Companion.tapTile
import com.lorvetec.Views.Activities.EventsActivity
import com.lorvetec.Views.Activities.SubmitEventActivity
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import stubserver.StubServer

/** Events from the dashboard tile, one tab per year, and the form that submits an event to the server. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class EventsTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun texts(v: View) = TestSupport.texts(v)

    @Test
    fun eventsAreListedByYearAndExpand() {
        val events = start(tapTile(R.string.dashboard_btn_events)) as EventsActivity
        val tabs = events.findViewById<TabLayout>(R.id.eventsTabLayout)
        // There is one tab per year in the data, in ascending order.
        assertEquals(listOf("2026", "2027"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        // page(i) looks up the fragment shown at position i on every call, so after a tab switch
        // it returns that page's current view.
        fun page(i: Int) = shownPage(events, events.viewPager!!, i).requireView()
        // This is a lambda so that each call finds the first expandable row again instead of
        // holding on to an old view.
        val first = { find(page(0)) { it.id == R.id.eventRowExpandableLayout } }
        assertEquals(listOf("25", "Sep", "Route 66 Mother Road Festival", "Springfield, IL"), texts(first()))
        // Tapping the row expands it; one looper second lets the expansion run, after which the
        // row also shows its from and to dates and its description.
        first().performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(texts(first()).containsAll(listOf("25 Sep", "27 Sep", "Classic cars, cruise nights and live music downtown.")))
        tabs.getTabAt(1)!!.select()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // Only texts containing 66 are kept, so the second year's event names are compared in list
        // order without their dates or places.
        assertEquals(listOf("Historic Route 66 Fun Run", "Route 66 Summerfest", "Birthplace of Route 66 Festival"),
            texts(page(1)).filter { it.contains("66") })
    }

    /** Opens the form from the Events screen's button and fills it in, leaving out [skip]. */
    private fun fillForm(skip: Int? = null): SubmitEventActivity {
        val events = start(tapTile(R.string.dashboard_btn_events))
        events.findViewById<View>(R.id.submitEventButton).performClick()
        val form = start(shadowOf(app).nextStartedActivity) as SubmitEventActivity
        // type leaves the skipped field empty, which lets any single field be checked against the
        // form's empty-field rule.
        fun type(id: Int, text: String) { if (id != skip) form.findViewById<EditText>(id).setText(text) }
        type(R.id.submitEventName, "Cruise night")
        type(R.id.submitEventDescription, "Cars on Main Street.")
        type(R.id.submitEventEmail, "me@example.com")
        // Tapping the date field opens the picker as a fragment tagged DatePickerFromDialog;
        // selecting a day and pressing its OK button sets the from date.
        if (skip != R.id.submitEventFrom) {
            form.findViewById<View>(R.id.submitEventFrom).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            val picker = form.supportFragmentManager.findFragmentByTag("DatePickerFromDialog") as DatePickerDialog
            // The month is zero-based, so 3 is April and the date is sent as 04/30/2027.
            picker.onDayOfMonthSelected(2027, 3, 30)
            picker.requireView().findViewById<View>(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }
        // The city is picked from the suggestions, which fills in its state.
        val city = form.findViewById<AutoCompleteTextView>(R.id.submitEventCity)
        city.setText("Tuls")
        // The suggestions arrive off the main thread, so waitFor polls until the adapter holds the
        // single match for the typed prefix.
        TestSupport.waitFor("the suggestions") { city.adapter.count == 1 }
        city.showDropDown()
        // The tap on the first suggestion; the popup's list is laid out first, as on a screen.
        val popup = ReflectionHelpers.getField<ListPopupWindow>(city, "mPopup")
        // The list is measured at an exact width of 1000 with an unspecified height (spec 0), then
        // laid out at 1000 by 1000, so its first row exists as a child when performItemClick(0)
        // runs.
        popup.listView!!.apply { measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), 0); layout(0, 0, 1000, 1000) }
        popup.performItemClick(0)
        return form
    }

    @Test
    fun submittedEventIsHeldByTheServer() {
        // Counting beforehand lets the wait tell this test's submission apart from earlier ones
        // the server still holds.
        val before = StubServer.submissions("submit_event").size
        val form = fillForm()
        // The state was never typed; it comes from the picked suggestion.
        assertEquals("Oklahoma", form.findViewById<EditText>(R.id.submitEventState).text.toString())
        form.findViewById<View>(R.id.sendSubmitEventButton).performClick()
        TestSupport.waitFor("the submission") { StubServer.submissions("submit_event").size > before }
        val sent = StubServer.submissions("submit_event").last()
        // date_to is empty because only the from date was picked, and event_city holds the
        // suggestion's full label.
        assertEquals(mapOf("date_from" to "04/30/2027", "date_to" to "", "event_name" to "Cruise night", "event_city" to "Tulsa, OK",
            "event_state" to "Oklahoma", "event_description" to "Cars on Main Street.", "email" to "me@example.com"), sent)
        // The toast follows the server's answer, and by then the form has been cleared, so the
        // name field reads empty.
        TestSupport.waitFor("the answer") { ShadowToast.getTextOfLatestToast() == "Event submitted." }
        assertEquals("", form.findViewById<EditText>(R.id.submitEventName).text.toString())
    }

    @Test
    fun emptyFieldIsReportedAndNothingIsSent() {
        val form = fillForm(skip = R.id.submitEventName)
        form.findViewById<View>(R.id.sendSubmitEventButton).performClick()
        // The toast appears as soon as Send is clicked, and the fields that were filled in keep
        // what was typed.
        assertEquals("Some fields are still empty", ShadowToast.getTextOfLatestToast())
        assertEquals("me@example.com", form.findViewById<EditText>(R.id.submitEventEmail).text.toString())
    }

    @Test
    fun yearPagesComeBackWhenTheScreenIsRecreated() {
        // The controller is built with the tile's intent, so the recreated screen receives the
        // same extras.
        val controller = Robolectric.buildActivity(EventsActivity::class.java, tapTile(R.string.dashboard_btn_events)).setup()
        // As on a rotation: the system recreates the screen and its year pages.
        controller.recreate()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val events = controller.get()
        // After recreate, the first page's fragment is looked up again and must show the same
        // first row as a fresh start does.
        val page = shownPage(events, events.viewPager!!, 0).requireView()
        assertEquals(listOf("25", "Sep", "Route 66 Mother Road Festival", "Springfield, IL"),
            texts(find(page) { it.id == R.id.eventRowExpandableLayout }))
    }

    @Test
    fun collapsedRowsShowTheirArrow() {
        // With the system's animations off (duration scale 0), as a user may set them.
        val durationScale = ValueAnimator::class.java.getMethod("setDurationScale", Float::class.javaPrimitiveType)
        // setDurationScale is not part of the public API, so it is reached by reflection; because
        // it is static, it is invoked with a null target.
        durationScale.invoke(null, 0f)
        try {
            val events = start(tapTile(R.string.dashboard_btn_events)) as EventsActivity
            val list = shownPage(events, events.viewPager!!, 0).requireView().findViewById<RecyclerView>(R.id.eventsRecyclerView)
            val arrow = { i: Int -> list.findViewHolderForAdapterPosition(i)!!.itemView.findViewById<View>(R.id.eventExpandImageView) }
            // Both rows expanded, then both collapsed again.
            for (i in listOf(0, 1, 0, 1)) {
                list.findViewHolderForAdapterPosition(i)!!.itemView.performClick()
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            }
            // A collapsed row's arrow has scaleY 1, so even with zero-length animations the arrow
            // must be returned to its collapsed state.
            assertEquals(listOf(1f, 1f), listOf(arrow(0).scaleY, arrow(1).scaleY))
        } finally {
            // Putting the scale back to 1 lets later tests run with normal animations.
            durationScale.invoke(null, 1f)
        }
    }
}
