/*
 * Drives a course purchase from server order to verified payment. createOrder asks the server for
 * an order, then starts either a Play Billing purchase through BillingManager (paymentType 0) or a
 * PayPal payment through PayPalManager, so setPaymentType must run first. Payment results arrive
 * through the BillingUpdatesListener callbacks, are saved in OrderStore and are checked with the
 * server in up to three attempts, and a verified Play purchase is then consumed. Server replies
 * run on the handler and are dropped once the activity finishes or destroyed is set;
 * retryPendingOrders rechecks orders still stored for the current user.
 */
package com.meltavex.chimesns.android.billing;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.text.TextUtils;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.braintreepayments.api.BraintreeFragment;
import com.braintreepayments.api.PayPal;
import com.braintreepayments.api.exceptions.InvalidArgumentException;
import com.braintreepayments.api.models.PayPalRequest;
import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.account.AccountUtil;
import com.meltavex.chimesns.android.base.BaseGsonEntity;
import com.meltavex.chimesns.android.framework.net.GsonResponse;
import com.meltavex.chimesns.android.framework.net.INetRequest;
import com.meltavex.chimesns.android.service.HttpResponseUtil;
import com.meltavex.chimesns.android.utils.Methods;
import com.meltavex.chimesns.android.view.DialogBuilder;

import org.json.JSONException;

public class CourseBillingManager implements BillingManager.BillingUpdatesListener {

    Activity activity;
    BillingDelegate delegate;
    public BillingManager billingManager;
    public PayPalManager payPalManager;
    /**
     * Price string saved by createOrder; it is the PayPal request amount and is also sent with
     * third-party verification.
     */
    String amount;
    /**
     * Ticket and course of the last order that still needed payment; createOrder sets both, and
     * every new OrderInfo is stamped with them.
     */
    public String ticket;
    public long courseId;
    /**
     * Product to buy again once the current consume succeeds; verifyPurchase sets it, and
     * onConsumed reads and clears it.
     */
    String pendingProductId;
    /**
     * In createOrder and isPurchasing, 0 selects Play billing and any other value PayPal;
     * setPaymentType sets it.
     */
    int paymentType = 0;
    /**
     * Created in the constructor, so it posts to the looper of the thread that built this object;
     * network replies hop onto it before touching the UI or fields.
     */
    Handler handler;
    /**
     * Set from outside; once true, posted server replies, onConsumed and onError return early.
     */
    public boolean destroyed;

    public CourseBillingManager(Activity activity, BillingDelegate delegate) {
        this.activity = activity;
        this.delegate = delegate;
        this.handler = new Handler();
    }

    public interface BillingDelegate {
        void showLoading();
        void hideLoading();
        void onOrderComplete();
        void onPaymentStarted();
    }

    final boolean isFinishedOrDestroyed() {
        return destroyed || activity.isFinishing();
    }

    /**
     * Called when consuming a purchase succeeded.
     */
    @Override
    public final void onConsumed() {
        if (isFinishedOrDestroyed()) {
            return;
        }
        if (!TextUtils.isEmpty(pendingProductId)) {
            billingManager.launchPurchase(pendingProductId, "inapp");
            // Cleared after launching so that the consume following the next purchase completes
            // the order instead of relaunching again.
            pendingProductId = null;
        } else {
            delegate.hideLoading();
            delegate.onOrderComplete();
        }
    }

