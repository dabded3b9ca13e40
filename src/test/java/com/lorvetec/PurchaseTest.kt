/*
 * Exercises PurchaseActivity, the dashboard's check of a granted purchase, and activation codes
 * typed or scanned on the About screen's Subscription tab. Every attempt must leave the
 * subscription inactive. Helpers cover the steps: dialogTexts reads the dialog on screen, and
 * openSubscription opens the Subscription tab and waits for the billing answer. surfaceCreated
 * fires the scanner's preview callbacks, and scan feeds a barcode to the fragment's private
 * detector. Some tests use the stub server, while others stop it or hold its port, so that
 * requests fail or hang. DebuggingWebView replaces WebView's static debugging switch to record
 * what the app sets.
 */
package com.lorvetec

import android.Manifest
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.util.SparseArray
import android.view.SurfaceView
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import com.android.billingclient.api.ConsumeParams
import com.google.android.gms.vision.Detector
import com.google.android.gms.vision.barcode.Barcode
import com.google.android.material.tabs.TabLayout
import com.lorvetec.Models.ActivationCode
import com.lorvetec.Models.LocalData
import com.lorvetec.Utils.BillingClient
import com.lorvetec.Views.AboutSubscriptionFragment
import com.lorvetec.Views.Activities.PurchaseActivity
import com.lorvetec.Views.Views.Activities.AboutActivity
import com.lorvetec.Views.Views.Activities.DashboardActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowWebView
import java.net.ServerSocket
import java.util.Date

/** Issue 21: the purchase screen, the dashboard's purchase check and activation codes, all refused here. */
@RunWith(RobolectricTestRunner::class)
class PurchaseTest {
    /**
     * Its shadow holds the permissions and system features that the tests change.
     */
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Only the latest dialog is read, and only while it is showing; a dismissed one gives an empty
     * list.
     */
    private fun dialogTexts() = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let { TestSupport.texts(it.window!!.decorView) } ?: emptyList()

    @Test
    fun productsAreListedAndBuyingEndsUnbought() {
        val purchase = Robolectric.buildActivity(PurchaseActivity::class.java, Intent(app, PurchaseActivity::class.java)).setup().get()
        // Idling lets the product query answer, so the price labels are filled in.
        ShadowLooper.idleMainLooper()
        assertEquals("One year for\n\$19.99", purchase.findViewById<TextView>(R.id.purchase_button_label).text.toString())
        assertEquals("One week for\n\$2.99", purchase.findViewById<TextView>(R.id.purchase_button_label_days).text.toString())

        purchase.findViewById<View>(R.id.purchase_button).performClick()
        ShadowLooper.idleMainLooper()
        // A failed buy leaves the subscription inactive.
        assertFalse(BillingClient.isSubscriptionActive())
        assertEquals(listOf("Purchase failed", "Play store unavailable. Please try again later.", "OK"), dialogTexts())
        // The screen stays open after the failure, so the user can try again.
        assertFalse(purchase.isFinishing)
    }

