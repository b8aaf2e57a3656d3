/*
 * Builds billing API requests with HttpService.RequestBuilder: each method names an API method,
 * adds typed parameters and attaches the caller's callback. getPayList returns the built request
 * without sending it, so the caller decides when to send it. Every other method builds and sends
 * at once with execute(false), returns nothing and leaves the result to the callback. Several
 * calls send the same fixed platform value 1.
 */
package com.meltavex.chimesns.android.billing;

import com.meltavex.chimesns.android.framework.net.INetRequest;
import com.meltavex.chimesns.android.framework.net.NetCallback;
import com.meltavex.chimesns.android.service.HttpService;

import org.json.JSONObject;

public class OrderHttpService {

  public static INetRequest getPayList(NetCallback callback) {
    HttpService.RequestBuilder builder = HttpService.newRequestBuilder();
    builder.apiMethod = "order.payList";
    // skipSession and the callback are set on the builder that addLongParam returns, which is the
    // one build is then called on.
    HttpService.RequestBuilder requestBuilder = builder.addLongParam("platform", 1L);
    requestBuilder.skipSession = true;
    requestBuilder.callback = callback;
    return requestBuilder.build();
  }

  public static void createOrder(
      long courseId,
      String coursePrice,
      int payment,
      NetCallback callback
  ) {
    HttpService.RequestBuilder builder = HttpService.newRequestBuilder();
    builder.apiMethod = "order.createOrder";
    builder.callback = callback;
    builder.addLongParam("courseId", courseId)
        .addStringParam("coursePrice", coursePrice)
        .addLongParam("platform", 1L)
        .addLongParamIf("payment", payment, payment >= 0)
        .build()
        .execute(false);
  }

  public static void validatePayment(
      long orderId, String receipt, NetCallback callback) {
    HttpService.RequestBuilder builder = HttpService.newRequestBuilder();
    builder.apiMethod = "payment.validate";
    // paymentMethod is fixed at 2, and receipt is whatever string the caller passes;
    // SubscribeBillingManager passes the stored purchase JSON.
    HttpService.RequestBuilder requestBuilder = builder.addLongParam("orderId", orderId)
        .addLongParam("paymentMethod", 2L)
        .addStringParam("receipt", receipt);
    requestBuilder.callback = callback;
    requestBuilder.build()
        .execute(false);
  }

  public static void createOrderWithExtraInfo(long userId, JSONObject jsonObject, NetCallback callback) {
    HttpService.RequestBuilder builder = HttpService.newRequestBuilder();
    builder.apiMethod = "order.createOrder2";
    builder.callback = callback;
    // Only userId and the serialized jsonObject vary, and price, productId and priceOff are
    // hard-coded, so every call sends the same product terms. jsonObject must not be null, because
    // toString is called on it.
    builder.addLongParam("userId", userId)
        .addLongParam("price", 19900L)
        .addLongParam("productId", 2001L)
        .addLongParam("priceOff", 100L)
        .addStringParam("extraInfo", jsonObject.toString())
        .addStringParam("note", null)
        .build()
        .execute(false);
  }

  public static void checkOrder(String ticket, long courseId, String purchaseOriginalJson, String purchaseSignature, NetCallback callback) {
    HttpService.RequestBuilder builder = HttpService.newRequestBuilder();
    builder.apiMethod = "order.checkOrder";
    builder.callback = callback;
    // Sends the purchase JSON and its signature as purchaseInfo and signature, together with the
    // ticket and course.
    builder.addStringParam("ticket", ticket)
        .addLongParam("courseId", courseId)
        .addStringParam("purchaseInfo", purchaseOriginalJson)
        .addStringParam("signature", purchaseSignature)
        .addLongParam("platform", 1L)
        .build()
        .execute(false);
  }

  public static void thirdPartyCheckOrder(String ticket, long courseId, String paymentMethodNonce, String amount, NetCallback callback) {
    HttpService.RequestBuilder builder = HttpService.newRequestBuilder();
    builder.apiMethod = "order.thirdCheck";
    builder.callback = callback;
    // Has the same shape as checkOrder, but carries a payment method nonce and an amount string
    // instead of purchase data, with paymentType fixed at 1.
    builder.addLongParam("paymentType", 1L)
        .addStringParam("ticket", ticket)
        .addLongParam("platform", 1L)
        .addLongParam("courseId", courseId)
        .addStringParam("paymentMethodNonce", paymentMethodNonce)
        .addStringParam("amount", amount)
        .build()
        .execute(false);
  }
}
