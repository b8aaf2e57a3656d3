// Stand-in for Play Billing 2.x/3.x (com.android.billingclient.api; the code was built against a
// shrunk copy, whose names it uses; only 4.0.0+ is served).
// The answer to a billing request.
package com.android.billingclient.api;

/**
 * Only the response code is kept; Play Billing's result also carries a debug message.
 */
public class BillingResult {
    /** The response code: 0 OK, 1 user cancelled, 3 billing unavailable, 4 item unavailable, 7 item already owned, 8 item not owned. */
    public final int a;

    public BillingResult(int responseCode) {
        this.a = responseCode;
    }
}
