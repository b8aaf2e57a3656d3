/*
 * Wraps the Play Billing client for one Activity: every public operation goes through
 * runWhenConnected, which opens the connection on first use and defers the work until setup
 * succeeds. launchPurchase records the product id and type, queries that product's details and
 * starts the purchase flow. The library's purchase callback is re-posted through EventBus, so
 * onPurchasesUpdated handles it on the main thread, and a result of 7 falls back to a
 * purchase-history query. consume spends a purchase token. All outcomes reach the single
 * BillingUpdatesListener, and destroy must be called to end the client and undo the EventBus
 * registration made in the constructor.
 */
package com.meltavex.chimesns.android.billing;

import android.app.Activity;
import android.text.TextUtils;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientImpl;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Handles all the interactions with Play Store (via Billing library), maintain connection to
 * it through BillingClient and cache temporary states/data if needed
 */
public class BillingManager implements PurchasesUpdatedListener {
    /**
     * Created once in the constructor and used for every connection, details query, purchase flow,
     * history query and consume call.
     */
    private BillingClient billingClient;
    private final Activity activity;
    /**
     * True after a setup callback with code 0 and false again after the disconnect callback;
     * runWhenConnected reads it to decide whether to connect first.
     */
    private boolean connected;

    /**
     * Saved by launchPurchase so that a later history query, run when the flow reports code 7,
     * asks about the same product type.
     */
    private String skuType;
    /**
     * The id that purchase and history results are matched against; it is public and overwritten
     * by every launchPurchase call, so only the latest launch is recognised in results.
     */
    public String productId;
    /**
     * Cache of fetched details keyed by each entry's a() value; entries are only added, so details
     * from an earlier query for the same id stay usable.
     */
    private Map<String, SkuDetails> skuDetailsMap = new HashMap<>();
    private final BillingUpdatesListener updatesListener;

    /**
     * Every outcome leaves this class through these callbacks; from here onError receives a
     * billing response code, or 6 when a successful result lacks the expected product.
     */
    public interface BillingUpdatesListener {
        void onPurchased(Purchase purchase);
        void onPurchaseRecordFound(PurchaseHistoryRecord purchaseHistoryRecord);
        void onPaymentNonce(String paymentNonce);
        void onConsumed();
        void onError(int errorCode);
    }

    /**
     * Builds the client eagerly but does not connect; the first operation connects through
     * runWhenConnected. EventBus registration comes last, so a constructor that throws leaves no
     * subscriber behind.
     */
    public BillingManager(Activity activity, final BillingUpdatesListener updatesListener) {
        this.activity = activity;
        this.updatesListener = updatesListener;

        // This object receives purchase updates; pending purchases are enabled
        BillingClient.Builder builder = BillingClient.a(this.activity);
        builder.e = this;
        builder.d = true;
        if (builder.a == null) {
            throw new IllegalArgumentException("Please provide a valid Context.");
        }
        if (builder.e == null) {
            throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
        }
        if (!builder.d) {
            throw new IllegalArgumentException("Support for pending purchases must be enabled. Enable this by calling 'enablePendingPurchases()' on BillingClientBuilder.");
        }
        billingClient = new BillingClientImpl(builder.a, builder.b, builder.c, builder.d, builder.e);
        EventBus.getDefault().register(this);
    }

