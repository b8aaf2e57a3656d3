// Stand-in for Play Billing 2.x/3.x (com.android.billingclient.api; the code was built against a
// shrunk copy, whose names it uses; only 4.0.0+ is served).
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    /** A purchase flow ended with this result and, on success, these purchases. */
    void c(BillingResult billingResult, List<Purchase> purchases);
}
