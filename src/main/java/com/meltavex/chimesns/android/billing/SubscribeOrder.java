/*
 * A mutable holder: orderId is set from the server reply, and the purchase fields from the
 * purchase callbacks.
 */
package com.meltavex.chimesns.android.billing;

public class SubscribeOrder {
  public long orderId;
  public String purchaseOriginalJson;
  public String purchaseSignature;
  public String purchaseSku;
  public String purchaseToken;
}
