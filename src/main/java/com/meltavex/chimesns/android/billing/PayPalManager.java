/*
 * Turns Braintree results into BillingManager.BillingUpdatesListener calls for the activity that
 * owns it. Each of the three public listener fields clears busy and then forwards the result. A
 * created nonce goes to onPaymentNonce, while a cancel or an error goes to onError(0).
 */
package com.meltavex.chimesns.android.billing;

import android.app.Activity;

import com.braintreepayments.api.BraintreeFragment;
import com.braintreepayments.api.interfaces.BraintreeCancelListener;
import com.braintreepayments.api.interfaces.BraintreeErrorListener;
import com.braintreepayments.api.interfaces.PaymentMethodNonceCreatedListener;
import com.braintreepayments.api.models.PaymentMethodNonce;

public class PayPalManager {
  public BraintreeFragment braintreeFragment;
  final Activity activity;
  final BillingManager.BillingUpdatesListener billingListener;
  /**
   * Every listener clears this before it reports to billingListener.
   */
  boolean busy;

  public PayPalManager(Activity activity, BillingManager.BillingUpdatesListener billingListener) {
    this.activity = activity;
    this.billingListener = billingListener;
  }

  public PaymentMethodNonceCreatedListener nonceCreatedListener = new PaymentMethodNonceCreatedListener() {
    @Override
    public final void onPaymentMethodNonceCreated(PaymentMethodNonce paymentMethodNonce) {
      busy = false;
      String nonce = paymentMethodNonce.getNonce();
      // The Braintree nonce is passed through onPaymentNonce.
      billingListener.onPaymentNonce(nonce);
    }
  };

  public BraintreeCancelListener cancelListener = new BraintreeCancelListener() {
    @Override
    public final void onCancel(int requestCode) {
      busy = false;
      // A cancel uses the same code 0 as errorListener, so the billing listener cannot tell a
      // cancel from a failure.
      billingListener.onError(0);
    }
  };

  public BraintreeErrorListener errorListener = new BraintreeErrorListener() {
    @Override
    public final void onError(Exception error) {
      busy = false;
      billingListener.onError(0);
    }
  };
}
