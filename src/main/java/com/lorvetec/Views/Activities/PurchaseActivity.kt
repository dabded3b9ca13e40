/*
 * Runs the purchase screen, which offers a yearly or weekly product through the app's billing
 * wrapper and carries a completed purchase through verification and then consumption. On creation
 * it connects the billing client, which answers through the listener callbacks: the purchase list
 * and product details arrive first, and a purchase result then starts server verification and,
 * once that succeeds, consumption. A single progress stage field drives which progress dialog is
 * shown, and the dialog is rebuilt from that field on each resume because pause and stop dismiss
 * it. Dialogs that arrive while the screen is not resumed are deferred and run on the next resume.
 * The screen also hosts an embedded video page with fullscreen support, a scroll-pinned button bar
 * and a permission-result handler used before opening search.
 */
package com.lorvetec.Views.Activities

import android.Manifest
import android.app.ProgressDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.WindowManager
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.here.sdk.core.engine.SDKNativeEngine
import com.lorvetec.Models.LocalData
import com.lorvetec.Models.VerifyPurchaseResponse
import com.lorvetec.PermissionsChecker
import com.lorvetec.R
import com.lorvetec.Utils.Analytics
import com.lorvetec.Utils.BillingClient
import com.lorvetec.Utils.Log
import com.lorvetec.Utils.PurchaseConsumptionRecovery
import com.lorvetec.Utils.PurchaseProcessor
import com.lorvetec.Utils.PurchaseVerificationHelper
import com.lorvetec.Utils.Utils
import com.lorvetec.Views.Views.Activities.DashboardActivity
import com.lorvetec.Views.Views.Activities.SearchActivity
import com.lorvetec.databinding.ActivityPurchaseBinding

/**
 * Registered as a listener on the shared billing client, so its callbacks can arrive from non-UI
 * threads; every callback that touches views or dialogs hops to the UI thread with runOnUiThread.
 */
class PurchaseActivity : AppCompatActivity(), BillingClient.BillingClientListener {
    
    companion object {
        /**
         * Error text passed to the retryable failure dialog by simulateVerificationFailure, so
         * that dialog can be shown without a real verification call.
         */
        private const val SIMULATED_VERIFICATION_FAILURE = "Simulated retryable verification failure"
    }

    private lateinit var binding: ActivityPurchaseBinding
    /**
     * Filled from the product list in onProductDetails when an entry with the matching product id
     * is found; it stays null if Play returns no such product.
     */
    private var skuDetails: ProductDetails? = null
    /**
     * Product bought by the year button; while null, tapping that button logs analytics but starts
     * no purchase.
     */
    private var skuDetailYear: ProductDetails? = null
    /**
     * Product bought by the week button; while null, tapping that button logs analytics but starts
     * no purchase.
     */
    private var skuDetailsDays: ProductDetails? = null
    /**
     * Purchase currently being verified or consumed; consumption results and billing-side
     * verification failures are matched against it, and it is cleared only after a successful
     * consumption.
     */
    private var pendingPurchase: Purchase? = null
    /**
     * Token of the purchase whose verification request is in flight, used to drop a second
     * onPurchaseSuccess for the same token; it is cleared when either verification callback runs,
     * so a retry can start again.
     */
    private var verifyingPurchaseToken: String? = null
    /**
     * Keeps the active-purchase toast in onPurchasesList to at most once per activity instance,
     * even if the purchase list is queried again.
     */
    private var shownPurchaseToast = false
    /**
     * True only between onResume and the next onPause, onStop or onDestroy; renderPurchaseProgress
     * and showWhenResumed use it to decide between showing now and waiting.
     */
    private var activityResumed = false
    /**
     * Holds one UI action waiting for the next resume; a second deferral replaces the first, so
     * only the latest dialog survives a paused period.
     */
    private var deferredUiAction: (() -> Unit)? = null
    /**
     * Which progress dialog should be visible: none, the verifying dialog or the processing
     * (consumption) dialog.
     */
    private enum class PurchaseProgressStage {
        NONE,
        VERIFYING,
        PROCESSING
    }
    private var purchaseProgressStage = PurchaseProgressStage.NONE
    /**
     * Single dialog slot shared by the initial purchase check, the timeout and both purchase
     * stages; every path dismisses the old dialog before replacing or clearing it.
     */
    var progressDialog: ProgressDialog? = null

