/*
 * Wraps the Play Billing library client as a single shared object that connects to the store,
 * queries two one-time products and the purchases already owned, launches purchase flows and
 * consumes purchases, reporting outcomes to registered listeners. Library callbacks can arrive on
 * any thread, so results are moved to the main thread through mainHandler before listeners hear
 * them. Consumption is deduplicated per purchase token: consumptionCallbacks holds the waiters of
 * a consume in progress and consumedTokens remembers successful ones, both guarded by the
 * consumptionCallbacks lock. Callers add a listener and call connect before querying, since a
 * result only reaches listeners registered when it arrives. Static helpers decide whether access
 * is active from expiry timestamps or an activation code stored in LocalData.
 */
package com.lorvetec.Utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingClient.ProductType;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryProductDetailsResult;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.lorvetec.Models.ActivationCode;
import com.lorvetec.Models.LocalData;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Implements PurchasesUpdatedListener because the constructor passes this to setListener, so the
 * library reports purchase-flow results through onPurchasesUpdated.
 */
public class BillingClient implements PurchasesUpdatedListener {
    public static final String TAG = "BillingClient";
    /**
     * Both IDs are queried as INAPP one-time products, and expireTimestampFor maps each one to a
     * fixed access duration.
     */
    public static final String PRODUCT_1year = "com.lorvetec.sub.1year";
    public static final String PRODUCT_7days = "com.lorvetec.sub.7days";

    public static final String SUBSCRIPTION_SKUOLD = "com.lorvetec.sub1";
    public static final String SUBSCRIPTION_SKU = "com.lorvetec.sub2";
    /**
     * isSubscriptionActive starts from this flag, so setting it true makes that method return true
     * whatever the stored timestamps say.
     */
    public static Boolean subscriptionActive = false;
    /**
     * 7 * 24 * 3600 is computed as an int (604,800), then multiplied by the long 1000l, giving
     * 604,800,000 ms.
     */
    public static Long duration_week = new Long(7 * 24 * 3600 * 1000l);
    /**
     * 366 * 24 * 3600 * 1000 is 31,622,400,000, which is above the int maximum of 2,147,483,647,
     * so the long literal is what keeps this value from wrapping.
     */
    public static Long duration_year = new Long(366 * 24 * 3600 * 1000l);

    public static boolean failNextPurchaseVerification = false;

    /**
     * A copy-on-write list lets a listener add or remove itself while callbacks are running,
     * because every loop walks a snapshot.
     */
    private final List<BillingClientListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler mainHandler;
    /**
     * Maps a purchase token to the callbacks waiting for its single outstanding consume. A key's
     * presence means a consume is in progress, and this map's monitor also guards consumedTokens.
     */
    private final Map<String, List<ConsumeResponseListener>> consumptionCallbacks = new HashMap<>();
    /**
     * Tokens whose consume returned OK. Entries are added and never removed here, so for this
     * object's lifetime a token that was consumed once is not sent to the store again.
     */
    private final Set<String> consumedTokens = new HashSet<>();
    private com.android.billingclient.api.BillingClient mBillingClient;
    private Context mContext = null;
    /**
     * Stops a second startConnection while one is pending. It is cleared when setup finishes, when
     * the service disconnects, or in disconnect.
     */
    private boolean isConnecting = false;
    /**
     * Makes getPurchasesList drop overlapping calls. It is reset in the response callback.
     */
    private boolean queryingPurchases = false;


    private static BillingClient mInstance;
    /**
     * Creates the instance lazily on the first call. Later calls ignore their context argument and
     * return the same object.
     */
    public static BillingClient getInstance(Context context) {
        if (mInstance==null) mInstance = new BillingClient(context);
        return mInstance;
    }

    public interface BillingClientListener {
        void onBillingConnected();

        void onBillingConnectFailed();

        void onProductDetails(List<ProductDetails> details);

        void onPurchasesList(List<Purchase> purchases);

        void onPurchaseSuccess(Purchase purchase);

        void onPurchaseVerificationFailed(String purchaseToken, boolean canRetry);

