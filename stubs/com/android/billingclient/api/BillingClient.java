// Stand-in for Play Billing 2.x/3.x (com.android.billingclient.api; the code was built against a
// shrunk copy, whose names it uses; only 4.0.0+ is served).
// The connection to the store.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

public abstract class BillingClient {

    public static Builder a(Context context) {
        Builder builder = new Builder();
        builder.a = context;
        return builder;
    }

    /** Ends the connection. */
    public abstract void a();

    /** Connects; the listener hears the outcome. */
    public abstract void a(BillingClientStateListener listener);

    /** Looks up products. */
    public abstract void a(SkuDetailsParams params, SkuDetailsResponseListener listener);

    /** Starts a purchase flow; its outcome goes to the PurchasesUpdatedListener. */
    public abstract BillingResult a(Activity activity, BillingFlowParams params);

    /** Looks up the latest purchase of each product of skuType. */
    public abstract void a(String skuType, PurchaseHistoryResponseListener listener);

    /** Consumes a purchase, so the product can be bought again. */
    public abstract void a(ConsumeParams params, ConsumeResponseListener listener);

    public static class Builder {
        public Context a;
        /** Child-directed setting. */
        public int b;
        /** Under-age-of-consent setting. */
        public int c;
        /** Pending purchases enabled. */
        public boolean d;
        public PurchasesUpdatedListener e;
    }
}