    val TAG = "PurchaseActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPurchaseBinding.inflate(layoutInflater)
        setContentView(binding.root)

        supportActionBar?.hide()
        
        // Show loading dialog
        progressDialog = ProgressDialog.show(
            this, 
            "Checking purchases...", 
            "Looking for active subscriptions.", 
            true, 
            false
        )

        // The client must be assigned here, before any lifecycle callback, because the lateinit
        // field is read in onResume, onStop and onDestroy.
        mClient = BillingClient.getInstance(this)

        Analytics.Purchase.init()

        // Buttons are live before product details load; the let on a null product makes an early
        // tap a no-op apart from the analytics event.
        binding.purchaseButton.setOnClickListener {
            Analytics.Purchase.yearPurchase()
            skuDetailYear?.let { buyNow(it) }
        }
        binding.purchaseButtonDays.setOnClickListener {
            Analytics.Purchase.weekPurchase()
            skuDetailsDays?.let { buyNow(it) }
        }

        // A missing asset or failed read yields an empty page rather than a crash, through the
        // null-safe chain and the elvis default.
        var html = assets?.open("youtube.html")?.bufferedReader().use {
            it?.readText()
        } ?: ""

        // Every occurrence of that call text is removed from the page before loading.
        html = html.replace("player.playVideo()", "")

        binding.purchaseYoutubewv.settings.javaScriptEnabled = true
        binding.purchaseYoutubewv.settings.mediaPlaybackRequiresUserGesture = false
        binding.purchaseYoutubewv.settings.javaScriptCanOpenWindowsAutomatically = true

        // The custom chrome client supplies the fullscreen video handling further down this class.
        binding.purchaseYoutubewv.webChromeClient = webClient

        // Remote debugging of the web views only in a debuggable build.
        WebView.setWebContentsDebuggingEnabled(applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0)

        // An alpha of 1 out of 255 leaves the web view background nearly transparent.
        binding.purchaseYoutubewv.setBackgroundColor(Color.argb(1, 0, 0, 0))
        // Loading the asset text with an https base URL gives the page that origin instead of a
        // blank one.
        binding.purchaseYoutubewv.loadDataWithBaseURL("https://com.lorvetec", html, "text/html", "UTF-8", null)

        // Registering before connect ensures onBillingConnected and the callbacks it triggers
        // reach this activity.
        mClient.addListener(this)
        mClient.connect()

        // Each layout pass refreshes btnsY with the button bar's current y, which the scroll
        // listener treats as its resting position.
        binding.sv.viewTreeObserver.addOnGlobalLayoutListener {
            btnsY = binding.purchaseButtons.y
        }
        // For example, with btnsY 800 and a scroll to 900, the bar moves to y 900 and gets
        // elevation 12; scrolling back to 50 drops the elevation, and since 900 exceeds 800 plus
        // 50, the bar is set to 850.
        binding.sv.setOnScrollChangeListener { v, sX, sY, oX, oY ->
            if (sY > btnsY){
                binding.purchaseButtons.y = sY.toFloat()
                binding.purchaseButtons.elevation = 12f
            } else {
                binding.purchaseButtons.elevation = 0f
            }
            if(binding.purchaseButtons.y > btnsY + sY){
                binding.purchaseButtons.y = btnsY + sY
            }
        }

        // Turns on the LocalData logging flag for this screen's session.
        LocalData.loggingOn = true
        
