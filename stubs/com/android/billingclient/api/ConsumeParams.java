// Stand-in for Play Billing 2.x/3.x (com.android.billingclient.api; the code was built against a
// shrunk copy, whose names it uses; only 4.0.0+ is served).
// Which purchase to consume.
package com.android.billingclient.api;

public class ConsumeParams {
    String purchaseToken;
    String developerPayload;

    public ConsumeParams(byte unused) {
    }

    public static Builder a() {
        return new Builder();
    }

    public static void a(ConsumeParams params, String purchaseToken) {
        params.purchaseToken = purchaseToken;
    }

    public static void b(ConsumeParams params, String developerPayload) {
        params.developerPayload = developerPayload;
    }

    public static class Builder {
        /** Developer payload. */
        public String a;
        /** Purchase token. */
        public String b;
    }
}
