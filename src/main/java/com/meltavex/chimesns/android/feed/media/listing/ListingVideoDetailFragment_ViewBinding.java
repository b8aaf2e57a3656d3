/*
 * Assigns the six view fields of ListingVideoDetailFragment from views found by id under source,
 * and sets them back to null on unbind. After unbinding, the null checks on mVideo in the
 * fragment's onPause and in the hidden branch of setUserVisibleHint see null and skip the player
 * calls.
 */
package com.meltavex.chimesns.android.feed.media.listing;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.meger.photo.view.XTextView;

public class ListingVideoDetailFragment_ViewBinding implements Unbinder {
  private ListingVideoDetailFragment target;

  @UiThread
  public ListingVideoDetailFragment_ViewBinding(ListingVideoDetailFragment target, View source) {
    this.target = target;

    // The layout's video_view must be a ListingVideoJzvdStd, or this type check throws.
    target.mVideo = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'mVideo'", ListingVideoJzvdStd.class);
    target.mPrice = Utils.findRequiredViewAsType(source, R.id.listing_price, "field 'mPrice'", XTextView.class);
    target.mAddress = Utils.findRequiredViewAsType(source, R.id.listing_address, "field 'mAddress'", TextView.class);
    target.mBathInfo = Utils.findRequiredViewAsType(source, R.id.bath_info, "field 'mBathInfo'", TextView.class);
    target.mBedInfo = Utils.findRequiredViewAsType(source, R.id.bed_info, "field 'mBedInfo'", TextView.class);
    target.mSizeInfo = Utils.findRequiredViewAsType(source, R.id.size_info, "field 'mSizeInfo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ListingVideoDetailFragment target = this.target;
    // Only one unbind per binding is allowed; the second throws because target was already set to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVideo = null;
    target.mPrice = null;
    target.mAddress = null;
    target.mBathInfo = null;
    target.mBedInfo = null;
    target.mSizeInfo = null;
  }
}