        // Add a safety timeout in case the billing client fails
        android.os.Handler().postDelayed({
            // If we're still showing the loading dialog after 30 seconds, close it
            if (progressDialog != null && pendingPurchase == null) {
                // The timer is never cancelled and fires 30 seconds after onCreate; it only acts
                // if some dialog is still held and no purchase is pending, so a verifying or
                // processing dialog is left alone.
                Toast.makeText(this, "Error querying purchases. Google Play may be unavailable.", Toast.LENGTH_LONG).show()
                progressDialog?.dismiss()
                progressDialog = null
            }
        }, 30000) // 30 seconds timeout

    }

    fun openYoutube(v: View){
        Analytics.Purchase.youtube()
        startActivity(Intent(this, YoutubeActivity::class.java))
    }

    /**
     * Re-adds the listener removed in onStop, rebuilds the dialog for the current stage, then runs
     * any deferred dialog; the field is cleared before the call so the action cannot run twice.
     */
    override fun onResume() {
        super.onResume()
        activityResumed = true
        mClient.addListener(this)
        renderPurchaseProgress()
        deferredUiAction?.let {
            deferredUiAction = null
            it.invoke()
        }
    }

    /**
     * The dialog is dismissed to avoid a window leak; the stage field is left intact so onResume
     * can show it again.
     */
    override fun onPause() {
        activityResumed = false
        progressDialog?.dismiss()
        progressDialog = null
        super.onPause()
    }

    /**
     * Removing the listener here means billing callbacks that fire while the screen is stopped are
     * not delivered to it.
     */
    override fun onStop() {
        activityResumed = false
        super.onStop()

        // Remove listener when activity is not visible
        mClient.removeListener(this)
        progressDialog?.dismiss()
        progressDialog = null
    }

    /**
     * Dropping the deferred action releases dialog lambdas that capture this activity.
     */
    override fun onDestroy() {
        activityResumed = false
        deferredUiAction = null
        // Ensure listener is removed
        mClient.removeListener(this)
        super.onDestroy()
    }

    /**
     * Always dismisses the old dialog first, so calling it repeatedly never stacks dialogs, and
     * shows a new one only while resumed and alive; with stage NONE it just clears the dialog.
     */
    private fun renderPurchaseProgress() {
        progressDialog?.dismiss()
        progressDialog = null

        if (!activityResumed || isFinishing || isDestroyed) {
            return
        }

        progressDialog = when (purchaseProgressStage) {
            PurchaseProgressStage.VERIFYING -> ProgressDialog.show(
                this,
                "Verifying purchase...",
                "Please wait while we verify your purchase.",
                true,
                false
            )
            PurchaseProgressStage.PROCESSING -> ProgressDialog.show(
                this,
                "Processing purchase...",
                "Please wait while we process your purchase.",
                true,
                false
            )
            PurchaseProgressStage.NONE -> null
        }
    }

    /**
     * Runs the action now if the screen is resumed and alive, otherwise stores it in
     * deferredUiAction for onResume.
     */
    private fun showWhenResumed(action: () -> Unit) {
        if (activityResumed && !isFinishing && !isDestroyed) {
            action()
            return
        }

        deferredUiAction = action
    }

    fun back(v: View){
        onBackPressed()
    }

    /**
     * Shared billing wrapper from BillingClient.getInstance; this activity only adds and removes
     * itself as a listener and does not disconnect it.
     */
    lateinit var mClient: BillingClient

    /**
     * Launches the Play purchase flow; its outcome comes back through onPurchaseSuccess,
     * onPurchaseFailed or onPurchaseCancelled.
     */
    fun buyNow(details: ProductDetails) {
        mClient.purchaseProduct(this, details)
    }

    fun openToc(v: View){
        val intent = Intent(this, NewsWebActivity::class.java)
        intent.putExtra("Url", "file:///android_asset/legal.html")
        startActivity(intent)
    }

    fun openPrivacy(v: View){
        val intent = Intent(this, NewsWebActivity::class.java)
        intent.putExtra("Url", getString(R.string.purchase_privacy_url))
        startActivity(intent)
    }

    /**
     * Requests existing purchases and product details; their answers come back through
     * onPurchasesList and onProductDetails.
     */
    override fun onBillingConnected() {
        Log.d(TAG, "billing connected")
        Analytics.Purchase.billingConnect()

        mClient.getPurchasesList()
        mClient.getProductDetails()
    }

    /**
     * Dismissing here stops the initial check dialog from waiting for the 30-second timeout.
     */
    override fun onBillingConnectFailed() {
        Log.d(TAG, "connect failed")
        Analytics.Purchase.billingConnectFailed()

        // Dismiss loading dialog if billing connection fails
        progressDialog?.dismiss()
        progressDialog = null
    }

    /**
     * Matches each product by exact id; a null or empty list leaves the stored products unchanged.
     */
    override fun onProductDetails(products: MutableList<ProductDetails>?) {
        Log.d(TAG, products.toString())

        if(products != null && products.isNotEmpty()){
            for (p in products){
                if(p.productId == "com.lorvetec.sub2")
                    skuDetails = p
                if(p.productId == "com.lorvetec.sub.1year")
                    skuDetailYear = p
                if(p.productId == "com.lorvetec.sub.7days")
                    skuDetailsDays = p
            }
        }

        // Labels read the one-time offer price; a missing product or offer shows "-", for example
        // "One year for\n-".
        runOnUiThread {
            binding.purchaseButtonLabel.text = String.format("One year for\n%s", skuDetailYear?.oneTimePurchaseOfferDetails?.formattedPrice ?: "-")
            binding.purchaseButtonLabelDays.text = String.format("One week for\n%s", skuDetailsDays?.oneTimePurchaseOfferDetails?.formattedPrice ?: "-")
        }

    }

    /**
     * Answers the initial purchase query; with no purchase in progress it closes the check dialog,
     * otherwise it re-renders the stage dialog.
     */
    override fun onPurchasesList(purchasesList: MutableList<Purchase>?) {
        runOnUiThread {
            Log.d(TAG, "onPurchasesList")
            Log.d(TAG, purchasesList.toString())

            // Dismiss the progress dialog
            if (purchaseProgressStage == PurchaseProgressStage.NONE) {
                progressDialog?.dismiss()
                progressDialog = null
            } else {
                renderPurchaseProgress()
            }

            // Use the utility to process purchases
            val result = PurchaseProcessor.processPurchases(purchasesList, mClient)

            // Show success message if purchase is verified and active.
            // Do not show a success message from cached local state without finding
            // a matching active purchase in this Google Play query result.
            if (result.hasActivePurchase && !shownPurchaseToast
                && result.purchaseToken == LocalData.verifiedPurchaseToken) {
                // The toast needs an active purchase in this query whose token equals the locally
                // stored verified token; a cached token with no matching active purchase shows
                // nothing.
                shownPurchaseToast = true
                val message = PurchaseProcessor.getStatusMessage(result)
                Toast.makeText(
                    this,
                    message,
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    /**
     * Entry point for a new purchase and for the Retry button; only purchased-state purchases
     * continue to verification, and a null purchase is only logged.
     */
    override fun onPurchaseSuccess(purchase: Purchase?) {
        Log.d(TAG, "onPurchaseSuccess: order=${purchase?.orderId}, state=${purchase?.purchaseState}")
        
        purchase?.let {
            // A pending payment shows a toast and stops here, so nothing is verified, consumed or
            // recorded as pending.
            if (it.purchaseState != Purchase.PurchaseState.PURCHASED) {
                runOnUiThread {
                    if (!isFinishing && !isDestroyed) {
                        Toast.makeText(
                            this,
                            "Payment is pending. Your license will activate after payment completes.",
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
                return
            }

            // Verify purchase - run on UI thread
            runOnUiThread {
                // Prevent duplicate verification
                if (verifyingPurchaseToken == it.purchaseToken) {
                    // Drops a repeat callback for the token already being verified, so one
                    // purchase never has two verification requests in flight.
                    return@runOnUiThread
                }
                // Stage and pending purchase are set before dispatch so the verifying dialog
                // appears now and is rebuilt if the screen resumes mid-request.
                pendingPurchase = it
                verifyingPurchaseToken = it.purchaseToken
                purchaseProgressStage = PurchaseProgressStage.VERIFYING
                renderPurchaseProgress()
                
                Log.d(TAG, "Dispatching purchase verification; activityResumed=$activityResumed")
                // The application context is passed so the request does not hold this activity;
                // the callbacks hop back to the UI thread themselves.
                PurchaseVerificationHelper.verifyPurchase(applicationContext, it, object : PurchaseVerificationHelper.VerificationCallback {
                    override fun onVerificationSuccess(response: VerifyPurchaseResponse) {
                        runOnUiThread {
                            // Clearing the token first lets a later retry for this purchase pass
                            // the duplicate guard.
                            verifyingPurchaseToken = null
                            consumeVerifiedPurchase(it)
                        }
                    }
                    
                    override fun onVerificationFailed(error: String, canRetry: Boolean, refunded: Boolean) {
                        runOnUiThread {
                            // A failure clears the stage but keeps pendingPurchase, so the
                            // dialog's Retry can verify the same purchase again.
                            verifyingPurchaseToken = null
                            purchaseProgressStage = PurchaseProgressStage.NONE
                            renderPurchaseProgress()
                            FirebaseCrashlytics.getInstance().recordException(
                                Exception("Purchase verification failed: $error")
                            )
                            showWhenResumed {
                                showVerificationFailedDialog(error, canRetry, it)
                            }
                        }
                    }
                })
            }
        } ?: run {
            Log.e(TAG, "Purchase is null")
        }
    }

    /**
     * Shows the retryable failure dialog for a real purchase with fixed error text and no
     * verification request.
     */
    private fun simulateVerificationFailure(purchase: Purchase) {
        showVerificationFailedDialog(SIMULATED_VERIFICATION_FAILURE, true, purchase)
    }

    /**
     * Switches to the processing dialog and hands consumption to the recovery helper, whose result
     * goes to handlePurchaseConsumption.
     */
    private fun consumeVerifiedPurchase(purchase: Purchase) {
        purchaseProgressStage = PurchaseProgressStage.PROCESSING
        renderPurchaseProgress()
        PurchaseConsumptionRecovery.consumeVerifiedPurchase(
            applicationContext,
            purchase,
            mClient
        ) { responseCode ->
            handlePurchaseConsumption(purchase, responseCode)
        }
    }

    /**
     * Closing the dialog also closes the whole purchase screen.
     */
    private fun dismissVerificationFailedDialog(dialog: DialogInterface) {
        dialog.dismiss()
        finish()
    }
    
    /**
     * Retryable errors offer Retry and Cancel, others just OK; the dialog cannot be dismissed by
     * tapping outside or pressing back.
     */
    private fun showVerificationFailedDialog(error: String, canRetry: Boolean, purchase: Purchase) {
        val builder = AlertDialog.Builder(this)
            .setTitle("Verification Failed")
            .setMessage("We couldn't verify your purchase: $error\n\nPlease check your internet connection and try again.")
            .setCancelable(false)
        
        if (canRetry) {
            builder.setPositiveButton("Retry") { dialog, _ ->
                dialog.dismiss()
                // Re-enters the full flow, including the pending-state check and the duplicate
                // guard, which passes because the failure callback cleared the token.
                onPurchaseSuccess(purchase)
            }.setNegativeButton("Cancel") { dialog, _ ->
                dialog.dismiss()
            }
        } else {
            builder.setPositiveButton("OK") { dialog, _ ->
                dialog.dismiss()
            }
        }
        
        builder.show()
    }
    
    /**
     * Failure reported by the billing client rather than the helper; with no pending purchase it
     * only clears the stage and shows no dialog.
     */
    override fun onPurchaseVerificationFailed(error: String, canRetry: Boolean) {
        runOnUiThread {
            purchaseProgressStage = PurchaseProgressStage.NONE
            renderPurchaseProgress()
            pendingPurchase?.let {
                showWhenResumed {
                    showVerificationFailedDialog(error, canRetry, it)
                }
            }
        }
    }

    /**
     * Known response codes map to a message and any other keeps "Error"; for example USER_CANCELED
     * becomes "Operation was cancelled. Please try again later."
     */
    override fun onPurchaseFailed(responseCode: BillingResult, purchases: List<Purchase>?) {
        var err = "Error"
        when(responseCode.responseCode){
            BillingResponseCode.FEATURE_NOT_SUPPORTED -> err = "Feature not supported"
            BillingResponseCode.SERVICE_DISCONNECTED -> err = "Play Store service disconnected"
            BillingResponseCode.USER_CANCELED -> err = "Operation was cancelled"
            BillingResponseCode.SERVICE_UNAVAILABLE -> err = "Play store is unavailable"
            BillingResponseCode.BILLING_UNAVAILABLE -> err = "Play store unavailable"
            BillingResponseCode.ITEM_UNAVAILABLE -> err = "Item is unavailable"
            BillingResponseCode.DEVELOPER_ERROR -> err = "Developer error"
            BillingResponseCode.ITEM_ALREADY_OWNED -> err = "Item is already owned"
            BillingResponseCode.ITEM_NOT_OWNED -> err = "Item is not owned"
        }

        // Crash reports get the debug message, the purchase list when present and a recorded
        // exception for each failed purchase.
        FirebaseCrashlytics.getInstance().setCustomKey("BillingResponse", responseCode.debugMessage)

        if(purchases != null){
            FirebaseCrashlytics.getInstance().log("purchases ${purchases}")
        }
        FirebaseCrashlytics.getInstance().log("response ${responseCode}")
        FirebaseCrashlytics.getInstance().recordException(Exception("Billing purchase failed: ${responseCode.debugMessage}"))

        Analytics.Purchase.purchaseFailed()
        err += ". Please try again later."
        runOnUiThread{
            showWhenResumed {
                AlertDialog.Builder(this)
                    .setTitle("Purchase failed")
                    .setMessage(err)
                    .setPositiveButton("OK") { d, which ->
                        d.dismiss()
                    }
                    .show()
            }
        }


        Log.d(TAG, "purchase failed: ${responseCode}")
    }

    override fun onPurchaseCancelled() {
        Analytics.Purchase.purchaseCancelled()
        Log.d(TAG, "purchase cancelled")
    }

    override fun onPurchaseConsumed(responseCode: BillingResult) {
        Log.d(TAG, "background purchase consumed: ${responseCode}")
    }

    /**
     * Ignores results for any purchase other than the pending one, such as a late callback after
     * pendingPurchase was cleared.
     */
    private fun handlePurchaseConsumption(purchase: Purchase, responseCode: BillingResult) {
        runOnUiThread {
            if (pendingPurchase?.purchaseToken != purchase.purchaseToken) {
                return@runOnUiThread
            }

            purchaseProgressStage = PurchaseProgressStage.NONE
            renderPurchaseProgress()

            // Success clears the pending purchase and closes the screen one second after the
            // toast; failure keeps it so the dialog's Retry can consume it again.
            if (responseCode.responseCode == BillingResponseCode.OK) {
                pendingPurchase = null
                Analytics.Purchase.purchaseSuccess()
                FirebaseCrashlytics.getInstance().setCustomKey("purchased", "true")
                showWhenResumed {
                    Toast.makeText(this, "Navigation features activated.", Toast.LENGTH_LONG).show()
                    Handler(mainLooper).postDelayed({ finish() }, 1000L)
                }
            } else {
                FirebaseCrashlytics.getInstance().recordException(
                    Exception("Purchase consumption failed: ${responseCode.responseCode} - ${responseCode.debugMessage}")
                )
                showWhenResumed {
                    showConsumptionFailedDialog(responseCode, purchase)
                }
            }
        }
    }

    /**
     * Retry repeats consumption only, without verifying again; Cancel leaves pendingPurchase set.
     */
    private fun showConsumptionFailedDialog(responseCode: BillingResult, purchase: Purchase) {
        AlertDialog.Builder(this)
            .setTitle("Purchase processing delayed")
            .setMessage("We couldn't finish processing your purchase. Error: ${responseCode.debugMessage}\n\nPlease retry, or return to the dashboard to try again later.")
            .setCancelable(false)
            .setPositiveButton("Retry") { dialog, _ ->
                dialog.dismiss()
                consumeVerifiedPurchase(purchase)
            }
            .setNegativeButton("Cancel") { dialog, _ ->
                dialog.dismiss()
            }
            .show()
    }

    /**
     * On successful map engine setup the screen closes 500 ms later; an exception is reported and
     * a dialog explains that maps are unavailable.
     */
    fun initMapEngine(){
        try {
            Utils.initializeHERESDK(this)
            android.os.Handler(mainLooper).postDelayed({
                this.finish()  // Close this purchase activity
            }, 500)
        } catch (e: Exception){
            FirebaseCrashlytics.getInstance().recordException(e)
            AlertDialog.Builder(this)
                .setTitle("Error")
                .setMessage("Cannot use this part of app because Maps are not initialized.")
                .setPositiveButton("OK") { d, which -> d.dismiss() }
                .show()

        }
    }

    /**
     * Opens search only when the shared map engine exists; otherwise the dialog's OK starts a
     * permission check whose results go to handlePermissionsResult.
     */
    fun startSearchActivity(){
        if(SDKNativeEngine.getSharedInstance() != null){
            val intent = Intent(this@PurchaseActivity, SearchActivity::class.java)
            startActivity(intent)
            finish()
        } else {
            AlertDialog.Builder(this)
                .setTitle("Error")
                .setMessage("Cannot use this part of app because Maps are not initialized.")
                .setPositiveButton("OK") { _, _ ->
                    // Check permissions after user clicks OK
                    PermissionsChecker.checkPermissions(this, handlePermissionsResult)
                }
                .show()
        }
    }
    
    /**
     * Acts only on the checker's request code; any other code is ignored.
     */
    private val handlePermissionsResult: (Int, Array<out String>, IntArray) -> Unit = handler@{ requestCode: Int, permissions: Array<out String>, grantResults: IntArray ->
        if (requestCode == PermissionsChecker.REQUEST_CODE_ASK_PERMISSIONS) {
            // Results are walked from last to first. A denied storage permission shows a dialog,
            // and the screen stays open for its choices.
            for (index in permissions.indices.reversed()) {
                // Walking from the last entry, the first denied storage permission shows its
                // dialog and returns without finishing; other denied permissions are only logged.
                if (grantResults[index] != PackageManager.PERMISSION_GRANTED) {
                    Log.d(TAG, "Denied: ${permissions[index]}")
                    when(permissions[index]){
                        Manifest.permission.WRITE_EXTERNAL_STORAGE -> {
                            Log.d(TAG, "Denided: External Storage")
                            AlertDialog.Builder(this@PurchaseActivity)
                                .setTitle("Permission needed")
                                .setMessage("Access to files on your device is needed in order for Maps to work.")
                                .setPositiveButton("Yes") { _, _ ->
                                    val i = Intent(this@PurchaseActivity, DashboardActivity::class.java)
                                    i.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                                    startActivity(i)
                                }
                                .setNegativeButton("No") { _, _ ->
                                    AlertDialog.Builder(this@PurchaseActivity)
                                        .setTitle("Limited mode")
                                        .setMessage("You will not be able to use this app fully until you grant permissions.")
                                        .setPositiveButton("OK") { d, _ -> d.dismiss(); finish() }
                                        .show()
                                }
                                .show()
                            // Returning here leaves the screen open so the dialog's Yes or No
                            // choice decides what happens next.
                            return@handler
                        }
                    }
                } else if (grantResults[index] == PackageManager.PERMISSION_GRANTED) {
                    Log.d(TAG, "Granted: ${permissions[index]}")
                    when(permissions[index]){
                        Manifest.permission.WRITE_EXTERNAL_STORAGE -> {}
                    }
                }
            }

            // Finishes after any other result for this request code, whether granted or denied.
            this.finish()
        }

    }

    /**
     * Returns RESULT_OK with an intent carrying the action "action_menu" to the caller, then
     * closes.
     */
    fun notSureTap(v: View){
        setResult(RESULT_OK, Intent("action_menu"))
        this.finish()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
    ) {
        // Forwards every result to the same handler used by the permission checker callback.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        handlePermissionsResult(requestCode, permissions, grantResults)
    }


    /**
     * Resting y of the button bar, set by the layout listener and read by the scroll listener.
     */
    var btnsY = 0f
    var webClient = MyWebChromeClient()

    /**
     * Moves a fullscreen video view into the content layout and restores the window when it is
     * hidden.
     */
    inner class MyWebChromeClient: WebChromeClient(){
        var customCallback: CustomViewCallback? = null
        var customView: View? = null
        // The view and callback are kept so onHideCustomView can remove the view and tell the web
        // view it was hidden.
        override fun onShowCustomView(view: View?, callback: CustomViewCallback?) {
            customView = view
            customCallback = callback
            val flp = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
            // Matching the parent on both axes lets the video cover the content layout.
            binding.content.addView(view, flp)
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN
            window.setFlags(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
            )
            window.setFlags(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
            )
        }

        // The system UI is always restored, while removal, the hidden notification and flag
        // clearing happen only if a custom view is held.
        override fun onHideCustomView() {
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE

            if(customView!=null){
                binding.content.removeView(customView)
                if(customCallback != null){
                    customCallback?.onCustomViewHidden()
                }
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            }
            customView = null
        }
    }
}