    /**
     * Reports a payment error; when billing is unavailable, offers to open Google Play
     */
    @Override
    public final void onError(int errorCode) {
        if (isFinishedOrDestroyed()) {
            return;
        }

        delegate.hideLoading();
        // 3: billing unavailable
        if (errorCode == 3) {
            // Builds a launcher intent limited to the Play Store package; resolving it first
            // confirms the app is present before offering a button that opens it.
            Intent intent = new Intent("android.intent.action.MAIN");
            intent.addCategory("android.intent.category.LAUNCHER");
            intent.setPackage("com.android.vending");
            ResolveInfo resolveInfo = activity.getPackageManager().resolveActivity(intent, 0);
            if (resolveInfo != null) {
                new DialogBuilder(activity)
                        .setTitle(R.string.course_billing_unavailable_title)
                        .setPositiveButton(R.string.course_billing_unavailable_setting, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                activity.startActivity(intent);
                            }
                        })
                        .setNegativeButton(R.string.dialog_cancel, null)
                        .show();
            } else {
                // Without the Play Store, only the title is shown as a toast.
                Methods.showToastByIdWithFlag(R.string.course_billing_unavailable_title, true);
            }
        } else {
            // Every other code, including the 0 used for local failures in this class, shows the
            // generic payment error.
            Methods.showToastByIdWithFlag(R.string.course_pay_error, true);
        }
    }

    /**
     * Asks the server to check a stored Play purchase and handles the reply on the handler.
     * retryCount starts at 1 and a failure retries while it is below 3, so at most three checks
     * are sent: attempt 1 fails, 2 fails, 3 fails and shows the error.
     */
    private void verifyPurchase(final OrderStore.OrderInfo info, final int retryCount) {
        GsonResponse response = new GsonResponse(CourseOrderInfoEntity.class) {
            @Override
            public final void onSuccess(INetRequest iNetRequest, final BaseGsonEntity baseGsonEntity) {
                final CourseOrderInfoEntity entity = (CourseOrderInfoEntity) baseGsonEntity;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishedOrDestroyed()) {
                            return;
                        }
                        Purchase purchase;
                        try {
                            // The Purchase is rebuilt from the stored JSON and signature; if
                            // parsing fails, the order stays in OrderStore and only the loading
                            // state is cleared.
                            purchase = new Purchase(info.purchaseJson,info.signature);
                        } catch (JSONException e) {
                            Methods.showToastByIdWithFlag(R.string.course_check_order_error, true);
                            delegate.hideLoading();
                            return;
                        }

                        if (entity.getError_code() == 0) {
                            // Removed before consuming, so the order is not checked again even if
                            // the consume then fails.
                            OrderStore.getInstance().removeOrder(info.purchaseJson);
                            // An order for another course, found by product in createOrder, is
                            // consumed and its product is bought again for the current course
                            // through pendingProductId.
                            if (info.courseId != courseId) {
                                pendingProductId = purchase.a();
                            }

                            billingManager.consume(purchase.b());
                        } else  {
                            String.format("Verify purchase failed, retryCount=%d errorCode=%d errorMsg=%s",
                                    retryCount, entity.getError_code(), entity.getError_msg());
                            // Dropping the order and retrying are decided separately: 50000 or
                            // 50001 removes the order yet still retries until retryCount reaches
                            // 3, while other failures keep it for retryPendingOrders.
                            if (!isRetryableError(entity.getError_code())) {
                                OrderStore.getInstance().removeOrder(info.purchaseJson);
                            }

                            // 50003 is handled like success for the purchase: it is consumed, and
                            // the value from its a() is made pending so onConsumed launches it
                            // again.
                            if (entity.getError_code() == 50003) {
                                pendingProductId = purchase.a();
                                billingManager.consume(purchase.b());
                            } else if (retryCount < 3) {
                                verifyPurchase(info, retryCount + 1);
                            } else {
                                Methods.showToastByIdWithFlag(R.string.course_check_order_error, true);
                                delegate.hideLoading();
                            }
                        }
                    }
                });
            }
        };
        OrderHttpService.checkOrder(info.ticket, info.courseId, info.purchaseJson, info.signature, response);
    }

    /**
     * Same retry scheme as verifyPurchase, but for a third-party payment nonce: up to three
     * checks, the order is removed on success or a non-retryable code, and there is no consume
     * step.
     */
    final void verifyThirdPartyPayment(final OrderStore.OrderInfo info, final int retryCount) {
        GsonResponse response = new GsonResponse(CourseOrderInfoEntity.class) {
            @Override
            public final void onSuccess(INetRequest iNetRequest, final BaseGsonEntity baseGsonEntity) {
                final CourseOrderInfoEntity entity = (CourseOrderInfoEntity) baseGsonEntity;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishedOrDestroyed()) {
                            return;
                        }

                        if (entity.getError_code() == 0) {
                            OrderStore.getInstance().removeOrderByNonce(info.paymentNonce);
                            delegate.hideLoading();
                            delegate.onOrderComplete();
                        } else  {
                            String.format("Verify purchase failed, retryCount=%d errorCode=%d errorMsg=%s",
                                    retryCount, entity.getError_code(), entity.getError_msg());
                            if (!isRetryableError(entity.getError_code())) {
                                OrderStore.getInstance().removeOrderByNonce(info.paymentNonce);
                            }

                            if (retryCount < 3) {
                                verifyThirdPartyPayment(info, retryCount + 1);
                            } else {
                                Methods.showToastByIdWithFlag(R.string.course_check_order_error, true);
                                // The final failure also goes through onError(0), which clears the
                                // loading state and shows the generic error.
                                CourseBillingManager.this.onError(0);
                            }
                        }
                    }
                });
            }
        };
        // Sends the amount field, not info.amount, so it must still hold the price from the
        // createOrder that started this payment.
        OrderHttpService.thirdPartyCheckOrder(info.ticket, info.courseId, info.paymentNonce, amount, response);
    }

    /**
     * Only decides whether a failed order stays stored: 50000, 50001 and 50003 drop it, and any
     * other code, including 0, counts as retryable.
     */
    static boolean isRetryableError(int errorCode) {
        switch (errorCode) {
            case 50000:
            case 50001:
            case 50003:
                return false;
            default:
                return true;
        }
    }

    /**
     * Rechecks, in one pass and without retries, each stored order belonging to the current user:
     * kind 0 is sent as a Play purchase and kind 1 as a nonce with its stored amount, and other
     * kinds are skipped. Replies run on the network callback with no UI and no consume, and only
     * decide whether the order is removed.
     */
    public static void retryPendingOrders() {
        long uid = AccountUtil.getCurrentUserId();

        for (final OrderStore.OrderInfo info : OrderStore.getInstance().getOrders()) {
            if (info.userId == uid) {
                new StringBuilder("Retry order: ").append(info);
                GsonResponse response = new GsonResponse(CourseOrderInfoEntity.class) {
                    @Override
                    public final void onSuccess(INetRequest iNetRequest, final BaseGsonEntity baseGsonEntity) {
                        final CourseOrderInfoEntity entity = (CourseOrderInfoEntity) baseGsonEntity;
                        if (entity.getError_code() == 0) {
                            new StringBuilder("Retry order successful: ").append(info);
                            if (info.kind == 0) {
                                OrderStore.getInstance().removeOrder(info.purchaseJson);
                            } else if (info.kind == 1) {
                                OrderStore.getInstance().removeOrderByNonce(info.paymentNonce);
                            }
                        } else {
                            String.format("Retry order failed, errorCode=%d errorMsg=%s order=%s",
                                    entity.getError_code(), entity.getError_msg(), info);
                            if (!isRetryableError(entity.getError_code())) {
                                if (info.kind == 0) {
                                    OrderStore.getInstance().removeOrder(info.purchaseJson);
                                } else if (info.kind == 1) {
                                    OrderStore.getInstance().removeOrderByNonce(info.paymentNonce);
                                }
                            }
                        }
                    }
                };
                if (info.kind == 0) {
                    OrderHttpService.checkOrder(info.ticket, info.courseId, info.purchaseJson, info.signature, response);
                } else if (info.kind == 1) {
                    OrderHttpService.thirdPartyCheckOrder(info.ticket, info.courseId, info.paymentNonce, info.amount, response);
                }
            }
        }
    }

    /**
     * Shows loading and stores the price, then the server reply decides the path: status 2
     * finishes at once, and otherwise ticket and courseId are saved before any payment begins,
     * because each payment callback copies them into the stored order.
     */
    public final void createOrder(final long courseId, String price) {
        delegate.showLoading();
        amount = price;

        GsonResponse response = new GsonResponse(CourseOrderInfoEntity.class) {
            @Override
            public final void onSuccess(INetRequest iNetRequest, final BaseGsonEntity baseGsonEntity) {
                final CourseOrderInfoEntity entity = (CourseOrderInfoEntity) baseGsonEntity;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishedOrDestroyed()) {
                            return;
                        }

                        if (entity.getError_code() == 0) {
                            String.format("Create order successful, productId=%s ticket=%s status=%d clientToken=%s",
                                    entity.productId, entity.ticket, entity.status, entity.clientToken);
                            // Status 2 needs no payment, so no ticket or course is recorded.
                            if (entity.status == 2) {
                                delegate.hideLoading();
                                delegate.onOrderComplete();
                            } else {
                                ticket = entity.ticket;
                                CourseBillingManager.this.courseId = courseId;

                                if (paymentType == 0) {
                                    // A stored, unverified order for the same product and user is
                                    // checked again instead of starting a new purchase; a match
                                    // belonging to another user is ignored.
                                    OrderStore.OrderInfo history = OrderStore.getInstance().findByProductId(entity.productId);
                                    if (history != null && history.userId == AccountUtil.getCurrentUserId()) {
                                        new StringBuilder("Found unfinished order: ").append(history);
                                        verifyPurchase(history, 1);
                                    } else {
                                        billingManager.launchPurchase(entity.productId, "inapp");
                                    }
                                } else {
                                    PayPalManager manager = payPalManager;
                                    String clientToken = entity.clientToken;
                                    // busy is raised before the fragment is built, so isPurchasing
                                    // reports true during the PayPal flow; here only the exception
                                    // path clears it.
                                    manager.busy = true;
                                    try {
                                        manager.braintreeFragment = BraintreeFragment.newInstance(manager.activity, clientToken);
                                        if (manager.braintreeFragment != null) {
                                            manager.braintreeFragment.addListener(manager.nonceCreatedListener);
                                            manager.braintreeFragment.addListener(manager.cancelListener);
                                            manager.braintreeFragment.addListener(manager.errorListener);
                                        }
                                        // The amount string saved by createOrder is requested in
                                        // USD.
                                        PayPalRequest request = new PayPalRequest(amount);
                                        request.currencyCode("USD");
                                        PayPal.requestOneTimePayment(manager.braintreeFragment, request);
                                    } catch (InvalidArgumentException e) {
                                        // If Braintree setup throws, busy is cleared and the
                                        // manager's billingListener receives onError(0).
                                        manager.busy = false;
                                        manager.billingListener.onError(0);
                                    }
                                }
                            }
                        } else {
                            String.format("Create order failed, errorCode=%d errorMsg=%s",
                                    entity.getError_code(), entity.getError_msg());
                            // Server errors are handed to HttpResponseUtil before the loading
                            // state is hidden.
                            HttpResponseUtil.isErrorResult(entity.getError_code(), entity.getError_msg());
                            delegate.hideLoading();
                        }
                    }
                });
            }
        };

        // paymentType 1 sends 1, and any other value sends -1.
        OrderHttpService.createOrder(courseId, price, paymentType != 1 ? -1 : 1, response);
    }

    @Override
    public final void onPurchased(Purchase purchase) {
        delegate.showLoading();
        long uid = AccountUtil.getCurrentUserId();
        final OrderStore.OrderInfo orderInfo = new OrderStore.OrderInfo(uid, ticket, courseId,
                purchase.a, purchase.a(), purchase.b);
        OrderStore.getInstance().addOrder(orderInfo);
        verifyPurchase(orderInfo, 1);
    }
    @Override
    public final void onPurchaseRecordFound(PurchaseHistoryRecord purchaseHistoryRecord) {
        delegate.showLoading();
        long uid = AccountUtil.getCurrentUserId();
        final OrderStore.OrderInfo orderInfo = new OrderStore.OrderInfo(uid, ticket, courseId,
                purchaseHistoryRecord.a, purchaseHistoryRecord.a(), purchaseHistoryRecord.b);
        OrderStore.getInstance().addOrder(orderInfo);
        verifyPurchase(orderInfo, 1);
    }

    @Override
    public final void onPaymentNonce(String paymentNonce) {
        delegate.showLoading();
        delegate.onPaymentStarted();

        long uid = AccountUtil.getCurrentUserId();
        final OrderStore.OrderInfo orderInfo = new OrderStore.OrderInfo(uid, ticket, courseId,
                paymentNonce, amount);
        OrderStore.getInstance().addOrder(orderInfo);
        verifyThirdPartyPayment(orderInfo, 1);
    }

    /**
     * Must be called before createOrder, which uses the manager created here. 1 builds a
     * PayPalManager and any other value builds a BillingManager, which registers with EventBus as
     * soon as it is constructed.
     */
    public final void setPaymentType(int type) {
        paymentType = type;

        if (paymentType == 1) {
            payPalManager = new PayPalManager(activity, this);
        } else {
            billingManager = new BillingManager(activity, this);
        }
    }

    /**
     * Returns false until the matching manager exists; after that it reflects
     * BillingManager.purchasing or PayPalManager.busy.
     */
    public final boolean isPurchasing() {
        if (paymentType == 0) {
            return billingManager != null && billingManager.purchasing;
        } else {
            return payPalManager != null && payPalManager.busy;
        }
    }
}
