package com.lorvetec

import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.appcompat.app.AlertDialog
import com.lorvetec.Models.LocalData
import com.lorvetec.Views.Activities.EventsActivity
import com.lorvetec.Views.Activities.FeedbackActivity
import com.lorvetec.Views.Activities.NewsActivity
import com.lorvetec.Views.Activities.NewsWebActivity
import com.lorvetec.Views.Activities.PointsOfInterestActivity
import com.lorvetec.Views.Activities.PurchaseActivity
import com.lorvetec.Views.Activities.SavedTripsActivity
import com.lorvetec.Views.Activities.TravelReportActivity
import com.lorvetec.Views.Components.StartupMessageBottomSheet
import com.lorvetec.Views.Views.Activities.AboutActivity
import com.lorvetec.Views.Views.Activities.DashboardActivity
import com.lorvetec.Views.Views.Activities.SosActivity
import java.time.Duration
import org.junit.After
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
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog

/** The dashboard after the launcher: first download, startup message, rating, menu tiles and gates. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DashboardTest {
    private val app = RuntimeEnvironment.getApplication()
    private val progress = "App is downloading routes, cities and places, please wait."

    @After
    fun restoreServer() {
        System.clearProperty("stubserver.startupUrl")
        TestSupport.startServer()
    }

    private fun next(): Intent = shadowOf(app).nextStartedActivity

    private fun opened(v: View) = v.performClick().let { next().component!!.className }

    @Test
    fun firstDownloadStartupMessageRatingAndMenuTiles() {
        System.setProperty("stubserver.startupUrl", "pages/festival")
        TestSupport.startServer()
        LocalData.newCompletedRoute = true
        val controller = Robolectric.buildActivity(DashboardActivity::class.java).create()
        val d = controller.get()
        // The snackbar joins the screen on the main looper, which has not run yet.
        val snackbars = mutableListOf<String>()
        d.findViewById<ViewGroup>(android.R.id.content).setOnHierarchyChangeListener(object : ViewGroup.OnHierarchyChangeListener {
            override fun onChildViewAdded(parent: View, child: View) { snackbars += TestSupport.texts(child) }
            override fun onChildViewRemoved(parent: View, child: View) {}
        })
        controller.start().postCreate(null).resume().visible()
        shadowOf(app).clearNextStartedActivities()  // the location permission request
        TestSupport.waitFor("the first data download") {
            listOf(LocalData.cities, LocalData.events, LocalData.pointsOfInterest, LocalData.routeWestA, LocalData.routeWestB,
                LocalData.routeEastA, LocalData.routeEastB).all { !it.isNullOrEmpty() } && LocalData.importantHtml.isNotEmpty() &&
                LocalData.lastDataDownload > 0 && d.activeDownloads == 0
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(listOf(progress), snackbars)
        assertNull(d.findViewById<View>(com.google.android.material.R.id.snackbar_text))

        // The startup message with a url opens the sheet showing it.
        val sheet = d.supportFragmentManager.findFragmentByTag(StartupMessageBottomSheet.FRAGMENT_TAG) as StartupMessageBottomSheet
        assertEquals("http://localhost:8066/pages/festival", shadowOf(sheet.requireView().findViewById<WebView>(R.id.startupMessageWebView)).lastLoadedUrl)

        // The rating prompt after a completed route keeps its answer; a low rating leads to feedback.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(FeedbackActivity::class.java.name, next().component!!.className)
        assertEquals(listOf("2.05"), LocalData.ratingsHistory!!.map { it.version })

        d.binding.dashboardOfflineCheckbox.performClick()
        assertEquals(true, LocalData.offlineReady)
        // Without a subscription, Navigate leads to the purchase screen.
        assertEquals(PurchaseActivity::class.java.name, opened(d.binding.dashboardNavigateBtn))
        val bottom = d.findViewById<ViewGroup>(R.id.bottomButtonsRow)
        assertEquals(listOf(AboutActivity::class.java.name, FeedbackActivity::class.java.name, TravelReportActivity::class.java.name),
            (0..2).map { opened(bottom.getChildAt(it)) })

        // Menu scrolls to the menu page at its first press; its back arrow and the system back return to the first page.
        val pages = d.binding.dashboardRecycler
        fun settled(): Int = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)).let { pages.computeVerticalScrollOffset() }
        d.binding.dashboardMenuBtn.performClick()
        assertEquals(pages.height, settled())
        d.findViewById<View>(R.id.ImageViewBack).performClick()
        assertEquals(0, settled())
        d.binding.dashboardMenuBtn.performClick()
        assertEquals(pages.height, settled())
        d.onBackPressed()
        assertEquals(0, settled())
        d.binding.dashboardMenuBtn.performClick()
        assertEquals(pages.height, settled())
        fun tile(name: Int) = d.binding.rvDashboardButtons.findViewWithTag<View>(d.getString(name))
        mapOf(R.string.navigate to PurchaseActivity::class.java, R.string.dashboard_btn_download_maps to PurchaseActivity::class.java,
            R.string.dashboard_btn_places_to_visit to PointsOfInterestActivity::class.java, R.string.dashboard_btn_events to EventsActivity::class.java,
            R.string.dashboard_btn_saved_trips to SavedTripsActivity::class.java, R.string.dashboard_btn_news to NewsActivity::class.java,
            R.string.dashboard_btn_sos to SosActivity::class.java
        ).forEach { (name, screen) -> assertEquals(d.getString(name), screen.name, opened(tile(name))) }
        for ((name, url) in mapOf(R.string.dashboard_btn_book to R.string.book_url, R.string.dashboard_btn_passport to R.string.passport_url,
                R.string.dashboard_btn_eshop to R.string.eshop_url)) {
            tile(name).performClick()
            val web = next()
            assertEquals(NewsWebActivity::class.java.name, web.component!!.className)
            assertEquals(d.getString(url), web.getStringExtra("Url"))
        }
    }

    @Test
    fun unreachableServerStoresNothingAndTheDialogRetries() {
        TestSupport.stopServer()
        val d = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
        shadowOf(app).clearNextStartedActivities()
        TestSupport.waitFor("the failed downloads") { d.activeDownloads == 0 }
        assertNull(LocalData.cities)
        assertNull(LocalData.routeWestA)
        assertEquals(0L, LocalData.lastDataDownload)

        // Without the data, Navigate shows the dialog instead of a screen; its OK downloads again.
        d.binding.dashboardNavigateBtn.performClick()
        assertNull(shadowOf(app).nextStartedActivity)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue("Missing data" in TestSupport.texts(dialog.window!!.decorView))
        TestSupport.startServer()
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        TestSupport.waitFor("the second download") { LocalData.lastDataDownload > 0 && LocalData.routeEastB != null }
    }
}
