// Stand-in for Play Billing 2.x/3.x (com.android.billingclient.api; the code was built against a
// shrunk copy, whose names it uses; only 4.0.0+ is served).
// Which products to look up.
package com.android.billingclient.api;

import java.util.List;

public class SkuDetailsParams {
    String skuType;
    List<String> skus;

    public static Builder a() {
        return new Builder();
    }

    /** Sets the product type ("inapp" or "subs"). */
    public static void a(SkuDetailsParams params, String skuType) {
        params.skuType = skuType;
    }

    /** Sets the product ids. */
    public static void a(SkuDetailsParams params, List<String> skus) {
        params.skus = skus;
    }

    public static class Builder {
        /** Product type. */
        public String a;
        /** Product ids. */
        public List<String> b;
    }
}
