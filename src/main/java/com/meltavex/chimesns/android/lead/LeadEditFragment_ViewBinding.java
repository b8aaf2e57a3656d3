/*
 * Binds LeadEditFragment.mRecyclerView to the view with id recycler_list, which
 * findRequiredViewAsType requires to exist, and clears that field again on unbind.
 */
package com.meltavex.chimesns.android.lead;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;

public class LeadEditFragment_ViewBinding implements Unbinder {
  private LeadEditFragment target;

  public LeadEditFragment_ViewBinding(LeadEditFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_list, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    LeadEditFragment target = this.target;
    // target is nulled on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