    /**
     * Handle a callback that purchases were updated from the Billing library
     */
    @Override
    public final void c(BillingResult result, List<Purchase> list) {
        Purchase.PurchasesResult purchasesResult = new Purchase.PurchasesResult(result, list);
        // Re-posting through EventBus moves handling to the main thread because the subscriber
        // below uses ThreadMode.MAIN; every registered BillingManager instance receives the posted
        // result.
        EventBus.getDefault().post(purchasesResult);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPurchasesUpdated(Purchase.PurchasesResult purchasesResult) {
        // Cleared for every result, success or not, so isPurchasing stops reporting a flow in
        // progress.
        purchasing = false;
        int responseCode = purchasesResult.b.a;
        List<Purchase> purchases = purchasesResult.a;
        // 0: OK, 6: error, 7: item already owned
        if (responseCode == 0) {
            // A success with a null or empty list is still reported as error 6.
            if (purchases != null && purchases.size() > 0) {
                // Handle purchases
                new StringBuilder("onPurchasesUpdated() - success: ").append(purchases);
                Purchase found = null;
                // Takes the first purchase whose a() equals productId; TextUtils.equals also
                // treats two nulls as equal, so a null productId matches a null a().
                for(Purchase p : purchases) {
                    if (TextUtils.equals(p.a(), productId)) {
                        found = p;
                        break;
                    }
                }
                if (found != null) {
                    updatesListener.onPurchased(found);
                } else {
                    new StringBuilder("onPurchasesUpdated() - not found: ").append(productId);
                    updatesListener.onError(6);
                }
            } else {
                updatesListener.onError(6);
            }
        } else if (responseCode == 7) {
            // Code 7 looks the product up in purchase history instead; a match reaches the
            // listener through onPurchaseRecordFound rather than onPurchased.
            queryPurchaseHistory();
        } else {
            // Any other code is passed to the listener unchanged.
            updatesListener.onError(responseCode);
        }
    }

    /**
     * Set when the details query starts and cleared only by onPurchasesUpdated; package-private so
     * CourseBillingManager.isPurchasing can read it.
     */
    boolean purchasing;

    /**
     * Start a purchase flow
     */
    public final void launchPurchase(final String pId, final String type) {
        skuType = type;
        productId = pId;
        runWhenConnected(new Runnable() {
            @Override
            public void run() {
                purchasing = true;
                List<String> skuList = new ArrayList<> ();
                skuList.add(pId);
                SkuDetailsParams.Builder params = SkuDetailsParams.a();
                params.b = new ArrayList<>(skuList);
                params.a = type;
                SkuDetailsParams skuDetailsParams = new SkuDetailsParams();
                SkuDetailsParams.a(skuDetailsParams, params.a);
                SkuDetailsParams.a(skuDetailsParams, params.b);
                billingClient.a(skuDetailsParams, new SkuDetailsResponseListener() {
                    @Override
                    public final void a(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                        // Only a code 0 result updates the cache; otherwise the flow below uses
                        // whatever the cache already holds for pId.
                        if (billingResult != null && billingResult.a == 0) {
                            for (SkuDetails sku : skuDetailsList) {
                                skuDetailsMap.put(sku.a(), sku);
                            }
                        }

                        BillingFlowParams.Builder builder = BillingFlowParams.a();
                        // Looks the detail up by pId, the id this launch was called with, not the
                        // productId field, which a later launch may already have changed.
                        builder.a = skuDetailsMap.get(pId);
                        BillingFlowParams flowParams = new BillingFlowParams();
                        BillingFlowParams.a(flowParams, builder.a);
                        BillingFlowParams.a(flowParams, builder.b);
                        BillingFlowParams.b(flowParams, builder.c);
                        BillingFlowParams.a(flowParams, builder.d);
                        BillingFlowParams.a(flowParams, builder.e);
                        BillingFlowParams.c(flowParams, builder.f);
                        // Starts the flow on the stored activity; its outcome arrives later
                        // through c and onPurchasesUpdated, not here.
                        billingClient.a(activity, flowParams);
                    }
                });
            }
        });
    }

    /**
     * Queries history for the saved skuType once connected, matches records against productId the
     * same way onPurchasesUpdated matches purchases, and reports a match through
     * onPurchaseRecordFound.
     */
    private void queryPurchaseHistory() {
        runWhenConnected(new Runnable() {
            @Override
            public void run() {
                billingClient.a(skuType, new PurchaseHistoryResponseListener() {
                    @Override
                    public final void b(BillingResult result, List<PurchaseHistoryRecord> list) {
                        int responseCode = result.a;
                        if (responseCode == 0) {
                            if (list != null && list.size() > 0) {
                                new StringBuilder("onPurchasesUpdated() - success: ").append(list);

                                PurchaseHistoryRecord found = null;
                                for(PurchaseHistoryRecord h : list) {
                                    if (TextUtils.equals(h.a(), productId)) {
                                        found = h;
                                        break;
                                    }
                                }
                                if (found != null) {
                                    updatesListener.onPurchaseRecordFound(found);
                                } else {
                                    new StringBuilder("onPurchasesUpdated() - not found: ").append(productId);
                                    updatesListener.onError(6);
                                }
                            } else {
                                updatesListener.onError(6);
                            }
                        } else if (responseCode == 7) {
                            // A 7 here runs the whole query again, connecting first if the
                            // connection has dropped.
                            queryPurchaseHistory();
                        } else {
                            updatesListener.onError(responseCode);
                        }
                    }
                });
            }
        });
    }

    /**
     * Clear the resources
     */
    public final void destroy() {
        if (billingClient != null) {
            billingClient.a();
        }
        // Unregistering stops posted purchase results from reaching this instance; while
        // registered, EventBus keeps a reference to the manager and, through it, the activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs the work at once only when connected; otherwise it becomes the setup callback's
     * follow-up and is dropped if setup fails, which reports the failure code through onError
     * instead.
     */
    private void runWhenConnected(Runnable runnable) {
        if (connected) {
            runnable.run();
        } else {
            startConnection(runnable);
        }
    }

    private void startConnection(final Runnable onConnected) {
        billingClient.a(new BillingClientStateListener() {
            @Override
            public final void b(BillingResult billingResult) {
                // While the activity is finishing, a successful setup neither marks the client
                // connected nor runs the pending work, and a failure is not reported.
                if (activity.isFinishing()) {
                    return;
                }
                if (billingResult != null && billingResult.a == 0) {
                    connected = true;
                    if (onConnected != null) {
                        onConnected.run();
                    }
                } else if (billingResult != null) {
                    new StringBuilder("Setup Failed. Response code: ").append(billingResult.a);
                    updatesListener.onError(billingResult.a);
                }
            }
            @Override
            public final void a() {
                // After a disconnect, the next runWhenConnected call starts a fresh connection.
                connected = false;
            }
        });
    }

    /**
     * Consumes a purchase token once connected; code 0 calls onConsumed, and any other code calls
     * onError with that code.
     */
    public final void consume(String purchaseToken) {
        final ConsumeResponseListener consumeResponseListener = new ConsumeResponseListener() {
            @Override
            public final void a(BillingResult billingResult, String str) {
                if (billingResult.a == 0) {
                    updatesListener.onConsumed();
                } else {
                    new StringBuilder("Consume Failed. Response code: ").append(billingResult.a);
                    updatesListener.onError(billingResult.a);
                }
            }
        };

        BillingManager manager = BillingManager.this;
        runWhenConnected(() -> manager.consumeInternal(purchaseToken, consumeResponseListener));
    }

    /**
     * Builds consume parameters around the token; it runs only after connection, which consume
     * ensures through runWhenConnected.
     */
    private void consumeInternal(String purchaseToken, ConsumeResponseListener onConsumeListener) {
        final ConsumeParams.Builder consumeParams = ConsumeParams.a();
        consumeParams.b = purchaseToken;
        consumeParams.a = null;
        ConsumeParams params = new ConsumeParams((byte) 0);
        ConsumeParams.a(params, consumeParams.b);
        ConsumeParams.b(params, consumeParams.a);
        billingClient.a(params, onConsumeListener);
    }
}
