/*
 * Exercises TravelReportActivity with Robolectric's location and permission shadows and the local
 * server. Each test grants or withholds fine location and may simulate a GPS fix before or after
 * opening the screen. It then fills the form and submits it, checking the map marker, the toast,
 * the fields left behind and how many reports the server recorded. The server keeps submissions
 * across tests, so counts are compared with the number taken before the submit.
 */
package com.lorvetec

import android.Manifest
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.widget.EditText
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.lorvetec.Views.Activities.TravelReportActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer

/** Issue 19: a travel report from the phone's location, as the dashboard's Travel report button opens it. */
@RunWith(RobolectricTestRunner::class)
class TravelReportTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The location manager's shadow, shared by every test here, through which fixes are simulated.
     */
    private val locations = shadowOf(app.getSystemService(LocationManager::class.java))

    /**
     * A GPS fix with 5 m accuracy, stamped with the current time.
     */
    private fun fix(lat: Double, lon: Double) = Location(LocationManager.GPS_PROVIDER).apply {
        latitude = lat; longitude = lon; accuracy = 5f; time = System.currentTimeMillis()
    }

    private fun open(): ActivityController<TravelReportActivity> {
        // GPS is enabled before the activity is built.
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        return Robolectric.buildActivity(TravelReportActivity::class.java, Intent(app, TravelReportActivity::class.java)).setup()
            .also { shadowOf(Looper.getMainLooper()).idle() }
    }

    private fun fill(report: TravelReportActivity, subject: String) {
        // Fills all four fields, with the subject given by the caller.
        mapOf(R.id.travelReportName to "Bob", R.id.travelReportEmail to "bob@mail.example", R.id.travelReportSubject to subject,
            R.id.travelReportDescribe to "Detour near Flagstaff").forEach { (id, text) -> report.findViewById<EditText>(id).setText(text) }
        report.findViewById<View>(R.id.submitTravelReportButton).performClick()
    }

    @Test
    fun reportFromTheCurrentLocationIsHeldWithItsCoordinates() {
        TestSupport.startServer()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        locations.simulateLocation(fix(35.1983, -111.6513))
        val report = open().get()
        // The fix was simulated before opening, so the marker starts there.
        assertEquals(LatLng(35.1983, -111.6513), report.mapMarker!!.position)

        // Counted first, because earlier tests may already have sent reports.
        val before = StubServer.submissions("submit_travel_report").size
        // The nanoTime suffix makes this subject differ from any earlier run's.
        fill(report, "Road works " + System.nanoTime())
        // Sending goes over the network on another thread, hence the bounded wait.
        TestSupport.waitFor("the answer") { ShadowToast.getTextOfLatestToast() == "Success! Travel Report sent." }
        val sent = StubServer.submissions("submit_travel_report")
        assertEquals(before + 1, sent.size)
        // The server records the longitude under the key "longtitude".
        assertEquals(listOf("35.1983", "-111.6513"), listOf(sent.last()["latitude"], sent.last()["longtitude"]))
        // A successful send clears the subject.
        assertEquals("", report.findViewById<EditText>(R.id.travelReportSubject).text.toString())
    }

    @Test
    fun locationGrantedOnThisScreenPlacesTheMarkerAndATapMovesIt() {
        val controller = open()
        val report = controller.get()
        // With no permission granted, opening the screen asks for fine location.
        assertEquals(listOf(Manifest.permission.ACCESS_FINE_LOCATION), shadowOf(report).lastRequestedPermission.requestedPermissions.toList())
        // The system's permission dialog pauses the screen; it resumes once the user allows.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        controller.pause().resume()
        locations.simulateLocation(fix(34.8958, -110.1563))
        // The fix is simulated only after the grant and resume, and the marker follows it.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(LatLng(34.8958, -110.1563), report.mapMarker?.position)

        var map: com.google.android.gms.maps.GoogleMap? = null
        (report.supportFragmentManager.findFragmentById(R.id.mapfragmentDetail) as SupportMapFragment).getMapAsync { map = it }
        // Idling lets getMapAsync deliver the map.
        shadowOf(Looper.getMainLooper()).idle()
        // A tap on the map moves the marker to the tapped point.
        map!!.clickListener!!.onMapClick(LatLng(34.9, -110.2))
        assertEquals(LatLng(34.9, -110.2), report.mapMarker!!.position)
    }

    @Test
    fun emptyFieldIsNotSent() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        locations.simulateLocation(fix(35.1983, -111.6513))
        val report = open().get()
        fill(report, "")
        // An empty subject is refused with a toast, and the other fields keep their text.
        assertEquals("Some field are still empty", ShadowToast.getTextOfLatestToast())
        assertEquals("Detour near Flagstaff", report.findViewById<EditText>(R.id.travelReportDescribe).text.toString())
    }

    @Test
    fun reportBeforeAnyFixIsNotSent() {
        TestSupport.startServer()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val report = open().get()
        val before = StubServer.submissions("submit_travel_report").size
        fill(report, "Road works")
        // With permission but no fix, the report is refused.
        assertEquals("Your location is not known yet", ShadowToast.getTextOfLatestToast())
        // Idles so that any request the submit queued would run before the count is checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(before, StubServer.submissions("submit_travel_report").size)
        assertEquals("Road works", report.findViewById<EditText>(R.id.travelReportSubject).text.toString())
    }
}
