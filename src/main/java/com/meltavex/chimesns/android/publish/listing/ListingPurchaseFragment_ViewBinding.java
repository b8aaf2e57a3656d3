/*
 * Binds the fragment's RecyclerView field to the recycler_view id in its layout, failing at bind
 * time if the id is absent. unbind sets the field to null and rejects a second call.
 */
package com.meltavex.chimesns.android.publish.listing;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;

public class ListingPurchaseFragment_ViewBinding implements Unbinder {
  private ListingPurchaseFragment target;

  @UiThread
  public ListingPurchaseFragment_ViewBinding(ListingPurchaseFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ListingPurchaseFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
