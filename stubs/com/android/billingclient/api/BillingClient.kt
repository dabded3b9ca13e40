// Stand-in for Google Play Billing (com.android.billingclient.api); no store is reached. It connects,
// lists the app's two products with a price, owns nothing, ends every purchase flow unbought
// (BILLING_UNAVAILABLE: no store) and consumes owned purchases. Only a test's call to grantTestPurchase gives it one.
package com.android.billingclient.api

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import java.util.UUID

class BillingClient private constructor(private val listener: PurchasesUpdatedListener?) {
    private val main = Handler(Looper.getMainLooper())

    var isReady = false
        private set

    fun startConnection(stateListener: BillingClientStateListener) {
        isReady = true
        main.post { stateListener.onBillingSetupFinished(result(BillingResponseCode.OK)) }
    }

    fun endConnection() {
        isReady = false
    }

    fun queryProductDetailsAsync(params: QueryProductDetailsParams, detailsListener: ProductDetailsResponseListener) {
        val (known, unknown) = params.productList.partition { it.productId in PRICES }
        val details = known.map { ProductDetails(it.productId, PRICES.getValue(it.productId)) }
        main.post { detailsListener.onProductDetailsResponse(result(BillingResponseCode.OK), QueryProductDetailsResult(details, unknown)) }
    }

    /**
     * The product type in params is ignored: every owned purchase comes back, while Play Billing
     * returns only purchases of the type asked for.
     */
    fun queryPurchasesAsync(params: QueryPurchasesParams, purchasesListener: PurchasesResponseListener) {
        val purchases = synchronized(owned) { owned.toList() }
        main.post { purchasesListener.onQueryPurchasesResponse(result(BillingResponseCode.OK), purchases) }
    }

    fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult {
        main.post { listener?.onPurchasesUpdated(result(BillingResponseCode.BILLING_UNAVAILABLE, "No store: nothing was bought"), null) }
        return result(BillingResponseCode.OK)
    }

    fun consumeAsync(params: ConsumeParams, consumeListener: ConsumeResponseListener) {
        val consumed = synchronized(owned) { owned.removeAll { it.purchaseToken == params.purchaseToken } }
        val code = if (consumed) BillingResponseCode.OK else BillingResponseCode.ITEM_NOT_OWNED
        main.post { consumeListener.onConsumeResponse(result(code), params.purchaseToken) }
    }

    class Builder internal constructor() {
        private var listener: PurchasesUpdatedListener? = null
        fun enablePendingPurchases(params: PendingPurchasesParams) = this
        fun enableAutoServiceReconnection() = this
        fun setListener(listener: PurchasesUpdatedListener) = apply { this.listener = listener }
        /**
         * Never throws here, unlike Play Billing, whose build rejects a builder with no purchases
         * listener or without enablePendingPurchases.
         */
        fun build() = BillingClient(listener)
    }

    object BillingResponseCode {
        const val FEATURE_NOT_SUPPORTED = -2
        const val SERVICE_DISCONNECTED = -1
        const val OK = 0
        const val USER_CANCELED = 1
        const val SERVICE_UNAVAILABLE = 2
        const val BILLING_UNAVAILABLE = 3
        const val ITEM_UNAVAILABLE = 4
        const val DEVELOPER_ERROR = 5
        const val ERROR = 6
        const val ITEM_ALREADY_OWNED = 7
        const val ITEM_NOT_OWNED = 8
    }

    object ProductType {
        const val INAPP = "inapp"
    }

    companion object {
        private val PRICES = mapOf("com.lorvetec.sub.1year" to "\$19.99", "com.lorvetec.sub.7days" to "\$2.99")
        private val owned = mutableListOf<Purchase>()

        @JvmStatic
        fun newBuilder(context: Context) = Builder()

        /** For tests only (the app never calls it): makes [productId] owned, bought now, and returns it. */
        @JvmStatic
        fun grantTestPurchase(productId: String): Purchase {
            val purchase = Purchase(productId, UUID.randomUUID().toString(), "GPA.TEST-" + UUID.randomUUID(), System.currentTimeMillis())
            synchronized(owned) { owned.add(purchase) }
            return purchase
        }

        private fun result(code: Int, message: String = "") =
            BillingResult.newBuilder().setResponseCode(code).setDebugMessage(message).build()
    }
}
