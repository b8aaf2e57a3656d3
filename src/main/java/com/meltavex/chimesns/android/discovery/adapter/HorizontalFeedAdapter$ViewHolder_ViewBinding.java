/*
 * Binds the holder's view-all text view from the item view by id, failing with the field name in
 * the message if it is missing, and clears it on unbind.
 */
package com.meltavex.chimesns.android.discovery.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;

public class HorizontalFeedAdapter$ViewHolder_ViewBinding implements Unbinder {
  private HorizontalFeedAdapter.ViewHolder target;

  public HorizontalFeedAdapter$ViewHolder_ViewBinding(HorizontalFeedAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvViewAll = Utils.findRequiredViewAsType(source, R.id.tv_view_all, "field 'tvViewAll'", TextView.class);
  }

  @Override
  public void unbind() {
    HorizontalFeedAdapter.ViewHolder target = this.target;
    // A second unbind throws because the first one nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvViewAll = null;
  }
}
