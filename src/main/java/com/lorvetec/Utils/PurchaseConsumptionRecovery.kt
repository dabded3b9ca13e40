/*
 * Coordinates consumption of Play purchases with the app's saved verification state, and keeps all
 * of that state on the main thread. onOwnedPurchases stores a snapshot of owned purchases, which
 * recover walks. consumeVerifiedPurchase serves a caller that waits for a result. Both paths go
 * through consumeWhenSaved, which checks preferences on a background thread, returns to the main
 * thread, re-checks the license, and then retries, reports or asks the billing client to consume.
 * recoveringTokens allows one automatic attempt per token at a time.
 */
package com.lorvetec.Utils

import android.content.Context
import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper
import android.preference.PreferenceManager
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.google.firebase.crashlytics.CustomKeysAndValues
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.lorvetec.Models.LocalData
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Safety net for Google Play consumption: once Play reports a purchase as owned and
 * our own purchase verification has restored the exact active entitlement, the billing
 * layer can consume it here, while never consuming a purchase for an unverified,
 * expired, or changed entitlement.
 */
object PurchaseConsumptionRecovery {

    private const val TAG = "PurchaseConsumptionRecovery"
    /**
     * Used by onMain and for delayed retries, so the shared fields below are only read and written
     * on the main thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    // Single-thread executor so preference work runs one task at a time, in order.
    private val persistenceExecutor: ExecutorService = Executors.newSingleThreadExecutor()

    /**
     * The latest snapshot from onOwnedPurchases, replaced as a whole. recover reads it, and so
     * does stillMatches when ownership is required.
     */
    private var ownedPurchases: List<Purchase> = emptyList()
    /**
     * Tokens with an automatic recovery underway. Every final branch of the automatic path removes
     * its token again, and pending retries keep it.
     */
    private val recoveringTokens = mutableSetOf<String>()

    /**
     * License values captured when consumption starts; later checks compare against these exact
     * numbers.
     */
    private data class SavedLicense(
        val productId: String,
        val purchasedAt: Long,
        val expiresAt: Long,
    )

    /**
     * The list is copied before the thread switch, so later changes by the caller do not touch the
     * stored snapshot.
     */
    fun onOwnedPurchases(context: Context, purchases: List<Purchase>, billing: BillingClient) {
        val snapshot = purchases.toList()
        onMain {
            ownedPurchases = snapshot
            recover(context.applicationContext, billing)
        }
    }

    /**
     * Reruns recovery over the last snapshot. If no owned purchases were ever reported, it does
     * nothing.
     */
    fun onLicenseVerified(context: Context, billing: BillingClient) {
        onMain {
            recover(context.applicationContext, billing)
        }
    }

    /**
     * Caller-driven path: it needs no ownership in the snapshot and does not use recoveringTokens.
     * The callback gets the consume result, or the save failure when no verified license matches.
     */
    fun consumeVerifiedPurchase(
        context: Context,
        purchase: Purchase,
        billing: BillingClient,
        callback: (BillingResult) -> Unit,
    ) {
        onMain {
            val license = savedLicenseFor(purchase)
            if (license == null) {
                callback(saveFailure())
                return@onMain
            }
            consumeWhenSaved(
                context = context.applicationContext,
                billingClient = billing,
                purchase = purchase,
                license = license,
                callback = callback,
            )
        }
    }

    private fun recover(context: Context, billingClient: BillingClient) {
        for (purchase in ownedPurchases) {
            val token = purchase.purchaseToken
            // Purchases without a matching verified license are skipped; a later onLicenseVerified
            // call gives them another chance.
            val license = savedLicenseFor(purchase) ?: continue
            // add runs only if neither billing check matched. It claims a free token, and it
            // returns false for a token that another recovery already holds.
            if (
                billingClient.wasPurchaseConsumed(token)
                || billingClient.isPurchaseConsumptionInFlight(token)
                || !recoveringTokens.add(token)
            ) {
                continue
            }

            report(purchase, "attempted")
            consumeWhenSaved(context, billingClient, purchase, license)
        }
    }

    /**
     * attempt counts retries of the save check; a null callback marks the automatic recovery path.
     */
    private fun consumeWhenSaved(
        context: Context,
        billingClient: BillingClient,
        purchase: Purchase,
        license: SavedLicense,
        attempt: Int = 0,
        callback: ((BillingResult) -> Unit)? = null,
    ) {
        val token = purchase.purchaseToken
        // saved is true only when the stored entries equal the license and the synchronous commit
        // returns true. Any exception counts as false.
        persistenceExecutor.execute {
            // Keep the blocking preferences/disk work off the Android main thread.
            val saved = runCatching {
                val prefs = PreferenceManager.getDefaultSharedPreferences(context)
                license.matchesPreferences(prefs, token) && prefs.edit().commit()
            }.getOrDefault(false)

            onMain {
                // Re-validates after the background read, because LocalData or the snapshot may
                // have changed in the meantime.
                if (!stillMatches(purchase, license, requireOwnership = callback == null)) {
                    if (callback != null) {
                        // Restarts through the caller path with a fresh license. That call either
                        // fails at once or begins again at attempt 0.
                        consumeVerifiedPurchase(context, purchase, billingClient, callback)
                    } else {
                        recoveringTokens.remove(token)
                        report(purchase, "state_changed")
                        // Releases the token first, so the new pass can claim it with the current
                        // license.
                        recover(context, billingClient)
                    }
                    return@onMain
                }

                // If the saved state could not be confirmed, retry with a growing delay
                // instead of consuming unsaved state.
                if (!saved) {
                    if (attempt < 4) {
                        // The delay is 250 ms shifted left by attempt: 250, 500, 1000 and 2000 ms
                        // for attempts 0 to 3. That makes at most five checks before attempt 4
                        // gives up.
                        mainHandler.postDelayed(
                            {
                                consumeWhenSaved(
                                    context,
                                    billingClient,
                                    purchase,
                                    license,
                                    attempt + 1,
                                    callback,
                                )
                            },
                            250L shl attempt,
                        )
                    } else if (callback != null) {
                        callback(saveFailure())
                    } else {
                        recoveringTokens.remove(token)
                        report(purchase, "save_failed")
                    }
                    return@onMain
                }

                // Reached only when both the license and the stored preferences match. The result
                // is passed back on the main thread.
                billingClient.consumePurchase(purchase) { result, _ ->
                    onMain {
                        if (callback != null) {
                            callback(result)
                        } else {
                            recoveringTokens.remove(token)
                            // Response code 0 is reported as succeeded and any other code as
                            // failed.
                            val stage = if (result.responseCode == 0) {
                                "succeeded"
                            } else {
                                "failed"
                            }
                            report(purchase, stage, result)
                        }
                    }
                }
            }
        }
    }

