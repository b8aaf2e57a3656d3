// Stand-in for Play Billing 2.x/3.x (com.android.billingclient.api; the code was built against a
// shrunk copy, whose names it uses; only 4.0.0+ is served).
// A purchase, as the store's signed JSON.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class Purchase {
    /** The original JSON. */
    public final String a;
    /** Its signature. */
    public final String b;
    private final JSONObject json;

    public Purchase(String originalJson, String signature) throws JSONException {
        this.a = originalJson;
        this.b = signature;
        this.json = new JSONObject(originalJson);
    }

    public String getSku() {
        return json.optString("productId");
    }

    public String getPurchaseToken() {
        return json.optString("purchaseToken");
    }

    /** Same as {@link #getSku()}. */
    public String a() {
        return getSku();
    }

    /** Same as {@link #getPurchaseToken()}. */
    public String b() {
        return getPurchaseToken();
    }

    /** A purchase flow's result with its purchases. */
    public static class PurchasesResult {
        /** The purchases, or null. */
        public final List<Purchase> a;
        public final BillingResult b;

        public PurchasesResult(BillingResult billingResult, List<Purchase> purchases) {
            this.a = purchases;
            this.b = billingResult;
        }
    }
}
