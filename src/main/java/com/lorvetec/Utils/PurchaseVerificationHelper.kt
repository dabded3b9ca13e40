/*
 * Checks Google Play purchase tokens against a backend and keeps the local subscription state in
 * LocalData in step with the answer. Every check goes through verifyPurchaseToken, which builds
 * the request on a single-thread executor and enqueues an asynchronous Retrofit call. On success
 * it stores the token, product and order, derives the expiry from the product's fixed duration and
 * marks the subscription active. verifyPurchase feeds it a fresh Purchase, attemptRestoration
 * re-checks the stored token, and reportStoredPurchaseAndroidIdIfNeeded re-sends it to get the
 * Android ID bound. Failures carry a canRetry flag: network, HTTP and request-building errors are
 * retryable, backend rejections are not.
 */
package com.lorvetec.Utils

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.android.billingclient.api.Purchase
import com.lorvetec.Application
import com.lorvetec.Models.LocalData
import com.lorvetec.Models.VerifyPurchaseRequest
import com.lorvetec.Models.VerifyPurchaseResponse
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.Executors
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object PurchaseVerificationHelper {

    private const val TAG = "PurchaseVerification"
    private const val TIMEOUT_SECONDS = 30L
    /**
     * Only building and enqueueing a request is serialised here; the network call itself runs
     * asynchronously after enqueue returns.
     */
    private val requestExecutor = Executors.newSingleThreadExecutor()
    /**
     * Posts the exception-path failure to the main thread, matching where Retrofit delivers
     * callbacks on Android by default.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Stops reportStoredPurchaseAndroidIdIfNeeded from starting a second report while one is
     * pending; it is set on the caller's thread and cleared in both callback branches on another,
     * hence volatile.
     */
    @Volatile
    internal var androidIdReportInFlight = false

    /**
     * refunded can only be true when the backend rejects a purchase and its body says so; server
     * and network failures always pass false.
     */
    interface VerificationCallback {
        fun onVerificationSuccess(response: VerifyPurchaseResponse)
        fun onVerificationFailed(error: String, canRetry: Boolean, refunded: Boolean = false)
    }

    /**
     * Each attemptRestoration call ends in exactly one of these; onRestorationExpired also covers
     * invalid purchases and unparseable purchase times, not only lapsed ones.
     */
    interface RestorationCallback {
        fun onRestorationSuccess(expiryTimestamp: Long, productId: String)
        fun onRestorationExpired()
        fun onRestorationRefunded()
        fun onRestorationFailed(error: String, canRetry: Boolean)
    }

    /**
     * Verifies a purchase with the backend server on initial purchase.
     */
    fun verifyPurchase(
        context: Context,
        purchase: Purchase,
        callback: VerificationCallback
    ) {
        // Only the first product of the purchase is verified; a purchase with no products fails at
        // once and is not retryable.
        val productId = purchase.products.firstOrNull() ?: run {
            callback.onVerificationFailed("No product ID in purchase", canRetry = false)
            return
        }
        val purchaseToken = purchase.purchaseToken
        verifyPurchaseToken(context, productId, purchaseToken, callback)
    }

    /**
     * Verifies a purchase token with the backend server.
     * Used for both initial purchase verification and restoration.
     */
    fun verifyPurchaseToken(
        context: Context,
        productId: String,
        purchaseToken: String,
        callback: VerificationCallback
    ) {
        Log.d(TAG, "Scheduling purchase verification: $productId")

        // The work runs on the executor, so verifyPurchaseToken returns before any callback fires.
        requestExecutor.execute {
            try {
                // Device ID and Android ID are read here, off the caller's thread, and sent with
                // every check, including restorations.
                val requestData = VerifyPurchaseRequest(
                productId = productId,
                purchaseToken = purchaseToken,
                deviceId = DeviceIdHelper.getDeviceId(context),
                androidId = DeviceIdHelper.getAndroidId(context)
                )

                // Any exception while obtaining the endpoint or building the call lands in the
                // catch below.
                @Suppress("DEPRECATION")
                val call = Application.netComponent.apiEndpointInterfaceHashed()
                    .verifyPurchase(requestData)

                Log.d(TAG, "Starting purchase verification: $productId")
                call.enqueue(object : Callback<VerifyPurchaseResponse> {
                    override fun onResponse(
                        call: Call<VerifyPurchaseResponse>,
                        response: Response<VerifyPurchaseResponse>
                    ) {
                        if (response.isSuccessful) {
                            val body = response.body()
                            // Both flags must be exactly true; a null body or a null or false flag
                            // counts as a rejection.
                            if (body?.success == true && body.verified == true) {
                                // Backend has accepted the Android ID when androidIdBound is reported.
                                if (body.androidIdBound == true) {
                                    // A failed write is only logged; verification still succeeds
                                    // but the marker stays unset.
                                    val persisted = DeviceIdHelper.markPurchaseAndroidIdReported(context)
                                    if (!persisted) {
                                        Log.e(
                                            TAG,
                                            "Could not persist purchase Android ID reporting marker"
                                        )
                                    }
                                }

                                // Store verification data locally
                                LocalData.verifiedPurchaseToken = purchaseToken
                                // Together with the token, these are stored before the expiry
                                // check, so even an already-expired purchase stays restorable
                                // until attemptRestoration clears it.
                                LocalData.verifiedPurchaseProductId = productId
                                LocalData.verifiedPurchaseOrderId = body.purchase?.orderId

                                // The expiry is derived from the server's purchaseTime string; the
                                // device clock is only used to compare against it.
                                val purchaseTimestamp = parsePurchaseTime(body.purchase?.purchaseTime)
                                if (purchaseTimestamp != null) {
                                    val expiryTimestamp = calculateExpiryTime(productId, purchaseTimestamp)
                                    // A 7-day product bought at time T gets expiry T +
                                    // BillingClient.duration_week; if now is already past that,
                                    // nothing is activated, yet the success callback below still
                                    // fires.
                                    if (expiryTimestamp != null && System.currentTimeMillis() < expiryTimestamp) {
                                        LocalData.subscriptionExpiresTimestamp =
                                            expiryTimestamp
                                        LocalData.subscriptionActiveTimestamp =
                                            System.currentTimeMillis()
                                        LocalData.subscriptionPurchasedTimestamp = purchaseTimestamp
                                        // Within this helper, subscriptionActive is only set true
                                        // here and only reset by clearVerifiedPurchaseData.
                                        BillingClient.subscriptionActive = true
                                        val dateNow = System.currentTimeMillis()
                                        Log.d(
                                            TAG,
                                            "Purchase verified and activated, purchased: $purchaseTimestamp, expires: $expiryTimestamp, now: $dateNow"
                                        )
                                    } else {
                                        Log.e(TAG, "Purchase is expired or invalid")
                                    }
                                } else {
                                    Log.e(TAG, "Failed to parse purchase time")
                                }
                                // License verified — hand over to consumption recovery.
                                com.lorvetec.Utils.PurchaseConsumptionRecovery.onLicenseVerified(
                                    context,
                                    BillingClient.getInstance(context)
                                )

                                // Reached even when the purchase time failed to parse or the
                                // purchase has expired, so callers must judge the response
                                // themselves, as attemptRestoration does.
                                callback.onVerificationSuccess(body)
                            } else {
                                // Verification rejected or no response body
                                val error = body?.error ?: "Verification failed"
                                // attemptRestoration uses this flag to choose
                                // onRestorationRefunded over a plain failure.
                                val refunded = body?.refunded == true
                                Log.e(TAG, "Verification failed: $error, refunded: $refunded")
                                callback.onVerificationFailed(error, canRetry = false, refunded = refunded)
                            }
                        } else {
                            // Server error - can retry
                            val error = "Server error: ${response.code()}"
                            Log.e(TAG, error)
                            // For a non-2xx status the body is not read, so refunded stays false.
                            callback.onVerificationFailed(error, canRetry = true)
                        }
                    }

                    override fun onFailure(call: Call<VerifyPurchaseResponse>, t: Throwable) {
                        // Network error - can retry
                        val error = "Network error: ${t.message}"
                        Log.e(TAG, "$error - ${t.stackTraceToString()}")
                        callback.onVerificationFailed(error, canRetry = true)
                    }
                })
            } catch (e: Exception) {
                val error = "Failed to verify purchase: ${e.message}"
                Log.e(TAG, "$error - ${e.stackTraceToString()}")
                // Treated as retryable, like network errors.
                mainHandler.post { callback.onVerificationFailed(error, canRetry = true) }
            }
        }
    }

    /**
     * Report a saved server-verified purchase's Android ID binding only if the backend
     * has not confirmed this Android ID yet.
     */
    fun reportStoredPurchaseAndroidIdIfNeeded(context: Context) {
        // Skips when a report is pending or DeviceIdHelper reports that no Android ID report is
        // needed.
        if (!androidIdReportInFlight && DeviceIdHelper.needsPurchaseAndroidIdReport(context)) {
            val purchaseToken = LocalData.verifiedPurchaseToken
            val productId = LocalData.verifiedPurchaseProductId
            val expiryTimestamp = LocalData.subscriptionExpiresTimestamp

            // Only a stored purchase that has not expired locally is re-sent; an incomplete or
            // expired record is skipped without logging.
            if (!purchaseToken.isNullOrBlank() &&
                !productId.isNullOrBlank() &&
                expiryTimestamp != null &&
                expiryTimestamp > System.currentTimeMillis()
            ) {
                androidIdReportInFlight = true
                Log.d(TAG, "Reporting Android ID for saved purchase")
                // Goes through the full verification, so a successful reply also rewrites
                // LocalData and sets the reporting marker when androidIdBound is true.
                verifyPurchaseToken(context, productId, purchaseToken, object : VerificationCallback {
                    override fun onVerificationSuccess(response: VerifyPurchaseResponse) {
                        androidIdReportInFlight = false
                        if (response.androidIdBound == true) {
                            Log.d(TAG, "Saved purchase Android ID reporting succeeded")
                        } else {
                            Log.d(TAG, "Verification backend has not confirmed Android ID binding")
                        }
                    }

                    override fun onVerificationFailed(error: String, canRetry: Boolean, refunded: Boolean) {
                        androidIdReportInFlight = false
                        Log.e(TAG, "Saved purchase Android ID reporting failed: $error")
                    }
                })
            }
        }
    }

    /**
     * Attempt to restore a previous purchase by verifying stored purchase data against the server.
     */
    fun attemptRestoration(context: Context, callback: RestorationCallback) {
        val purchaseToken = LocalData.verifiedPurchaseToken
        val productId = LocalData.verifiedPurchaseProductId

        // Missing or empty data is not retryable, since no server call was made.
        if (purchaseToken.isNullOrEmpty() || productId.isNullOrEmpty()) {
            Log.d(TAG, "No verified purchase data to restore")
            callback.onRestorationFailed("No purchase data found", canRetry = false)
            return
        }

        Log.d(TAG, "Attempting to restore purchase: $productId")

        verifyPurchaseToken(context, productId, purchaseToken, object : VerificationCallback {
            override fun onVerificationSuccess(response: VerifyPurchaseResponse) {
                val purchase = response.purchase
                // Expiry is recomputed from purchaseTime rather than read from LocalData, which
                // verifyPurchaseToken's own success branch has already rewritten before this runs.
                if (purchase != null && purchase.isValid) {
                    val purchaseTimestamp = parsePurchaseTime(purchase.purchaseTime)
                    if (purchaseTimestamp != null) {
                        val expiryTimestamp = calculateExpiryTime(productId, purchaseTimestamp)
                        if (expiryTimestamp != null && System.currentTimeMillis() < expiryTimestamp) {
                            Log.d(
                                TAG,
                                "Restoration successful, purchased: $purchaseTimestamp, expires: $expiryTimestamp"
                            )
                            callback.onRestorationSuccess(expiryTimestamp, productId)
                        } else {
                            // Wiping the data makes hasRestorablePurchaseData return false, so
                            // later restorations fail with no purchase data.
                            clearVerifiedPurchaseData()
                            Log.d(TAG, "Restored purchase has expired")
                            callback.onRestorationExpired()
                        }
                    } else {
                        clearVerifiedPurchaseData()
                        Log.e(TAG, "Failed to parse purchase time during restoration")
                        callback.onRestorationExpired()
                    }
                } else {
                    clearVerifiedPurchaseData()
                    Log.d(TAG, "Restored purchase is no longer valid")
                    callback.onRestorationExpired()
                }
            }

            override fun onVerificationFailed(error: String, canRetry: Boolean, refunded: Boolean) {
                Log.e(TAG, "Restoration failed: $error, refunded: $refunded")
                // Only a refund wipes stored data; network, server and other rejections keep it so
                // restoration can be tried again.
                if (refunded) {
                    clearVerifiedPurchaseData()
                    callback.onRestorationRefunded()
                } else {
                    callback.onRestorationFailed(error, canRetry)
                }
            }
        })
    }

    /**
     * Check if we have stored purchase data that can be restored.
     */
    fun hasRestorablePurchaseData(): Boolean {
        // Checks presence only, with no expiry or server check; mirrors the guard in
        // attemptRestoration.
        return !LocalData.verifiedPurchaseToken.isNullOrEmpty() &&
               !LocalData.verifiedPurchaseProductId.isNullOrEmpty()
    }

    /**
     * Clear all stored purchase verification data.
     */
    fun clearVerifiedPurchaseData() {
        // Also resets the timestamps, so reportStoredPurchaseAndroidIdIfNeeded finds no unexpired
        // purchase to report afterwards.
        LocalData.verifiedPurchaseToken = null
        LocalData.verifiedPurchaseOrderId = null
        LocalData.verifiedPurchaseProductId = null
        LocalData.subscriptionActiveTimestamp = null
        LocalData.subscriptionExpiresTimestamp = null
        LocalData.subscriptionPurchasedTimestamp = null
        BillingClient.subscriptionActive = false
        Log.d(TAG, "Cleared verified purchase data")
    }

    /**
     * Calculate expiry time from purchase date based on product type.
     */
    internal fun calculateExpiryTime(productId: String, purchaseTimestamp: Long): Long? {
        // Only two product IDs are known; any other returns null, which callers treat as expired
        // or invalid. E.g. a purchase at 1,000 ms with the week product returns 1,000 +
        // duration_week.
        val durationMs = when (productId) {
            "com.lorvetec.sub.1year" -> BillingClient.duration_year
            "com.lorvetec.sub.7days" -> BillingClient.duration_week
            else -> {
                Log.e(TAG, "Unknown product ID: $productId")
                return null
            }
        }
        return purchaseTimestamp + durationMs!!
    }

    /**
     * Parse expiry time string from various formats.
     */
    private fun parseExpiryTime(expiryTime: String?): Long? {
        // Null or empty input returns null without logging.
        if (expiryTime.isNullOrEmpty()) return null

        // Formats are tried in order: ISO 8601 with 'T' and offset, space-separated with offset,
        // then space-separated without offset read as UTC; the first that parses wins.
        return try {
            // Try ISO 8601 format first
            val format1 = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.US)
            format1.parse(expiryTime)?.time
        } catch (e: Exception) {
            try {
                // Try space-separated format with offset
                val format2 =
                    SimpleDateFormat("yyyy-MM-dd HH:mm:ssXXX", Locale.US)
                format2.parse(expiryTime)?.time
            } catch (e2: Exception) {
                try {
                    // Try format without timezone (assume UTC)
                    val format3 = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
                    // Without this explicit zone the device's default time zone would be used.
                    format3.timeZone = TimeZone.getTimeZone("UTC")
                    format3.parse(expiryTime)?.time
                } catch (e3: Exception) {
                    // When all three fail the result is null, which callers treat as unparseable.
                    Log.e(TAG, "Failed to parse expiry time: $expiryTime - ${e3.message}")
                    null
                }
            }
        }
    }

    /**
     * Parse purchase time string from various formats.
     */
    internal fun parsePurchaseTime(purchaseTime: String?): Long? {
        // Parse purchase time using the same logic
        return parseExpiryTime(purchaseTime)
    }
}
