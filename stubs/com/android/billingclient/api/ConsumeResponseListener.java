// Stand-in for Play Billing 2.x/3.x (com.android.billingclient.api; the code was built against a
// shrunk copy, whose names it uses; only 4.0.0+ is served).
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void a(BillingResult billingResult, String purchaseToken);
}
