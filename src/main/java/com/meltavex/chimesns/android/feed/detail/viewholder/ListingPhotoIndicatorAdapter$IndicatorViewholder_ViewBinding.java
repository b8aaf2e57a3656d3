/*
 * Connects an indicator row's view holder to its one dot view: the constructor looks up
 * R.id.indicator_item in the row and stores it on the holder, and unbind drops it again.
 */
package com.meltavex.chimesns.android.feed.detail.viewholder;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;

public class ListingPhotoIndicatorAdapter$IndicatorViewholder_ViewBinding implements Unbinder {
  private ListingPhotoIndicatorAdapter.IndicatorViewholder target;

  public ListingPhotoIndicatorAdapter$IndicatorViewholder_ViewBinding(
      ListingPhotoIndicatorAdapter.IndicatorViewholder target, View source) {
    this.target = target;

    target.indicatorItem = Utils.findRequiredView(source, R.id.indicator_item, "field 'indicatorItem'");
  }

  @Override
  public void unbind() {
    ListingPhotoIndicatorAdapter.IndicatorViewholder target = this.target;
    // The target is nulled on the first call, so calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.indicatorItem = null;
  }
}
