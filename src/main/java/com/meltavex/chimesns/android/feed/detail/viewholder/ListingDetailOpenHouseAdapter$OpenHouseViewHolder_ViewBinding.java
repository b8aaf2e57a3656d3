/*
 * Wires an OpenHouseViewHolder to its item layout and later releases it. The constructor looks up
 * the start and end date and time TextViews and the divider by id in the source view and stores
 * them in the holder's package-visible fields. findRequiredViewAsType and findRequiredView fail
 * when an id is absent or a view has the wrong type.
 */
package com.meltavex.chimesns.android.feed.detail.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;

public class ListingDetailOpenHouseAdapter$OpenHouseViewHolder_ViewBinding implements Unbinder {
  private ListingDetailOpenHouseAdapter.OpenHouseViewHolder target;

  public ListingDetailOpenHouseAdapter$OpenHouseViewHolder_ViewBinding(
      ListingDetailOpenHouseAdapter.OpenHouseViewHolder target, View source) {
    this.target = target;

    target.mStartDate = Utils.findRequiredViewAsType(source, R.id.startDate, "field 'mStartDate'", TextView.class);
    target.mStartTime = Utils.findRequiredViewAsType(source, R.id.startTime, "field 'mStartTime'", TextView.class);
    target.mEndDate = Utils.findRequiredViewAsType(source, R.id.endDate, "field 'mEndDate'", TextView.class);
    target.mEndTime = Utils.findRequiredViewAsType(source, R.id.endTime, "field 'mEndTime'", TextView.class);
    target.mDivider = Utils.findRequiredView(source, R.id.divider_view, "field 'mDivider'");
  }

  @Override
  public void unbind() {
    ListingDetailOpenHouseAdapter.OpenHouseViewHolder target = this.target;
    // unbind clears target, so a second call on the same binding throws instead of silently
    // nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStartDate = null;
    target.mStartTime = null;
    target.mEndDate = null;
    target.mEndTime = null;
    target.mDivider = null;
  }
}