    private fun stillMatches(
        purchase: Purchase,
        license: SavedLicense,
        requireOwnership: Boolean = true,
    ): Boolean {
        val checkedPurchase = if (requireOwnership) {
            // Uses the snapshot's copy of the purchase, so a token that is no longer reported as
            // owned fails the check.
            ownedPurchases.firstOrNull { it.purchaseToken == purchase.purchaseToken } ?: return false
        } else {
            purchase
        }
        // The license is rebuilt from current LocalData and the clock, so an expired or changed
        // entitlement fails here.
        val current = savedLicenseFor(checkedPurchase) ?: return false
        return current.productId == license.productId &&
            current.purchasedAt == license.purchasedAt &&
            current.expiresAt == license.expiresAt
    }

    /**
     * Given to callers when no saved verified license can be confirmed, either at the start or
     * after the retries run out.
     */
    private fun saveFailure(): BillingResult = BillingResult.newBuilder()
        .setResponseCode(6)
        .setDebugMessage("The verified active purchase has not been saved. Please retry.")
        .build()

    /**
     * Returns null unless the purchase is purchased, its token is the verified token, and the
     * verified product is in the purchase and is one of the two accepted ids. All three timestamps
     * must also exist, the purchase times must agree, expiry must lie ahead and the active
     * timestamp must be positive.
     */
    private fun savedLicenseFor(purchase: Purchase): SavedLicense? {
        if (purchase.purchaseState != Purchase.PurchaseState.PURCHASED) return null

        val token = purchase.purchaseToken
        if (token.isBlank() || token != LocalData.verifiedPurchaseToken) return null

        val productId = LocalData.verifiedPurchaseProductId ?: return null
        if (
            purchase.products.none { it == productId }
            || (productId != "com.lorvetec.sub.1year" && productId != "com.lorvetec.sub.7days")
        ) {
            return null
        }

        // Purchase times are compared at second precision: 12,345,678 ms and 12,345,999 ms both
        // give 12,345 and match, while 12,346,000 ms gives 12,346 and does not.
        val purchasedAt = LocalData.subscriptionPurchasedTimestamp ?: return null
        val expiresAt = LocalData.subscriptionExpiresTimestamp ?: return null
        val activeAt = LocalData.subscriptionActiveTimestamp ?: return null

        // The saved purchase time must match the Play purchase time to the second.
        if (purchasedAt / 1_000L != purchase.purchaseTime / 1_000L) return null
        // Expiry must be strictly later than now, so an expiry equal to the current time already
        // gives null.
        if (expiresAt <= System.currentTimeMillis() || activeAt <= 0L) return null

        return SavedLicense(
            productId = productId,
            purchasedAt = purchasedAt,
            expiresAt = expiresAt,
        )
    }

    /**
     * Reads the persisted entries rather than the in-memory LocalData. A missing string reads as
     * null and a missing long as 0.
     */
    private fun SavedLicense.matchesPreferences(prefs: SharedPreferences, token: String): Boolean {
        return prefs.getString("verifiedPurchaseTokenKey", null) == token
            && prefs.getString("verifiedPurchaseProductIdKey", null) == productId
            && prefs.getLong("subscriptionPurchasedTimestampKey", 0L) == purchasedAt
            && prefs.getLong("subscriptionExpiresTimestampKey", 0L) == expiresAt
            && prefs.getLong("subscriptionActiveTimestampKey", 0L) > 0L
    }

    /**
     * Logs the stage and records it as a non-fatal Crashlytics exception with purchase keys. A
     * missing result is stored as response code -1. runCatching stops a logging failure from
     * reaching the billing flow.
     */
    private fun report(purchase: Purchase, stage: String, result: BillingResult? = null) {
        runCatching {
            LocalData.loggingOn = true
            Log.d(
                TAG,
                "Dashboard consumption recovery $stage: order=${purchase.orderId}, code=${result?.responseCode}",
            )
            val keys = CustomKeysAndValues.Builder()
                .putString("purchase_recovery_stage", stage)
                .putString("purchase_recovery_order_id", purchase.orderId.orEmpty())
                .putString("purchase_recovery_product_id", purchase.products.firstOrNull().orEmpty())
                .putBoolean("purchase_recovery_acknowledged", purchase.isAcknowledged)
                .putInt("purchase_recovery_response_code", result?.responseCode ?: -1)
                .build()
            FirebaseCrashlytics.getInstance().recordException(
                IllegalStateException("Dashboard purchase consumption recovery: $stage"),
                keys,
            )
        }
    }

    /**
     * Runs action at once on the main thread and posts it otherwise, so callers already on the
     * main thread see its effects synchronously.
     */
    private fun onMain(action: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action()
        } else {
            mainHandler.post(action)
        }
    }
}
