/*
 * Handles the server's reply to the order request sent by SubscribeBillingManager.pay, holding the
 * manager and the sku to buy. On a successful reply it starts a new SubscribeOrder with the server
 * orderId, then launches a "subs" purchase of the sku.
 */
package com.meltavex.chimesns.android.billing;

import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.framework.json.JsonValue;
import com.meltavex.chimesns.android.framework.net.INetRequest;
import com.meltavex.chimesns.android.framework.net.INetResponse;
import com.meltavex.chimesns.android.utils.Methods;

public class SubscribeBillingManager$1 extends INetResponse {
  final SubscribeBillingManager manager;
  final String sku;

  public SubscribeBillingManager$1(SubscribeBillingManager manager, String sku) {
    this.manager = manager;
    this.sku = sku;
  }

  @Override
  public final void onValue(INetRequest req, JsonValue response) {
    // A failed reply only dismisses progress and launches nothing.
    if (manager.isStopped()) return;
    manager.delegate.dismissProgress();
    final JsonObject result = (JsonObject) response;
    if (Methods.isResponseSuccess(result)) {
      manager.order = new SubscribeOrder();
      manager.order.orderId = result.getLong("orderId");
      manager.billingManager.launchPurchase(sku, "subs");
    }
  }
}
