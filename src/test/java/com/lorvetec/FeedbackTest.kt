/*
 * Exercises the feedback form as opened from About. send fills the name, email, subject and
 * description fields and taps Send. With a valid email a confirmation dialog appears, and
 * accepting it posts the feedback to the stub server. The posted userinfo field carries a log id
 * and the Firebase installation id, and the log file is uploaded to the server's storage under a
 * name built from both. An invalid email is refused with a toast, before any dialog is shown.
 */
package com.lorvetec

import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import com.google.firebase.installations.FirebaseInstallations
import com.lorvetec.Utils.Log
import com.lorvetec.Views.Activities.FeedbackActivity
import com.lorvetec.Views.Views.Activities.AboutActivity
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer

/** Issue 18: the feedback form, opened from About, sent to the stub server with the log upload. */
@RunWith(RobolectricTestRunner::class)
class FeedbackTest {
    private val app = RuntimeEnvironment.getApplication()

    /** Opens the form as About's Feedback button does, fills it and taps Send. */
    private fun send(email: String, description: String): FeedbackActivity {
        val about = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        // Calls About's click handler directly, then builds the form from the intent it started,
        // as the app would open it.
        about.feedback(View(about))
        val form = Robolectric.buildActivity(FeedbackActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        mapOf(R.id.feedbackYourName to "Ann", R.id.feedbackEmail to email, R.id.feedbackSubject to "Maps",
            R.id.feedbackDescription to description).forEach { (id, text) -> form.findViewById<EditText>(id).setText(text) }
        form.findViewById<View>(R.id.sendFeedbackButton).performClick()
        return form
    }

    @Test
    fun feedbackWithTheLogIsHeldByTheServerAndTheLogUploaded() {
        TestSupport.startServer()
        // The nanoTime suffix makes the description unique, so the last submission checked is
        // certainly this test's.
        val description = "Lovely road " + System.nanoTime()
        val form = send("ann@mail.example", description)
        (ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The form finishes only after the feedback is sent and the log uploaded, so waiting on
        // isFinishing covers both.
        TestSupport.waitFor("the feedback sent and the log uploaded") { form.isFinishing }
        assertEquals("Feedback submitted.", ShadowToast.getTextOfLatestToast())

        val sent = StubServer.submissions("submit_feedback").last()
        assertEquals(listOf("Ann", "ann@mail.example", "Maps", description), listOf(sent["your_name"], sent["email"], sent["subject"], sent["description"]))
        var installation = ""
        FirebaseInstallations.getInstance().id.addOnSuccessListener { installation = it }
        TestSupport.waitFor("the installation id") { installation.isNotEmpty() }
        // userinfo reads "logid: X, firebase: Y"; group 1 is the log id and group 2 the
        // installation id.
        val logid = Regex("logid: ([^,]+), firebase: (.+)").find(sent["userinfo"]!!)!!.groupValues
        assertEquals(installation, logid[2])
        val log = File(Log.getLogName())
        // The uploaded copy is stored under storage/logs in the files dir, named installation id,
        // log id and the log's file name, joined with dashes.
        val uploaded = File(app.filesDir, "storage/logs/$installation-${logid[1]}-${log.name}")
        // The uploaded log must contain a debug entry tagged FEEDBACK.
        assertTrue(uploaded.path, uploaded.readText().contains("D/FEEDBACK"))
    }

    @Test
    fun badEmailStopsTheSending() {
        val form = send("ann.mail.example", "Lovely road")
        assertEquals("Please enter a valid email address so we can respond to your comments.", ShadowToast.getTextOfLatestToast())
        // No confirmation dialog was ever created, and the form stays open.
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
        assertTrue(!form.isFinishing)
    }
}
