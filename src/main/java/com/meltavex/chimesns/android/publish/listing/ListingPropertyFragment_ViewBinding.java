/*
 * Binds the recycler view of ListingPropertyFragment by id and nulls it on unbind, so the fragment
 * must not touch mRecyclerView after unbind.
 */
package com.meltavex.chimesns.android.publish.listing;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;

public class ListingPropertyFragment_ViewBinding implements Unbinder {
  private ListingPropertyFragment target;

  @UiThread
  public ListingPropertyFragment_ViewBinding(ListingPropertyFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ListingPropertyFragment target = this.target;
    // The second unbind throws, as the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
