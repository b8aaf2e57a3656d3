/*
 * Runs a subscription purchase for one activity and reports progress and results to a
 * BillingDelegate. pay asks the server for an order, and the reply stores it in order and launches
 * the purchase. BillingManager then calls onPurchased or onPurchaseRecordFound, which copy the
 * purchase details into order and send them to payment.validate. order exists only after the pay
 * reply, so a purchase callback that comes earlier finds it null. The network replies and onError
 * check isStopped before they touch the UI.
 */
package com.meltavex.chimesns.android.billing;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.framework.json.JsonValue;
import com.meltavex.chimesns.android.framework.net.INetRequest;
import com.meltavex.chimesns.android.framework.net.INetResponse;
import com.meltavex.chimesns.android.utils.Methods;
import com.meltavex.chimesns.android.view.DialogBuilder;

import org.json.JSONObject;

/**
 * Manage the purchase flow, including inapp billing service.
 */

public class SubscribeBillingManager implements BillingManager.BillingUpdatesListener {
  public BillingDelegate delegate;
  final Activity activity;
  public BillingManager billingManager;
  /**
   * The owner sets this to make isStopped true, so that late callbacks leave the UI alone.
   */
  public boolean dismissed;
  public SubscribeOrder order;

  public SubscribeBillingManager(Activity activity, BillingDelegate delegate) {
    this.activity = activity;
    this.delegate = delegate;
    billingManager = new BillingManager(activity, this);
  }

  final boolean isStopped() {
    return dismissed || activity.isFinishing();
  }

  private void verifyPurchase() {
    // Sends the stored orderId and purchase JSON. The progress shown by the purchase callbacks is
    // dismissed here, and onPurchaseFinished runs only on a success response, so a failed
    // validation just closes the progress.
    OrderHttpService.validatePayment(order.orderId, order.purchaseOriginalJson, new INetResponse() {
      @Override
      public final void onValue(INetRequest req, JsonValue response) {
        if (isStopped()) return;
        delegate.dismissProgress();
        if (Methods.isResponseSuccess((JsonObject) response)) {
          delegate.onPurchaseFinished();
        }
      }
    });
  }

  @Override
  public final void onConsumed() {
    if (isStopped()) return;
  }

  @Override
  public final void onError(int errorCode) {
    if (isStopped()) return;
    delegate.dismissProgress();
    // For errorCode 3 it checks whether a launcher activity of the com.android.vending package
    // resolves: if it does, a dialog offers to open it, and if not, a toast is shown. errorCode 1
    // shows nothing, and any other code shows the generic pay error toast.
    if (errorCode == 3) {
      final Intent intent = new Intent(Intent.ACTION_MAIN);
      intent.addCategory(Intent.CATEGORY_LAUNCHER);
      intent.setPackage("com.android.vending");
      final PackageManager pm = activity.getPackageManager();
      if (pm.resolveActivity(intent, 0) != null) {
        new DialogBuilder(activity).setTitle(R.string.course_billing_unavailable_title)
            .setPositiveButton(R.string.course_billing_unavailable_setting, new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                activity.startActivity(intent);
              }
            })
            .setNegativeButton(R.string.dialog_cancel, null)
            .show();
      } else {
        Methods.showToastByIdWithFlag(R.string.course_billing_unavailable_title, true);
      }
    } else if (errorCode != 1) {
      Methods.showToastByIdWithFlag(R.string.course_pay_error, true);
    }
  }

  @Override
  public final void onPurchased(Purchase purchase) {
    // Unlike the replies, this does not check isStopped, and it needs order to have been set by
    // the pay reply.
    delegate.showProgress();
    order.purchaseOriginalJson = purchase.a;
    order.purchaseSignature = purchase.b;
    order.purchaseSku = purchase.getSku();
    order.purchaseToken = purchase.getPurchaseToken();
    verifyPurchase();
  }

  /**
   * Handled exactly like onPurchased, but for a record from purchase history.
   */
  @Override
  public final void onPurchaseRecordFound(PurchaseHistoryRecord purchase) {
    delegate.showProgress();
    order.purchaseOriginalJson = purchase.a;
    order.purchaseSignature = purchase.b;
    order.purchaseSku = purchase.getSku();
    order.purchaseToken = purchase.getPurchaseToken();
    verifyPurchase();
  }

  /**
   * This manager ignores Braintree nonces.
   */
  @Override
  public final void onPaymentNonce(String paymentNonce) {
  }

  /**
   * Creates the subscription order on the server; its response launches the Google Play
   * subscription purchase of sku.
   */
  public final void pay(long userId, String sku, JSONObject extra) {
    // extra must not be null, because createOrderWithExtraInfo calls toString on it.
    OrderHttpService.createOrderWithExtraInfo(userId, extra, new SubscribeBillingManager$1(this, sku));
  }

  /**
   * showProgress comes from the purchase callbacks, dismissProgress from the server replies and
   * onError, and onPurchaseFinished only after a successful validation.
   */
  public interface BillingDelegate {
    void showProgress();
    void dismissProgress();
    void onPurchaseFinished();
  }
}
