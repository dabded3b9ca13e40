/*
 * Decides whether a navigation subscription is active by combining subscription timestamps stored
 * in LocalData with live purchases from the billing library. processPurchases first reads the
 * stored state through savedPurchase. It then scans live purchases, and the first one that is
 * PURCHASED, has one of the two known product ids and has not expired is written back to
 * LocalData, sets BillingClient.subscriptionActive and is returned at once. Otherwise an active
 * stored state wins, or the stored state is returned with the latest expiry seen among expired
 * purchases. getStatusMessage and the date helpers turn any result into display text.
 */
package com.lorvetec.Utils

import com.android.billingclient.api.Purchase
import com.lorvetec.Models.LocalData
import java.text.SimpleDateFormat
import java.util.Date

object PurchaseProcessor {
    
    /**
     * Only five values are needed for an active result, because maxExpiredTime and isExpired
     * default to not expired.
     */
    data class ProcessedPurchaseResult(
        val hasActivePurchase: Boolean,
        val productId: String?,
        val purchaseToken: String?,
        val purchaseTime: Long?,
        val expiryTime: Long?,
        val maxExpiredTime: Long = 0L, // Latest expiry time from expired purchases
        val isExpired: Boolean = false
    )

    /**
     * The scan stops at the first qualifying purchase, so later entries in the list are never
     * examined. A null or empty list falls straight through to the stored state.
     */
    fun processPurchases(purchases: List<Purchase>?, billingClient: BillingClient): ProcessedPurchaseResult {
        val now = System.currentTimeMillis()
        
        // Check saved purchase states FIRST
        val savedState = savedPurchase(now)
        
        /**
         * Starts from the stored expiry if it has passed, else 0, and live expired purchases can
         * only raise it. For example, a stored expiry of 1000 and a live expired one of 1500 give
         * 1500.
         */
        var maxExpiredTime = savedState.maxExpiredTime
        
        // Only check in-app purchases if we have a purchases list
        purchases?.forEach { purchase ->
            // Only process if purchase is in PURCHASED state
            val productId = if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                // Only the first product id of each purchase is checked, and a purchase with no
                // products is skipped.
                purchase.products.firstOrNull() ?: return@forEach
            } else {
                return@forEach // Skip pending/cancelled purchases
            }
            val expireTime = billingClient.expireTimestampFor(purchase)
            
            // Validate this is one of our subscription products
            if (productId != "com.lorvetec.sub.1year" && 
                productId != "com.lorvetec.sub.7days") {
                return@forEach
            }
            
            // Purchase has not expired yet: persist it and report it as active
            if (expireTime != null && now < expireTime) {
                // Writing the live purchase into LocalData lets later savedPurchase calls report
                // it as active even when no purchases list is passed.
                LocalData.subscriptionActiveTimestamp = now
                LocalData.subscriptionExpiresTimestamp = expireTime
                LocalData.subscriptionPurchasedTimestamp = purchase.purchaseTime
                
                BillingClient.subscriptionActive = true
                
                // This result keeps maxExpiredTime at 0 and isExpired false.
                return ProcessedPurchaseResult(
                    hasActivePurchase = true,
                    productId = productId,
                    purchaseToken = purchase.purchaseToken,
                    purchaseTime = purchase.purchaseTime,
                    expiryTime = expireTime
                )
            } else if (expireTime != null) {
                // A null expiry is ignored entirely: it neither activates nor counts as expired.
                maxExpiredTime = maxOf(maxExpiredTime, expireTime)
            }
        }
        
        // If we have an active purchase in saved state, return it
        if (savedState.hasActivePurchase) {
            BillingClient.subscriptionActive = true
            return savedState
        }
        
        // Return result with expiration info if applicable
        return savedState.copy(
            maxExpiredTime = maxExpiredTime,
            isExpired = maxExpiredTime > 0L
        )
    }
    
    /**
     * Reads only LocalData, comparing against now. A missing expiry timestamp gives an inactive,
     * not expired result with maxExpiredTime 0.
     */
    fun savedPurchase(now: Long = System.currentTimeMillis()): ProcessedPurchaseResult {
        val subscriptionExpiresTimestamp = LocalData.subscriptionExpiresTimestamp
        val subscriptionPurchasedTimestamp = LocalData.subscriptionPurchasedTimestamp
        var verifiedPurchaseProductId = LocalData.verifiedPurchaseProductId
        
        // If no productId saved but we have timestamps, infer from duration
        if (verifiedPurchaseProductId == null && 
            subscriptionExpiresTimestamp != null && 
            subscriptionPurchasedTimestamp != null) {
            
            // Inference needs an exact match: a difference even one millisecond off either
            // duration leaves the product id null.
            val duration = subscriptionExpiresTimestamp - subscriptionPurchasedTimestamp
            verifiedPurchaseProductId = when {
                duration == BillingClient.duration_week -> "com.lorvetec.sub.7days"
                duration == BillingClient.duration_year -> "com.lorvetec.sub.1year"
                else -> null
            }
        }
        
        // The expiry must be strictly later than now, so an expiry equal to now already counts as
        // inactive.
        val hasActiveSavedPurchase = subscriptionExpiresTimestamp != null && 
            subscriptionExpiresTimestamp > now
            
        return ProcessedPurchaseResult(
            hasActivePurchase = hasActiveSavedPurchase,
            productId = verifiedPurchaseProductId,
            purchaseToken = LocalData.verifiedPurchaseToken,
            purchaseTime = subscriptionPurchasedTimestamp,
            expiryTime = subscriptionExpiresTimestamp,
            maxExpiredTime = if (!hasActiveSavedPurchase && subscriptionExpiresTimestamp != null) {
                subscriptionExpiresTimestamp.coerceAtLeast(0L)
            } else 0L,
            isExpired = subscriptionExpiresTimestamp != null && 
                subscriptionExpiresTimestamp > 0L && 
                !hasActiveSavedPurchase
        )
    }
    
    fun getStatusMessage(result: ProcessedPurchaseResult): String {
        // Order matters here. Product-specific texts are tried first, an active or expired result
        // with any other product id gets the generic text, and a result that is neither gives an
        // empty string.
        return when {
            result.hasActivePurchase && result.productId == "com.lorvetec.sub.1year" -> 
                "Navigation features are active (1 year)"
            result.hasActivePurchase && result.productId == "com.lorvetec.sub.7days" -> 
                "Navigation features are active (7 days)"
            result.isExpired && result.productId == "com.lorvetec.sub.1year" -> 
                "1 year activation expired"
            result.isExpired && result.productId == "com.lorvetec.sub.7days" -> 
                "7 day activation expired"
            result.hasActivePurchase -> "Navigation features are active"
            result.isExpired -> "Navigation activation expired"
            else -> ""
        }
    }
    
    fun getFormattedDates(result: ProcessedPurchaseResult): Pair<String, String> {
        // getDateInstance uses the default style and the default locale.
        val dateFormat = SimpleDateFormat.getDateInstance()
        // A null time becomes an empty string instead of a formatted date.
        val purchaseDate = result.purchaseTime?.let { dateFormat.format(Date(it)) } ?: ""
        val expiryDate = result.expiryTime?.let { dateFormat.format(Date(it)) } ?: ""
        return Pair(purchaseDate, expiryDate)
    }
    
    /**
     * Uses the same format as getFormattedDates, but for a single timestamp that must be present.
     */
    fun getFormattedExpiryDate(timestamp: Long): String {
        return SimpleDateFormat.getDateInstance().format(Date(timestamp))
    }
}