    @Test
    fun givenPurchaseRefusedByTheServerLeavesNoAccess() {
        TestSupport.startServer()
        // The granted purchase has a token, which the dashboard sends to the server for checking.
        val given = com.android.billingclient.api.BillingClient.grantTestPurchase(BillingClient.PRODUCT_1year)
        val dashboard = Robolectric.buildActivity(DashboardActivity::class.java, Intent(app, DashboardActivity::class.java)).setup().get()
        try {
            // The dashboard shows this dialog once the server refuses the token.
            TestSupport.waitFor("the server's refusal") { dialogTexts().contains("Purchase Cancelled") }
            assertFalse(BillingClient.isSubscriptionActive())
            // Neither the token nor an expiry is stored for a refused purchase.
            assertEquals(listOf(null, null), listOf(LocalData.verifiedPurchaseToken, LocalData.subscriptionExpiresTimestamp))
        } finally {
            // BillingClient is reached through getInstance, so the dashboard is removed as a
            // listener so that billing events from later tests don't reach it.
            BillingClient.getInstance(app).removeListener(dashboard)
            // The granted purchase is consumed, so later tests don't start out owning it.
            com.android.billingclient.api.BillingClient.newBuilder(app).build()
                .consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(given.purchaseToken).build()) { _, _ -> }
            // Idling lets the consume callback run before the flag is reset.
            ShadowLooper.idleMainLooper()
            BillingClient.subscriptionActive = false
        }
    }

    @Test
    fun wellFormedCodeIsRefusedAndMalformedOneNotSent() {
        TestSupport.startServer()
        val about = Robolectric.buildActivity(AboutActivity::class.java, Intent(app, AboutActivity::class.java)).setup().get()
        // Tab 1 is the Subscription tab, which openSubscription also selects.
        about.findViewById<TabLayout>(R.id.tabs).getTabAt(1)!!.select()
        TestSupport.waitFor("the subscription status") { about.findViewById<TextView>(R.id.subsStatus).text == "Not active" }
        // Each entry opens the code dialog, types the code, confirms it and runs the posted work.
        val enter = { code: String ->
            about.findViewById<View>(R.id.subsCodeEnter).performClick()
            val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
            dialog.findViewById<EditText>(R.id.codeEnterInput).setText(code)
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            ShadowLooper.idleMainLooper()
        }
        // This code has two digits before the dash instead of three, so it is rejected before any
        // request is made.
        enter("12-1ABCDEFGHIJKL")
        assertEquals(listOf("Activation unsuccessful", "Invalid code. Please check your activation card for the correct code.", "OK"), dialogTexts())
        // The request view stays hidden, so nothing was sent for the malformed code.
        assertEquals(View.GONE, about.findViewById<View>(R.id.coderequest).visibility)

        enter("123-1ABCDEFGHIJKL")
        // The well-formed code goes to the server, and its refusal comes back in a dialog.
        TestSupport.waitFor("activate.php's refusal") { dialogTexts().contains("Invalid activation code") }
        // A refused code is not stored.
        assertNull(LocalData.activationCode)
        assertFalse(BillingClient.isSubscriptionActive())
    }

    /** The About screen on its Subscription tab, once the billing query has answered. */
    private fun openSubscription() = Robolectric.buildActivity(AboutActivity::class.java, Intent(app, AboutActivity::class.java)).setup().also {
        // The Subscription tab is selected on the controller's activity; the controller itself is
        // returned, so tests can drive the activity's lifecycle.
        it.get().findViewById<TabLayout>(R.id.tabs).getTabAt(1)!!.select()
        // The status is empty until the billing query answers.
        TestSupport.waitFor("the subscription status") { it.get().findViewById<TextView>(R.id.subsStatus).text.isNotEmpty() }
    }

    /**
     * single() fails unless exactly one subscription fragment is attached.
     */
    private fun subscriptionFragment(about: AboutActivity) = about.supportFragmentManager.fragments.filterIsInstance<AboutSubscriptionFragment>().single()

    /** The scanner's preview surface comes up, as a device's would once it is shown. */
    private fun surfaceCreated(about: AboutActivity) {
        val holder = shadowOf(about.findViewById<SurfaceView>(R.id.qrsurface)).fakeSurfaceHolder
        // The callbacks are copied first, so a callback that adds or removes holder callbacks
        // can't break the loop.
        holder.callbacks.toList().forEach { it.surfaceCreated(holder) }
    }

    /** The camera sees a QR code holding [value]. */
    private fun scan(about: AboutActivity, value: String) {
        // barcodeDetector is private, so it is read by reflection; renaming it breaks scan.
        val detector = AboutSubscriptionFragment::class.java.getDeclaredField("barcodeDetector").apply { isAccessible = true }
            .get(subscriptionFragment(about)) as Detector<Barcode>
        // The detection goes straight to the processor the fragment installed, as if the camera
        // had seen one code.
        detector.lastProcessor!!.receiveDetections(Detector.Detections(SparseArray<Barcode>().apply { put(0, Barcode(value)) }))
        // Idling runs whatever the processor posted to the main thread, such as a dialog.
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun theScannerAsksForADeniedCameraAndOutlivesAPause() {
        // Without this feature the scanner is not offered at all.
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA, true)
        val controller = openSubscription()
        val about = controller.get()
        val camera = about.findViewById<View>(R.id.subsCodeCamera)

        // Denied: each tap asks for the camera again, none starts it.
        camera.performClick()
        // The camera permission has not been granted yet, so this tap requests it.
        surfaceCreated(about)
        val asked = shadowOf(about).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.CAMERA), asked.requestedPermissions.toList())
        camera.performClick()
        // A different request object means the second tap asked for the camera again.
        assertNotSame(asked, shadowOf(about).lastRequestedPermission)

        // Allowed: the preview comes back after the app was in the background.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        surfaceCreated(about)
        // A full background cycle, which the scanner must survive.
        controller.pause().stop().restart().start().resume()
        // The surface is created again after resuming, as it is on a device.
        surfaceCreated(about)

        // An invalid code's dialog, left open over a pause, still closes with OK.
        camera.performClick()
        surfaceCreated(about)
        // A scanned value that is not in the activation form is rejected without sending anything.
        scan(about, "https://elsewhere.example/123")
        assertEquals(listOf("Invalid code", "Please find the code on your Wayfarer Maps activation card.", "OK"), dialogTexts())
        // The dialog stays open across the pause.
        controller.pause().resume()
        (ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEUTRAL).performClick()
        ShadowLooper.idleMainLooper()
        // OK must still close the dialog after the pause.
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing)
    }

    @Test
    fun aScanAfterAFailedActivationIsSentAgain() {
        // With the server stopped, every activation attempt ends in a connection failure.
        TestSupport.stopServer()
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA, true)
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val about = openSubscription().get()
        // The second pass shows that the same code is sent again after a failure, rather than
        // being blocked.
        repeat(2) {
            about.findViewById<View>(R.id.subsCodeCamera).performClick()
            surfaceCreated(about)
            scan(about, "https://www.activation-host.example/activate/123-1ABCDEFGHIJKL")
            TestSupport.waitFor("the failed activation") { dialogTexts().contains("Connection failed, please try again later.") }
            (ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEUTRAL).performClick()
            // Idling lets the dialog close before the next pass.
            ShadowLooper.idleMainLooper()
        }
    }

    @Test
    fun aReplyAfterLeavingTheScreenIsDropped() {
        TestSupport.stopServer()
        // Takes the server's port and answers nothing until the screen is gone.
        val silent = ServerSocket(8066)
        val controller = openSubscription()
        val about = controller.get()
        about.findViewById<View>(R.id.subsCodeEnter).performClick()
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        dialog.findViewById<EditText>(R.id.codeEnterInput).setText("123-1ABCDEFGHIJKL")
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        // The request view is visible while the request is pending.
        assertEquals(View.VISIBLE, about.findViewById<View>(R.id.coderequest).visibility)
        controller.pause().stop().destroy()
        // Closing the socket makes the pending request fail after the screen is destroyed.
        silent.close()
        // The failed request reaches its callback within moments, with the screen gone.
        repeat(100) { ShadowLooper.idleMainLooper(); Thread.sleep(20) }
        // The test passes if handling the reply on the destroyed screen throws nothing.
        assertTrue(about.isDestroyed)
    }

    @Test
    fun deactivatingAValidCodeShowsTheCodeEntryAgain() {
        // The code expires ten days from now: 10 × 24 × 3600 × 1000 = 864,000,000 ms ahead.
        LocalData.activationCode = ActivationCode("123-1ABCDEFGHIJKL", "30", Date(System.currentTimeMillis() + 10L * 24 * 3600 * 1000))
        val about = openSubscription().get()
        val entry = listOf(R.id.codeLabel, R.id.codeInfo, R.id.subsCodeCamera, R.id.codeLabelEnter, R.id.subsCodeEnter).map { about.findViewById<View>(it) }
        // While a code is active, all five code-entry views are hidden.
        assertEquals(List(5) { View.GONE }, entry.map { it.visibility })
        // Tapping the active-code label opens the deactivation dialog, which is confirmed on the
        // next line.
        about.findViewById<View>(R.id.codeActiveLabel).performClick()
        (ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        assertNull(LocalData.activationCode)
        // After deactivation, the entry views come back, but the context info stays hidden.
        assertEquals(List(5) { View.VISIBLE }, entry.map { it.visibility })
        assertEquals(View.GONE, about.findViewById<View>(R.id.codeInfoContext).visibility)
    }

    @Test
    @Config(shadows = [DebuggingWebView::class])
    fun webViewDebuggingIsOffInAReleaseBuild() {
        // The test application is not marked debuggable, so it stands for a release build.
        assertEquals(0, app.applicationInfo.flags and android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE)
        Robolectric.buildActivity(PurchaseActivity::class.java, Intent(app, PurchaseActivity::class.java)).setup()
        // A null value would mean the switch was never set, so this requires an explicit call with
        // false.
        assertEquals(false, DebuggingWebView.enabled)
    }
}

/** Keeps what the app last set for WebView remote debugging. */
@Suppress("ACCIDENTAL_OVERRIDE")
@Implements(WebView::class)
class DebuggingWebView : ShadowWebView() {
    companion object {
        /**
         * Stays null until the app calls the switch.
         */
        var enabled: Boolean? = null

        @JvmStatic @Implementation
        fun setWebContentsDebuggingEnabled(on: Boolean) { enabled = on }
    }
}
