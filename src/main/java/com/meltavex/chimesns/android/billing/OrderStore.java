/*
 * Keeps a process-wide list of orders, newest first, and mirrors it to the orderList JSON cache so
 * it outlives the process. The singleton is built on the first getInstance call, which loads the
 * cached array once. Each later change locks the list, edits it and, when something changed,
 * rewrites the whole cache through saveOrders. Readers get copies or single entries under the same
 * lock.
 */
package com.meltavex.chimesns.android.billing;

import android.text.TextUtils;

import com.meltavex.chimesns.android.framework.json.JsonArray;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.framework.json.JsonValue;
import com.meltavex.chimesns.android.utils.JsonFileUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class OrderStore {
  /**
   * Every public method synchronizes on this list. The private helpers lock it again, which Java
   * allows because monitors are reentrant.
   */
  private final List<OrderInfo> orders = new ArrayList<>();

  private OrderStore() {
    // Any value that is not a JsonArray, null included, leaves the list empty.
    JsonValue value = JsonFileUtil.readJson(JsonFileUtil.JSONCACHETYPE.orderList);
    if (value instanceof JsonArray) {
      JsonArray jsonArray = (JsonArray) value;
      for (int i = 0; i < jsonArray.values.size(); i++) {
        // Each element is cast to JsonObject, so an entry that is not an object throws here and
        // the singleton fails to initialize.
        JsonObject order = (JsonObject) jsonArray.get(i);
        final long userId = order.getLong("user_id");
        final String ticket = order.getString("ticket");
        final long courseId = order.getLong("course_id");
        final String purchaseJson = order.getString("purchase_json");
        final String productId = order.getString("product_id");
        final String signature = order.getString("signature");
        orders.add(new OrderInfo(userId, ticket, courseId, purchaseJson, productId, signature));
      }
    }
  }

  public static OrderStore getInstance() {
    return SingletonInstance.instance;
  }

  /**
   * Writes the whole list in its current order over the cache. Callers must already hold the
   * orders lock so that the list cannot change during the loop.
   */
  private void saveOrders() {
    JsonArray array = new JsonArray();
    for (OrderInfo order : orders) {
      JsonObject object = new JsonObject();
      object.putLong("user_id", order.userId);
      object.putString("ticket", order.ticket);
      object.putLong("course_id", order.courseId);
      object.putString("purchase_json", order.purchaseJson);
      object.putString("product_id", order.productId);
      object.putString("signature", order.signature);
      object.putString("paymentNonce", order.paymentNonce);
      object.putString("amount", order.amount);
      array.add(object);
    }
    JsonFileUtil.writeJson(JsonFileUtil.JSONCACHETYPE.orderList, array);
  }

  /**
   * Removes only the first entry whose purchaseJson matches and returns whether one was removed.
   * TextUtils.equals treats two nulls as equal.
   */
  private boolean removeByPurchaseJson(String purchaseJson) {
    synchronized (orders) {
      Iterator<OrderInfo> iterator = orders.iterator();
      while (iterator.hasNext()) {
        final OrderInfo order = iterator.next();
        if (TextUtils.equals(order.purchaseJson, purchaseJson)) {
          iterator.remove();
          return true;
        }
      }
      return false;
    }
  }

  /**
   * Same as removeByPurchaseJson, but it matches on paymentNonce.
   */
  private boolean removeByNonce(String nonce) {
    synchronized (orders) {
      Iterator<OrderInfo> iterator = orders.iterator();
      while (iterator.hasNext()) {
        final OrderInfo order = iterator.next();
        if (TextUtils.equals(order.paymentNonce, nonce)) {
          iterator.remove();
          return true;
        }
      }
      return false;
    }
  }

  public final void addOrder(OrderInfo order) {
    synchronized (orders) {
      // Removing before inserting puts the new copy at index 0. If the new order's purchaseJson
      // equals the entry at index 2, that entry is dropped and the new one goes first. Braintree
      // orders carry an empty purchaseJson, so adding one replaces the first existing entry with
      // an empty purchaseJson.
      removeByPurchaseJson(order.purchaseJson);
      orders.add(0, order);
      saveOrders();
    }
  }

  public final void removeOrder(String purchaseJson) {
    synchronized (orders) {
      // The cache is rewritten only when an entry was actually removed.
      if (removeByPurchaseJson(purchaseJson)) saveOrders();
    }
  }

  public final List<OrderInfo> getOrders() {
    synchronized (orders) {
      // Returns a copy so callers can iterate without the lock; the OrderInfo objects are shared,
      // but all their fields are final.
      return new ArrayList<>(orders);
    }
  }

  public final void removeOrderByNonce(String nonce) {
    synchronized (orders) {
      if (removeByNonce(nonce)) saveOrders();
    }
  }

  public final OrderInfo findByProductId(String id) {
    synchronized (orders) {
      // Scans from the front, so when product ids repeat the entry nearest index 0 wins; returns
      // null when nothing matches.
      for (OrderInfo order : orders) {
        if (TextUtils.equals(order.productId, id)) return order;
      }
      return null;
    }
  }

  /**
   * The store, and its cache read, are created when this holder class is first initialized, which
   * is on the first getInstance call. JVM class initialization makes that happen once, even across
   * threads.
   */
  static class SingletonInstance {
    static final OrderStore instance = new OrderStore();

    private SingletonInstance() {
    }
  }

  //course_id, user_id, ticket, 订阅productId, 订阅回传的JSON数据, 订阅的签名
  public static class OrderInfo {
    public final long userId;
    public final String ticket;
    public final long courseId;
    public final String purchaseJson;
    public final String productId;
    public final String signature;

    public final int kind; // 0 for Google IAP, 1 for Braintree
    public final String paymentNonce; // Braintree associated
    public final String amount; // Braintree associated

    /**
     * Sets kind to 1 and fills the purchase JSON, product id and signature with empty strings
     * rather than null.
     */
    public OrderInfo(long userId, String ticket, long courseId, String nonce, String amount) {
      kind = 1;
      this.userId = userId;
      this.ticket = ticket;
      this.courseId = courseId;
      this.paymentNonce = nonce;
      this.amount = amount;
      this.purchaseJson = "";
      this.productId = "";
      this.signature = "";
    }

    /**
     * Sets kind to 0 and fills the nonce and amount with empty strings.
     */
    public OrderInfo(long userId, String ticket, long courseId, String purchaseJson, String productId, String signature) {
      kind = 0;
      this.userId = userId;
      this.ticket = ticket;
      this.courseId = courseId;
      this.purchaseJson = purchaseJson;
      this.productId = productId;
      this.signature = signature;
      this.paymentNonce = "";
      this.amount = "";
    }

    /**
     * Prints only courseId, purchaseJson, nonce and amount; the user, ticket, product id and
     * signature are left out.
     */
    @Override
    public String toString() {
      final StringBuilder sb = new StringBuilder();
      sb.append("courseId: ").append(courseId);
      sb.append("   purchaseJson: ").append(purchaseJson);
      sb.append("    nonce: ").append(paymentNonce);
      sb.append("    amount: ").append(amount);
      return sb.toString();
    }
  }
}
