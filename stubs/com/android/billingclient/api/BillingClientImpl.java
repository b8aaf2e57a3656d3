// Stand-in for Play Billing 2.x/3.x (com.android.billingclient.api; the code was built against a
// shrunk copy, whose names it uses; only 4.0.0+ is served). No store is here: the connection
// succeeds, but the store sells nothing, so every purchase flow answers "item unavailable" and the
// user stays unpaid. Only a test's own call to addTestPurchase puts a purchase in the store, which
// the next flow for its product then returns.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillingClientImpl extends BillingClient {
    private static final int OK = 0;
    private static final int SERVICE_DISCONNECTED = -1;
    private static final int ITEM_UNAVAILABLE = 4;
    private static final int ITEM_NOT_OWNED = 8;

    private static final List<Purchase> TEST_PURCHASES = Collections.synchronizedList(new ArrayList<Purchase>());

    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private boolean connected;

    public BillingClientImpl(Context context, int childDirected, int underAgeOfConsent,
                             boolean enablePendingPurchases, PurchasesUpdatedListener listener) {
        this.purchasesUpdatedListener = listener;
    }

    /** For tests only: a purchase the store will hand out for its product. */
    public static void addTestPurchase(Purchase purchase) {
        TEST_PURCHASES.add(purchase);
    }

    /** For tests only: empties the store. */
    public static void clearTestPurchases() {
        TEST_PURCHASES.clear();
    }

    private static Purchase testPurchaseFor(String sku) {
        synchronized (TEST_PURCHASES) {
            for (Purchase p : TEST_PURCHASES) {
                if (p.getSku().equals(sku)) {
                    return p;
                }
            }
        }
        return null;
    }

    @Override
    public void a() {
        connected = false;
    }

    /**
     * This stub connects at once and calls the listener before returning, whereas Play Billing
     * binds to the store service and answers later.
     */
    @Override
    public void a(BillingClientStateListener listener) {
        connected = true;
        listener.b(new BillingResult(OK));
    }

    @Override
    public void a(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        if (!connected) {
            listener.a(new BillingResult(SERVICE_DISCONNECTED), null);
            return;
        }
        List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.skus) {
            if (testPurchaseFor(sku) != null) {
                try {
                    details.add(new SkuDetails("{\"productId\":" + JSONObject.quote(sku)
                            + ",\"type\":" + JSONObject.quote(params.skuType) + "}"));
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        listener.a(new BillingResult(OK), details);
    }

    /**
     * This stub shows no purchase screen. The PurchasesUpdatedListener hears the result inside
     * this call: OK with the test purchase for that product, else ITEM_UNAVAILABLE with null.
     */
    @Override
    public BillingResult a(Activity activity, BillingFlowParams params) {
        Purchase purchase = !connected || params.skuDetails == null ? null : testPurchaseFor(params.skuDetails.a());
        BillingResult result = new BillingResult(purchase == null ? ITEM_UNAVAILABLE : OK);
        purchasesUpdatedListener.c(result, purchase == null ? null : Collections.singletonList(purchase));
        return result;
    }

    /**
     * skuType is ignored here: every test purchase is returned, whatever its type, unlike Play
     * Billing, which returns the history of the given type.
     */
    @Override
    public void a(String skuType, PurchaseHistoryResponseListener listener) {
        if (!connected) {
            listener.b(new BillingResult(SERVICE_DISCONNECTED), null);
            return;
        }
        List<PurchaseHistoryRecord> records = new ArrayList<>();
        synchronized (TEST_PURCHASES) {
            for (Purchase p : TEST_PURCHASES) {
                try {
                    records.add(new PurchaseHistoryRecord(p.a, p.b));
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        listener.b(new BillingResult(OK), records);
    }

    @Override
    public void a(ConsumeParams params, ConsumeResponseListener listener) {
        boolean owned = false;
        synchronized (TEST_PURCHASES) {
            for (Purchase p : TEST_PURCHASES) {
                if (p.getPurchaseToken().equals(params.purchaseToken)) {
                    owned = TEST_PURCHASES.remove(p);
                    break;
                }
            }
        }
        listener.a(new BillingResult(connected ? (owned ? OK : ITEM_NOT_OWNED) : SERVICE_DISCONNECTED), params.purchaseToken);
    }
}
