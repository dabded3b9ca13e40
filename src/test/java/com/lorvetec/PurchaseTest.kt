package com.lorvetec

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.android.billingclient.api.ConsumeParams
import com.google.android.material.tabs.TabLayout
import com.lorvetec.Models.LocalData
import com.lorvetec.Utils.BillingClient
import com.lorvetec.Views.Activities.PurchaseActivity
import com.lorvetec.Views.Views.Activities.AboutActivity
import com.lorvetec.Views.Views.Activities.DashboardActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/** Issue 21: the purchase screen, the dashboard's purchase check and activation codes, all refused here. */
@RunWith(RobolectricTestRunner::class)
class PurchaseTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun dialogTexts() = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let { TestSupport.texts(it.window!!.decorView) } ?: emptyList()

    @Test
    fun productsAreListedAndBuyingEndsUnbought() {
        val purchase = Robolectric.buildActivity(PurchaseActivity::class.java, Intent(app, PurchaseActivity::class.java)).setup().get()
        ShadowLooper.idleMainLooper()
        assertEquals("One year for\n\$19.99", purchase.findViewById<TextView>(R.id.purchase_button_label).text.toString())
        assertEquals("One week for\n\$2.99", purchase.findViewById<TextView>(R.id.purchase_button_label_days).text.toString())

        purchase.findViewById<View>(R.id.purchase_button).performClick()
        ShadowLooper.idleMainLooper()
        assertFalse(BillingClient.isSubscriptionActive())
        assertEquals(listOf("Purchase failed", "Play store unavailable. Please try again later.", "OK"), dialogTexts())
        assertFalse(purchase.isFinishing)
    }

    @Test
    fun givenPurchaseRefusedByTheServerLeavesNoAccess() {
        TestSupport.startServer()
        val given = com.android.billingclient.api.BillingClient.grantTestPurchase(BillingClient.PRODUCT_1year)
        val dashboard = Robolectric.buildActivity(DashboardActivity::class.java, Intent(app, DashboardActivity::class.java)).setup().get()
        try {
            TestSupport.waitFor("the server's refusal") { dialogTexts().contains("Purchase Cancelled") }
            assertFalse(BillingClient.isSubscriptionActive())
            assertEquals(listOf(null, null), listOf(LocalData.verifiedPurchaseToken, LocalData.subscriptionExpiresTimestamp))
        } finally {
            BillingClient.getInstance(app).removeListener(dashboard)
            com.android.billingclient.api.BillingClient.newBuilder(app).build()
                .consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(given.purchaseToken).build()) { _, _ -> }
            ShadowLooper.idleMainLooper()
            BillingClient.subscriptionActive = false
        }
    }

    @Test
    fun wellFormedCodeIsRefusedAndMalformedOneNotSent() {
        TestSupport.startServer()
        val about = Robolectric.buildActivity(AboutActivity::class.java, Intent(app, AboutActivity::class.java)).setup().get()
        about.findViewById<TabLayout>(R.id.tabs).getTabAt(1)!!.select()
        TestSupport.waitFor("the subscription status") { about.findViewById<TextView>(R.id.subsStatus).text == "Not active" }
        val enter = { code: String ->
            about.findViewById<View>(R.id.subsCodeEnter).performClick()
            val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
            dialog.findViewById<EditText>(R.id.codeEnterInput).setText(code)
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            ShadowLooper.idleMainLooper()
        }
        enter("12-1ABCDEFGHIJKL")
        assertEquals(listOf("Activation unsuccessful", "Invalid code. Please check your activation card for the correct code.", "OK"), dialogTexts())
        assertEquals(View.GONE, about.findViewById<View>(R.id.coderequest).visibility)

        enter("123-1ABCDEFGHIJKL")
        TestSupport.waitFor("activate.php's refusal") { dialogTexts().contains("Invalid activation code") }
        assertNull(LocalData.activationCode)
        assertFalse(BillingClient.isSubscriptionActive())
    }
}