        void onPurchaseCancelled();

        void onPurchaseFailed(BillingResult result, List<Purchase> purchases);

        void onPurchaseConsumed(BillingResult result);
    }

    /**
     * Keeps the application context rather than the caller's context, so an Activity passed in is
     * not held. Pending purchases are enabled for one-time products, and setListener(this) sends
     * flow results to onPurchasesUpdated.
     */
    public BillingClient(Context context) {
        mContext = context.getApplicationContext();
        this.mainHandler = new Handler(Looper.getMainLooper());

        PendingPurchasesParams pendingPurchasesParams = PendingPurchasesParams.newBuilder().enableOneTimeProducts().build();

        mBillingClient = com.android.billingclient.api.BillingClient.newBuilder(context.getApplicationContext())
                .enablePendingPurchases(pendingPurchasesParams)
                .enableAutoServiceReconnection()
                .setListener(this)
                .build();
        LocalData.INSTANCE.getTestBratislavaEnabled();
    }

    @Override
    protected void finalize() throws Throwable {
        Log.d(TAG, "finalize");
        super.finalize();
    }

    /**
     * Can be called from any thread, because it re-posts itself to the main thread. If the client
     * is already ready, listeners get onBillingConnected at once, so callers can use connect to
     * learn when billing is usable.
     */
    public void connect() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(this::connect);
            return;
        }
        // Start the setup. This is asynchronous and the specified listener will be called once setup completes.
        // It also starts to report all the new purchases through onPurchasesUpdated() callback.
        if (mBillingClient.isReady()) {
            for (BillingClientListener l : listeners) {
                l.onBillingConnected();
            }
        } else if(!isConnecting) {
            isConnecting = true;
            Log.d(TAG, "connect");
            mBillingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(final BillingResult result) {
                    onMain(() -> {
                        isConnecting = false;
                        Log.d(TAG, "onBillingSetupFinished " + listeners.size());
                        for (BillingClientListener l : listeners) {
                            // Each listener gets exactly one of connected or failed, chosen by
                            // whether the setup response code is OK.
                            if (result.getResponseCode() == BillingResponseCode.OK) l.onBillingConnected(); else l.onBillingConnectFailed();
                        }
                    });
                }

                @Override
                public void onBillingServiceDisconnected() {
                    onMain(() -> {
                        Log.d(TAG, "onBillingServiceDisconnected");
                        // Clearing the flag lets a later connect start a fresh attempt after the
                        // service drops.
                        isConnecting = false;
                        for (BillingClientListener l : listeners) {
                            l.onBillingConnectFailed();
                        }
                    });
                }
            });
        }
    }

    /**
     * Runs on the caller's thread and clears isConnecting, so the next connect calls
     * startConnection again.
     */
    public void disconnect() {
        mBillingClient.endConnection();
        isConnecting = false;
    }

    /**
     * Asks for both products in one request. Listeners receive whatever list comes back, even when
     * the response code is not OK.
     */
    public void getProductDetails() {
        Log.d(TAG, "getProductDetails");

        List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
        productList.add(
                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(PRODUCT_1year)
                        .setProductType(ProductType.INAPP)
                        .build());
        productList.add(
                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(PRODUCT_7days)
                        .setProductType(ProductType.INAPP)
                        .build());

        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(productList)
                        .build();

        mBillingClient.queryProductDetailsAsync(
                queryProductDetailsParams,
                new ProductDetailsResponseListener() {
                    public void onProductDetailsResponse(BillingResult result, QueryProductDetailsResult detailsResult) {
                        onMain(() -> {
                            List<ProductDetails> details = detailsResult.getProductDetailsList();
                            // Code 0 is BillingResponseCode.OK. Any other code switches logging on
                            // and records the debug message to Crashlytics before listeners are
                            // still notified.
                            if (result.getResponseCode() != 0) {
                                LocalData.INSTANCE.setLoggingOn(true);
                                FirebaseCrashlytics.getInstance().recordException(new Exception("ProductDetailsResponse " + result.getDebugMessage()));
                            }
                            // Products the store could not return are left out of details. Only
                            // the fact that some were missing is recorded.
                            if (!detailsResult.getUnfetchedProductList().isEmpty()) {
                                FirebaseCrashlytics.getInstance().recordException(new Exception("Some Google Play product details were unavailable"));
                            }
                            for (BillingClientListener l : listeners) {
                                l.onProductDetails(details);
                            }
                        });

                    }
                }
        );
    }

    /**
     * A call made while a query is outstanding returns without querying. Its listeners still
     * receive the pending query's result, because delivery goes to every registered listener.
     */
    public void getPurchasesList() {
        if (queryingPurchases) {
            Log.d(TAG, "getPurchasesList: already querying, skipping");
            return;
        }
        queryingPurchases = true;
        Log.d(TAG, "getPurchasesList");

        QueryPurchasesParams queryPurchasesParams = QueryPurchasesParams.newBuilder()
                .setProductType(ProductType.INAPP)
                .build();

        mBillingClient.queryPurchasesAsync(
                queryPurchasesParams,
                new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(BillingResult result, List<Purchase> purchases) {
                        onMain(() -> {
                            queryingPurchases = false;
                            Log.d(TAG, "onQueryPurchasesResponse listeners: " + listeners.size());
                            if (result.getResponseCode() != 0) {
                                LocalData.INSTANCE.setLoggingOn(true);
                                FirebaseCrashlytics.getInstance().recordException(new Exception("QueryPurchases " + result.getDebugMessage()));
                            }
                            for (BillingClientListener l : listeners) {
                                Log.d(TAG, "onQueryPurchasesResponse listener " + l.toString());
                                l.onPurchasesList(purchases);
                            }
                            // Recovery runs only after an OK response, so it works from a complete
                            // owned list. It receives this client so it can request consumption.
                            if (result.getResponseCode() == 0) {
                                PurchaseConsumptionRecovery.INSTANCE.onOwnedPurchases(mContext, purchases, BillingClient.this);
                            }
                        });
                    }
                }
        );
    }

    /**
     * Sets the offer token only when the product has a non-empty one. A launch failure is reported
     * right away on the caller's thread with null purchases. A successful launch reports its
     * outcome later through onPurchasesUpdated.
     */
    public void purchaseProduct(Activity activity, ProductDetails product) {
        List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList<>();
        BillingFlowParams.ProductDetailsParams.Builder paramsBuilder = BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(product);
        ProductDetails.OneTimePurchaseOfferDetails offerDetails = product.getOneTimePurchaseOfferDetails();
        if (offerDetails != null && offerDetails.getOfferToken() != null && !offerDetails.getOfferToken().isEmpty()) {
            paramsBuilder.setOfferToken(offerDetails.getOfferToken());
        }
        productDetailsParamsList.add(paramsBuilder.build());

        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsParamsList)
                .build();

        BillingResult billingResult = mBillingClient.launchBillingFlow(activity, billingFlowParams);
        if (billingResult.getResponseCode() != 0) {
            for (BillingClientListener l : listeners) {
                l.onPurchaseFailed(billingResult, null);
            }
            LocalData.INSTANCE.setLoggingOn(true);
            FirebaseCrashlytics.getInstance().recordException(new Exception("launchBillingFlow " + billingResult.getResponseCode() + " - " + billingResult.getDebugMessage()));
        }
    }

    @Override
    public void onPurchasesUpdated(final BillingResult result, final List<Purchase> purchases) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(() -> onPurchasesUpdated(result, purchases));
            return;
        }
        // A non-empty debug message is recorded even when the response is OK.
        if (result.getResponseCode() != 0 || result.getDebugMessage().length() > 0) {
            LocalData.INSTANCE.setLoggingOn(true);
            FirebaseCrashlytics.getInstance().recordException(new Exception("PurchasesUpdated " + result.getResponseCode() + " - " + result.getDebugMessage()));
        }
        if (result.getResponseCode() == BillingResponseCode.OK && purchases != null) {
            for (Purchase p : purchases) {
                for (BillingClientListener l : listeners) {
                    l.onPurchaseSuccess(p);
                }
            }
        } else if (result.getResponseCode() == BillingResponseCode.USER_CANCELED) {
            for (BillingClientListener l : listeners) {
                l.onPurchaseCancelled();
            }
        } else {
            for (BillingClientListener l : listeners) {
                l.onPurchaseFailed(result, purchases == null ? new ArrayList<>() : purchases);
            }
        }
    }

    /**
     * Every listener registered when the consume completes gets onPurchaseConsumed. This includes
     * the case where the token was already consumed and an OK result is synthesized.
     */
    public void consumePurchase(Purchase purchase) {
        consumePurchase(purchase, (result, purchaseToken) -> {
            ArrayList<BillingClientListener> snapshot = new ArrayList<>(listeners);
            for (BillingClientListener l : snapshot) {
                l.onPurchaseConsumed(result);
            }
        });
    }

    /**
     * True from the moment consumePurchase registers the token until finishConsumption removes it.
     */
    public boolean isPurchaseConsumptionInFlight(String purchaseToken) {
        synchronized (consumptionCallbacks) {
            return consumptionCallbacks.containsKey(purchaseToken);
        }
    }

    public boolean wasPurchaseConsumed(String purchaseToken) {
        synchronized (consumptionCallbacks) {
            return consumedTokens.contains(purchaseToken);
        }
    }

    /**
     * Handles three cases. If the token was already consumed, a synthesized OK is posted without
     * contacting the store. If a consume is in progress, the callback joins its waiters and
     * returns. Otherwise a waiter list is registered and consumeAsync starts. For example, two
     * calls for token T before the response produce one consumeAsync, and both callbacks get its
     * result.
     */
    public void consumePurchase(Purchase purchase, ConsumeResponseListener callback) {
        final String purchaseToken = purchase.getPurchaseToken();
        boolean alreadyConsumed;
        synchronized (consumptionCallbacks) {
            alreadyConsumed = consumedTokens.contains(purchaseToken);
            if (!alreadyConsumed) {
                List<ConsumeResponseListener> callbacks = consumptionCallbacks.get(purchaseToken);
                if (callbacks != null) {
                    callbacks.add(callback);
                    return;
                }
                List<ConsumeResponseListener> newCallbacks = new ArrayList<>();
                newCallbacks.add(callback);
                consumptionCallbacks.put(purchaseToken, newCallbacks);
            }
        }

        // The callback is run only after the lock is released, so callback code cannot block other
        // threads that are checking consumption state.
        if (alreadyConsumed) {
            onMain(() -> callback.onConsumeResponse(
                    BillingResult.newBuilder()
                            .setResponseCode(BillingResponseCode.OK)
                            .build(),
                    purchaseToken
            ));
            return;
        }

        ConsumeParams consumeParams =
                ConsumeParams.newBuilder()
                        .setPurchaseToken(purchaseToken)
                        .build();

        // If consumeAsync throws, the token would stay marked as in progress and its waiters would
        // never be answered. Finishing with a synthesized ERROR clears the entry and notifies
        // them.
        try {
            mBillingClient.consumeAsync(consumeParams, (outBillingResult, outPurchaseToken) -> {
                finishConsumption(purchaseToken, outBillingResult);
            });
        } catch (RuntimeException e) {
            finishConsumption(
                    purchaseToken,
                    BillingResult.newBuilder()
                            .setResponseCode(BillingResponseCode.ERROR)
                            .setDebugMessage("Could not start purchase consumption")
                            .build()
            );
        }
    }

    /**
     * Runs on the main thread. It removes the waiters and records success under the lock, then
     * logs and invokes the waiters outside it. A failed result leaves the token unconsumed, so a
     * later consumePurchase sends a fresh request.
     */
    private void finishConsumption(String purchaseToken, BillingResult billingResult) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(() -> finishConsumption(purchaseToken, billingResult));
            return;
        }

        List<ConsumeResponseListener> callbacks;
        synchronized (consumptionCallbacks) {
            callbacks = consumptionCallbacks.remove(purchaseToken);
            if (billingResult.getResponseCode() == BillingResponseCode.OK) {
                consumedTokens.add(purchaseToken);
            }
        }

        if (billingResult.getResponseCode() != BillingResponseCode.OK) {
            LocalData.INSTANCE.setLoggingOn(true);
            FirebaseCrashlytics.getInstance().recordException(new Exception(
                    "ConsumeAsync " + billingResult.getResponseCode() + " - " + billingResult.getDebugMessage()
            ));
        } else {
            Log.d(TAG, "Purchase consumed successfully");
        }

        // callbacks is null when no entry existed for the token, for example when this token was
        // already finished.
        if (callbacks != null) {
            for (ConsumeResponseListener callback : callbacks) {
                callback.onConsumeResponse(billingResult, purchaseToken);
            }
        }
    }


    /**
     * Ignores a listener that is already registered. New listeners are inserted at the front, so
     * the most recently added one is notified first.
     */
    public void addListener(BillingClientListener listener) {
        if (!this.listeners.contains(listener)) {
            this.listeners.add(0, listener);
        }
    }

    /**
     * Runs the task inline when already on the main thread, which keeps its effects in order with
     * the caller. Otherwise it posts the task to the main looper.
     */
    private void onMain(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            mainHandler.post(task);
        }
    }

    public void removeListener(BillingClientListener listener) {
        if (this.listeners.contains(listener)) {
            this.listeners.remove(listener);
        }
    }

    /**
     * Stores the code in LocalData, where isActiveCode reads it back.
     */
    public static void activateCode(final ActivationCode code) {
        LocalData.INSTANCE.setActivationCode(code);
    }

    /**
     * Uses only the first product ID. A one-year purchase adds 31,622,400,000 ms and a seven-day
     * purchase adds 604,800,000 ms to the purchase time. For example, a seven-day purchase at time
     * 1,000 ms expires at 604,801,000. A null purchase, an empty product list or any other product
     * gives null.
     */
    public Long expireTimestampFor(Purchase purchase) {
        if (purchase==null || purchase.getProducts().isEmpty()) return null;
        Long timestamp = null;
        String product = purchase.getProducts().get(0);
        if (product.equals(BillingClient.PRODUCT_1year))
            timestamp = new Long(purchase.getPurchaseTime() + duration_year);
        if (product.equals(BillingClient.PRODUCT_7days))
            timestamp = new Long(purchase.getPurchaseTime() + duration_week);

        return timestamp;
    }

    /**
     * Returns true when the static flag is set, when the stored expiry is still in the future, or
     * when isActiveCode is true. For example, an expiry of now + 5,000 ms gives a timediff of
     * -5,000 and counts as active, while an expiry exactly equal to now does not.
     */
    public static boolean isSubscriptionActive() {
        boolean result = false;
        Long subtimestamp = LocalData.INSTANCE.getSubscriptionActiveTimestamp();
        result = subscriptionActive;
        if (subtimestamp != null) {
            long elapsed = System.currentTimeMillis() - subtimestamp;
        }
        Long expires = LocalData.INSTANCE.getSubscriptionExpiresTimestamp();
        if (expires != null) {
            long timediff = System.currentTimeMillis() - expires;
            if (timediff< 0) {
                result = true;
                Log.d(TAG, "isSA ? not yet expired");
            }
        }
        Log.d(TAG, "isSA ? return " +((result==true || isActiveCode()) ? 1:0));
        return result || isActiveCode();
    }

    /**
     * An end date before now gives a negative compareTo and marks the code expired. The method
     * returns the negation, so a code counts as active up to and including its end instant. With
     * no stored code it returns false.
     */
    public static boolean isActiveCode() {
        boolean result = false;
        ActivationCode code = LocalData.INSTANCE.getActivationCode();
        if (code != null) {
            Date expireDate = LocalData.INSTANCE.getActivationCode().getEndTimestamp();
            Date now = new Date();
            Calendar end = Calendar.getInstance();
            end.setTime(expireDate);
            Calendar today = Calendar.getInstance();
            today.setTime(now);

            result = (end.compareTo(today) < 0);
            return !result;
        }
        return false;
    }
}
