// Stand-in for Play Billing 2.x/3.x (com.android.billingclient.api; the code was built against a
// shrunk copy, whose names it uses; only 4.0.0+ is served).
// What a purchase flow buys.
package com.android.billingclient.api;

public class BillingFlowParams {
    SkuDetails skuDetails;
    String oldSku;
    String oldSkuPurchaseToken;
    boolean vrPurchaseFlow;
    int prorationMode;
    String accountId;

    public static Builder a() {
        return new Builder();
    }

    public static void a(BillingFlowParams params, SkuDetails skuDetails) {
        params.skuDetails = skuDetails;
    }

    public static void a(BillingFlowParams params, String oldSku) {
        params.oldSku = oldSku;
    }

    public static void b(BillingFlowParams params, String oldSkuPurchaseToken) {
        params.oldSkuPurchaseToken = oldSkuPurchaseToken;
    }

    public static void a(BillingFlowParams params, boolean vrPurchaseFlow) {
        params.vrPurchaseFlow = vrPurchaseFlow;
    }

    public static void a(BillingFlowParams params, int prorationMode) {
        params.prorationMode = prorationMode;
    }

    public static void c(BillingFlowParams params, String accountId) {
        params.accountId = accountId;
    }

    public static class Builder {
        /** The product to buy. */
        public SkuDetails a;
        /** The product it replaces. */
        public String b;
        /** The purchase token of the product it replaces. */
        public String c;
        public boolean d;
        /** How a replaced subscription is prorated. */
        public int e;
        /** An obfuscated account id. */
        public String f;
    }
}
